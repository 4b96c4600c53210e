/*
 * Runs the simulation loop on its own thread, driving a tlm object through excitation, scattering,
 * buffer capture, file output and propagation for each step i. tlminit builds that object and
 * starts the thread paused; tlmstart and tlmstopp change pausier and wake the waiting loop, and
 * stoppclean makes the loop end. After scattering, a window of values is copied into bfeld, and
 * other threads read it through tlmfelddaten; the volatile flags lockread and lockwrite keep the
 * copy and the read apart. The tlmsetz methods forward geometry to the tlm object.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

    /** tlmsimul.java Maxwellsimulation
      */

class tlmsimul extends Thread {
  /**
   * Shared by all instances, so each thread gets its own name suffix.
   */
  private static int thnum=0;         // Threadindex
  /**
   * Step index of the data now in bfeld; it is -1 until the first capture.
   */
  private int tnum=-1;                // Schritt der Messwerte buffer
  private float bfeld[]=null;         // Buffer fuer Messwerte
  private tlm t=null;                 // TLM Objekt
  private boolean running=false;      // TLM Objekt laeuft
  public volatile boolean pausier=true;        // Pause
  private int bx0=0,by0=0,bx1=0,by1=0;// Bufferfenster
  private volatile boolean lockread=false;     // Bufferfenster lesen gesperrt
  private volatile boolean lockwrite=false;     // Bufferfenster schreiben gesperrt
  public boolean debug=false;
  private volatile boolean working=true;       // Thread funktioniert noch
  private zweidtlm par=null;          // Hauptappletklasse

// ///////////////////////// Berechnungsschleife hier ///////////////////////////


  public void simulation() {     
    int i;
    tnum=-1; i=0;
    while(working==true) {
      // Waits in one-second slices, so a change to pausier or working is seen even without a
      // notify.
      while(pausier==true) {
        if(debug) System.out.println("simulation:pausier tnum="+tnum);
        pausiermal();
        if(working==false) return;
      }
      // Step i runs excitation and scattering; the capture and file output that follow see the
      // values before propagation.
      if(debug) System.out.println("simulation i="+i);

// Anregungsspannungen
      t.anregung(i);
      Thread.yield();

// //////////// Streuschritt ////////////////////
      t.streuung();
      Thread.yield();

// //////////// Beobachtungsbuffer /////////////////////////////
      if(lockread==false) {
        // Writer side of the handshake: set lockwrite, then recheck lockread. If a reader got in
        // first, this step's capture is skipped; tnum changes only together with bfeld.
        lockwrite=true; // Sperre aktivieren
        if(lockread==false) {
          Thread.yield();
          bfeld=t.beobachtfeld(bx0,by0,bx1,by1);
          tnum=i;
        }
        lockwrite=false; // Sperre freigeben
        Thread.yield();
      }
// //////////// Fileoutput //////////////////////////////////////
      t.fileoutput(i);
      Thread.yield();

// //////////// Propagationsschritt /////////////////////////////
      t.propagation();

      i++;
      Thread.yield();

      // A higher fnpaus value shortens the delay: with masterpausemax 10 and fnpaus 6, dn is 4 and
      // the thread sleeps 100 ms; a dn of zero or less means no sleep.
      int dn=par.masterpausemax-par.fnpaus.getwert();
      if(dn>0) {
        try {Thread.sleep(dn*25);}
        catch(InterruptedException e) {
          System.err.println("simulation:sleep:exception: "+e);
        }
        Thread.yield();
      }
    } // working
  }
 


  private synchronized void pausiermal() {
    // The timeout bounds the wait; pausnotify's notifyAll on the same monitor ends it early.
    try {wait(1000);}
    catch(InterruptedException e) {
      System.err.println("pausiermal:exception: "+e);
    }
  }
 

  public void zeigstatus(int i) {
    System.out.print(".");
    System.out.flush();
  }


  public void gibfeld(float bstr[],int nx,int ny,int i) {
    PrintStream ps;
    File f;
    FileOutputStream fo;
    String fname;
    boolean flg;

    flg=true;
    // Writes test/output.<i>.data; if the file cannot be opened, the error is printed and nothing
    // is written.
    fname="output."+i+".data";
    f=new File("test",fname);
    try{fo=new FileOutputStream(f);}
    catch(IOException e) {
      System.err.println("gibfeld:FileOutputStream: "+e);
      flg=false;
      fo=null;
    }

    if(flg==true) {
      ps=new PrintStream(fo);
      gibgnuplotfeld(bstr,nx,ny,ps);
      ps.close();
    }
  }


  public void gibgnuplotfeld(float bstr[],int nx,int ny,PrintStream ps) {
    int i,j,k;

    // Row-major entry i+j*nx, one value per line, with a blank line after each row, as gnuplot
    // reads a grid.
    for(j=0; j<ny; j++) {
      for(i=0; i<nx; i++) {
        k=i+j*nx;
        ps.println(bstr[k]);
      }
      ps.println();
    }
  }


