/*
 * Drives the structure editor with the helper's synthetic AWT events. Before each test the program
 * starts, Edit opens and new/clear sets up a 60x50 mesh. Tests draw items by mouse drags given in
 * cell coordinates. They check the resulting list items, the editor fields, and the mesh size
 * handed on after Done.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Job 3: eine Struktur bearbeiten, im Fenster "Edit Simulation"
public class edittest
{ zweidtlm z = null;

  // Programm starten, Edit, und ein Netz von 60x50 Zellen, das groesser als
  // die Zeichenflaeche ist, damit Zelle (i,j) bei Pixel (12i,12j) liegt
  @Before public void starte() throws Exception
  { zweidtlm.poswahl = 0;
    z = testhilfe.starte();
    testhilfe.klick(z, "Edit");
    testhilfe.tippe(z, "nx=", "60");
    testhilfe.tippe(z, "ny=", "50");
    testhilfe.klick(z, " new/clear ");
  }

  @After public void aufraeumen()
  { testhilfe.ende(z);
  }

  @Test public void drawmediumanddone() throws Exception
  { assertTrue(testhilfe.editfenster(z).isShowing());
    testhilfe.tippe(z, "eps_r=", "4");
    testhilfe.tippe(z, "g_loss=", "0.1");
    // A drag from cell (2,2) to (8,6) should give a medium at (2,2) with dx 6 and dy 4, taking
    // eps_r and g_loss from the fields just typed.
    testhilfe.ziehe(z, 2, 2, 8, 6);
    medliste m = (medliste) testhilfe.erstes(z.l_med);
    assertEquals(2, m.x1);
    assertEquals(6, m.dx);
    assertEquals(2, m.y1);
    assertEquals(4, m.dy);
    assertEquals(4.0, m.epsr, 1e-9);
    assertEquals(0.1, m.loss, 1e-9);
    assertTrue(testhilfe.finde(z, "delete item").isEnabled());
    testhilfe.klick(z, "Done!");
    assertFalse(testhilfe.editfenster(z).isShowing());
    assertTrue(testhilfe.finde(z, " Run ").isEnabled());
    assertEquals(60, z.tww.nx);
    assertEquals(50, z.tww.ny);
  }

  @Test public void dragaddsitemwiththetypedvalues() throws Exception
  { // walls are straight: the shorter side of a diagonal drag is dropped
    testhilfe.klick(z, " magnetic wall");
    // For the drag (10,10) to (13,17), dx 3 is shorter than dy 7, so dx becomes 0 and the wall
    // runs vertically for 7 cells. A magnetic wall is stored as type 1.
    testhilfe.ziehe(z, 10, 10, 13, 17);
    wandliste w = (wandliste) testhilfe.erstes(z.l_wand);
    assertEquals(10, w.x1);
    assertEquals(0, w.dx);
    assertEquals(7, w.dy);
    assertEquals(1, w.typ);
    testhilfe.klick(z, " s. absorbing wall");
    // Here dy of -1 is the shorter side and is dropped, leaving a horizontal wall of length 6 with
    // type 0.
    testhilfe.ziehe(z, 20, 10, 26, 9);
    w = (wandliste) z.l_wand.aktuell(0);       // the drawn item is current
    assertEquals(6, w.dx);
    assertEquals(0, w.dy);
    assertEquals(0, w.typ);

    testhilfe.klick(z, " gaussian pulse");
    testhilfe.tippe(z, "t_max=", "20");
    testhilfe.tippe(z, "sigma=", "3");
    testhilfe.tippe(z, "ampl=", "5");
    // From (5,5) to (3,7) the asserts expect x1 3 and dx 2, so the smaller x becomes the origin
    // with a positive width.
    testhilfe.ziehe(z, 5, 5, 3, 7);            // dragged up-left
    sigliste s = (sigliste) testhilfe.erstes(z.l_sig);
    assertEquals(3, s.x1);
    assertEquals(2, s.dx);
    assertEquals(5, s.y1);
    assertEquals(20, s.tmax, 1e-9);
    assertEquals(3, s.sigma, 1e-9);
    assertEquals(5, s.ampl, 1e-9);

    testhilfe.klick(z, " observe field");
    testhilfe.tippe(z, "filename=", "probe.dat");
    testhilfe.ziehe(z, 30, 30, 32, 31);
    assertEquals("probe.dat", ((viewliste) testhilfe.erstes(z.l_view)).fnam);

    // a flat area is no medium
    testhilfe.klick(z, "medium");
    // A drag of zero height adds no medium. With nothing selected, delete item stays disabled.
    testhilfe.ziehe(z, 2, 2, 8, 2);
    assertNull(testhilfe.erstes(z.l_med));
    assertFalse(testhilfe.finde(z, "delete item").isEnabled());
  }

  @Test public void clickselectsapplychangesdeleteremoves() throws Exception
  { testhilfe.tippe(z, "eps_r=", "2");
    testhilfe.ziehe(z, 2, 2, 8, 6);
    testhilfe.klick(z, " gaussian pulse");
    testhilfe.ziehe(z, 3, 3, 5, 5);
    medliste m = (medliste) testhilfe.erstes(z.l_med);
    sigliste s = (sigliste) testhilfe.erstes(z.l_sig);

    // a click on overlapping items selects one after the other
    testhilfe.mausklick(z, 4, 4);
    assertTrue(z.tlmcanv.selectrahmen);
    assertEquals("2.0", testhilfe.text(z, "eps_r="));
    testhilfe.tippe(z, "eps_r=", "9");
    testhilfe.klick(z, "apply");
    assertEquals(9, m.epsr, 1e-9);
    testhilfe.mausklick(z, 4, 4);
    // The second click moves to the pulse, whose x1 of 3 shows in mrx. The third click returns to
    // the medium at x1 2.
    assertEquals(3, z.tlmcanv.mrx);
    testhilfe.tippe(z, "ampl=", "7");
    testhilfe.klick(z, "apply");
    assertEquals(7, s.ampl, 1e-9);
    testhilfe.mausklick(z, 4, 4);
    assertEquals(2, z.tlmcanv.mrx);

    testhilfe.klick(z, "delete item");
    assertNull(testhilfe.erstes(z.l_med));
    assertSame(s, testhilfe.erstes(z.l_sig));

    // a click beside every item selects nothing
    testhilfe.mausklick(z, 40, 30);
    assertFalse(z.tlmcanv.mausrahmen);
  }

  @Test public void newclearemptiesthelists() throws Exception
  { testhilfe.ziehe(z, 2, 2, 8, 6);
    // An nx of 0 is replaced by 1 in the field on new/clear, giving a 1x12 mesh after Done.
    testhilfe.tippe(z, "nx=", "0");
    testhilfe.tippe(z, "ny=", "12");
    testhilfe.klick(z, " new/clear ");
    assertNull(testhilfe.erstes(z.l_med));
    assertEquals("1", testhilfe.text(z, "nx="));
    testhilfe.klick(z, "Done!");
    assertEquals(1, z.tww.nx);
    assertEquals(12, z.tww.ny);
  }
}
