import static org.junit.Assert.*;

import java.io.File;
import org.junit.Test;

// Regeln des TLM-Verfahrens: Waende, Verluste, Gauss-Anregung
public class tlmtest
{ // ebene Welle in x-Richtung: 100x4 Knoten, magnetische Waende oben und
  // unten, Anregung in Spalte 30, Beobachtung in Spalte 45; eine Wand des
  // Typs typ (2: keine) bei x=60. Liefert die Werte am Beobachtungspunkt.
  static float[] welle(int typ, double loss)
  { tlm t = new tlm(100, 4);
    t.setmed(0, 0, 99, 3, 1, loss);
    // Walls at y=0 and y=4 enclose rows 0..3 with a magnetic wall on each side.
    t.setzwandunten_fy(0, 99, 0, 1);
    t.setzwandunten_fy(0, 99, 4, 1);
    if (typ != 2) t.setzwandlinks_fx(60, 0, 3, typ);
    t.setzanregung(30, 0, 30, 3, 15, 4, 1);
    // 110 steps cover the pulse going out, back and past the observer again.
    float[] r = new float[110];
    for (int i = 0; i < r.length; i++) {
      // Each step excites, scatters, reads the observer and then propagates. The reading is taken
      // between scattering and propagation.
      t.anregung(i);
      t.streuung();
      r[i] = t.beobachtpunkt(45, 1);
      t.propagation();
    }
    return r;
  }

  // groesster Ausschlag (mit Vorzeichen) im Zeitfenster [von,bis)
  static float spitze(float[] r, int von, int bis)
  { float s = 0;
    for (int i = von; i < bis; i++) if (Math.abs(r[i]) > Math.abs(s)) s = r[i];
    return s;
  }

  @Test public void wallsreflectbytheirtype()
  { float ein = spitze(welle(2, 0), 0, 55);
    assertTrue(ein > 0.5f);
    // the reflected pulse passes the observer between steps 55 and 100
    assertEquals(0, spitze(welle(2, 0), 55, 100), 0.02f * ein);
    assertEquals(-ein, spitze(welle(-1, 0), 55, 100), 0.05f * ein);
    assertEquals(ein, spitze(welle(1, 0), 55, 100), 0.05f * ein);
    assertTrue(Math.abs(spitze(welle(0, 0), 55, 100)) < 0.2f * ein);
  }

  @Test public void lossymediumdampsthefield()
  { assertTrue(spitze(welle(2, 0.5), 0, 55) < 0.5f * spitze(welle(2, 0), 0, 55));
  }

  // one file a step, also for a plain file name without a folder
  @Test public void outputwithplainfilename()
  { tlm t = new tlm(4, 4);
    t.setzoutput(0, 0, 2, 2, "tlmtest-%.dat");
    // The file is written to the current directory with the % replaced by step 3.
    t.fileoutput(3);
    // delete() returns false when the file is missing, so this also checks that it was written.
    assertTrue(new File("tlmtest-3.dat").delete());
  }

  @Test public void gaussstartsatzeroandpeaksattmax()
  { assertEquals(0, anreg.gauss(0, 15, 4), 1e-6);
    assertEquals(1, anreg.gauss(15, 15, 4), 0.01);
    assertTrue(anreg.gauss(15, 15, 4) > anreg.gauss(14, 15, 4));
    assertTrue(anreg.gauss(15, 15, 4) > anreg.gauss(16, 15, 4));
  }
}
