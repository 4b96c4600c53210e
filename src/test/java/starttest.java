/*
 * Starts the program as main does. With -sf it shows the window, reads the structure file and
 * enables Run with the mesh size passed on. An unknown option prints usage and opens no frame.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import org.junit.After;
import org.junit.Test;

// Job 1: das Programm starten
public class starttest
{ zweidtlm z = null;

  @After public void aufraeumen()
  { if (z != null) testhilfe.ende(z);
  }

  @Test public void startshowsguiandloadsstructure() throws Exception
  { File f = testhilfe.datei(testhilfe.tmpdir(), "s.struct",
        "mesh 20 25\nexcite 5 2 5 2 10 3 5\nwall 2 10 15 0 -1\n");
    // Standard output is captured during the start so that the read message can be checked.
    String out = testhilfe.stdout(() -> z = testhilfe.starte("-sf", f.getPath()));
    assertTrue(z.isShowing());
    assertFalse(zweidtlm.inapplet);
    assertTrue(out.contains("Structure file \"" + f.getPath() + "\" read."));
    assertNotNull(testhilfe.erstes(z.l_sig));
    assertNotNull(testhilfe.erstes(z.l_wand));
    // the loaded structure is ready to run
    assertTrue(testhilfe.finde(z, " Run ").isEnabled());
    assertEquals(20, z.tww.nx);
    assertEquals(25, z.tww.ny);
  }

  @Test public void unknownoptionprintsusagewithoutwindow() throws Exception
  { int frames = Frame.getFrames().length;
    String out = testhilfe.stdout(() -> zweidtlm.main(new String[] {"-cn", "64", "-xyz"}));
    assertTrue(out.contains("unknown parameter: \"-xyz\""));
    assertTrue(out.contains("zweidtlm [-sf structfile]"));
    // An equal frame count before and after main shows that no window was created.
    assertEquals(frames, Frame.getFrames().length);
  }
}
