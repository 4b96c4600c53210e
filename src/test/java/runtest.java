/*
 * Loads a 20x20 mesh with one gaussian pulse through -sf and works the Run, Pause, Restart, scale
 * choice and speed buttons. It polls the simulation's step count and field array with
 * testhilfe.warte.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Event;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Job 5: die Simulation laufen lassen
public class runtest
{ zweidtlm z = null;

  @Before public void starte() throws Exception
  { File f = testhilfe.datei(testhilfe.tmpdir(), "puls.struct",
        "mesh 20 20\nexcite 8 4 8 4 10 3 5\n");
    z = testhilfe.starte("-sf", f.getPath());
  }

  @After public void aufraeumen()
  { testhilfe.ende(z);
  }

  /**
   * Returns true once any field value is non-zero; a null array counts as no field yet.
   */
  static boolean feld(float[] a)
  { if (a != null) for (float x : a) if (x != 0) return true;
    return false;
  }

  @Test public void runpauserestart() throws Exception
  { z.fnpaus.setwert(100);
    String out = testhilfe.stdout(() -> {
      testhilfe.klick(z, " Run ");
      assertTrue(testhilfe.warte(() -> z.tw != null && z.tw.tlmtnum() > 12 && feld(z.tww.aa)));
    });
    assertTrue(out.contains("status: 2D-TLM Step="));
    // The field array holds one value per cell, 20 times 20.
    assertEquals(400, z.tww.aa.length);

    testhilfe.klick(z, "Pause");
    assertTrue(testhilfe.finde(z, " Cont ").isEnabled());
    // Two equal step counts read 800 ms apart show that the paused simulation no longer advances.
    Thread.sleep(800);
    int n = z.tw.tlmtnum();
    Thread.sleep(800);
    assertEquals(n, z.tw.tlmtnum());

    tlmsimul alt = z.tw;
    testhilfe.klick(z, "Restart");
    assertTrue(testhilfe.warte(() -> z.tw != null && z.tw != alt && z.tw.tlmtnum() > 2));
    // Restart creates a new simulation object, whose step count starts again below the old one.
    assertTrue(z.tw.tlmtnum() < n);
    assertTrue(testhilfe.finde(z, "Pause").isEnabled());
  }

  @Test public void scalechoiceandspeedbuttons() throws Exception
  { Choice c = (Choice) testhilfe.finde(z, "autoscale");
    c.select(3);
    testhilfe.sende(c, new Event(c, Event.ACTION_EVENT, "scale=fix"));
    assertFalse(z.tww.autoscale);
    c.select(1);
    testhilfe.sende(c, new Event(c, Event.ACTION_EVENT, "scale=max"));
    assertTrue(z.tww.autoscale && z.tww.autoscalemax && !z.tww.autoscalemin);

    testhilfe.klick(z, "Faster");
    assertEquals(96, z.fnpaus.getwert());
    testhilfe.klick(z, "Slower");
    testhilfe.klick(z, "Slower");
    assertEquals(94, z.fnpaus.getwert());
  }
}
