/*
 * Builds a 60x50 structure in the editor and saves it with savestruct into structdir under a
 * temporary user.dir. It checks the written lines, reloads the file, and saves once more. The
 * second save must leave a .bak copy and a remote.index that lists the file once below a leading
 * comment line.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Job 4: eine Struktur speichern
public class savetest
{ zweidtlm z = null;
  File dir = null;
  String userdir = System.getProperty("user.dir");

  @Before public void starte() throws Exception
  { dir = testhilfe.tmpdir();
    // Pointing user.dir at the temp directory makes init's user path resolve there.
    System.setProperty("user.dir", dir.getPath());   // userpfad of init()
    zweidtlm.poswahl = 0;
    z = testhilfe.starte();
  }

  @After public void aufraeumen()
  { testhilfe.ende(z);
    // Restores user.dir so that later tests see the real working directory.
    System.setProperty("user.dir", userdir);
  }

  @Test public void savedstructurereadsbackandisindexedonce() throws Exception
  { testhilfe.klick(z, "Edit");
    testhilfe.tippe(z, "nx=", "60");
    testhilfe.tippe(z, "ny=", "50");
    testhilfe.klick(z, " new/clear ");
    testhilfe.tippe(z, "eps_r=", "3.0");
    testhilfe.ziehe(z, 2, 2, 8, 6);
    testhilfe.klick(z, " electric wall");
    testhilfe.ziehe(z, 10, 1, 10, 9);
    testhilfe.klick(z, " gaussian pulse");
    testhilfe.ziehe(z, 4, 4, 6, 6);
    testhilfe.klick(z, " observe field");
    testhilfe.ziehe(z, 20, 20, 23, 22);

    String fn = dir + "/structdir/s1.struct";
    z.savestruct(fn);
    List<String> zl = Files.readAllLines(new File(fn).toPath());
    assertTrue(zl.contains("mesh 60 50"));
    assertTrue(zl.contains("medium 2 6 2 4 3.0 0.0"));
    // The drag from (10,1) to (10,9) is stored as a vertical wall with dy 8, and an electric wall
    // is type -1.
    assertTrue(zl.contains("wall 10 0 1 8 -1"));
    // The pulse was drawn with t_max, sigma and ampl left at their field values, which the line
    // shows as 15.0, 4.0 and 25.0.
    assertTrue(zl.contains("excite 4 2 4 2 15.0 4.0 25.0"));
    // The drag from (20,20) to (23,22) gives dx 3, dy 2 and the file name field-%.dat.
    assertTrue(zl.contains("observe 20 3 20 2 field-%.dat"));

    testhilfe.klick(z, " new/clear ");
    assertTrue(z.loadstruct(fn));
    assertEquals(3.0, ((medliste) testhilfe.erstes(z.l_med)).epsr, 1e-9);
    assertEquals(8, ((wandliste) testhilfe.erstes(z.l_wand)).dy);
    assertEquals(25.0, ((sigliste) testhilfe.erstes(z.l_sig)).ampl, 1e-9);
    assertEquals("field-%.dat", ((viewliste) testhilfe.erstes(z.l_view)).fnam);

    // Saving again over the same name keeps the earlier file as .bak and must not add s1.struct to
    // the index a second time.
    z.savestruct(fn);
    assertTrue(new File(fn + ".bak").isFile());
    List<String> index = Files.readAllLines(new File(dir, "structdir/remote.index").toPath());
    assertEquals(1, Collections.frequency(index, "s1.struct"));
    assertTrue(index.get(0).startsWith("#"));
  }
}
