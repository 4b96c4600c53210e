/*
 * Frame that puts a given panel into a one-cell GridBag layout and stays hidden after packing
 * until a caller shows it. Closing the window disposes it, and every other event is passed to the
 * parent component.
 */
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Panel;

class dialogwindow extends Frame
{ Panel pnl = null;
  Component parcom = null;

  public dialogwindow(Component parent,String title, Panel pane)
  { parcom = parent;
    setTitle(title);
    pnl=pane;
    constrain c = new constrain();
    setLayout(new GridBagLayout());
    c.constrain(this, pnl, 0, 0, 1, 1, 0, 10, 0.0, 0.0,0,0,0,0);
    pack();
    hide();
  }

  public boolean action(Event ev, Object arg)
  { return true;
  }

  public boolean handleEvent(Event ev)
  { if (ev.id == Event.WINDOW_DESTROY)
    { dispose();
      return super.handleEvent(ev);
    }
    else
    { return parcom.handleEvent(ev);
    }
  }
}
