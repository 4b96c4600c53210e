/*
 * Labelled numeric text field, with the label right-aligned beside the field in a one-row grid. On
 * action or focus loss the text is parsed and rewritten in normalised form, as an int when the int
 * constructor was given true. getwert parses the text the same way and writes the double back.
 */
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class numberfield extends Panel
{
    private TextField tf;
    private boolean ifeld=false;

    public numberfield(String label, double value, int cols)
    { if (cols < 1) { cols = 1; }
      setLayout(new GridLayout(1, 0));
      add(new Label(label,Label.RIGHT));
      tf=new TextField(String.valueOf(value), cols);
      tf.setEditable(true);
      add(tf);
      validate();
    }
     
    public numberfield(String label, int value, int cols, boolean intfld)
    { ifeld=intfld; 
      if (cols < 1) { cols = 1; }
      setLayout(new GridLayout(1, 0));
      add(new Label(label,Label.RIGHT));
      tf=new TextField(String.valueOf(value), cols);
      tf.setEditable(true);
      add(tf);
      validate();
    }

    public boolean isEditable()
    { return tf.isEditable();
    }

    public void setEditable(boolean b)
    { tf.setEditable(b);
    }

    public boolean handleEvent(Event e)
    { if(e.id==Event.ACTION_EVENT || e.id==Event.LOST_FOCUS)
      { double f;
        try 
        { f = (new Double(tf.getText())).doubleValue();
        }catch(NumberFormatException ee)
        { f = 0;
        }
        // The cast truncates toward zero, so 3.7 is shown as 3.
        if(ifeld) tf.setText(String.valueOf((int)f));
        else tf.setText(String.valueOf(f));
      }
      return super.handleEvent(e);
    }
  
    public double getwert()
    { double f;
       try
       { f=(new Double(tf.getText())).doubleValue();
       }
       catch(NumberFormatException e)
       { f=0;
       }
       // getwert always writes the value back as a double, so an int field holding 5 shows 5.0
       // afterwards.
       tf.setText(String.valueOf(f));
       return(f);
    }
   
    public void setwert(double s)
    { tf.setText(String.valueOf(s));
    }

    public void setwert(int s)
    { tf.setText(String.valueOf(s));
    }
  }
