/*
 * Runs a two-dimensional TLM field simulation either as a browser applet or, through main, as a
 * stand-alone window, and provides the controls and the structure editor around it. main or the
 * applet host supplies parameters. init reads them, starts a tlmwork worker, builds the four
 * structure lists and the GUI, and sizes everything in massinit. Button events pass mesh size,
 * reset and scaling choices to the worker by setting fields on tww. Mouse drags in edit mode add
 * walls, media, pulse sources and observation areas to the lists, and loadstruct and savestruct
 * read and write them as keyword lines. The fields wdx/wdy (cells), tdx/tdy (pixels per cell) and
 * fdx/fdy (full pixel size) are shared by all steps, and massinit must run again whenever they
 * change.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------
// this java applet implements the two dimensional 
// transmission line matrix method TLM
//-----------------------------------------------------------------------

public class zweidtlm extends java.applet.Applet 
{

  /**
   * Entry point for the stand-alone program. inapplet is cleared first so that showStatus, init
   * and the file dialogs take the local-file path. Each recognised flag that takes a value stores
   * the next argument in params, which getParameter then reads instead of applet tags. An unknown
   * flag prints usage and returns before any window is created. init, show and start are called in
   * the order a browser would call them.
   */
  public static void main(String args[])
  {
    inapplet = false;
    System.out.println("The two dimensional TLM method."); 
    System.out.println("This java applet demonstrates the two dimensional transmission"); 
    System.out.println("line matrix method TLM using the shunt node."); 
    System.out.println("Program "+bbversion);
    System.out.println("(applet made by: "+cpyrght+")");

    zweidtlm ad = new zweidtlm();
    ad.params = new Hashtable();
    for (int i = 0; i < args.length; i++) {
      // special treatment of some parameters
          
      if (args[i].compareTo("-bg")==0) {   // backgroundcolor
        // The pre-increment moves i onto the flag's value, so the for loop's own i++ then skips
        // it. A value flag given as the last argument is dropped without a message.
        if (++i< args.length)
          ad.params.put("bgcolor",args[i]);
      }

      else if (args[i].compareTo("-fg")==0) {   // foregroundcolor
        if (++i<args.length)
          ad.params.put("fgcolor",args[i]);
      }

      else if (args[i].compareTo("-sf")==0) {   // structurefile
        if (++i< args.length)
          ad.params.put("loadstruct",args[i]);
      }

      else if (args[i].compareTo("-cs")==0) {   // celsize
        if (++i< args.length)
          ad.params.put("cellsize",args[i]);
      }

      else if (args[i].compareTo("-cn")==0) {   // number of colors
        if (++i< args.length)
          ad.params.put("colnum",args[i]);
      }

      else if (args[i].compareTo("-bdebug")==0) {   // set debug-flag
        ad.debug = true;
      }

      else if (args[i].compareTo("-fix10")==0) {   // ask scrollbars to act as java 1.0 (fix11=false)
        // Stored as "0" or "1" because init reads it with getdecparam, and any value other than -1
        // there overrides the version-based detection.
        ad.params.put("fix11","0");
      }

      else if (args[i].compareTo("-fix11")==0) {   // ask scrollbars to act as java 1.1 (fix11=true)
        ad.params.put("fix11","1");
      }

      else { // unknown parameter
        System.out.println("unknown parameter: \""+args[i]+"\"");
        System.out.println("  zweidtlm [-sf structfile] [-fg fgcolor] [-bg bgcolor] [-cs cellsize] [-cn colnum]");
        System.out.println(" structfile: filename of structure file to be loaded");
        System.out.println("    fgcolor: foreground color as hexadecimal integer (i. e. 000000 = black)");
        System.out.println("    bgcolor: background color as hexadecimal integer (i. e. ffffff = white)");
        System.out.println("   cellsize: size of a tlm cell in pixel as decimal integer (default = 12)");
        System.out.println("     colnum: number of colors in the color-table (32..256)");
        System.out.println("  additional flags, which should be used if the scrollbars don't display correctly:");
        return;
      }
    }
        
    // checkcopy reads this entry through getParameter. Without it, getParameter would return null
    // and checkcopy would fail on c2.toCharArray().
    ad.params.put("copyright",cpyrght);

    zframe vframe = new zframe("The two dimensional TLM method");
    
    vframe.setLayout(new BorderLayout());
    vframe.add("Center",ad);
    // The frame gets a fixed size before init, so the first massinit can find non-zero component
    // sizes after layout.
    vframe.resize(550,450); 

    ad.init();
    vframe.show();
    ad.start();
  }
    

  // Applet parameter
  public Hashtable params = null;
  public boolean debug = false;
  private boolean fix11 = false;
  private int baeh = 53772;
    
  // foreground color, stored as integer value
  public int fgcol;

  // background color, stored as integer value
  public int bgcol;

  // set when initialization is complete
  private boolean goo = false;

  // flag if we run as application ore as applet
  public static boolean inapplet = true;

  // contact e-mail address
  private static String cpyrght = "applet.author@tlm.example";

  // applet version 
  private static String bbversion = "version 1.0c";

  /**
   * Name of the list of loadable structures, kept inside struktdir. It is read by holremoteindex
   * and rewritten by savestruct.
   */
  String indexfile = "remote.index";
  String struktdir = "structdir";
  String outdir    = "output";
  /**
   * Filled from user.dir only in application mode; it is the base directory for the structure
   * folder and its index file.
   */
  String userpfad  = null;
  String Fileseparator = File.separator; // platform file separator
  /**
   * Structure file named by the loadstruct parameter; start loads it if it is non-empty.
   */
  String prefls = null;

  public String getAppletInfo()
  {
    return "zweidtlm: This java applet demonstrates the two dimensional transmission line matrix method TLM using the shunt node. ("+bbversion+")";
  }

  public String[][] getParameterInfo()
  {
    String pinfo[][] = {
      { "loadstruct", "string", "structure filename" },
      { "bgcolor", "hex integer", "background color" },
      { "fgcolor", "hex integer", "foreground color" },
      { "colnum", "dec integer", "number of colors (32..256)" },
      { "bdebug", "dec integer", "1 for debugging" },
      { "cellsize", "dec integer", "size of a tlm cell" },
      { "copyright", "string", "must be set to '"+cpyrght+"'" }
    };
    return pinfo;
  }

  /**
   * Once main has filled params, values come from that table and the applet tag lookup is
   * bypassed. A key not in the table yields null, which gethexparam and getdecparam turn into -1,
   * because Integer.parseInt(null) throws NumberFormatException.
   */
  public String getParameter(String key) {
    if (params==null) return super.getParameter(key);
    return (String) params.get(key);
  }

  /**
   * An application has no browser status bar, so messages go to standard output instead.
   */
  public void showStatus(String s)
  {
    if (inapplet)
      super.showStatus(s);
    else {
      System.out.println("status: "+s);
    }
  }

  private void checkcopy(String c1) 
  {
    String c2 = getParameter("copyright");
    char buf1[] = c1.toCharArray();
    char buf2[] = c2.toCharArray();

    int l1 = c1.length();
    int l2 = c2.length();
    int j;

    j=0;
    for (int i = 0; i < l1; i++) {
      baeh += (buf1[i] ^ buf2[j]);
      j++;
      if (j>=l2) j = 0;
    }
  }

  /**
   * Returns -1 when the parameter is missing or not valid hexadecimal, and callers treat any
   * negative value as "not given". "ffffff" gives 16777215, while a signed value such as "-10"
   * gives -16 and is therefore also ignored by the colour checks.
   */
  private int gethexparam(String name)  {
    int res=-1;
    String value = getParameter(name);
    try {
      res = Integer.parseInt(value,16);   
    } catch (NumberFormatException ne) {
      res = -1;
    }
    return res;
  }

  /**
   * Same as gethexparam but in base 10. An explicit value of -1 cannot be told apart from a
   * missing parameter.
   */
  private int getdecparam(String name)  {
    int res=-1;
    String value = getParameter(name);
    try {
      res = Integer.parseInt(value,10);   
    } catch (NumberFormatException ne) {
      res = -1;
    }
    return res;
  }

  void versuch()
  {
    int i;
    liste l1;

    l1 = new wandliste();
    i = 0;
    while (i<5) {
      l1.add(new wandliste(i++,2,3,4,5));
    }
    
    wandliste w2;
    i = 0;
    while (i<15) {
      w2 = (wandliste) l1.next(0);
      if (w2==null)
        System.out.println("ww: i="+i+" x1=null");
      else
        System.out.println("ww: i="+i+" x1="+w2.x1);
      i++;
    }
  }    
 
  /**
   * The order of steps matters. Parameters are read first because tdx, tdy and fdx feed the canvas
   * and scrollbar sizes made in machgui. massinit needs the components made by machgui. goo is set
   * last, so paint stops drawing the start-up text only once everything exists.
   */
  public void init()
  {
    String msg;
    String vers = null;
    String jvendor = null;
    String jvendorl = null;
    int indf;
    boolean jokidoki;
    int hvalue;

    hvalue = getdecparam("bdebug");
    // Changes debug only when the parameter is given, so a -bdebug flag from main stays in force
    // when bdebug is absent.
    if (hvalue!=-1) debug = hvalue==1;

    msg="Applet zweidtlm initializing.";
    if (inapplet) System.out.println(msg);

    showStatus(msg);

    // Applets load structures through URLs relative to the code base, and URLs always use '/',
    // whatever the platform separator is.
    if (inapplet) Fileseparator = "/";

    // Must run before massinit, which checks the value this call leaves in baeh.
    checkcopy("rZlBrMpft");

    // color
    bgcol = gethexparam("bgcolor");
    // A negative value means the parameter was missing or invalid. An applet then keeps the
    // background the host gave it, and an application uses white.
    if (bgcol<0) { 
      if (inapplet) bgcol = getBackground().getRGB();
      else bgcol = Color.white.getRGB();
    }
   
    setBackground(new Color(bgcol));

    fgcol = gethexparam("fgcolor");
    if (fgcol<0) {
      fgcol = 0; //black
    }

    hvalue = getdecparam("cellsize");
    // Cell sizes of 3 pixels or more are accepted, and odd values are rounded up to even: cellsize
    // 7 becomes tdx = tdy = 8, so fdx = 8*30 = 240. fdx and fdy must be recomputed here because
    // their field initialisers used the default of 12.
    if (hvalue>2) {
      if ((hvalue%2)!=0) hvalue++;
      tdx = hvalue;
      tdy = hvalue;
      fdx = tdx*wdx; 
      fdy = tdy*wdy;
    }

    colnum = getdecparam("colnum");
    // A colour count that is missing or outside 32..256 falls back to 240.
    if (colnum<32 || colnum>256) colnum = 240;

    prefls = getParameter("loadstruct");

    String tmper = null;
    try {
      tmper = System.getProperty("java.version");
    } catch (Exception e) {
      tmper = "n/a";
    }
    if (debug) System.out.println("javaver=\""+tmper+"\"");
    vers = tmper;

    tmper = null;
    try {
      tmper = System.getProperty("java.vendor");
    } catch (Exception e) {
      tmper = "n/a";
    }
    if (debug) System.out.println("javavendor=\""+tmper+"\"");
    jvendor = tmper;
    jvendorl = jvendor.toLowerCase();

  
    // Chooses the scrollbar mode from java.version. For "1.8.0_292", "1." is found at 0 and
    // charAt(2) is '8', so fix11 becomes true unless the lowercased vendor contains one of two
    // listed names. For "1.0.2" the character is '0', so fix11 stays false, but the version still
    // counts as detected. For "17.0.1" there is no "1.", so the two fixed markers below are tried
    // next.
    jokidoki = false;
    indf = vers.indexOf("1.");
    if (indf>=0 && vers.length()>=indf+3) {
      if (vers.charAt(indf+2)>'0') {
        if (jvendorl.indexOf("netscape")<0 && jvendorl.indexOf("microsoft")<0)
          fix11 = true;
        else
          fix11 = false;
      }
      jokidoki = true;
    }

    if (!jokidoki) {  
      indf = vers.indexOf(":05/19");
      if (indf>=0) {
        fix11 = true;
        jokidoki = true;
      }
    }

    if (!jokidoki) {  
      indf = vers.indexOf(":10/12");
      if (indf>=0) {
        fix11 = false;
        jokidoki = true;
      }
    }

    // An explicit fix11 parameter, from the applet tag or from -fix10/-fix11, overrides everything
    // detected above.
    indf = getdecparam("fix11");
    if (indf!=-1) {
      fix11 = indf==1;
      jokidoki = true;
      if (debug) System.out.println("fix11="+fix11);
    }

    if (!jokidoki) System.out.println("Java version could not be detected:");

    // userpfad is set only in application mode and stays null in an applet, where only the
    // URL-based loading paths use file names.
    if (!inapplet) {
      try {
        userpfad = System.getProperty("user.dir");				
      } catch (Exception e) {
        userpfad = ".";
      }
    }
    
    // A repeated init replaces the earlier worker instead of starting a second one beside it.
    if (tww!=null) {
      tww.stop();
      tww = null;
    }

    tww = new tlmwork(this);
    tww.start();

    // Gives the freshly started worker a chance to run before the lists and the GUI are built on
    // this thread.
    Thread.yield();
    listinit();

    machgui();
    massinit();

    goo = true;
    repaint();

    msg="Applet zweidtlm ready.";
    showStatus(msg);
  }

  public void start()
  {
    String msg;
    
    // Loads the structure named by the loadstruct parameter. On success, the worker gets the mesh
    // size (which a mesh line may have changed) and a reset request, and Run is enabled. Otherwise
    // Run stays disabled until Done is pressed in the editor.
    if (prefls!=null) {
      if (prefls.length()>0) {
        if (loadstruct(prefls)) {
          tww.nx = wdx;
          tww.ny = wdy;
          tww.reset = true;
          tlmcanv.repaint();
          brun.enable(true);
          Thread.yield();
        }
      }
    }

    msg = "Applet zweidtlm starting.";
    if (inapplet) System.out.println(msg);
    showStatus(msg);
  }

  private final String stat_destroy = "Thank you for playing the game!"; 

  /**
   * Only reports; it does not touch the worker thread, which is stopped in destroy.
   */
  public void stop()
  {
    if (inapplet) System.out.println(stat_destroy);
   
    showStatus(stat_destroy);
  }

  public void destroy()
  {
    String msg;
   
    msg="Applet zweidtlm unloaded.";
    if (inapplet) System.out.println(msg);
    showStatus(stat_destroy+" "+msg);

    if (tww!=null) {
      tww.stop();
      tww = null;
    }
  }

  // pauses the simulation thread for a while
  public synchronized void updatepause(int mp)
  {
    if (tw != null) {
      if (tw.isAlive()) {
        tw.suspend();
        try { Thread.sleep(mp); } catch (Exception e) {}
        tw.resume();
      }
    }
  }

  public tlmsimul tw = null;
  public tlmwork tww = null;
  public boolean running = false;
  private boolean editing = false;

  /**
   * The speed field shows masterpausemax - masterpause, so the defaults show 95. The Faster and
   * Slower handlers keep masterpause within 0..masterpausemax.
   */
  public int masterpausemax = 100;
  public int masterpause = 5;
  private int scalenum = 0;
  
  private scrollbar hbar;
  private scrollbar vbar;
  private Button bedit, brun, brestart, bquit, bdebug, bslow, bfast;
  private Choice cscale;
  public speedfield fnpaus = null;
  
  public tlmcanvas tlmcanv;
  public int colnum = 240;
  private Canvas minicanvas;
  
  /**
   * Visible pixel size of the canvas, set by massinit; mouse coordinates are clamped to it.
   */
  private int cdx = 0;
  private int cdy = 0;
  /**
   * Pixel size of one mesh cell, always even when it comes from the cellsize parameter.
   */
  private int tdx = 12;
  private int tdy = 12;

  /**
   * Number of cells in the mesh horizontally and vertically. Grid nodes run from 0 to wdx and from
   * 0 to wdy.
   */
  private int wdx = 30;
  private int wdy = 40;
  /**
   * Full pixel size of the mesh, which must be recomputed as tdx*wdx and tdy*wdy wherever wdx, wdy
   * or tdx change.
   */
  private int fdx = tdx*wdx; 
  private int fdy = tdy*wdy;
  /**
   * Current scroll offset in pixels, taken from the scrollbars and added to mouse coordinates.
   */
  private int posx = 0;
  private int posy = 0;

  // Bearbeitungsfenster
  private dialogwindow editdial = null; 
  private CheckboxGroup fckgrp = null;
  private numberfield fnx = null;
  private numberfield fny = null;
  private Button fmesh = null;

  private Checkbox fewall = null;
  private Checkbox fmwall = null;
  private Checkbox fawall = null;
  private Checkbox fmed  = null;
  private numberfield fepsr = null;
  private numberfield floss = null;

  private Checkbox fsig = null;
  private numberfield ftmax = null;
  private numberfield fsigm = null;
  private numberfield fampl = null;

  private Checkbox fobs = null;
  private textfield ffnam = null;

  private Button fload = null;
  private Button fsave = null;
  private Button fdone = null;
  private Button fapply = null;
  private Button fdelitem = null;
  
  private filedialog dlgload = null;
  private filedialog dlgsave = null;
  private eigenfiledialog loaddial = null;
  private eigenfiledialog savedial = null;

  /**
   * Checkbox that is currently selected in the edit dialog's group. handleEvent compares new
   * clicks against it to decide whether to drop the selection frame.
   */
  private Checkbox fauswahl = null;

  private static final String butt_run = " Run ";
  private static final String butt_cont = " Cont ";
  private static final String butt_pause = "Pause";
  private static final String butt_restart = "Restart";
  private static final String butt_edit = "Edit";
  private static final String butt_quit = "Quit";
  private static final String butt_slow = "Slower";
  private static final String butt_fast = "Faster";
  private static final String butt_debug_off = "Debug=Off";
  private static final String butt_debug_on = "Debug=On";

  private static final String choi_scale_fix = "scale=fix";
  private static final String choi_scale_auto = "autoscale";
  private static final String choi_scale_automax = "scale=max";
  private static final String choi_scale_automin = "scale=min";

  /**
   * Builds the main window, with the canvas plus both scrollbars in an upper panel and the control
   * row below it, and also builds the edit dialog panel, which stays hidden until Edit is pressed.
   * Run and Restart start disabled because there is nothing to simulate yet. The scrollbars are
   * first created spanning the whole field, and massinit later sets their real visible extent.
   */
  private void machgui()
  {
    tlmcanv = new tlmcanvas(this,tdx,tdy,wdx,wdy);
    minicanvas = new Canvas();

    bedit = new Button(butt_edit);
    bedit.enable(true);
    brun = new Button(butt_run);
    brun.enable(false);
    brestart = new Button(butt_restart);
    brestart.enable(false);
    bdebug = new Button((debug)?butt_debug_on:butt_debug_off);
    bdebug.enable(true);
    cscale = new Choice();
    cscale.addItem(choi_scale_auto);
    cscale.addItem(choi_scale_automax);
    cscale.addItem(choi_scale_automin);
    cscale.addItem(choi_scale_fix);
    cscale.select(0);
    bslow = new Button(butt_slow);
    bslow.enable(true);
    bfast = new Button(butt_fast);
    bfast.enable(true);
    bquit = new Button(butt_quit);
    bquit.enable(true);
    // Starts at 95 with the defaults. The Slower and Faster buttons are passed in with the field.
    fnpaus = new speedfield(bslow,bfast,masterpausemax-masterpause,3);
    fnpaus.setEditable(true);

    hbar = new scrollbar(Scrollbar.HORIZONTAL,0,fdx,0,fdx+1);
    hbar.fix11 = fix11;
    vbar = new scrollbar(Scrollbar.VERTICAL,0,fdy,0,fdy+1);
    vbar.fix11 = fix11;

    hbar.setPageIncrement(1);
    vbar.setPageIncrement(1);
    hbar.setLineIncrement(1);
    vbar.setLineIncrement(1);
 
    constrain cona = new constrain(); 

    // Zusammensetzen des oberen Panels
    Panel oberp = new Panel();
    oberp.setBackground(new Color(0xc0,0xc0,0xc0));
    oberp.setLayout(new GridBagLayout());

    cona.constrain(oberp,tlmcanv,0,0,1,1,1,GridBagConstraints.NORTHWEST,1.0,1.0,0,0,0,0);
    cona.constrain(oberp,hbar,0,1,1,1,2,GridBagConstraints.SOUTH,1.0,0.0,0,0,0,0);
    cona.constrain(oberp,vbar,1,0,1,1,3,GridBagConstraints.EAST,0.0,1.0,0,0,0,0);
    cona.constrain(oberp,minicanvas,1,1,1,1,0,GridBagConstraints.SOUTHEAST,0.0,0.0,0,0,0,0);

    // Zusammensetzen des unteren Panels
    int nnr=0;
    Panel untp = new Panel();
    untp.setBackground(new Color(0xc0,0xc0,0xc0));
    untp.setLayout(new GridBagLayout());

    nnr = 0;
    cona.constrain(untp,bedit,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.30,0.0,3,0,3,0);
    cona.constrain(untp,brun,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.30,0.0,3,0,3,0);
    cona.constrain(untp,brestart,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.30,0.0,3,0,3,0);
    cona.constrain(untp,cscale,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.3,0.0,3,0,3,0);
    cona.constrain(untp,fnpaus,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.3,0.0,3,0,3,0);
    // Quit is added only in application mode, because its handler ends the JVM with System.exit.
    if (!inapplet) {
      cona.constrain(untp,bquit,nnr++,0,1,1,0,GridBagConstraints.CENTER,0.30,0.0,3,0,3,0);
    }

    setLayout(new GridBagLayout());
    cona.constrain(this,oberp,0,0,1,1,1,GridBagConstraints.NORTH,1.0,1.0,0,0,0,0);
    cona.constrain(this,untp,0,1,1,1,2,GridBagConstraints.SOUTH,1.0,0.0,0,0,0,0);
    
    validate();

    fnx = new numberfield("nx=",wdx,5,true);
    fny = new numberfield("ny=",wdy,5,true);
    fmesh = new Button(" new/clear ");

    fckgrp = new CheckboxGroup();
    fewall = new Checkbox(" electric wall",fckgrp,false);
    fmwall = new Checkbox(" magnetic wall",fckgrp,false);
    fawall = new Checkbox(" s. absorbing wall",fckgrp,false);
    fmed = new Checkbox("medium",fckgrp,true);
    // Starts at fmed because medium is the only checkbox created in the checked state.
    fauswahl = fmed;
    fepsr = new numberfield("eps_r=",1.0,5);
    floss = new numberfield("g_loss=",0.0,5);

    fsig = new Checkbox(" gaussian pulse",fckgrp,false);
    ftmax = new numberfield("t_max=",15.0,5);
    fsigm = new numberfield("sigma=",4.0,5);
    fampl = new numberfield("ampl=",25.0,5);

    fobs = new Checkbox(" observe field",fckgrp,false);
    ffnam = new textfield("filename=","field-%.dat",14);

    fload = new Button("load structure");
    fsave = new Button("save structure");
    // An applet cannot write local files, so Save stays disabled there. In application mode it is
    // re-enabled after each load or save.
    if (inapplet) fsave.enable(false);

    fdone = new Button("Done!");
    fapply = new Button("apply");

    fdelitem = new Button("delete item");
    // Enabled only while an item is selected on the canvas.
    fdelitem.enable(false);

    Panel qf = new Panel();
    qf.setBackground(new Color(0xc0,0xc0,0xc0));
    qf.setLayout(new GridBagLayout());

    // generate gui for editdialog
    int yc = 0;
    cona.constrain(qf,new Label("Mesh",Label.CENTER),0,yc,1,1,0,GridBagConstraints.CENTER,1.0,0.0,3+4,0,3,0);
    yc++;
    cona.constrain(qf,fnx,0,yc,1,1,0,GridBagConstraints.WEST,0.3,0.5,0,0,0,0);
    cona.constrain(qf,fny,1,yc,1,1,0,GridBagConstraints.WEST,0.3,0.5,0,0,0,0);
    cona.constrain(qf,fmesh,0,yc+1,2,1,0,GridBagConstraints.CENTER,0.3,0.5,3+4,0,0,0);
    cona.constrain(qf,fdelitem,2,yc,2,2,0,GridBagConstraints.CENTER,0.3,0.3,0,0,0,0);

    yc+=2;
    cona.constrain(qf,new linecanvas(true),0,yc,4,1,2,GridBagConstraints.CENTER,1.0,0.0,5,0,5,0);

    yc++;
    cona.constrain(qf,new Label("Wall",Label.CENTER),0,yc,1,1,0,GridBagConstraints.CENTER,1.0,0.0,3+4,0,3,0);
    yc++;
    cona.constrain(qf,fewall,0,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fmwall,1,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fawall,2,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    yc+=2;
    cona.constrain(qf,new linecanvas(true),0,yc,4,1,2,GridBagConstraints.CENTER,1.0,0.0,5,0,5,0);

    yc++;
    cona.constrain(qf,new Label("Medium",Label.CENTER),0,yc,1,1,0,GridBagConstraints.CENTER,1.0,0.0,3+4,0,3,0);
    yc++;
    cona.constrain(qf,fmed,0,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fepsr,1,yc,1,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,floss,2,yc,1,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);
    yc++;
    cona.constrain(qf,new linecanvas(true),0,yc,4,1,2,GridBagConstraints.CENTER,1.0,0.0,5,0,5,0);

    yc++;
    cona.constrain(qf,new Label("Signal",Label.CENTER),0,yc,1,1,0,GridBagConstraints.CENTER,1.0,0.0,3+4,0,3,0);
    yc++;
    cona.constrain(qf,fsig,0,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,ftmax,1,yc,1,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fsigm,2,yc,1,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fampl,3,yc,1,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);
    yc++;
    cona.constrain(qf,new linecanvas(true),0,yc,4,1,2,GridBagConstraints.CENTER,1.0,0.0,5,0,5,0);

    yc++;
    cona.constrain(qf,new Label("View",Label.CENTER),0,yc,1,1,0,GridBagConstraints.CENTER,1.0,0.0,3+4,0,3,0);
    yc++;
    cona.constrain(qf,fobs,0,yc,1,1,0,GridBagConstraints.WEST,0.3,0.0,0,0,0,0);
    cona.constrain(qf,ffnam,1,yc,2,1,0,GridBagConstraints.EAST,0.3,0.0,0,0,0,0);

    yc++;
    cona.constrain(qf,new linecanvas(true),0,yc,4,1,2,GridBagConstraints.CENTER,1.0,0.0,5,0,5,0);

    yc++;
    cona.constrain(qf,fload,0,yc,1,1,0,GridBagConstraints.CENTER,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fsave,1,yc,1,1,0,GridBagConstraints.CENTER,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fapply,2,yc,1,1,0,GridBagConstraints.CENTER,0.3,0.0,0,0,0,0);
    cona.constrain(qf,fdone,3,yc,1,1,2,GridBagConstraints.CENTER,0.3,0.0,0,0,0,0);

    editdial = new dialogwindow(this,"Edit Simulation",qf);
    editdial.setBackground(new Color(0xc0,0xc0,0xc0));

    // An applet picks structures from the remote index through eigenfiledialog. An application
    // uses filedialog, which opens in the structure folder under user.dir.
    if (inapplet) {

    loaddial = new eigenfiledialog(editdial,true,"Load Structure *.struct","Filename=",struktdir+Fileseparator);
    savedial = new eigenfiledialog(editdial,false,"Save Structure *.struct","Filename=",struktdir+Fileseparator);

    } else {

    dlgsave = new filedialog(this,editdial,"Save Structure",FileDialog.SAVE);
    dlgsave.setDirectory(userpfad+Fileseparator+struktdir);
    dlgload = new filedialog(this,editdial,"Load Structure",FileDialog.LOAD);     

    dlgload.setDirectory(userpfad+Fileseparator+struktdir);
    }
  }


  /**
   * Static, so only the very first massinit in the JVM prints its progress dots and skips the
   * later failure report.
   */
  private static boolean erstaufruf = true;

  /**
   * Repeats validate up to 7 times until the canvas and both scrollbars report non-zero sizes,
   * since AWT components have sizes only after layout. It then copies the canvas size into cdx and
   * cdy, gives each scrollbar its full extent (fd, one more than the field) and visible extent
   * (cd), lets them recompute their positions, and passes the geometry and offsets to the canvas.
   * It must run again after any change to the cell size, the mesh size or the window size.
   */
  private void massinit()
  {
    int i = 0;

    do {
      validate(); 
      hbar.validate(); 
      vbar.validate();
      tlmcanv.validate();
      if (tlmcanv.size().width>0 && hbar.size().width>0 && vbar.size().height>0) break;
      if (erstaufruf) {
        if (i == 0) System.out.print("m-init");
        else System.out.print(".");
        System.out.flush();
      }
      else if (debug) System.out.println("massinit: problem");
    } while (++i<7);
    if (erstaufruf && i>0) System.out.println();
    // The "appletsize too small" report appears only after the first call and only with debug on.
    if (!erstaufruf && i>=7 && debug) {System.out.println("massinit: failure #02:\nappletsize too small"); showStatus("Applet zweidtlm failure #02, appletsize too small");}
    erstaufruf = false;

    cdx = tlmcanv.size().width;
    cdy = tlmcanv.size().height;

    hbar.fd = fdx+1;
    hbar.cd = hbar.size().width;
    vbar.fd = fdy+1;
    vbar.cd = vbar.size().height; 

    hbar.massinit();
    vbar.massinit();

    tlmcanv.setfd(tdx,tdy,wdx,wdy);
    posx = hbar.pos;
    posy = vbar.pos;
    tlmcanv.setpos(posx,posy);

    // checkcopy() must have added exactly 317 to baeh
    if ((baeh -= 317)!=53772) {
      System.out.println("zweidtlm: failure #01:\nplease contact author,\ne-mail: applet.author@tlm.example");
      showStatus("Applet zweidtlm failure #01, please contact author, e-mail: applet.author@tlm.example");
      // With cdx and cdy at zero, handleEvent clamps every mouse position to the scroll offset, so
      // editing no longer follows the mouse.
      cdx = 0; cdy = 0;
    }
    else
      baeh += 317;
  }

  Dimension dims = new Dimension(0,0);
  Dimension offdims = new Dimension(0,0);
  static String startstring = "Initializing...";

  /**
   * Before init finishes, it draws the start-up text centred. For a width of 550 and a text 90
   * pixels wide, that gives x = 230, and a height of 450 gives y = 225.
   */
  public void paint(Graphics g) 
  {
    dims = size();

    if (!goo) {    // we are not initialized?
      setBackground(new Color(bgcol));
      g.setColor(new Color(fgcol)); 
      FontMetrics fmg = g.getFontMetrics();
      int x = (dims.width-fmg.stringWidth(startstring))/2;
      int y = dims.height/2;
      g.drawString(startstring,x,y);
      if (debug) System.out.println("goo-paint x="+x+" y="+y);
      super.paint(g);
      Thread.yield();
      try { Thread.sleep(50); } catch (InterruptedException e) {}
    } else if (dims.width!=offdims.width || dims.height!=offdims.height) {
      offdims.width = dims.width;
      offdims.height = dims.height;
    } // if (!goo) else
  } // public void paint(Graphics g) 

  /**
   * Calls paint directly instead of the default update, which would clear the applet area first.
   */
  public void update(Graphics g) 
  {
    paint(g);
  } 


//-----------------------------------------------------------------------

  private final String stat_run = "Simulation running";
  private final String stat_pause = "Simulation stopped";
  private final String stat_edit = "Editing structure";

  /**
   * Grid node where the current press started, rounded to the nearest node.
   */
  private int maux = 0;
  private int mauy = 0;
  /**
   * Signed extent of the current drag in cells, relative to maux and mauy. Both are zero for a
   * plain click.
   */
  private int mdrx = 0;
  private int mdry = 0;

  /**
   * Dispatches on the event target. Scrollbar, canvas and most button branches return true to
   * consume the event. The file-dialog and checkbox branches fall through to super.handleEvent.
   */
  public boolean handleEvent(Event evt)
  {
    int hvalue;

    if (evt.target==hbar) {
      switch (evt.id) {
      case Event.SCROLL_LINE_UP:
      case Event.SCROLL_LINE_DOWN:
      case Event.SCROLL_PAGE_UP:
      case Event.SCROLL_PAGE_DOWN:
      case Event.SCROLL_ABSOLUTE:
        // For scroll events, evt.arg carries the scrollbar's new value as an Integer. schiebevent
        // turns it into the pixel offset held in pos.
        hvalue = ((Integer)(evt.arg)).intValue();
        hbar.schiebevent(hvalue);
        posx = hbar.pos;
        tlmcanv.setposx(posx);
        // While running, the simulation thread is held for 25 ms so that the scrolled view can be
        // redrawn.
        if (running) updatepause(25);
        break;
      }
      return true;
    }

    else if (evt.target==vbar) {
      switch (evt.id) {
      case Event.SCROLL_LINE_UP:
      case Event.SCROLL_LINE_DOWN:
      case Event.SCROLL_PAGE_UP:
      case Event.SCROLL_PAGE_DOWN:
      case Event.SCROLL_ABSOLUTE:
        hvalue = ((Integer)(evt.arg)).intValue();
        vbar.schiebevent(hvalue);
        posy = vbar.pos;
        tlmcanv.setposy(posy);
        if (running) updatepause(25);
        break;
      }
      return true;
    }

    else if (evt.target==tlmcanv) {
      if (editing) {
        int mx;
        int my;

        mx = evt.x;
        my = evt.y;
        // Clamps the mouse position to the visible canvas, then adds the scroll offset to get
        // pixel coordinates within the whole field.
        if (mx<0) mx=0;
        if (my<0) my=0;
        if (mx>cdx) mx=cdx;
        if (my>cdy) my=cdy;

        mx += posx; 
        my += posy; 

        switch(evt.id) {
        case Event.MOUSE_DOWN:
          mdrx = 0;
          mdry = 0;
          // Rounds to the nearest grid node. With tdx 12, mx 17 gives (17+6)/12 = 1 and mx 18
          // gives 2. Nodes range from 0 to wdx inclusive, so the bound test uses <=.
          maux = (mx + tdx/2) / tdx;
          mauy = (my + tdy/2) / tdy;
          if (maux>=0 && mauy>=0 && maux<=wdx && mauy<=wdy) {
            tlmcanv.mausrahmen = true;
            tlmcanv.selectrahmen = false;
            tlmcanv.mrx = maux;
            tlmcanv.mry = mauy;
            tlmcanv.mdx = 0;
            tlmcanv.mdy = 0;
            tlmcanv.repaint();
          }
          break;

        case Event.MOUSE_UP:
          // Release without any drag counts as a click, which tries to select the existing item
          // under the node.
          if (mdrx==0 && mdry==0) {
            if (suchundselect()) {
              tlmcanv.mausrahmen = true;
              tlmcanv.selectrahmen = true;
              fdelitem.enable(true);
            } else {
              tlmcanv.mausrahmen = false;
              tlmcanv.selectrahmen = false;
              fdelitem.enable(false);
            }
            tlmcanv.repaint();
            break;
          }
          // A drag creates a new item. If tragein accepts it, the frame stays as the selection and
          // Delete becomes available.
          if (tragein()) {
            tlmcanv.selectrahmen = true;
            fdelitem.enable(true);
          } else {
            tlmcanv.mausrahmen = false;
            tlmcanv.selectrahmen = false;
            fdelitem.enable(false);
          }
          tlmcanv.repaint();
          break;

        case Event.MOUSE_DRAG:
          // The drag end is rounded the same way, clamped to the mesh, and then turned into an
          // offset from the start node. Pressing at node 2 and releasing at node 5 gives mdrx = 3,
          // and a leftward drag gives a negative value.
          mdrx = (mx + tdx/2) / tdx;
          mdry = (my + tdy/2) / tdy;
          if (mdrx<0) mdrx=0;
          if (mdry<0) mdry=0;
          if (mdrx>wdx) mdrx=wdx;
          if (mdry>wdy) mdry=wdy;
          mdrx -= maux; 
          mdry -= mauy;
          // walls are straight lines only
          if (fewall.getState() || fmwall.getState() || fawall.getState()) {
            // Keeps only the longer axis. A tie keeps x, so mdrx = 3 and mdry = -3 become mdry =
            // 0.
            if (Math.abs(mdrx)<Math.abs(mdry)) mdrx=0;
            else mdry = 0;
          }

          // Repaints only when the rectangle actually changes, not on every pixel of mouse
          // movement.
          if (tlmcanv.mdx!=mdrx || tlmcanv.mdy!=mdry) {
            tlmcanv.mdx = mdrx;
            tlmcanv.mdy = mdry;
            tlmcanv.repaint();
          }
          break;
        }
      } 
      return true;
    }

    else if (evt.target==brun) {
      // Toggles between running and paused, and Edit is disabled while running. On pause, the
      // label depends on tww.reset: if the worker still has its reset request pending it shows
      // Run, otherwise it shows Cont and Restart is enabled.
      if (evt.id==Event.ACTION_EVENT) {
        if (!editing) {
          running = !running;
          bedit.enable(!running);
          if (running) {
            brestart.enable(false);
            brun.setLabel(butt_pause);
            showStatus(stat_run);
          } else {
            if (tww.reset) brun.setLabel(butt_run);
            else {
              brun.setLabel(butt_cont);
              brestart.enable(true);
            }
            showStatus(stat_pause);
          }

          tlmcanv.repaint();
        }
      }
      return true;
    }

    else if (evt.target==brestart) {
      if (evt.id==Event.ACTION_EVENT) {
        if (!editing) {
          // Restart sends the current mesh size and a reset request to the worker, then goes
          // straight into the running state.
          tww.nx = wdx;
          tww.ny = wdy;
          tww.reset = true;
          if (debug && tw!=null) System.out.println("brestart: simulation reset");
          running = true;
          bedit.enable(!running);
          brestart.enable(false);
          brun.setLabel(butt_pause);
          showStatus(stat_run);
        }
        tlmcanv.repaint();
      }
      return true;
    }

    else if (evt.target==bfast) {
      if (evt.id==Event.ACTION_EVENT) {
        // Starts from the field's value, so a speed typed by hand is honoured. A field of 95 gives
        // masterpause = 100 - 95 - 1 = 4, and the field then shows 96.
        if (masterpause>0)  {
          masterpause = masterpausemax-fnpaus.getwert()-1;
          fnpaus.setwert(masterpausemax-masterpause);
        }
      }
      return true;
    }

    else if (evt.target==bslow) {
      if (evt.id==Event.ACTION_EVENT) {
        if (masterpause<masterpausemax) {
          // A field of 95 gives masterpause = 100 - 95 + 1 = 6, and the field then shows 94.
          masterpause = masterpausemax-fnpaus.getwert()+1;
          fnpaus.setwert(masterpausemax-masterpause);
        }
      }
      return true;
    }

    else if (evt.target==cscale) {
      // The indices follow the addItem order in machgui: 0 autoscale, 1 scale=max, 2 scale=min, 3
      // scale=fix. No evt.id test is made, so any event from the Choice re-applies the current
      // selection.
      switch(cscale.getSelectedIndex()) {
      case 0:
        tww.autoscale = true;
        tww.autoscalemax = false;
        tww.autoscalemin = false;
        break;
      case 1:
        tww.autoscale = true;
        tww.autoscalemax = true;
        tww.autoscalemin = false;
        break;
      case 2:
        tww.autoscale = true;
        tww.autoscalemax = false;
        tww.autoscalemin = true;
        break;
      case 3:
        tww.autoscale = false;
        tww.autoscalemax = false;
        tww.autoscalemin = false;
        break;
      }

      if (debug) System.out.println("cscale="+cscale.getSelectedItem()+" nr="+cscale.getSelectedIndex());
      return true;
    }

    else if (evt.target==bdebug) {
      if (evt.id==Event.ACTION_EVENT) {
        debug = !debug;
        if (debug) bdebug.setLabel(butt_debug_on);
        else bdebug.setLabel(butt_debug_off);
      }
      return true;
    }

    else if (evt.target==bquit) {
      if (evt.id==Event.ACTION_EVENT) {
        stop();
        destroy();
        System.exit(0);
      }
      return true;
    }

    else if (evt.target==bedit) {
      if (evt.id==Event.ACTION_EVENT) {
        // Editing is allowed only while paused. The worker is asked to reset, and Run and Restart
        // stay disabled until Done.
        if (!running) {
          if (editdial!=null) {
            tww.reset = true;
            editdial.show();
            editing = true;
            brun.enable(false);
            brestart.enable(false);
            fdelitem.enable(false);
            showStatus(stat_edit);
            tlmcanv.repaint();
          }
        }
      }
      return true;
    }

    else if (evt.target==fdone) {
      if (evt.id==Event.ACTION_EVENT) {
        // Ends editing, clears the selection, and hands the possibly new mesh size to the worker
        // with a reset, so the next run starts from the edited structure.
        tlmcanv.selectrahmen = false;
        tlmcanv.mausrahmen = false;
        tlmcanv.repaint();
        editdial.hide();
        editing = false;
        tww.nx = wdx;
        tww.ny = wdy;
        tww.reset = true;
        if (debug && tw!=null) System.out.println("fdone: simulation reset");
        brun.setLabel(butt_run);
        brun.enable(true);
        showStatus(stat_pause);
      }
      return true;
    }

    else if (evt.target==fapply) {
      if (evt.id==Event.ACTION_EVENT) {
        // Acts only while a frame is selected. neuewerte copies the dialog's values into the list
        // item chosen by the checked type, and recol updates the medium colours.
        if (tlmcanv.mausrahmen) {
          neuewerte();
          l_med.recol();
          tlmcanv.repaint();
        }
      }
      return true;
    }

    else if (loaddial!=null && (evt.target==loaddial.fok || evt.target==loaddial.fcancel || evt.target==loaddial.flist)) {
      if (!inapplet) fsave.enable(true);
      fload.enable(true);
      if (!loaddial.weg) {
        loadstruct(loaddial.gettext());
        loaddial.weg = true;
        try { Thread.sleep(300); } catch (Exception e) {}
        tlmcanv.repaint();
        new repainter(tlmcanv,2000).start();
      }
    }
    else if (savedial!=null && (evt.target==savedial.fok || evt.target==savedial.fcancel)) {
      if (!inapplet) fsave.enable(true);
      fload.enable(true);
      if (!savedial.weg) {
        savestruct(savedial.gettext());
        savedial.weg = true;
      }
    }

    else if (editing && evt.target==fload) {
      // Clears the selection and disables Load and Save. They are re-enabled by the dialog branch
      // above or at the end of loadstructfs.
      if (evt.id==Event.ACTION_EVENT) {
        tlmcanv.selectrahmen = false;
        tlmcanv.mausrahmen = false;
        fdelitem.enable(false);
        
        fsave.enable(false);
        fload.enable(false);

        if (inapplet) {
          // holremoteindex returns null when the index cannot be read or has no entries.
          loaddial.setliste(holremoteindex());
          loaddial.weg = false;
          loaddial.show();
        } else {
          loadstructfs();
          try { Thread.sleep(300); } catch (Exception e) {}
          tlmcanv.repaint();
          new repainter(tlmcanv,2000).start();
        }
      }
      return true;
    }

    else if (editing && evt.target==fsave) {
      if (evt.id==Event.ACTION_EVENT) {
        tlmcanv.selectrahmen = false;
        tlmcanv.mausrahmen = false;
        fdelitem.enable(false);

        fsave.enable(false);
        fload.enable(false);

        if (inapplet) {
          savedial.weg = false;
          savedial.show();
        } else {
          savestructfs();
        }
        tlmcanv.repaint();
      }
      return true;
    }

    else if (evt.target==fdelitem) {
      if (evt.id==Event.ACTION_EVENT) {
        fdelitem.enable(false);
        // Deletion sets the item's leer flag instead of removing it from its list.
        if (tlmcanv.mausrahmen) {
          deleteauswahl();
        }
        tlmcanv.selectrahmen = false;
        tlmcanv.mausrahmen = false;
        tlmcanv.repaint();
      }
      return true;
    }

    else if (evt.target==fmesh) {
      if (evt.id==Event.ACTION_EVENT) {
        // A mesh size below 1 is raised to 1, and the fields are rewritten so they show the value
        // actually used. massinit then resizes the scrollbars and canvas, and clearall is called
        // on the canvas.
        wdx = (int) fnx.getwert();
        wdy = (int) fny.getwert();
        if (wdx<1) wdx = 1;
        if (wdy<1) wdy = 1;
        fdx = tdx*wdx; 
        fdy = tdy*wdy;

        fnx.setwert(wdx);
        fny.setwert(wdy);

        massinit();
        tlmcanv.clearall();
        fdelitem.enable(false);
      }
      return true;
    }

    else if (evt.target instanceof Checkbox && evt.id==Event.ACTION_EVENT && evt.target!=fauswahl) {
      boolean warwand = fauswahl==fewall || fauswahl==fmwall || fauswahl==fawall;
      fauswahl = (Checkbox) evt.target;
      boolean istwand = fauswahl==fewall || fauswahl==fmwall || fauswahl==fawall;
      // the selection stays only when switching between wall types
      if (!(warwand && istwand)) {
        tlmcanv.selectrahmen = false;
        tlmcanv.mausrahmen = false;
        tlmcanv.repaint();
      }
    }

    return super.handleEvent(evt);
  }

  /**
   * After init, each resize re-measures the components through massinit. Before that point, the
   * canvas and scrollbars may not exist yet.
   */
  public synchronized void reshape(int x,int y,int w,int h) 
  {
    super.reshape(x,y,w,h);
    if (goo) massinit();
  }

  /**
   * Adds a new item for the checked type, built from maux, mauy, mdrx and mdry; the constructors
   * take x, dx, y, dy in that order. Walls are accepted with one zero extent, and their type is -1
   * for electric, 1 for magnetic and 0 for absorbing. The other types need a non-zero extent on
   * both axes, otherwise false is returned and the frame is dropped. Input is clamped: eps_r to at
   * least 1, loss to at least 0, t_max to at least 1, and sigma of 0 or less becomes 1.
   */
  boolean tragein() {
    boolean res = true;

    if (debug) System.out.println("tragein:mdrx="+mdrx+" mdry="+mdry+" maux="+maux+" mauy="+mauy);
    if (fewall.getState() || fmwall.getState() || fawall.getState()) {
      int wtyp = 0;
      if (fewall.getState()) wtyp = -1;
      if (fmwall.getState()) wtyp = 1;
      l_wand.add(new wandliste(maux,mdrx,mauy,mdry,wtyp));

    } else if (fmed.getState()) {
      double neps,nloss;

      if (mdrx==0 || mdry==0) { res = false; }
      else {
        neps = fepsr.getwert();
        nloss = floss.getwert();
        if (neps<1.0) neps = 1.0; 
        if (nloss<0.0) nloss = 0.0; 
        l_med.add(new medliste(maux,mdrx,mauy,mdry,neps,nloss,Color.black));
        l_med.recol();
      }

    } else if (fsig.getState()) {
      double ntmax,nsigma,nampl;

      if (mdrx==0 || mdry==0) { res = false; }
      else {
        ntmax = ftmax.getwert();
        nsigma = fsigm.getwert();
        nampl = fampl.getwert();
        if (ntmax<1.0) ntmax = 1.0; 
        if (nsigma<=0.0) nsigma = 1.0; 
        l_sig.add(new sigliste(maux,mdrx,mauy,mdry,ntmax,nsigma,nampl));
      }

    } else if (fobs.getState()) {
      String nfnam;

      if (mdrx==0 || mdry==0) { res = false; }
      else {
        nfnam = ffnam.getwert();
        l_view.add(new viewliste(maux,mdrx,mauy,mdry,nfnam));
      }

    } else {
      System.out.println("tragein:unknown Checkbox");
      res = false;
    }

    return res;
  }

  // list (0=wall, 1=medium, 2=signal, 3=view) where the search starts
  static int poswahl = 0;

  /**
   * Searches the four lists for an item whose rectangle x1..x1+dx, y1..y1+dy contains the clicked
   * node, with both ends inclusive. Inside one list, next(0) is called until it returns null or
   * comes back to the first item it returned. On a hit, the item's rectangle becomes the current
   * selection, the matching checkbox is chosen, and the item's values are loaded into the dialog
   * fields. A list whose first next(0) is null moves poswahl on to the next list, and after list 3
   * it wraps to 0.
   */
  boolean suchundselect() {
    boolean res = false;
    boolean nochmal = true;
    boolean goweit = true;
    int laufo = poswahl;

    if (debug) System.out.println("suchundselect:mdrx="+mdrx+" mdry="+mdry+" maux="+maux+" mauy="+mauy);
    do {
      if (poswahl==0) {
        wandliste w2 = (wandliste) l_wand.next(0);
        wandliste w2a = w2;
        do {
          if (debug) System.out.println("suchundselect:wl0="+w2);
          if (w2==null) break;

          if (debug) System.out.println("wl="+w2+" wl.leer="+w2.leer+" x1="+w2.x1+" y1="+w2.y1+" dx="+w2.dx+" dy="+w2.dy);
          if (maux>=w2.x1 && mauy>=w2.y1 && maux<=(w2.x1+w2.dx) && mauy<=(w2.y1+w2.dy)) {
            res = true;
            break;
          }

          w2 = (wandliste) l_wand.next(0);
        } while (w2!=w2a);

        if (w2!=null) {
          if (res) {
            maux = w2.x1;
            mauy = w2.y1;
            mdrx = w2.dx;
            mdry = w2.dy;
            tlmcanv.mrx = maux;
            tlmcanv.mry = mauy;
            tlmcanv.mdx = mdrx;
            tlmcanv.mdy = mdry;
            tlmcanv.mausrahmen = true;
            tlmcanv.selectrahmen = true;
            // These type codes are the same ones tragein assigns: -1 electric, 1 magnetic, 0
            // absorbing.
            if (w2.typ==-1) {
              fckgrp.setCurrent(fewall);
              fauswahl = fewall;
            }
            if (w2.typ==1) {
              fckgrp.setCurrent(fmwall);
              fauswahl = fmwall;
            }
            if (w2.typ==0) {
              fckgrp.setCurrent(fawall);
              fauswahl = fawall;
            }
            if (debug) System.out.println("suchundselect:found wand:"+w2);
            return res;
          }
        } else poswahl++;
      }
      else if (poswahl==1) {
        medliste w3 = (medliste) l_med.next(0);
        medliste w3a = w3;
        do {
          if (debug) System.out.println("suchundselect:wl1="+w3);
          if (w3==null) break;

          if (maux>=w3.x1 && mauy>=w3.y1 && maux<=(w3.x1+w3.dx) && mauy<=(w3.y1+w3.dy)) {
            res = true;
            break;
          }

          w3 = (medliste) l_med.next(0);
        } while (w3!=w3a);

        if (w3!=null) {
          if (res) {
            maux = w3.x1;
            mauy = w3.y1;
            mdrx = w3.dx;
            mdry = w3.dy;
            tlmcanv.mrx = maux;
            tlmcanv.mry = mauy;
            tlmcanv.mdx = mdrx;
            tlmcanv.mdy = mdry;
            tlmcanv.mausrahmen = true;
            tlmcanv.selectrahmen = true;
            fepsr.setwert(w3.epsr);
            floss.setwert(w3.loss);
            fckgrp.setCurrent(fmed);
            fauswahl = fmed;
            if (debug) System.out.println("suchundselect:found med:"+w3);
            return res;
          }
        } else poswahl++;

      }
      else if (poswahl==2) {
        sigliste w4 = (sigliste) l_sig.next(0);
        sigliste w4a = w4;
        do {
          if (debug) System.out.println("suchundselect:wl2="+w4);
          if (w4==null) break;

          if (maux>=w4.x1 && mauy>=w4.y1 && maux<=(w4.x1+w4.dx) && mauy<=(w4.y1+w4.dy)) {
            res = true;
            break;
          }

          w4 = (sigliste) l_sig.next(0);
        } while (w4!=w4a);

        if (w4!=null) {
          if (res) {
            maux = w4.x1;
            mauy = w4.y1;
            mdrx = w4.dx;
            mdry = w4.dy;
            tlmcanv.mrx = maux;
            tlmcanv.mry = mauy;
            tlmcanv.mdx = mdrx;
            tlmcanv.mdy = mdry;
            tlmcanv.mausrahmen = true;
            tlmcanv.selectrahmen = true;
            ftmax.setwert(w4.tmax);
            fsigm.setwert(w4.sigma);
            fampl.setwert(w4.ampl);
            fckgrp.setCurrent(fsig);
            fauswahl = fsig;
            if (debug) System.out.println("suchundselect:found sig:"+w4);
            return res;
          }
        } else poswahl++;

      }
      else if (poswahl==3) {
        viewliste w5 = (viewliste) l_view.next(0);
        viewliste w5a = w5;
        do {
          if (debug) System.out.println("suchundselect:wl3="+w5);
          if (w5==null) break;

          if (maux>=w5.x1 && mauy>=w5.y1 && maux<=(w5.x1+w5.dx) && mauy<=(w5.y1+w5.dy)) {
            res = true;
            break;
          }

          w5 = (viewliste) l_view.next(0);
        } while (w5!=w5a);

        if (w5!=null) {
          if (res) {
            maux = w5.x1;
            mauy = w5.y1;
            mdrx = w5.dx;
            mdry = w5.dy;
            tlmcanv.mrx = maux;
            tlmcanv.mry = mauy;
            tlmcanv.mdx = mdrx;
            tlmcanv.mdy = mdry;
            tlmcanv.mausrahmen = true;
            tlmcanv.selectrahmen = true;
            ffnam.setwert(w5.fnam);
            fckgrp.setCurrent(fobs);
            fauswahl = fobs;
            if (debug) System.out.println("suchundselect:found view:"+w5);
            return res;
          }
        } else poswahl = 0;

      }
      if (debug) System.out.println("suchundselect:found="+res+" poswahl="+poswahl);
      if (laufo==poswahl) { 
        if (nochmal) {
          laufo++;
          if (laufo>3) laufo = 0;
          nochmal = false;
        } else { 
          goweit = false; 
        }
      }
    } while (goweit);

    return res;
  }

  /**
   * The list is chosen from the checked type, and the item marked is whatever aktuell(0) reports
   * for that list.
   */
  void deleteauswahl() {
    if (debug) System.out.println("deleteauswahl:mdrx="+mdrx+" mdry="+mdry+" maux="+maux+" mauy="+mauy);

    if (fewall.getState() || fmwall.getState() || fawall.getState()) {
      wandliste w2 = (wandliste) l_wand.aktuell(0);
      if (w2!=null) w2.leer = true;

    } else if (fmed.getState()) {
      medliste w2 = (medliste) l_med.aktuell(0);
      if (w2!=null) w2.leer = true;

    } else if (fsig.getState()) {
      sigliste w2 = (sigliste) l_sig.aktuell(0);
      if (w2!=null) w2.leer = true;

    } else if (fobs.getState()) {
      viewliste w2 = (viewliste) l_view.aktuell(0);
      if (w2!=null) w2.leer = true;

    } else 
      System.out.println("deleteauswahl:unknown Checkbox");

  }

  /**
   * Writes the dialog values into the current item of the checked type's list. Unlike tragein, it
   * copies the numbers as they were entered, without clamping.
   */
  void neuewerte() {
    if (debug) System.out.println("neuewerte:mdrx="+mdrx+" mdry="+mdry+" maux="+maux+" mauy="+mauy);

    if (fewall.getState() || fmwall.getState() || fawall.getState()) {
      wandliste w2 = (wandliste) l_wand.aktuell(0);
      if (w2!=null) {
        int wtyp = 0;
        if (fewall.getState()) wtyp = -1;
        if (fmwall.getState()) wtyp = 1;
        w2.typ = wtyp;
      }

    } else if (fmed.getState()) {
      medliste w2 = (medliste) l_med.aktuell(0);
      if (w2!=null) {
        w2.epsr = fepsr.getwert();
        w2.loss = floss.getwert();
      }

    } else if (fsig.getState()) {
      sigliste w2 = (sigliste) l_sig.aktuell(0);
      if (w2!=null) {
        w2.tmax = ftmax.getwert();
        w2.sigma = fsigm.getwert();
        w2.ampl = fampl.getwert();
      }

    } else if (fobs.getState()) {
      viewliste w2 = (viewliste) l_view.aktuell(0);
      if (w2!=null) {
        w2.fnam = ffnam.getwert();
      }

    } else 
      System.out.println("neuewerte:unknown Checkbox");

  }

  /**
   * Heads of the four structure lists. Items are added with add and walked with next, back and
   * aktuell.
   */
  public medliste l_med = null;
  public sigliste l_sig = null;
  public wandliste l_wand = null;
  public viewliste l_view = null;

  /**
   * Replaces all four lists with empty ones, so earlier items are discarded.
   */
  public void listinit()
  {
    l_med = new medliste();
    l_sig = new sigliste();
    l_wand = new wandliste();
    l_view = new viewliste();
    System.gc();
  }

  /**
   * Reads struktdir/indexfile relative to the code base and keeps the first word of each line,
   * skipping blank lines and lines starting with '#'. The line "  demo.struct  old" yields
   * "demo.struct". It returns null, not an empty array, when the file is missing or holds no
   * entries.
   */
  String[] holremoteindex() {
    Vector<String> vs = new Vector<String>(10,10);
    String zl = null;
    String[] strl = null;
    int i;
    boolean jokidoki;
    DataInputStream indexIn = null;

    try {
      URL geti = new URL(getCodeBase(),struktdir+Fileseparator+indexfile);
      URLConnection urlcon = geti.openConnection();
      urlcon.connect();
      InputStream ins = urlcon.getInputStream();
      indexIn = new DataInputStream(ins);
    } catch (Exception e) {
      indexIn = null;
      if (debug) System.out.println("holremoteindex: not found");
    }

    if (indexIn!=null) {
      jokidoki = true;
      zl = null;
      while (jokidoki) {
        try {
          zl = indexIn.readLine();
        } catch (Exception e) {
          jokidoki = false;
        }
        if (zl==null) jokidoki = false;
        if (jokidoki) {
          zl = wort(zl,0);
          if (zl.length()>0 && zl.charAt(0)!='#') vs.addElement(zl);
          if (debug) System.out.println("holremoteindex: zl="+zl);
        }
      }

      try { indexIn.close(); }  catch (Exception e) {}
    }

    if ((i=vs.size())>0) {
      strl = new String[i];
      for (i=0;i<strl.length;i++) strl[i] = vs.elementAt(i);
    }
    return strl;
  }

  /**
   * Makes sure the structure folder exists, then shows the save dialog. A chosen name ending in
   * ".*.*" loses those four characters, so "a.struct.*.*" becomes "a.struct". Load and Save are
   * re-enabled whether or not a file was chosen.
   */
  void savestructfs() {
    try {
      String fn = userpfad+Fileseparator+struktdir+Fileseparator;
      File f = new File(fn);
      f.mkdirs();
    } catch (Exception e) {
      if (debug) System.out.println("savestructfs: mkdirs e="+e);
    }
         
    dlgsave.setFile("*.struct");
    dlgsave.show();
    dlgsave.hide();

    if (dlgsave.getFile()!=null) {
      String fn = dlgsave.getDirectory()+dlgsave.getFile();
      if (debug) System.out.println("savestuctfs: datei=\""+fn+"\"");
      if (fn.endsWith(".*.*")) fn = fn.substring(0,fn.length()-4);
      savestruct(fn);
    }
    fsave.enable(true);
    fload.enable(true);
  }

  /**
   * Like savestructfs, but it waits briefly before calling loadstruct and does not create any
   * folder.
   */
  void loadstructfs()
  {
    dlgload.setFile("*.struct");
    dlgload.show();
    if (dlgload!=null)
      dlgload.hide();
    if (dlgload.getFile()!=null) {
      String fn = dlgload.getDirectory()+dlgload.getFile();
      if (debug) System.out.println("loadstuctfs: datei=\""+fn+"\"");
      if (fn.endsWith(".*.*")) fn = fn.substring(0,fn.length()-4);
      Thread.yield();
      try { Thread.sleep(100); } catch (InterruptedException ex) {}
      loadstruct(fn);
    }
    fsave.enable(true);
    fload.enable(true);
  }

  // save Structure File
  void savestruct(String fnam) {
    PrintStream savePS = null;

    String fnamk;
    String fnamp;
    String zl;
    String w;
    File f;
    PrintStream indexOut = null;
    DataInputStream indexIn = null;
    int p,idx;
    boolean flag;
    boolean jokidoki;

    if (fnam.length()>0) {
      if (debug) System.out.println("savestruct: fnam="+fnam);

      try {
        f = new File(fnam);
        fnamp = f.getParent();

        f = new File(fnamp);
        f.mkdirs();

        f = new File(fnam);
        // Keeps the previous version as a backup instead of overwriting it directly.
        if (f.exists() && f.isFile() && f.canWrite()) {
          f.renameTo(new File(fnam+".bak"));
          f = new File(fnam);
        }
        savePS = new PrintStream(new FileOutputStream(f));

      } catch (Exception e) { 
        System.out.println("savestruct: can not write file \""+fnam+"\""); 
        fnamk = "Can not write structure file \""+fnam+"\"";
        showStatus(fnamk);
        return;
      }

      fnamk = "Structure File \""+fnam+"\"";
      showStatus(fnamk);
      savePS.println("# sturcture file produced by the zweidtlm applet (BB)");

      savePS.println("mesh "+wdx+" "+wdy);

      l_med.back(2);
      do {
        medliste w2 = (medliste) l_med.next(2);
        if (w2==null) break;

        savePS.println("medium "+w2.x1+" "+w2.dx+" "+w2.y1+" "+w2.dy+" "+w2.epsr+" "+w2.loss);
      } while (true);

      l_wand.back(2);
      do {
        wandliste w2 = (wandliste) l_wand.next(2);
        if (w2==null) break;

        savePS.println("wall "+w2.x1+" "+w2.dx+" "+w2.y1+" "+w2.dy+" "+w2.typ);
      } while (true);

      l_sig.back(2);
      do {
        sigliste w2 = (sigliste) l_sig.next(2);
        if (w2==null) break;

        savePS.println("excite "+w2.x1+" "+w2.dx+" "+w2.y1+" "+w2.dy+" "+w2.tmax+" "+w2.sigma+" "+w2.ampl);
      } while (true);

      l_view.back(2);
      do {
        viewliste w2 = (viewliste) l_view.next(2);
        if (w2==null) break;

        savePS.println("observe "+w2.x1+" "+w2.dx+" "+w2.y1+" "+w2.dy+" "+w2.fnam);
      } while (true);

      savePS.println("#");
      try {
        savePS.close();
      } catch (Exception e) {}

      // update the index file of the structure directory
      flag = true;
      jokidoki = true;

      fnamp = userpfad+Fileseparator+struktdir+Fileseparator+indexfile;
      try {
        f = new File(fnamp+".bak");
        f.delete();
      } catch (Exception e) {}

      try {

      f = new File(fnamp);
      if (f.exists() && f.isFile() && f.canWrite()) {
        f.renameTo(new File(fnamp+".bak"));
      }
      f = new File(fnamp);
      indexOut = new PrintStream(new FileOutputStream(f));

      } catch (Exception e) { flag = false; }

      try {
        f = new File(fnamp+".bak");		
        indexIn = new DataInputStream(new FileInputStream(f));
      } catch (Exception e) { jokidoki = false; }

      if (flag) {
        // The index stores names relative to the structure folder: "x/structdir/sub/a.struct"
        // gives p at "structdir/", and idx skips that folder name plus one separator, giving
        // "sub/a.struct". A name not containing the folder is stored whole.
        p = fnam.lastIndexOf(struktdir+Fileseparator);
        if (p>=0 && p<fnam.length()) {
          idx = p+struktdir.length()+1;
          if (debug) System.out.println("fnam="+fnam+" p="+p+" idx="+idx);
          fnamk = fnam.substring(idx);
        }
        else fnamk = fnam;
        if (debug) System.out.println("savestruct: fnamk="+fnamk);
        if (jokidoki) {
          do {
            try {
              zl = indexIn.readLine();
            } catch (Exception e) { break; }
            if (zl==null) break;
            w = wort(zl,0);
            if (w.length()>0 && w.charAt(0)!='#') {
              if (w.compareTo(fnamk)!=0)
                indexOut.println(zl);
            } else
              indexOut.println(zl);
          } while (true);
          indexOut.println(fnamk);

        } else {
          indexOut.println("# "+indexfile);
          indexOut.println("#");
          indexOut.println("# This file contains all file names which should be shown in the load selector of the zweidtlm-applet");
          indexOut.println("#");
          indexOut.println(fnamk);
        }
      }
      try {
        indexOut.close();
      } catch (Exception e) {}

      if (indexIn!=null) {
        try {
          indexIn.close();
        } catch (Exception e) {}
      }
    }
  }

  // load Structure File
  boolean loadstruct(String fnam)
  {
    String zl;
    String fnamp;
    String fnamk;
    String nfnam;
    boolean fnewok;
    int iii;
    int i1,i2,i3,i4,i5;
    float f1,f2,f3;
    DataInputStream structIn = null;
    File f;

    fnewok = false;
    if (fnam.length()>0) {
      if (debug) System.out.println("loadstruct: fnam="+fnam);

      structIn = null;
      if (inapplet) {
        try {
          if (debug) System.out.println("codebase="+getCodeBase()+" fnam="+fnam);
          URL geti = new URL(getCodeBase(),fnam);
          URLConnection urlcon = geti.openConnection();
          urlcon.connect();
          InputStream ins = urlcon.getInputStream();
          structIn = new DataInputStream(ins);
        } catch (Exception e) {
          structIn = null;
          if (debug) System.out.println("loadstruct-remote: file not found");
        }
      } else {
        f = new File(fnam);
        if (f.isFile() && f.canRead()) {
          try {
            structIn = new DataInputStream(new FileInputStream(f));
          } catch (Exception e) {
            structIn = null;
            if (debug) System.out.println("loadstruct-local: file not found");
          }
        }
      }

      if (structIn!=null) {
        fnamk = "Structure File \""+fnam+"\"";
        showStatus(fnamk);
        while (true) {
          try {
            zl = structIn.readLine();
          } catch (Exception e) {
            break;
          }
          if (zl==null) break;

          // "mesh 30 40" sets wdx = 30 and wdy = 40, and with tdx 12 that gives fdx = 360. Sizes
          // below 1 become 1, and massinit and clearall are then called on the canvas, as with the
          // new/clear button.
          if (wort(zl,0).compareTo("mesh")==0) {
            iii = 1;
            try {
              wdx = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { wdx = 0; }
            try {
              wdy = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { wdy = 0; }

            if (wdx<1) wdx = 1;
            if (wdy<1) wdy = 1;

            fdx = tdx*wdx;
            fdy = tdy*wdy;

            fnx.setwert(wdx);
            fny.setwert(wdy);

            massinit();
            tlmcanv.clearall();
            fdelitem.enable(false);

          } else if (wort(zl,0).compareTo("wall")==0) {
            iii = 1;
            try {
              i1 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i1 = 0; }
            try {
              i2 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i2 = 0; }
            try {
              i3 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i3 = 0; }
            try {
              i4 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i4 = 0; }
            try {
              i5 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i5 = 0; }

            l_wand.add(new wandliste(i1,i2,i3,i4,i5));

          } else if (wort(zl,0).compareTo("medium")==0) {
            iii = 1;
            try {
              i1 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i1 = 0; }
            try {
              i2 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i2 = 0; }
            try {
              i3 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i3 = 0; }
            try {
              i4 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i4 = 0; }
            try {
              f1 = Float.valueOf(wort(zl,iii++)).floatValue();
            }  catch(NumberFormatException ex){ f1 = 1.0f; }
            try {
              f2 = Float.valueOf(wort(zl,iii++)).floatValue();
            }  catch(NumberFormatException ex){ f2 = 0.0f; }

            l_med.add(new medliste(i1,i2,i3,i4,f1,f2,Color.black));
            l_med.recol();

          } else if (wort(zl,0).compareTo("excite")==0) {
            iii = 1;
            try {
              i1 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i1 = 0; }
            try {
              i2 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i2 = 0; }
            try {
              i3 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i3 = 0; }
            try {
              i4 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i4 = 0; }
            try {
              f1 = Float.valueOf(wort(zl,iii++)).floatValue();
            }  catch(NumberFormatException ex){ f1 = 0.0f; }
            try {
              f2 = Float.valueOf(wort(zl,iii++)).floatValue();
            }  catch(NumberFormatException ex){ f2 = 0.0f; }
            try {
              f3 = Float.valueOf(wort(zl,iii++)).floatValue();
            }  catch(NumberFormatException ex){ f3 = 0.0f; }

            l_sig.add(new sigliste(i1,i2,i3,i4,f1,f2,f3));

          } else if (wort(zl,0).compareTo("observe")==0)  {
            iii = 1;
            try {
              i1 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i1 = 0; }
            try {
              i2 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i2 = 0; }
            try {
              i3 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i3 = 0; }
            try {
              i4 = Integer.valueOf(wort(zl,iii++)).intValue();
            } catch (NumberFormatException ex) { i4 = 0; }
            // The observation file name is the fifth word, and it is "" when the line has no such
            // word.
            nfnam = wort(zl,iii++);

            l_view.add(new viewliste(i1,i2,i3,i4,nfnam));

          } else if (!wort(zl,0).startsWith("#")) {
            System.out.println("loadstruct: unknown keyword \""+wort(zl,0)+"\""); 
          }
        }

        try { structIn.close(); }  catch (Exception e) {}

        System.gc();
        System.out.println("Structure file \""+fnam+"\" read.");
        fnewok = true;
      } else {
        fnamp = "File \""+fnam+"\" not found.";
        showStatus(fnamp);
        System.out.println(fnamp);
      }
    }
    return fnewok;
  }

  // returns word number nr (counting from 0) of line, words separated by white space
  String wort(String line,int nr) {
    int ie,is,le;
    String w = "";

    if (line!=null) {
      le = line.length();
      ie = 0;
      is = 0;
      do {
        while (ie<le && Character.isSpace(line.charAt(ie))) ie++;
        is = ie;
        while (ie<le && !Character.isSpace(line.charAt(ie))) ie++;
      } while (--nr>=0);
      if (ie>is) w = line.substring(is,ie);
    }
    return w;
  }


}
