/*
 * Drives the intro by key codes through TestHost, resetting it with menu() before each test.
 * Whether a score is saved picks the menu: a save of 0 gives menuMode 1 with four items, any other
 * save gives menuMode 2 with five, and Continue comes first. The tests cover cursor wrapping, New
 * Game with and without a confirmation, Continue after leaving the table and after a fresh store,
 * the sound switch shared by three menus, and the two instruction pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.*;

import org.junit.Test;

/** Main menu, instructions, sound switch and saved games. */
public class IntroTest {

    /** Brings the intro's main menu up, at its first item, with the given save in the store. */
    private static void menu(int savedScore, int savedHi) throws Exception {
        start();
        // Saving first makes the next paint of the menu work out menuMode from this score.
        MainMidlet.highScoreStore.saveScore(savedScore, savedHi);
        // An earlier test may have left the table up, so the helper waits until phaseCounter
        // passes 50 and then leaves through the pause menu's second item.
        if (current() == table) {
            waitFor(() -> BlackjackCanvas.phaseCounter > 50);
            keys(table, SOFT_LEFT, DOWN_8, FIRE_5);
            // Leaving the table saves its own cash and hi, so the wanted save is written again
            // afterwards.
            MainMidlet.highScoreStore.saveScore(savedScore, savedHi);
            waitFor(() -> current() == intro);
        }
        if (intro.screen == 1) {
            // Screen 1 is the press-any-key title, and key 48 ('0') serves as any key.
            keys(intro, 48);
        }
        // Screen 3 is the instructions, and SOFT_LEFT goes back to the menu (screen 2).
        if (intro.screen == 3) {
            keys(intro, SOFT_LEFT);
        }
        // cursor is static and survives earlier tests, so it is set directly before painting.
        IntroCanvas.cursor = 0;
        paintIntro();
    }

    @Test
    public void menuMovesAndWrapsAtBothEnds() throws Exception {
        // A save of 0 gives four items (0..3), so UP_2 from 0 wraps to 3 and DOWN_8 from 3 wraps
        // to 0.
        menu(0, 0);
        assertEquals(1, intro.menuMode);
        keys(intro, UP_2);
        assertEquals(3, IntroCanvas.cursor);
        keys(intro, DOWN_8);
        assertEquals(0, IntroCanvas.cursor);
        keys(intro, DOWN_8);
        assertEquals(1, IntroCanvas.cursor);
        assertEquals(2, intro.neighborIndex);
        // A non-zero save adds Continue, which makes five items, so the wrap goes to 4.
        menu(50, 0);
        assertEquals(2, intro.menuMode);
        keys(intro, UP_2);
        assertEquals(4, IntroCanvas.cursor);
        keys(intro, DOWN_8);
        assertEquals(0, IntroCanvas.cursor);
    }

    @Test
    public void newGameWithoutASaveOpensTheTable() throws Exception {
        // The hi of 150 is kept even though there is no game to continue.
        menu(0, 150);
        keys(intro, FIRE_5);
        waitFor(() -> current() == table);
        // A fresh game holds 100 cash plus 10 already staked, 110 in all.
        assertEquals(100, BlackjackCanvas.cash);
        assertEquals(10, BlackjackCanvas.bets[0]);
        assertEquals(150, BlackjackCanvas.highScore);
        // Painting the intro after the table took over must not throw.
        intro.paint(MainMidlet.screenGraphics);
    }

    @Test
    public void newGameWithASaveAsksFirst() throws Exception {
        menu(70, 150);
        // In menuMode 2, item 1 is New Game, and choosing it with a save asks first, with the
        // choice at 0.
        keys(intro, DOWN_8, FIRE_5);
        assertTrue(IntroCanvas.confirmVisible);
        assertEquals(0, IntroCanvas.confirmChoice);
        // Choice 1 declines, which closes the question and keeps the intro.
        keys(intro, DOWN_8, FIRE_5);
        assertFalse(IntroCanvas.confirmVisible);
        assertSame(intro, current());
        // FIRE_5 asks again, UP_2 and DOWN_8 move the choice away and back, and FIRE_5 accepts, so
        // the table opens with 100 fresh cash instead of the saved 70.
        keys(intro, FIRE_5, UP_2, DOWN_8, FIRE_5);
        waitFor(() -> current() == table);
        assertEquals(100, BlackjackCanvas.cash);
    }

