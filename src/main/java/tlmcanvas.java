/*
 * Draws a two-dimensional cell grid into an offscreen image and copies that image to the screen,
 * shifted by the scroll offset posx/posy. When malkomp is set, update composes oimage from a
 * colour-scaled value array read through par.tww and from par's media, view, wall and signal
 * lists. It then draws the mouse frame onto a copy in bkimage, so moving the frame does not
 * recompose the grid. reshape and the setpos methods change the offset, and reshape also sets
 * quael so that the next paint runs update first. Positions are cell indices multiplied by tdx/tdy
 * pixels.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

  /** tlmcanvas.java
    */

class tlmcanvas extends Canvas {
  /**
   * fdx and fdy are the whole field in pixels, tdx*wdx and tdy*wdy; reshape compares them with the
   * canvas size.
   */
  private int fdx=0,fdy=0;           // Feldgrenzen
  private int tdx=0,tdy=0;           // Feldbreite in x- und y-Richtung
  private int wdx=0,wdy=0;           // Anzahl Speicherfelder in x- u. y-Richtung
  private int cdx=0,cdy=0;           // Canvasgrösse in x- u. y-Richtung
  /**
   * Every drawn coordinate subtracts these; they are negative when the field is centred in a
   * larger canvas.
   */
  private int posx=0,posy=0;         // Position offscreen
  private Image oimage=null;         // Buffer Graphics
  private Graphics ogr=null;         // Graphics Kontext
  /**
   * Set by reshape so paint calls update once before copying; update calls paint only while this
   * is false, so the two never call each other in a loop.
   */
  private boolean quael=false;       // braucht update
  private zweidtlm par=null;         // Haupt- Appletklasse

  /**
   * While true, update clears and redraws background, values, lists, border and grid into oimage.
   */
  public boolean malkomp=true;       // gesamtes Bild nachzeichnen
  public boolean mausrahmen=false;   // Mausrahmen zeichnen
  public boolean selectrahmen=false; // Mausrahmen liegt auf QuellObjekt
  public int mrx,mry;                // Rand des Mausrahmens (aktuelles Feld)
  public int mdx,mdy;                // Mausrahmen Grössen
  public Color mcolor=Color.red;     // Mausrahmenfarbe
  public Color scolor=Color.red;     // Mausrahmenfarbe auf Zielobjekt
  public Color wandelcolor=new Color(0.0f,0.0f,0.8f);
  public Color wandmgcolor=new Color(0.0f,0.7f,0.0f);
  public Color wandabcolor=new Color(0.9f,0.7f,0.0f);
  public Color viewcolor=Color.darkGray;// Farbe f. View-Listeneleement
  public Color sigcolor=Color.pink;  // Farbe f. Prop-Listenelement

  private Color medicolor[]=null;    // Media Farbskala
  private int medicolmax=256;        //  0    -   medicolm-1
                                     // blau   hellb gruen orange rot

// Hintergrundbild
  private Image bkimage=null;        // Offscreen Hintergrund
  private Graphics bkgr=null;        // Graphics Kontext
  private int bkx=0,bky=0;           // Grössen

// Farben

  private Color bgcol=null;
  private Color fgcol=null;


  public tlmcanvas(zweidtlm p,int dx,int dy,int xnum,int ynum) {
    int i;
    tdx=dx; tdy=dy; wdx=xnum; wdy=ynum; 
    fdx=tdx*wdx; fdy=tdy*wdy;
    par=p;

//  Hintergrund und Vordergrund
    bgcol=new Color(par.bgcol);
    fgcol=new Color(par.fgcol);

///////////// Media Colorscale definieren /////////////////////
// Farbzusammensetzung ueber RGB-Skalierung
    medicolmax=par.colnum;
// hellblau gruen rot braun
    float r,g,b;
    medicolor=new Color[medicolmax]; // Farbskala mit medicolmax Werte
    // Builds the scale piecewise: green falls from 1 to 0 over the first quarter and rises again
    // over the last quarter, blue falls over the first half, and red rises over the second half.
    // With colnum 256, index 0 gives (0,1,1), index 128 gives (0,0,0) and index 255 gives (1,1,0).
    for(i=0; i<medicolmax; i++) {
      r=0; g=0; b=0;
      if(i<medicolmax/4)             g=1.0f-(float)i/(float)(medicolmax/4);
      if(i>3*medicolmax/4)           g=(float)(1+i-3*medicolmax/4)/(float)(medicolmax/4);
      if(i<medicolmax/2)             b=1.0f-(float)i/(float)(medicolmax/2);
      if(i>medicolmax/2)             r=(float)(1+i-medicolmax/2)/(float)(medicolmax/2);
      // The integer divisions can push a ratio past 1 when colnum is not a multiple of 4; with
      // colnum 10, index 9 gives g=(1+9-7)/2=1.5, which is clamped to 1.
      if(r<0) r=0; if(r>1) r=1; if(g<0) g=0; if(g>1) g=1;
      if(b<0) b=0; if(b>1) b=1;
      medicolor[i]=new Color(r,g,b);
    }
    if(par.debug) {
      System.out.println("medicolmax="+medicolmax);
    }
  }


