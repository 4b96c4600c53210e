/*
 * Node of a liste chain holding a rectangle, a relative permittivity, a loss and a display colour.
 * recol walks the chain twice through cursor 3, skipping empty nodes, and saves and restores that
 * cursor around the walk.
 */
import java.awt.Color;

class medliste extends liste
  { public int x1;
    public int dx;
    public int y1;
    public int dy;
    public double epsr;
    public double loss;
    public Color col;

    public medliste(int xx1, int ddx, int yy1, int ddy, double ereps, double erloss, Color c)
    { if(ddx<0){xx1+=ddx;ddx=-ddx;}
      if(ddy<0){yy1+=ddy;ddy=-ddy;}
      this.x1=xx1;
      this.dx=ddx;
      this.y1=yy1;
      this.dy=ddy;
      this.epsr=ereps;
      this.loss=erloss;
      this.col=c;
      leer = false;
    }

    public medliste()
    { this.x1=0;
      this.dx=0;
      this.y1=0;
      this.dy=0;
    }

    public void recol()
    { medliste mg;
      double maxeps=1;
      double maxloss=0;
      lock(3);
      for( back(3), mg=(medliste)next(3); mg!=null; mg=(medliste)next(3))
      { if(mg.epsr>maxeps)maxeps=mg.epsr;
        if(mg.loss>maxloss)maxloss=mg.loss;
      }
      if(maxeps<15)maxeps=15;
      if(maxloss<1)maxloss=1;
      for( back(3), mg=(medliste)next(3); mg!=null; mg=(medliste)next(3))
      { float r=(float)(1.-(mg.epsr-1)/maxeps);
        float gb=(float)(1.-mg.loss/maxloss/2);
        mg.col=new Color(r*gb,r*gb,gb);
      }
      relock(3);
    }
  }