    @Test
    public void continueRestoresTheSavedCashAndHiAlsoAfterARestart() throws Exception {
        menu(0, 0);
        keys(intro, FIRE_5);
        waitFor(() -> current() == table && BlackjackCanvas.phaseCounter > 50);
        BlackjackCanvas.cash = 57;
        BlackjackCanvas.highScore = 140;
        keys(table, SOFT_LEFT, DOWN_8, FIRE_5);
        waitFor(() -> current() == intro);
        // The saved score is cash plus the stake handed back: 57 + 10 = 67.
        assertEquals(67, MainMidlet.highScoreStore.score);
        paintIntro();
        assertEquals(2, intro.menuMode);
        // After the save the menu switches to menuMode 2, and its first item is Continue.
        assertEquals("Continue", intro.continueMenuItems[IntroCanvas.cursor]);
        keys(intro, FIRE_5);
        waitFor(() -> current() == table && BlackjackCanvas.phaseCounter > 50);
        // Continue splits the 67 back into 57 cash and a 10 stake, and restores the hi of 140.
        assertEquals(57, BlackjackCanvas.cash);
        assertEquals(10, BlackjackCanvas.bets[0]);
        assertEquals(140, BlackjackCanvas.highScore);
        keys(table, SOFT_LEFT, DOWN_8, FIRE_5);
        waitFor(() -> current() == intro);
        // A new store must read back 57 and 140, so the values come from storage and not from the
        // old object's fields.
        MainMidlet.highScoreStore = new HighScoreStore();
        keys(intro, FIRE_5);
        waitFor(() -> current() == table);
        assertEquals(57, BlackjackCanvas.cash);
        assertEquals(140, BlackjackCanvas.highScore);
    }

    @Test
    public void soundSwitchChangesEveryLabelAndSilencesPlay() throws Exception {
        menu(0, 0);
        // In menuMode 1, item 1 is the sound switch, and here it turns sound off.
        keys(intro, DOWN_8, FIRE_5);
        assertFalse(BlackjackCanvas.soundPlayer.enabled);
        // All three menus offer the opposite of the current setting, so each label now reads
        // "Sound On".
        assertEquals("Sound On", intro.mainMenuItems[1]);
        assertEquals("Sound On", intro.continueMenuItems[2]);
        assertEquals("Sound On", table.menuItems[2]);
        keys(intro, UP_2, FIRE_5);
        waitFor(() -> current() == table && BlackjackCanvas.phaseCounter > 50);
        played.clear();
        // Changing the bet plays a sound when sound is enabled, so an empty list proves play is
        // silent.
        keys(table, UP_2, DOWN_8);
        assertTrue(played.isEmpty());
        // The pause menu's third item is the same switch, and turning it on changes every label
        // back.
        keys(table, SOFT_LEFT, DOWN_8, DOWN_8, FIRE_5);
        assertTrue(BlackjackCanvas.soundPlayer.enabled);
        assertEquals("Sound Off", intro.mainMenuItems[1]);
        assertEquals("Sound Off", intro.continueMenuItems[2]);
        assertEquals("Sound Off", table.menuItems[2]);
        // SOFT_RIGHT closes the pause menu, and raising the bet then plays sound 5 first.
        keys(table, SOFT_RIGHT, UP_2);
        assertEquals(5, (int) played.get(0));
    }

    @Test
    public void instructionsShowTwoPagesAndGoBack() throws Exception {
        menu(0, 0);
        // Item 2 opens the instructions on page 1.
        keys(intro, DOWN_8, DOWN_8, FIRE_5);
        assertEquals(3, intro.screen);
        assertEquals(1, IntroCanvas.helpPage);
        assertEquals("INSTRUCTIONS", intro.helpLines[0]);
        // SOFT_RIGHT turns to page 2, and SOFT_LEFT leaves for the menu from either page.
        keys(intro, SOFT_RIGHT);
        assertEquals(2, IntroCanvas.helpPage);
        assertEquals("Key Config", intro.helpLines[0]);
        keys(intro, SOFT_LEFT);
        assertEquals(2, intro.screen);
        // The cursor still rests on the instructions item, so FIRE_5 reopens them and SOFT_LEFT
        // leaves again.
        keys(intro, FIRE_5, SOFT_LEFT);
        assertEquals(2, intro.screen);
    }
}
