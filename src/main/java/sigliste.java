/**
 * Node of a liste chain describing a rectangular source with a peak time, width and amplitude.
 * Negative extents are flipped so that x1,y1 is the smaller corner, and the no-argument node stays
 * empty.
 */
class sigliste extends liste
  { public int x1;
    public int dx;
    public int y1;
    public int dy;
    public double tmax;
    public double sigma;
    public double ampl;

    public sigliste(int xx1, int ddx, int yy1, int ddy, double gt, double gsig, double gampl)
    { if(ddx<0){xx1+=ddx;ddx=-ddx;}
      if(ddy<0){yy1+=ddy;ddy=-ddy;}
      this.x1=xx1;
      this.dx=ddx;
      this.y1=yy1;
      this.dy=ddy;
      this.tmax=gt;
      this.sigma=gsig;
      this.ampl=gampl;
      leer = false;
    }

    public sigliste()
    { this.x1=0;
      this.dx=0;
      this.y1=0;
      this.dy=0;
    }
  }
