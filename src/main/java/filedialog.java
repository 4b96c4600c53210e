/*
 * Platform file dialog in the given frame and mode that keeps a parent component reference and
 * disposes itself when its window is closed.
 */
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;

class filedialog extends FileDialog
{ Component parcom = null;

  public filedialog(Component parent,Frame container, String title, int md)
  { super(container,title,md);
    parcom = parent;
  }

  public boolean action(Event ev, Object arg)
  { return true;
  }

  public boolean handleEvent(Event ev)
  { if(ev.id == Event.WINDOW_DESTROY) dispose();
    return super.handleEvent(ev);
  }
}
