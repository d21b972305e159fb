package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** EXIT GAME from the pause menu: the stakes go back to cash, the thanks screen, then the end. */
public class PauseExitTest {

    @Test
    public void pauseExitGivesBackTheStakesAndEndsTheMidlet() throws Exception {
        newTable(9, 6, 22, 5);
        deal();
        long chosen = System.currentTimeMillis();
        keys(table, SOFT_LEFT, UP_2, FIRE_5);
        assertEquals(5, BlackjackCanvas.state);
        assertEquals(110, BlackjackCanvas.cash);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(System.currentTimeMillis() - chosen >= 1900);
    }
}
