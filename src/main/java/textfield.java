/*
 * Panel with a right-aligned label and an editable text field in one row. getwert and setwert read
 * and replace the field text unchanged, and events go to the default Panel handling.
 */
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class textfield extends Panel
{
   private TextField tf;

    public textfield(String l,String s,int cols)
    { if (cols < 1) { cols = 1; }
      setLayout(new GridLayout(1, 0));
      add(new Label(l,Label.RIGHT));
      tf=new TextField(s, cols);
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

    public boolean handleEvent(Event ev)
    { return super.handleEvent(ev);
    }
  
    public String getwert()
    { return(tf.getText());
    }
   
    public void setwert(String s)
    { tf.setText(s);
    }
  }
