/*
 * Window whose close event disposes it and then ends the whole program.
 */
import java.awt.Event;
import java.awt.Frame;

class zframe extends Frame {
    public zframe (String tit) {
        super (tit);
    }

    public boolean handleEvent (Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose ();
            System.exit (0);
        }

        return super.handleEvent (evt);
    }

};
