/*
 * Writes structure files into a fresh temporary directory and loads them through
 * zweidtlm.loadstruct. It checks that each keyword line lands in the matching list or field. A
 * missing file or an empty name makes loadstruct return false, the first with a printed message.
 * An unknown keyword is reported and skipped while the following lines still load.
 */
import static org.junit.Assert.*;

import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Job 2: eine Strukturdatei laden
public class loadtest
{ zweidtlm z = null;
  File dir = null;

  @Before public void starte() throws Exception
  { dir = testhilfe.tmpdir();
    z = testhilfe.starte();
  }

  @After public void aufraeumen()
  { testhilfe.ende(z);
  }

  @Test public void loadstructreadseverykeyword() throws Exception
  { File f = testhilfe.datei(dir, "alle.struct",
        "# comment\n"
      + "mesh 44 33\n"
      + "medium 1 4 2 5 3.5 0.25\n"
      + "wall 6 0 7 8 1\n"
      + "excite 9 2 10 3 12.5 2.5 7.0\n"
      + "observe 11 3 12 4 out-%.dat\n");
    // Each item line starts with x1 dx y1 dy and then gives its values. Medium takes eps_r and
    // loss, wall its type, excite t_max sigma ampl, and observe a file name.
    assertTrue(z.loadstruct(f.getPath()));
    assertEquals("44", testhilfe.text(z, "nx="));
    assertEquals("33", testhilfe.text(z, "ny="));
    medliste m = (medliste) testhilfe.erstes(z.l_med);
    assertArrayEquals(new double[] {1, 4, 2, 5, 3.5, 0.25},
        new double[] {m.x1, m.dx, m.y1, m.dy, m.epsr, m.loss}, 1e-6);
    wandliste w = (wandliste) testhilfe.erstes(z.l_wand);
    assertArrayEquals(new int[] {6, 0, 7, 8, 1}, new int[] {w.x1, w.dx, w.y1, w.dy, w.typ});
    sigliste s = (sigliste) testhilfe.erstes(z.l_sig);
    assertArrayEquals(new double[] {9, 2, 10, 3, 12.5, 2.5, 7.0},
        new double[] {s.x1, s.dx, s.y1, s.dy, s.tmax, s.sigma, s.ampl}, 1e-6);
    viewliste v = (viewliste) testhilfe.erstes(z.l_view);
    assertArrayEquals(new int[] {11, 3, 12, 4}, new int[] {v.x1, v.dx, v.y1, v.dy});
    assertEquals("out-%.dat", v.fnam);
    // one item each
    assertNull(z.l_med.next(2));
    assertNull(z.l_view.next(2));
  }

  @Test public void missingfileisreported() throws Exception
  { String fn = new File(dir, "fehlt.struct").getPath();
    String out = testhilfe.stdout(() -> assertFalse(z.loadstruct(fn)));
    assertTrue(out.contains("File \"" + fn + "\" not found."));
    assertFalse(z.loadstruct(""));
  }

  @Test public void unknownkeywordisskipped() throws Exception
  { File f = testhilfe.datei(dir, "fremd.struct",
        "mesh 20 20\ncircle 1 2 3\nwall 2 5 3 0 -1\n");
    String out = testhilfe.stdout(() -> assertTrue(z.loadstruct(f.getPath())));
    assertTrue(out.contains("loadstruct: unknown keyword \"circle\""));
    // The wall line after the unknown keyword is still read, with its dx of 5.
    assertEquals(5, ((wandliste) testhilfe.erstes(z.l_wand)).dx);
  }
}