  /**
   * If the field fits, posx becomes (fdx-cdx)/2, a negative value that centres it: fdx 200 in a
   * 300-wide canvas gives posx -50, so cell 0 is drawn at x 50. Otherwise posx is clamped to
   * 0..fdx-cdx. Dropping ogr makes update build a new buffer.
   */
  public synchronized void reshape(int x,int y,int width,int height) { 
    super.reshape(x,y,width,height);
    cdx=size().width; cdy=size().height;
    if(fdx<=cdx) {
      posx=(fdx-cdx)/2;
    }
    else {
      if(posx>fdx-cdx) posx=fdx-cdx;
      else if(posx<0) posx=0;
    }
    if(fdy<=cdy) {
      posy=(fdy-cdy)/2;
    }
    else {
      if(posy>fdy-cdy) posy=fdy-cdy;
      else if(posy<0) posy=0;
    }
    ogr=null; quael=true; 
  } 


  /**
   * Changes cell size and count without a repaint, and posx/posy are not re-clamped until the next
   * reshape.
   */
  public void setfd(int dx,int dy,int xnum,int ynum) {
    tdx=dx; tdy=dy; wdx=xnum; wdy=ynum;
    fdx=tdx*wdx; fdy=tdy*wdy;
    malkomp=true;
  }


  /**
   * Unlike reshape, these setters do not clamp, so callers must pass offsets in range.
   */
  public void setpos(int x,int y) {
    posx=x; posy=y; malkomp=true; repaint();
  }


  public void setposx(int x) {
    posx=x; malkomp=true; repaint();
  }


  public void setposy(int y) {
    posy=y; malkomp=true; repaint();
  }


//////////////////////// gestrichelter Rechteckrand ///////////////////////////////////
// x,y -> linke obere Ecke

  private void drawDashedRect(Graphics g,int x,int y,int width,int height,
                              int dashx,int dashy) {
    int xp,yp,xeff,yeff,x2,y2;

    // Flips negative sizes so the loops always run from the top-left corner.
    if(width<0) {x+=width; width=-width;}
    if(height<0) {y+=height; height=-height;}
    
    x2=x+width;
    y2=y+height;
    // horizontale Linien (Umriss ueber die obere und untere Kante zusammensetzen)
    for(xp=0; xp<width; xp+=2*dashx) {
      // Each pass draws one dash on the top edge and the following dash on the bottom edge,
      // shifted by dashx; width 8 with dashx 2 gives top dashes 0-2 and 4-6 and bottom dashes 2-4
      // and 6-8. dashx and dashy must be positive for the loops to advance.
      xeff=xp+dashx; if(xeff>width) xeff=width;
      g.drawLine(x+xp,y,x+xeff,y);
      g.drawLine(x+xp+dashx,y2,x+xeff+dashx,y2);
    }
    // vertikale Linien (Umriss ueber die rechte und linke Kante zusammensetzen)
    for(yp=0; yp<height; yp+=2*dashy) {
      // Same scheme vertically: right-edge dashes start at yp, and left-edge dashes are shifted by
      // dashy.
      yeff=yp+dashy; if(yeff>height) yeff=height;
      g.drawLine(x2,y+yp,x2,y+yeff);
      g.drawLine(x,y+yp+dashy,x,y+yeff+dashy);
    }
  }


