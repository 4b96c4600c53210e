import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

// Hilfen fuer die Tests: zweidtlm wie main starten und mit
// AWT-1.0-Events bedienen, wie sie ein Benutzer ausloest
class testhilfe
{ // startet das Programm ueber main und liefert das Applet im neuen Fenster
  /**
   * The frames are recorded first, so only the zframe opened by this call is taken. The applet is
   * that frame's first component. The result is null if main opened no window.
   */
  static zweidtlm starte(String... args) throws Exception
  { List<Frame> vorher = Arrays.asList(Frame.getFrames());
    zweidtlm.main(args);
    for (Frame f : Frame.getFrames())
      if (f instanceof zframe && !vorher.contains(f)) return (zweidtlm) f.getComponent(0);
    return null;
  }

  // das Bearbeitungsfenster des Applets
  static dialogwindow editfenster(zweidtlm z)
  { for (Frame f : Frame.getFrames())
      if (f instanceof dialogwindow && ((dialogwindow) f).parcom == z) return (dialogwindow) f;
    return null;
  }

  // Button, Checkbox, Auswahl oder Eingabefeld mit dieser Beschriftung
  static Component suche(Container c, String text)
  { for (Component k : c.getComponents()) {
      if (k instanceof Button && ((Button) k).getLabel().equals(text)) return k;
      if (k instanceof Checkbox && ((Checkbox) k).getLabel().equals(text)) return k;
      if (k instanceof Choice && ((Choice) k).getItem(0).equals(text)) return k;
      // A label inside a panel of exactly two components stands for the field next to it, so "nx="
      // finds its text field.
      if (k instanceof Label && ((Label) k).getText().equals(text) && c.getComponentCount() == 2)
        return c.getComponent(1);
      if (k instanceof Container) {
        Component r = suche((Container) k, text);
        if (r != null) return r;
      }
    }
    return null;
  }

  static Component finde(zweidtlm z, String text)
  { Component k = suche(z, text);
    // The main window is searched first, then the edit window.
    if (k == null) k = suche(editfenster(z), text);
    if (k == null) throw new AssertionError("no component \"" + text + "\"");
    return k;
  }

  // schickt das Event wie AWT ueber postEvent, im Event-Thread
  static void sende(Component k, Event e) throws Exception
  { EventQueue.invokeAndWait(() -> k.postEvent(e));
  }

  static void klick(zweidtlm z, String text) throws Exception
  { Component k = finde(z, text);
    // Posting an event does not change a checkbox, so its state is set first, as a user's click
    // would.
    if (k instanceof Checkbox) ((Checkbox) k).setState(true);
    sende(k, new Event(k, Event.ACTION_EVENT, text));
  }

  /**
   * No event is sent. The program picks up the text when it next reads the field.
   */
  static void tippe(zweidtlm z, String label, String wert)
  { ((TextField) finde(z, label)).setText(wert);
  }

  static void maus(zweidtlm z, int id, int x, int y) throws Exception
  { sende(z.tlmcanv, new Event(z.tlmcanv, 0, id, x, y, 0, 0));
  }

  // zieht mit der Maus von Zelle (x1,y1) nach Zelle (x2,y2), 12 Pixel je Zelle
  static void ziehe(zweidtlm z, int x1, int y1, int x2, int y2) throws Exception
  { maus(z, Event.MOUSE_DOWN, 12 * x1, 12 * y1);
    maus(z, Event.MOUSE_DRAG, 12 * x2, 12 * y2);
    maus(z, Event.MOUSE_UP, 12 * x2, 12 * y2);
  }

  static void mausklick(zweidtlm z, int x, int y) throws Exception
  { maus(z, Event.MOUSE_DOWN, 12 * x, 12 * y);
    maus(z, Event.MOUSE_UP, 12 * x, 12 * y);
  }

  // erstes Element der Liste, ueber die Markierung 2, die beim Bearbeiten
  // frei ist (0 waehlt aus, 1 zeichnet, 3 faerbt)
  static liste erstes(liste l)
  { l.back(2);
    return l.next(2);
  }

  static String text(zweidtlm z, String label)
  { return ((TextField) finde(z, label)).getText();
  }

  static boolean warte(BooleanSupplier b) throws Exception
  { for (int i = 0; i < 200 && !b.getAsBoolean(); i++) Thread.sleep(50);
    return b.getAsBoolean();
  }

  static File datei(File dir, String name, String inhalt) throws Exception
  { File f = new File(dir, name);
    Files.write(f.toPath(), inhalt.getBytes());
    return f;
  }

  static File tmpdir() throws Exception
  { return Files.createTempDirectory("zweidtlm").toFile();
  }

  /**
   * Unlike Runnable, this lets the lambdas throw checked exceptions.
   */
  interface lauf { void los() throws Exception; }

  // faengt stdout auf, waehrend r laeuft
  static String stdout(lauf r) throws Exception
  { PrintStream alt = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    // The finally restores stdout even when r throws, so a failed assertion does not swallow later
    // output.
    try { r.los(); } finally { System.setOut(alt); }
    return b.toString();
  }

  static void ende(zweidtlm z)
  { z.running = false;
    z.destroy();
    for (Frame f : Frame.getFrames()) f.dispose();
  }
}
