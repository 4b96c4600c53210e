/*
 * Stores an output rectangle and a file name. A name without '%' opens that file at once, creating
 * any missing parent directories, writes a two-line header and sets aio. A name with '%' opens
 * nothing and is split at its last '%' into fnam1 and fnam2. finalize writes a closing '#' line
 * and closes any open stream.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

class ofeldnam {
  public ofeldnam ptr;
  public int x0;
  public int y0;
  public int dx; 
  public int dy; 
  private String fnam;
  public boolean aio;
  public String fnam1;
  public String fnam2;
  public PrintStream of = null;

  public ofeldnam(int xx0, int yy0, int xdx, int ydy, String fnm)
  { FileOutputStream fs=null;
    boolean r=false;
    x0=xx0;
    y0=yy0;
    dx=xdx;
    dy=ydy;
    fnam=fnm;
    ptr=null;
    int idx=fnam.lastIndexOf('%');
    if(idx<0)
    { aio=true;
      try
      { File fil=(new File(fnam)); 	 // Zur Sicherheit neue
        if(fil.getParent()!=null)
          (new File(fil.getParent())).mkdirs(); // Unterverzeichnisse erzeugen
        fs =  new FileOutputStream(fil);
        r=true;
      }
      catch(IOException e)
      { System.err.println("ofeld:FileOutputStream: "+e);
      }
      if(r)
      { of = new PrintStream(fs);
        of.println("# (BB) 2D-TLM output file");
  	of.println("# t x y a");
      }
    }
    else
    { aio=false;
      of=null;
      // For example, "out/f%.dat" gives fnam1 "out/f" and fnam2 ".dat". A leading or trailing '%'
      // leaves the matching part empty.
      if(idx>0)fnam1=fnam.substring(0,idx);
      else fnam1="";
      if(idx<fnam.length()-1)fnam2=fnam.substring(idx+1);
      else fnam2="";
    }
  }

  protected void finalize() throws Throwable
  { if(of!=null)
    { of.println("#");
      of.close();
      of=null;
    }
  } // End of finalize

} // End of class ofeldnam
