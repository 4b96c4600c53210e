/*
 * Non-modal dialog that shows a message in a read-only text area of four rows by forty columns,
 * with an Ok button, and appears as soon as it is constructed. Pressing Ok hides it and forwards
 * the event to the parent frame. Closing the window disposes it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextArea;

class infodialog extends Dialog
{ Frame parcom = null;
  TextArea ta = null;
  Button fok = null;
  Panel pnl = null;

  public infodialog(Frame parent,String title, String str)
  { super(parent,title,false);
    parcom = parent;
    setTitle(title);
    pnl = new Panel();
    fok = new Button(" Ok! ");
    ta = new TextArea(str,4,40);
    ta.setEditable(false);
    pnl.setLayout(new GridBagLayout());
    constrain c= new constrain();
    c.constrain(pnl,ta,    0,0,3,4,2,10,0.3,0,0,0,0,0);
    c.constrain(pnl,fok,    1,5,1,1,0,10,0.3,0,0,0,0,0);
    setLayout(new GridBagLayout());
    c.constrain(this,pnl,    0,0,1,1,0,10,0,0,0,0,0,0);
    pack();
    show();
  }

  public boolean action(Event ev, Object arg)
  { return true;
  }

  public boolean handleEvent(Event ev)
  { if(ev.id == Event.WINDOW_DESTROY)dispose();
    else if(ev.target == fok)
    { if(ev.id == Event.ACTION_EVENT)
      { hide();
        return parcom.handleEvent(ev);
      }
      return true;
    }
    return super.handleEvent(ev);
  }
}
