/*
 * Canvas with a 1x1 preferred size that fills itself with its background colour and draws one
 * centred line, horizontal or vertical as chosen.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

class linecanvas extends Canvas
{ private boolean horizontal;

  public linecanvas(boolean horiz)
  { horizontal = horiz;
    repaint();
  }

  public Dimension preferredSize()
  { return new Dimension(1,1);
  }

  public void paint(Graphics gg)
  { Dimension d = size();
    gg.setColor(getBackground());
    gg.fillRect(0,0,d.width,d.height);
    gg.setColor(getForeground());
    if(horizontal)
    { gg.drawLine(0,d.height/2,d.width,d.height/2);
    }
    else
    { gg.drawLine(d.width/2,0,d.width/2,d.height);
    }
  }

  /**
   * Paints directly without the default clear, because paint already fills the whole area.
   */
  public void update(Graphics gg)
  { paint(gg);
  }
}
