package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the intro and holds what both canvases share: one off-screen buffer, known as buffer and
 * screenGraphics, the canvas size, known as width, height and screenWidth, screenHeight, the
 * images, the score store and the tick that makes the intro blink.
 */
public final class MainMidlet extends MIDlet {

    public static Image bufferImage, coverImage, arrowImage, thankYouImage, upperPart, lowerPart,
            pausePart, cachedImageA, cachedImageB;
    public static Graphics buffer, screenGraphics;
    public static int width, height, screenWidth, screenHeight;
    public static HighScoreStore highScoreStore;
    public static int tick;

    public Display display;
    public Image splashImage;
    public IntroCanvas introCanvas;
    public BlackjackCanvas blackjackCanvas;
    /**
     * Adds 1 to tick about 12 times a second and repaints the intro while it shows.
     */
    private Timer ticker;
    private boolean tableShowing;

    protected void startApp() {
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        try {
            splashImage = Image.createImage("/Splash.png");
        } catch (Exception e) { }
        introCanvas = new IntroCanvas(this);
        width = screenWidth = introCanvas.getWidth();
        height = screenHeight = introCanvas.getHeight();
        bufferImage = Image.createImage(width, height);
        buffer = screenGraphics = bufferImage.getGraphics();
        display.setCurrent(introCanvas);
        introCanvas.thread = new Thread(introCanvas);
        introCanvas.thread.start();
        ticker = new Timer();
        ticker.schedule(new TimerTask() {
            public void run() {
                tick++;
                if (!tableShowing) {
                    introCanvas.repaint();
                }
            }
        }, 0, 83);
    }

    /**
     * true stops the intro's repainting before the table shows, false resumes it; from and to
     * are not used.
     */
    public void showScreen(boolean table, int from, int to) {
        tableShowing = table;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        ticker.cancel();
    }
}
