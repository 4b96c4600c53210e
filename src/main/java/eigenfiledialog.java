/*
 * Non-modal dialog for choosing a file name, with an optional four-row list, a text field and Ok
 * and Cancel buttons. The chosen name is prefixed with the directory string given at construction
 * and stored in fnam, which gettext returns. Ok, a double-clicked list entry or Cancel hides the
 * dialog and passes the event to the parent frame, which can then read gettext. An empty entry
 * falls back to the example file name, while Cancel leaves fnam empty.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Panel;

class eigenfiledialog extends Dialog
{ Panel pnl = null;
  Button fok = null;
  Button fcancel = null;
  List flist = null;
  textfield ftext =null;
  String fnam = "";
  private String fnami = "";
  Frame parcom = null;
  String[] auslist=null;
  boolean weg = true;
  String adstrdir="";
  String exmpldat="example01.struct";

  public eigenfiledialog(Frame parent,boolean lst,String title, String text,
                         String adstr)
  { super(parent,title,false);
    parcom = parent;
    adstrdir = adstr;
    setTitle(title);
    flist = new List(4,false);
    flist.addItem(exmpldat);
    flist.addItem("");
    flist.addItem("");
    flist.addItem("");
    pnl = new Panel();
    fok = new Button(" Ok! ");
    fcancel = new Button("Cancel");
    // fnami is still empty at this point, so the field starts with the example name and fnam
    // starts as adstrdir plus that name.
    if(fnami.length()==0)fnami=exmpldat;
    ftext = new textfield(text,fnami,16);
    fnam=adstrdir+fnami;
    pnl.setLayout(new GridBagLayout());
    constrain c= new constrain();
    if(lst)c.constrain(pnl,flist,   0,0,3,4,2,10,0.3,0,0,0,0,0);
    c.constrain(pnl,ftext,  0,4,3,1,2,10,0.3,0,0,0,0,0);
    c.constrain(pnl,fok,    0,5,1,1,0,10,0.3,0,0,0,0,0);
    c.constrain(pnl,fcancel,2,5,1,1,0,10,0.3,0,0,0,0,0);
    setLayout(new GridBagLayout());
    c.constrain(this,pnl,    0,0,1,1,0,10,0,0,0,0,0,0);
    pack();
    // The dialog is shown for 100 ms and then hidden, so callers must show it again to use it.
    show();validate();
    try{Thread.sleep(100);}catch(Exception e){}
    hide();validate();
    weg = true;
  }

  public void setliste(String[] ar)
  { int i=0;
    flist.clear();
    if(ar!=null)
    { while(i<ar.length)
      flist.addItem(ar[i++]);
    }
    while(i++<4)flist.addItem("");
    validate();
  }

  public String gettext()
  { return fnam;
  }

  public void settext(String str)
  { fnam=str;
  }

  public boolean action(Event ev, Object arg)
  { return true;
  }

  public boolean handleEvent(Event ev)
  { if(ev.id == Event.WINDOW_DESTROY)dispose();
    else if(ev.target == fok)
    { if(ev.id == Event.ACTION_EVENT)
      { fnami = ftext.getwert();
        if(fnami.length()>0)fnam = adstrdir + fnami;
        else fnam = adstrdir + exmpldat; 
        hide(); Thread.yield();
        try{Thread.sleep(100);}catch(Exception e){}
        return parcom.handleEvent(ev);
      }
      return true;
    }
    else if(ev.target == fcancel)
    { if(ev.id == Event.ACTION_EVENT)
      { fnami = ""; fnam = "";
        hide(); Thread.yield();
        try{Thread.sleep(100);}catch(Exception e){}
        return parcom.handleEvent(ev);
      }
      return true;
    }
    else if(ev.target == flist)
    { if(ev.id == Event.LIST_SELECT)
      { ftext.setwert(flist.getItem(((Integer)ev.arg).intValue()));
        return true;
      }
      else if(ev.id == Event.ACTION_EVENT)
      { ftext.setwert((String)ev.arg);
        fnami = ftext.getwert();
        if(fnami.length()>0)fnam = adstrdir + fnami;
        else fnam = adstrdir + exmpldat; 
        hide(); Thread.yield();
        try{Thread.sleep(100);}catch(Exception e){}
        return parcom.handleEvent(ev);
      }
      return true;
    }
    return super.handleEvent(ev);
  }
}
