/*
 * Scrollbar that maps a content size fd onto a visible size cd and keeps the scroll offset in pos.
 * reshape takes cd from the new width or height and calls massinit, which sets the range, thumb
 * and increments scaled by sfak. schiebevent turns a raw scrollbar value back into pos. When the
 * content fits, scrolling is disabled and pos is set to (fd-cd)/2, which is zero or negative.
 */
import java.awt.Scrollbar;

class scrollbar extends Scrollbar
{ public int pos = 0;
  public int cd = 0;
  public int fd = 0;
  private int max = 0;
  private int sfak = 1;
  private int bub = 0;
  private int or;
  private boolean enable = true;
  public boolean fix11 = false;
  private boolean bar11 = true;

  public scrollbar(int orient, int spos, int w, int h, int dsize)
  { super(orient);
    setValues(0,25000,0,1);
    bar11 = (getVisibleAmount()<=getMaximum());
    or = orient;
    pos = spos;
    max = dsize;
    massinit();
  }

  public synchronized void reshape(int x,int y,int w,int h)
  { super.reshape(x,y,w,h);
    if (or == Scrollbar.HORIZONTAL)cd = size().width;
    else cd = size().height;
    massinit();
  }

  public void schiebevent(int aval)
  { if(enable)
    { pos=(aval+sfak/2)/sfak;
      if(pos<0)pos=0;
      if(pos>max)pos=max;
    }
    else pos=(fd-cd)/2;
  }

  public void massinit()
  { if(fd > cd)
    { if(!bar11)
      { max = fd - cd;
        bub = (int)((float)max*(float)cd/(float)(fd-cd));
        sfak=2500/max;
        if(pos>max)pos=max;
      }
      else 
      { max = fd;
        bub = cd;
        sfak=2500/(max);
        if(pos>max-bub)pos=max-bub;
      } 
      if(pos<0)pos=0;
      if(sfak<1)sfak=1;
      if(bub<1)bub=1;
      setValues(sfak*pos,sfak*bub,0,sfak*max);
      setPageIncrement(sfak*bub);
      setLineIncrement(sfak);
      enable = true;
    }
    else
    { if(!bar11)
      { setValues(0,25000,0,1);
        setPageIncrement(1);
        setLineIncrement(1);
      }
      else
      { setValues(0,999,0,1000);
        setPageIncrement(999);
        setLineIncrement(10);
      }
      validate();
      enable = false;
      pos=(fd-cd)/2;
    }
  }
}
