package display;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows screens on the running MIDlet's Display and ends it. The MIDlet sets midlet when it
 * starts.
 */
public final class DisplayManager {

    public static MIDlet midlet;

    public static void setCurrent(Displayable screen) {
        Display.getDisplay(midlet).setCurrent(screen);
    }

    /**
     * Ends the MIDlet; the code is not used by the phone.
     */
    public static void exit(int code) {
        midlet.notifyDestroyed();
    }
}
