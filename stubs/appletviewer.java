// appletviewer.java: a plain stand-in for a browser's applet host, which
// no longer runs on Java 17. It is not part of zweidtlm: it gives the
// applet its AppletStub and AppletContext, shows it in a frame, calls
// init() and start(), and stop() and destroy() when the window is closed.
//   java -cp target/classes appletviewer name=value ...

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class appletviewer extends Frame implements AppletStub, AppletContext
{ Applet applet = null;
  URL base = null;                 // code base und document base
  Hashtable<String,String> params = new Hashtable<String,String>();

  public static void main(String args[]) throws Exception
  { appletviewer av = new appletviewer();
    for (int i = 0; i < args.length; i++) {
      int j = args[i].indexOf('=');
      if (j > 0) av.params.put(args[i].substring(0,j),args[i].substring(j+1));
    }
    // das aktuelle Verzeichnis als file:-URL
    av.base = new File(System.getProperty("user.dir")).toURI().toURL();
    av.applet = new zweidtlm();
    av.applet.setStub(av);
    av.setLayout(new BorderLayout());
    av.add("Center",av.applet);
    av.resize(550,450);
    av.show();
    av.applet.init();
    av.applet.start();
  }

  public appletviewer()
  { super("zweidtlm applet");
  }

  public boolean handleEvent(Event evt)
  { if (evt.id == Event.WINDOW_DESTROY) {
      applet.stop();
      applet.destroy();
      dispose();
      System.exit(0);
    }
    return super.handleEvent(evt);
  }

  // AppletStub
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  /**
   * Always false here. A real applet host reports true between start() and stop().
   */
  public boolean isActive() { return false; }
  public void appletResize(int width, int height) {}

  // AppletContext
  public void showStatus(String status) { System.out.println("status: "+status); }
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