  public tlmsimul(zweidtlm p) {
    super("TLM-2d-"+(thnum++));
    if(debug) System.out.println("tlmsimul:constructor thnum="+thnum);
    par=p;
    t=null;
    running=false;
    pausier=true;
    tnum=-1; bx0=0; by0=0; bx1=0; by1=0; bfeld=null;
    lockread=false; lockwrite=false;
  }
  

  public void run() {
    if(debug) System.out.println("tlmsimul:run");
    running=true;
    simulation();
    running=false;
  }
  


  public void tlminit(int nx,int ny) {
    if(debug) System.out.println("tlmsimul:tlminit");
    if(running==true) {stop(); running=false;}
    t=null;
    pausier=true;
    tnum=-1; lockread=false; lockwrite=false;
    // The window covers the whole nx by ny grid, so the buffer row width used in tlmfelddaten is
    // nx.
    bx0=0; by0=0; bx1=nx-1; by1=ny-1; // Beobachtungsfenster
    t=new tlm(nx,ny);  // TLM Objekt berechnen
    // The loop starts with pausier true, so it waits until tlmstart.
    start();        // Thread starten
  }



  public void tlmstart() {
    if(debug) System.out.println("tlmsimul:tlmstart");
    pausnotify(false);
  }

  public void tlmstopp() {
    if(debug) System.out.println("tlmsimul:tlmstopp");
    pausnotify(true);
  }


  public void stoppclean() {
    if(debug) System.out.println("tlmsimul:stoppclean");
    working=false;      // Marker fuer Unterbrechung
  }


  protected void finalize() throws Throwable { // Aufraeumen und stoppen
    working=false;
    if(running==true) {stop(); running=false;}
    t=null;
    pausier=true;
  }


  private synchronized void pausnotify(boolean flag) {
    // Only an actual change notifies, so repeated start or stop calls wake nobody.
    if(pausier!=flag) {pausier=flag; notifyAll();}
  }
  


  public void tlmsetzwand(int x0,int dx,int y0,int dy,int wtyp) {
    // dx 0 sets a vertical wall over rows y0..y0+dy-1, and dy 0 a horizontal wall over columns
    // x0..x0+dx-1; any other shape is rejected with a message.
    if(dx==0) t.setzwandlinks_fx(x0,y0,y0+dy-1,wtyp);
    else if(dy==0) t.setzwandunten_fy(x0,x0+dx-1,y0,wtyp);
    else System.out.println("tlmsetzwand: Koordinaten fehlerhaft\n");
  }



  public void tlmsetzmed(int x0,int dx,int y0,int dy,double epsr,double sig) {
    // Widths become inclusive end indices; x0 3 with dx 4 covers columns 3..6.
    t.setmed(x0,y0,x0+dx-1,y0+dy-1,epsr,sig);
  }



  public void tlmsetzanreg(int x0,int dx,int y0,int dy,double tm,double sg,double ampl) {
    t.setzanregung(x0,y0,x0+dx-1,y0+dy-1,tm,sg,ampl);
  }


  public void tlmsetzoutput(int x0,int dx,int y0,int dy,String s) {
    // Unlike the other setters, widths are passed on unchanged.
    t.setzoutput(x0,y0,dx,dy,s);
  }



  public int tlmtnum() {
    // Returns -1 while the thread is not running, so callers can tell that no step is available.
    if(running==true) return tnum;
    else              return -1;
  }


  /**
   * Copies a dnx by dny block out of bfeld, whose rows are bx1-bx0+1 wide; with bx0 0 and bx1 99,
   * a request at (10,5) first reads bfeld[10+5*100]=bfeld[510]. A capture must exist (tnum at
   * least 0) before calling.
   */
  public float[] tlmfelddaten(int nx0,int dnx,int ny0,int dny) {
    int xx,yy,i,j;
    float ret[]=new float[dnx*dny];

    xx=nx0-bx0;
    yy=ny0-by0;
    int nx=bx1-bx0+1;

    while(true) {
      // Reader side: set lockread, recheck lockwrite, then copy. If the writer got in between, the
      // flag is released and the read retried; while lockwrite is set, it polls every 200 ms.
      if(lockwrite==false) {  // keine Sperre
        lockread=true;        // Sperre aktivieren
        if(lockwrite==false) {
          for(j=0; j<dny; j++) {
            int dnxj=j*dnx;
            int nxyj=xx+(yy+j)*nx;
            for(i=0; i<dnx; i++) {
              ret[i+dnxj]=bfeld[i+nxyj];
            }
          }
          lockread=false; // Sperre freigeben
          return ret;     // normale Ausgabe
        }
        lockread=false;   // Sperre freigeben, neu versuchen
      }
      else  {
        if(debug) System.out.println("tlmfelddaten:lockwrite");
        try {Thread.sleep(200);}
        catch(InterruptedException e) {
          System.out.println("Ex:"+e);
        }
        Thread.yield();
      }
    }
  }

};
