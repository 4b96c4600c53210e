/**
 * Holds a rectangle with a peak time, width and amplitude, linked through ptr, and computes a
 * shifted Gaussian.
 */
class anreg
{ public float tm;
  public float sg;
  public float ampl;
  public int x1;
  public int y1;
  public int x2;
  public int y2;
  public anreg ptr;

  public anreg(int xx1,int yy1,int xx2, int yy2, float ttm, float ssg, float aampl)
  { this.x1=xx1;this.y1=yy1;
    this.x2=xx2;this.y2=yy2;
    this.tm=ttm;
    this.sg=ssg;
    this.ampl=aampl;
    this.ptr=null;
  }

  /**
   * Subtracting the value at t=0 makes the pulse start at zero, so gauss(0,tm,sg) is 0.
   */
  public static float gauss(int t, float tm, float sg)
  { return ((float)(  Math.exp(-(t-tm)*(t-tm)/(2*sg*sg) )
           - Math.exp(-tm*tm/(2*sg*sg) ) )  );
  }
}