  /**
   * Reached from repaint, and from paint after a reshape. It composes oimage, optionally layers
   * the mouse frame into bkimage, and then draws through paint unless quael shows that paint is
   * already the caller.
   */
  public void update(Graphics g) {
    medliste lmed;
    wandliste lwand;
    viewliste lview;
    sigliste lsig;
    int xx,yy,dxx,dyy;
    int i,j,k;
    float cscale;
    boolean b;

    Dimension d=size();
    // A new buffer is blank, so a full recomposition is forced whenever ogr was dropped or the
    // canvas size changed.
    if(ogr==null || d.width!=cdx || d.height!=cdy) { 
      cdx=d.width; cdy=d.height; 
      oimage=createImage(cdx,cdy); ogr=oimage.getGraphics();
      malkomp=true; 
    }

    if(malkomp) {
      ogr.setColor(bgcol);        // Hintergrund malen
      ogr.fillRect(0,0,cdx,cdy);

      // b is false when the array is null, or when the run is stopped after a reset. It decides
      // below whether media markers are filled and whether the cell grid is drawn.
      if((par.running==false && par.tww.reset==true) ||
          par.tww.aa==null) b=false;
      else b=true;

// //////////////////////// Pixelfarben malen ////////////////////
      if(b==true) { //Daten gueltig
        // alock is held for the whole read; cells are painted only while bfree is true.
        par.tww.alock=true; // lock gegen stop und reset
        if(par.tww.bfree==true) {
          for(j=0; j<par.tww.nny; j++) {
            for(i=0; i<par.tww.nnx; i++) {
              cscale=par.tww.amax-par.tww.amin;
              // Entry i+nnx*j (row-major) maps linearly to index
              // k=colnum*(entry-amin)/(amax-amin), clamped to 0..colnum-1. With amin -1, amax 1
              // and colnum 256, entry 0 gives 128 and entry 1 gives 256, clamped to 255; a zero
              // range uses the middle index.
              if(cscale==0) {k=medicolmax/2;}
              else {
                k=(int)(medicolmax*(par.tww.aa[i+par.tww.nnx*j]-par.tww.amin)/cscale);
                if(k<0) k=0;
                if(k>=medicolmax) k=medicolmax-1;
              }
              ogr.setColor(medicolor[k]);
              ogr.fillRect(-posx+i*tdx,-posy+j*tdy,tdx,tdy);
            }
            // Yields after each row so other threads can run during a large redraw.
            Thread.yield();
          }
        }
        par.tww.alock=false; // free
      }

// //////////////////////// Markierungen im Speicher zeichnen ////////////////////////////////////
      par.l_med.back(1);
      lmed=(medliste)par.l_med.next(1);
      while(lmed!=null) {
        // Entries with zero width or height are skipped. Over valid data only the outline is drawn
        // so the colours stay visible; otherwise the area is filled.
        if(!(lmed.dx==0 || lmed.dy==0)) {
          ogr.setColor(lmed.col);
          xx=-posx+lmed.x1*tdx; dxx=lmed.dx*tdx;
          yy=-posy+lmed.y1*tdy; dyy=lmed.dy*tdy;
          if(b==true) ogr.drawRect(xx,yy,dxx,dyy);  // Linie
          else ogr.fillRect(xx,yy,dxx,dyy);         // voll
        }
        lmed=(medliste)par.l_med.next(1);
      }
      Thread.yield();

// //////////////////////// Viewrahmen einzeichnen ///////////////////////
      par.l_view.back(1);
      lview=(viewliste)par.l_view.next(1);
      while(lview!=null) {
        ogr.setColor(viewcolor);
        xx=-posx+lview.x1*tdx; dxx=lview.dx*tdx;
        yy=-posy+lview.y1*tdy; dyy=lview.dy*tdy;
        // Dash length is a quarter of a cell.
        drawDashedRect(ogr,xx,yy,dxx,dyy,tdx/4,tdy/4);
        lview=(viewliste)par.l_view.next(1);
      }

// //////////////////////// Waende ////////////////////////////////////////
      par.l_wand.back(1);
      lwand=(wandliste)par.l_wand.next(1);
      while(lwand!=null) {
        // Types -1, 1 and 0 pick a colour; any other type keeps the colour that was set last.
        if(lwand.typ==-1) ogr.setColor(wandelcolor);
        else if(lwand.typ==1) ogr.setColor(wandmgcolor);
        else if(lwand.typ==0) ogr.setColor(wandabcolor);

        // dx 0 gives a vertical line dy cells long from the start corner; any other wall is a
        // horizontal line dx cells long.
        if(lwand.dx==0) {  // Vertikalwand
          xx=-posx+lwand.x1*tdx; yy=-posy+lwand.y1*tdy;
          ogr.drawLine(xx,yy,xx,yy+lwand.dy*tdy);
        }
        else {             // Horizontalwand
          xx=-posx+lwand.x1*tdx; yy=-posy+lwand.y1*tdy;
          ogr.drawLine(xx,yy,xx+lwand.dx*tdx,yy);
        }
        lwand=(wandliste)par.l_wand.next(1);
      }

// //////////////////////// Signalrahmen/////////////////////////////////
      par.l_sig.back(1);
      lsig=(sigliste)par.l_sig.next(1);
      while(lsig!=null) {
        ogr.setColor(sigcolor);
        xx=-posx+lsig.x1*tdx; dxx=lsig.dx*tdx;
        yy=-posy+lsig.y1*tdy; dyy=lsig.dy*tdy;
        drawDashedRect(ogr,xx,yy,dxx,dyy,tdx/4,tdy/4);
        lsig=(sigliste)par.l_sig.next(1);
      }

// /////////////////////// Rahmen einzeichnen ////////////////////////////////////
      ogr.setColor(fgcol);
  
      ogr.setColor(Color.lightGray);
      // Light grey border one pixel outside the field on every side.
      ogr.drawRect(-posx-1,-posy-1,fdx+2,fdy+2);

// /////////////////////// Raster einzeichnen ////////////////////////////////////
      if(b==false) {    // kein Raster ueber den Daten
        ogr.setColor(Color.darkGray);
        for(i=0; i<wdx; i++) ogr.drawLine(-posx+i*tdx+tdx/2,-posy,
                                          -posx+i*tdx+tdx/2,-posy+fdy);
        for(i=0; i<wdy; i++) ogr.drawLine(-posx,-posy+i*tdy+tdy/2,
                                          -posx+fdx,-posy+i*tdy+tdy/2);
      }
    } // if malkomp

    Thread.yield();

// //////////////////////// Mausrahmen einzeichnen /////////////////////////////////////
    if(mausrahmen==true) {// Mausrahmen einzeichnen
      // bkimage is resized like oimage. Each pass starts from a fresh copy of oimage, so the
      // previous frame disappears.
      if(bkgr==null || bkx!=cdx || bky!=cdy) {
        bkx=cdx; bky=cdy;
        bkimage=createImage(cdx,cdy); bkgr=bkimage.getGraphics();
      }
      bkgr.drawImage(oimage,0,0,this);
      if(selectrahmen==true) bkgr.setColor(scolor);
      else                   bkgr.setColor(mcolor);
      // As with walls, a zero mdx or mdy gives a single line; otherwise a rectangle of mdx by mdy
      // cells from (mrx,mry) is drawn as four lines.
      if(mdx==0) {  // Vertikalwand
        xx=-posx+mrx*tdx; yy=-posy+mry*tdy;
        bkgr.drawLine(xx,yy,xx,yy+mdy*tdy);
      }
      else if(mdy==0) {  // Horizontalwand
        xx=-posx+mrx*tdx; yy=-posy+mry*tdy;
        bkgr.drawLine(xx,yy,xx+mdx*tdx,yy);
      }
      else {
        xx=-posx+mrx*tdx; dxx=(mdx)*tdx;
        yy=-posy+mry*tdy; dyy=(mdy)*tdy;
        bkgr.drawLine(xx,yy,xx+dxx,yy);
        bkgr.drawLine(xx+dxx,yy,xx+dxx,yy+dyy);
        bkgr.drawLine(xx+dxx,yy+dyy,xx,yy+dyy);
        bkgr.drawLine(xx,yy+dyy,xx,yy);
      }
    } // if Mausrahmen

    if(quael==false) paint(g);
  }


  public void paint(Graphics g) {
    // After a reshape the images are rebuilt first; then the frame image is shown if one exists,
    // otherwise the plain composition.
    if(quael==true) {update(g); quael=false;}
    if(mausrahmen && bkimage!=null) g.drawImage(bkimage,0,0,this);
    else if(oimage!=null) g.drawImage(oimage,0,0,this);
  }

  public void clearall() {
    // listinit on par empties its lists; the mouse-frame flags are cleared and a full redraw is
    // requested.
    par.listinit();
    malkomp=true;
    selectrahmen=false; // Mausrahmen liegt auf QuellObjekt
    mausrahmen=false;   // Mausrahmen
    repaint();
  }
}
