package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import com.nokia.mid.sound.Sound;

/**
 * Starts the MIDlet once per test JVM under MicroEmulator's Headless and drives it by key codes.
 */
class TestHost {

    static final int UP_2 = 50, DOWN_8 = 56, LEFT_4 = 52, RIGHT_6 = 54, FIRE_5 = 53, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /** Indexes of the sounds played since the last start of a table. */
    static final List<Integer> played = Collections.synchronizedList(new ArrayList<Integer>());

    static MainMidlet midlet;
    static IntroCanvas intro;
    static BlackjackCanvas table;

    static MainMidlet start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "128", "128", "unnamed.MainMidlet"});
            waitFor(() -> IntroCanvas.midlet != null && IntroCanvas.midlet.introCanvas.screen == 1);
            midlet = IntroCanvas.midlet;
            intro = midlet.introCanvas;
            table = midlet.blackjackCanvas;
            Field field = SoundPlayer.class.getDeclaredField("sounds");
            field.setAccessible(true);
            Sound[] sounds = (Sound[]) field.get(BlackjackCanvas.soundPlayer);
            for (int i = 0; i < sounds.length; i++) {
                final int index = i;
                // Event 0 is the stand-in's playing state.
                sounds[i].setSoundListener((sound, event) -> {
                    if (event == 0) {
                        played.add(index);
                    }
                });
            }
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Paints the intro now; its menu works out menuMode as it paints. */
    static void paintIntro() {
        intro.repaint();
        intro.serviceRepaints();
    }

    /** Presses keys on the intro, letting each paint before the next, as a player does. */
    static void keys(IntroCanvas canvas, int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
            canvas.serviceRepaints();
        }
    }

    static void keys(BlackjackCanvas canvas, int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
    }

    /**
     * Opens the menu from the title if needed and starts a new game on the table, through the
     * intro's New Game or the pause menu's NEW GAME, with the cards to come.
     */
    static void newTable(int... cards) throws Exception {
        start();
        if (current() != table) {
            if (intro.screen == 1) {
                keys(intro, FIRE_5);
            }
            paintIntro();
            if (intro.menuMode == 2) {
                keys(intro, DOWN_8);
            }
            keys(intro, FIRE_5);
            if (IntroCanvas.confirmVisible) {
                keys(intro, FIRE_5);
            }
        } else {
            waitFor(() -> BlackjackCanvas.phaseCounter > 50 && BlackjackCanvas.state <= 1);
            keys(table, SOFT_LEFT, FIRE_5);
        }
        waitFor(() -> current() == table);
        table.random = deck(cards);
        played.clear();
    }

    /** Waits until every card on the table has landed and nothing is left to deal. */
    static void settle() throws Exception {
        waitFor(() -> {
            if (BlackjackCanvas.redrawPending || BlackjackCanvas.dealerDrawPending || BlackjackCanvas.splitRequested) {
                return false;
            }
            PrunableSpriteList cards = BlackjackCanvas.gameTable;
            for (int i = 0; i < cards.size(); i++) {
                AnimatedSprite card = (AnimatedSprite) cards.elementAt(i);
                if (card.offsetX != 0 || card.offsetY != 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Deals and waits for the four opening cards to land. */
    static void deal() throws Exception {
        keys(table, FIRE_5);
        waitFor(() -> BlackjackCanvas.gameTable.size() >= 4);
        settle();
    }

    /** Waits until the round's result is shown and the table is cleared for the next bet. */
    static void nextRound() throws Exception {
        waitFor(() -> BlackjackCanvas.state == 0 && BlackjackCanvas.phaseCounter > 50 || BlackjackCanvas.gameOver);
    }

    /** Tells whether the screen buffer holds a pixel of this colour in the area. */
    static boolean drawn(int x, int y, int width, int height, int rgb) {
        int[] pixels = new int[width * height];
        MainMidlet.bufferImage.getRGB(pixels, 0, width, x, y, width, height);
        for (int pixel : pixels) {
            if ((pixel & 0xFFFFFF) == rgb) {
                return true;
            }
        }
        return false;
    }

    /**
     * A Random whose draws give these deck indexes (0..51) in turn: the opening deal draws the
     * dealer's two cards, then the player's two, then each card as it is dealt.
     */
    static Random deck(final int... cards) {
        return new Random() {
            int next;

            public int nextInt() {
                return cards[next++ % cards.length];
            }
        };
    }
}
