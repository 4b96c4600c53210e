import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Test;

// Job 6: Felder beobachten, Ausgabe unter output/ im Benutzerverzeichnis
public class observetest
{ zweidtlm z = null;
  /**
   * Kept so it can be restored: init() takes its output folder from user.dir.
   */
  String userdir = System.getProperty("user.dir");

  @After public void aufraeumen()
  { testhilfe.ende(z);
    System.setProperty("user.dir", userdir);
  }

  @Test public void observedareaswriteoutputfiles() throws Exception
  { File dir = testhilfe.tmpdir();
    File f = testhilfe.datei(dir, "obs.struct", "mesh 20 20\nexcite 8 4 8 4 10 3 5\n"
        + "observe 2 2 3 1 probe.dat\nobserve 4 3 5 2 feld/f-%.dat\n");
    System.setProperty("user.dir", dir.getPath());   // userpfad of init()
    z = testhilfe.starte("-sf", f.getPath());
    z.fnpaus.setwert(100);
    testhilfe.klick(z, " Run ");
    // warte() waits up to 10 s for more than 5 steps.
    assertTrue(testhilfe.warte(() -> z.tw != null && z.tw.tlmtnum() > 5));
    testhilfe.klick(z, "Pause");
    // This gives the writer time to finish the step in progress.
    Thread.sleep(800);

    // without % one file of "t x y a" lines, 2 x 1 values a step
    List<String> zl = Files.readAllLines(new File(dir, "output/probe.dat").toPath());
    assertEquals("# t x y a", zl.get(1));
    assertTrue(zl.get(2).startsWith("0 2 3 "));
    assertTrue(zl.get(3).startsWith("0 3 3 "));
    assertTrue(zl.get(4).startsWith("1 2 3 "));
    // with % one file a step, % replaced by the step
    for (int t = 0; t <= 5; t++) {
      List<String> fz = Files.readAllLines(new File(dir, "output/feld/f-" + t + ".dat").toPath());
      assertEquals("# t=" + t + " nx=3 ny=2", fz.get(1));
      // observe 4 3 5 2 gives nx=3 and ny=2, so each file has 2+2*4+1=11 lines.
      assertEquals(2 + 2 * (3 + 1) + 1, fz.size());
    }

    // stopped while paused (Edit resets it), it writes no further step
    int k = new File(dir, "output/feld").list().length;
    testhilfe.klick(z, "Edit");
    assertTrue(testhilfe.warte(() -> z.tw == null));
    Thread.sleep(1500);
    assertEquals(k, new File(dir, "output/feld").list().length);
  }
}
