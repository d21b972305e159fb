/*
 * Waits two seconds, then has the shared midlet destroy itself and exit. IntroCanvas starts one
 * worker for the thanks screen.
 */
package unnamed;

public final class ExitTask implements Runnable {
    public static Thread worker;

    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (Exception ex) { }
        
        IntroCanvas.midlet.destroyApp(false);
        IntroCanvas.midlet.notifyDestroyed();
        System.gc();
    }
}
