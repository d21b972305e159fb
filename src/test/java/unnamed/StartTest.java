/*
 * Starts the MIDlet under TestHost and checks the first state it reaches: the title (screen 1),
 * both canvases, the score store, and seven loaded sounds. It also checks the 128 by 128 canvas
 * size from the Headless arguments and that the intro tick advances. Any key, here '#', then opens
 * the menu at its first item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;

public class StartTest {

    @Test
    public void startReachesPressAnyKeyThenAnyKeyOpensTheMenu() throws Exception {
        MainMidlet midlet = TestHost.start();
        assertEquals(1, midlet.introCanvas.screen);
        assertNotNull(midlet.blackjackCanvas);
        assertNotNull(MainMidlet.highScoreStore);
        // sounds is private, so it is read by reflection.
        Field sounds = SoundPlayer.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        Object[] loaded = (Object[]) sounds.get(BlackjackCanvas.soundPlayer);
        assertEquals(7, loaded.length);
        for (Object sound : loaded) {
            assertNotNull(sound);
        }
        // 128 comes from the --resizableDevice arguments in TestHost.start.
        assertEquals(128, MainMidlet.screenWidth);
        assertEquals(128, MainMidlet.height);
        int tick = MainMidlet.tick;
        // Six ticks at 83 ms each, about half a second, prove the intro timer runs.
        TestHost.waitFor(() -> MainMidlet.tick >= tick + 6);
        // Key 35 is '#', and any key leaves the title.
        TestHost.keys(midlet.introCanvas, 35);
        assertEquals(2, midlet.introCanvas.screen);
        assertEquals(0, IntroCanvas.cursor);
    }
}
