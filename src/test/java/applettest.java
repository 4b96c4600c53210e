import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;

// Job 8: als Applet laufen, hier im Stellvertreter des Applet-Hosts
public class applettest
{ zweidtlm z = null;

  /**
   * stop() comes before ende(), in the same order the host uses when its window closes.
   */
  @After public void aufraeumen()
  { z.stop();
    testhilfe.ende(z);
  }

  @Test public void loadstructurelistsindexandloadsviaurl() throws Exception
  { zweidtlm.inapplet = true;      // as in a browser, where main never runs
    // Frames left open by other tests are excluded, so only the viewer opened here is picked up.
    List<Frame> vorher = Arrays.asList(Frame.getFrames());
    // code base: the current directory, the project root with structdir/
    String out = testhilfe.stdout(() -> appletviewer.main(new String[] {"copyright=applet.author@tlm.example"}));
    for (Frame f : Frame.getFrames())
      if (f instanceof appletviewer && !vorher.contains(f)) z = (zweidtlm) ((appletviewer) f).applet;
    assertTrue(out.contains("status: Applet zweidtlm ready."));
    assertNull(testhilfe.suche(z, "Quit"));    // no Quit button in a browser

    testhilfe.klick(z, "Edit");
    // In the applet, saving is not offered: the button stays disabled.
    assertFalse(testhilfe.finde(z, "save structure").isEnabled());
    testhilfe.klick(z, "load structure");
    eigenfiledialog d = null;
    for (Frame f : Frame.getFrames())
      for (java.awt.Window w : f.getOwnedWindows())
        if (w instanceof eigenfiledialog && w.isShowing()) d = (eigenfiledialog) w;
    // The dialog lists the index read from structdir under the code base. Its second item is
    // empty.
    assertEquals("example01.struct", d.flist.getItem(0));
    assertEquals("", d.flist.getItem(1));

    // The label " Ok! " must match exactly, spaces included.
    testhilfe.sende(d.fok, new java.awt.Event(d.fok, java.awt.Event.ACTION_EVENT, " Ok! "));
    assertFalse(d.isShowing());
    // Loading through the URL has filled the signal, wall and medium lists.
    assertNotNull(testhilfe.erstes(z.l_sig));
    assertNotNull(testhilfe.erstes(z.l_wand));
    assertNotNull(testhilfe.erstes(z.l_med));
  }
}
