/*
 * Panel with a numeric text field between two caller-supplied buttons, holding a whole number from
 * 0 to 100. Action or focus loss rewrites the text clamped and truncated. getwert and setwert
 * clamp the same way even when the text has not been committed.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

class speedfield extends Panel
{
    private TextField tf;

    public speedfield(Button b1,Button b2, int s,int cols)
    { if (cols < 1) { cols = 1; }
      setLayout(new GridLayout(1, 0));
      add(b1);
      tf=new TextField(String.valueOf(s), cols);
      tf.setEditable(true);
      add(tf);
      add(b2);
      validate();
    }
    public boolean isEditable()
    { return tf.isEditable();
    }
    public void setEditable(boolean b)
    { tf.setEditable(b);
    }
    public boolean handleEvent(Event ev)
    { if(ev.id==Event.ACTION_EVENT || ev.id==Event.LOST_FOCUS)
      { double f;
        try
        { f = (new Double(tf.getText())).doubleValue();
        }catch(NumberFormatException e)
        { f = 0;
        }
        // Text that cannot be parsed counts as 0, so 250 becomes 100, -3 becomes 0, and 42.9 is
        // shown as 42.
        if(f<0.)f=0.;
	else if(f>100.)f=100.;
        tf.setText(String.valueOf((int)f));
      }
      return super.handleEvent(ev);
    }
    public int getwert()
      { double f;
        int i;
        try
        { f=(new Double(tf.getText())).doubleValue();
        }
        catch(NumberFormatException e)
        { f=0;
        }
        i=(int)f;
	if(i<0)i=0;
	else if(i>100)i=100;
        return(i);
      }
   
    public void setwert(int s){
      if(s<0)s=0;
      else if(s>100)s=100;
      tf.setText(String.valueOf(s));}
  }
