/*
 * Opens the main menu from the title and wraps its cursor up to the exit item, then checks the
 * thanks screen (screen 4). It also checks that the MIDlet is still current, that ExitTask.worker
 * is unchanged half a second later, and that the MIDlet ends no sooner than 1.9 s after the
 * choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the main menu: the thanks screen, then the MIDlet ends about 2 s later. */
public class ExitTest {

    @Test
    public void exitShowsThanksThenEndsTheMidlet() throws Exception {
        start();
        // FIRE_5 leaves the title, and UP_2 wraps the cursor from the first item to the last one.
        keys(intro, FIRE_5, UP_2);
        // The clock is read before the choosing key, so the elapsed time covers the whole delay.
        long chosen = System.currentTimeMillis();
        keys(intro, FIRE_5);
        assertEquals(4, intro.screen);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Thread exit = ExitTask.worker;
        Thread.sleep(500);
        // The same thread object after 500 ms means the pending exit was not replaced while
        // waiting.
        assertSame(exit, ExitTask.worker);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        // 1900 rather than 2000 leaves slack for timer jitter around the roughly 2 s delay.
        assertTrue(System.currentTimeMillis() - chosen >= 1900);
    }
}
