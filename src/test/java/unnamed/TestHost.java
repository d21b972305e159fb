package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM under MicroEmulator's Headless, and drives it by key codes.
 */
class TestHost {

    static MainMidlet midlet;

    static MainMidlet start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "128", "128", "unnamed.MainMidlet"});
            waitFor(() -> IntroCanvas.midlet != null && IntroCanvas.midlet.introCanvas.screen == 1);
            midlet = IntroCanvas.midlet;
        }
        return midlet;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void keys(IntroCanvas canvas, int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
    }

    static void keys(BlackjackCanvas canvas, int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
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
