/**
 * Thread that sleeps wt milliseconds once and then calls repaint on the given canvas.
 */
class repainter extends Thread
{ int wt = 0;
  tlmcanvas tc = null;

  public repainter(tlmcanvas tcnv, int dly)
  { tc = tcnv;
    wt = dly;
  }

  public void run()
  { Thread.yield();
    try{sleep(wt);}
    catch(Exception e){}
    tc.repaint();
  }
}
