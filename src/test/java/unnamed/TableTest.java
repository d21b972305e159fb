/*
 * Plays scripted rounds at the table: newTable starts a fresh game and fixes the deck, deal waits
 * for the opening cards, keys press the buttons, and settle or nextRound waits for cards to land
 * or for the next bet. Through the static import the tests read and set BlackjackCanvas's static
 * fields directly. The buttons are 0 quit, 1 split, 2 double, 3 stand and 4 hit, and the cursor
 * starts on hit. Card values follow the index modulo 13: 0 is 11, 1..9 are 2..10, and 10..12 are
 * 10. Each game starts with 100 cash and 10 staked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.BlackjackCanvas.*;
import static unnamed.TestHost.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Rounds at the table. Deck indexes: 0..12 are ace..king of one suit, 13..25 of the next, and so
 * on; the opening deal draws the dealer's two cards, then the player's two.
 */
public class TableTest {

    @Test
    public void bettingRaisesAndLowersWithinLimits() throws Exception {
        newTable();
        // Nine raises of 10 take the stake from 10 to 100 (cash 10), and the tenth press changes
        // nothing because 100 is the top stake.
        keys(table, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2);
        assertEquals(100, bets[0]);
        assertEquals(10, cash);
        // Nine lowers return the stake to 10, the minimum, and the tenth changes nothing.
        keys(table, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8, DOWN_8);
        assertEquals(10, bets[0]);
        assertEquals(100, cash);
        cash = 5;
        // With only 5 cash, a raise adds what is left: 10 + 5 = 15, with 0 cash.
        keys(table, UP_2);
        assertEquals(15, bets[0]);
        assertEquals(0, cash);
        // 19 = 9 + 9 + 1: only presses that change the stake play a sound.
        assertEquals(19, played.size());
        assertFalse(played.contains(6));
    }

    @Test
    public void dealArrivesInTurnAndBlackjackPaysAtOnce() throws Exception {
        // The dealer gets 2 and 3, and the player gets ace and king, a blackjack.
        newTable(1, 2, 0, 12);
        keys(table, FIRE_5);
        // Cards land one by one: the second to land is not the player's second card, the third is,
        // and the dealer's second comes last.
        waitFor(() -> gameTable.size() >= 2);
        assertTrue(gameTable.contains(dealerHand[0]));
        assertFalse(gameTable.contains(playerHands[0][1]));
        waitFor(() -> gameTable.size() >= 3);
        assertTrue(gameTable.contains(playerHands[0][1]));
        assertFalse(gameTable.contains(dealerHand[1]));
        waitFor(() -> gameTable.size() >= 4);
        settle();
        assertEquals(5, handResults[2]);
        // 10 × 3/2 = 15 is added to cash at once, and the 10 stake stays for the next round.
        assertEquals(115, cash);
        assertEquals(48, playerHands[0][0].x);
        assertEquals(56, playerHands[0][1].x);
        assertEquals(56, dealerHand[1].x);
        assertEquals(21, dealerHand[1].y);
        // The dealer's second card sits at x 56, y 21, showing frame 13, the same frame the split
        // test expects for a newly dealt card.
        assertEquals(13, dealerHand[1].frame);
        nextRound();
        assertEquals(115, cash);
        assertEquals(10, bets[0]);
        assertEquals(java.util.Arrays.asList(6, 4), played);
    }

    @Test
    public void hitBustLosesTheStake() throws Exception {
        // The dealer has 10 + 7; the player has 10 + 6 = 16 and hits a king: 26.
        newTable(9, 6, 22, 5, 12);
        deal();
        keys(table, FIRE_5);
        // A bust ends the round at once with state 6 and result 2, and the stake is cleared.
        assertEquals(6, state);
        assertEquals(2, handResults[2]);
        assertEquals(26, handTotals[0]);
        assertEquals(0, bets[0]);
        waitFor(() -> phaseCounter > 27);
        table.repaint();
        table.serviceRepaints();
        // After phaseCounter 27 a yellow (0xFFD200) pixel appears in the band from y 36 to 49.
        assertTrue(drawn(0, 36, 128, 14, 0xFFD200));
        nextRound();
        // 100 − 10 = 90, once the next 10 stake is taken from cash.
        assertEquals(90, cash);
        assertEquals(10, bets[0]);
        assertEquals(java.util.Arrays.asList(6, 6, 2), played);
    }

    @Test
    public void aceDropsToOneBeforeABust() throws Exception {
        // Ace + 6 = 17, and hitting a 9 gives 26, so the ace drops to 1 and the hand counts 16,
        // still in play.
        newTable(9, 6, 0, 5, 8);
        deal();
        keys(table, FIRE_5);
        assertEquals(16, handTotals[0]);
        assertEquals(1, state);
        assertEquals(1, playerHands[0][0].value);
    }

    @Test
    public void hitStopsAtTheFifthCard() throws Exception {
        // 11 + 2 + 3 = 16, then an ace makes 27, which drops an ace to 17, then 2 makes 19; the
        // fifth press draws nothing.
        newTable(9, 6, 0, 1, 2, 13, 14, 15);
        deal();
        keys(table, FIRE_5, FIRE_5, FIRE_5, FIRE_5, FIRE_5);
        assertEquals(4, lastCard[0]);
        assertEquals(19, handTotals[0]);
        nextRound();
        // 19 beats the dealer's 17: 120 in all, with 110 as cash and 10 staked again.
        assertEquals(110, cash);
    }

    @Test
    public void standLetsTheDealerDrawBelowSixteenUpToFiveCards() throws Exception {
        // The dealer holds 2 + 3 = 5 and draws 2, 3 and 4 to 14, stopping at five cards; the
        // player's 10 + 9 = 19 wins.
        newTable(1, 2, 22, 21, 14, 15, 3);
        deal();
        // LEFT_4 moves from hit to stand.
        keys(table, LEFT_4, FIRE_5);
        settle();
        assertEquals(4, dealerLastCard);
        assertEquals(14, dealerTotal);
        assertEquals(0, handResults[2]);
        assertEquals(110, cash);
        nextRound();
        assertEquals(110, cash);
        assertEquals(10, bets[0]);
        assertTrue(played.contains(3));
    }

    @Test
    public void standOnTheOpeningPairOfAcesCountsTwelve() throws Exception {
        // Two aces first show 22 with state 1, so the round is not a bust.
        newTable(9, 6, 0, 13);
        deal();
        assertEquals(1, state);
        assertEquals(22, handTotals[0]);
        keys(table, LEFT_4, FIRE_5);
        settle();
        // Standing counts one ace as 1: 12, which loses to 17 (result 1), and the stake is lost.
        assertEquals(12, handTotals[0]);
        assertEquals(1, handResults[2]);
        assertEquals(0, bets[0]);
    }

    @Test
    public void settleDealerPaysEachResult() throws Exception {
        newTable();
        // A dealer's two-card 21 gives result 5 and clears both stakes, leaving cash at 100.
        assertEquals(5, settleAgainst(21, 1, 18));
        assertArrayEquals(new int[] {0, 0}, bets);
        assertEquals(100, cash);
        // A dealer bust (23) gives 3 and pays 10, and 20 against 18 gives 1 and takes the stake.
        assertEquals(3, settleAgainst(23, 2, 18));
        assertEquals(110, cash);
        assertEquals(1, settleAgainst(20, 2, 18));
        assertEquals(0, bets[0]);
        assertEquals(100, cash);
        // Equal totals give 4, which leaves the stake in place, and 18 against 17 gives 0 and pays
        // 10.
        assertEquals(4, settleAgainst(18, 2, 18));
        assertEquals(10, bets[0]);
        assertEquals(100, cash);
        assertEquals(0, settleAgainst(17, 2, 18));
        assertEquals(110, cash);
        splitMode = true;
        handActive[1] = true;
        handTotals[1] = 20;
        // In split mode the single result stays −1; each hand gets its own, 1 for 18 and 0 for 20
        // against 19, and state becomes 7.
        assertEquals(-1, settleAgainst(19, 2, 18));
        assertEquals(7, state);
        assertArrayEquals(new int[] {1, 0}, new int[] {handResults[0], handResults[1]});
        // The shared static state is put back so later tests start from a plain round.
        splitMode = false;
        handActive[1] = false;
        state = 0;
        phaseCounter = 100;
        dealerLastCard = 1;
    }

    /** Settles a single hand of stake 10 with 100 cash; returns the single-hand result. */
    private int settleAgainst(int dealer, int lastCard, int player) {
        cash = 100;
        bets[0] = 10;
        // A second stake exists only in split mode.
        bets[1] = splitMode ? 10 : 0;
        // Set to −1 so that a call which sets no single result shows as −1.
        handResults[2] = -1;
        dealerTotal = dealer;
        dealerLastCard = lastCard;
        handTotals[0] = player;
        table.settleDealer();
        phaseCounter = 100;
        return handResults[2];
    }

    @Test
    public void doubleTakesOneCardThenTheDealerPlays() throws Exception {
        newTable(9, 6, 4, 5, 22, 1);
        deal();
        keys(table, LEFT_4, LEFT_4);
        // Two lefts from hit (4) pass stand (3) and reach double (2).
        assertEquals(2, selectedIndex);
        keys(table, FIRE_5);
        // Doubling moves another 10 from cash to the stake.
        assertEquals(20, bets[0]);
        assertEquals(90, cash);
        settle();
        assertEquals(2, lastCard[0]);
        assertEquals(21, handTotals[0]);
        // The player gets one card: 5 + 6 + 10 = 21, and three cards end at lastCard 2; the dealer
        // stands on 10 + 7 = 17.
        assertEquals(17, dealerTotal);
        assertEquals(0, handResults[2]);
        nextRound();
        // 90 + 20 + 20 = 130 in all, with 120 as cash after the new stake.
        assertEquals(120, cash);
    }

    @Test
    public void doubleBustLosesTheDoubledStake() throws Exception {
        newTable(9, 6, 22, 5, 12);
        deal();
        keys(table, LEFT_4, LEFT_4, FIRE_5);
        assertEquals(2, handResults[2]);
        nextRound();
        // 16 plus a king busts with 20 staked: 110 − 20 = 90 in all, so 80 cash after the new
        // stake.
        assertEquals(80, cash);
        assertEquals(10, bets[0]);
    }

    @Test
    public void splitPlaysTwoHandsWithAResultEach() throws Exception {
        // The player holds a pair of 8s against the dealer's 17; the split hands draw 10 and 9,
        // giving 18 and 17.
        newTable(22, 6, 7, 20, 9, 34);
        deal();
        keys(table, LEFT_4, LEFT_4, LEFT_4);
        // With a pair, split (1) is enabled, so three lefts reach it.
        assertEquals(1, selectedIndex);
        keys(table, FIRE_5);
        assertEquals(90, cash);
        assertEquals(10, bets[1]);
        settle();
        assertTrue(splitMode);
        assertArrayEquals(new int[] {18, 17}, handTotals);
        assertEquals(16, playerHands[0][1].x);
        assertEquals(84, playerHands[1][1].x);
        // The second hand's new card shows frame 13 until that hand becomes active.
        assertEquals(13, playerHands[1][1].frame);
        keys(table, LEFT_4, FIRE_5);
        assertEquals(1, activeHand);
        assertNotEquals(13, playerHands[1][1].frame);
        keys(table, FIRE_5);
        settle();
        assertEquals(7, state);
        // 18 beats 17 (0), and 17 ties 17 (4).
        assertArrayEquals(new int[] {0, 4}, new int[] {handResults[0], handResults[1]});
        waitFor(() -> resultWordIndex[0] == 0 && resultWordIndex[1] == 8);
        table.repaint();
        table.serviceRepaints();
        assertTrue(drawn(34, 48, 12, 12, 0xFFFFFF) && drawn(101, 48, 10, 12, 0xFFFFFF));
        assertEquals(100, cash);
        nextRound();
        // Cash is still 100 at state 7; by the next round it is 110 with 10 staked, 120 in all:
        // 110 plus one win of 10.
        assertEquals(110, cash);
        assertEquals(10, bets[0]);
    }

    @Test
    public void quitForfeitsHalfTheStake() throws Exception {
        newTable(9, 6, 22, 5);
        // Four raises make a stake of 50, with 60 cash.
        keys(table, UP_2, UP_2, UP_2, UP_2);
        deal();
        // RIGHT_6 from hit (4) wraps to quit (0).
        keys(table, RIGHT_6);
        assertEquals(0, selectedIndex);
        keys(table, FIRE_5);
        assertEquals(0, state);
        // Quitting returns half the stake: 60 + 25 = 85, less the new 10 stake = 75.
        assertEquals(75, cash);
        assertEquals(10, bets[0]);
    }

    @Test
    public void buttonCursorSkipsDisabledButtons() throws Exception {
        newTable(9, 6, 22, 5);
        deal();
        // White pixels in the button column show the buttons are drawn.
        assertTrue(drawn(1, 73, 21, 47, 0xFFFFFF));
        // Split (1) is disabled without a pair, so both directions skip it.
        int[] left = {3, 2, 0, 4};
        for (int index : left) {
            keys(table, LEFT_4);
            assertEquals(index, selectedIndex);
        }
        int[] right = {0, 2, 3, 4};
        for (int index : right) {
            keys(table, RIGHT_6);
            assertEquals(index, selectedIndex);
        }
    }

    @Test
    public void pauseMenuResumesAndStartsANewGame() throws Exception {
        newTable(9, 6, 22, 5);
        keys(table, UP_2);
        deal();
        keys(table, SOFT_LEFT);
        assertEquals(3, state);
        // The pause menu draws its highlighted item in yellow.
        assertTrue(drawn(20, 35, 90, 20, 0xFFD200));
        keys(table, UP_2);
        // The pause menu has four items: UP_2 wraps from 0 to 3, then two downs give 0 and then 1.
        assertEquals(3, menuIndex);
        keys(table, DOWN_8, DOWN_8);
        assertEquals(1, menuIndex);
        keys(table, SOFT_RIGHT);
        // SOFT_RIGHT resumes play with the four cards kept.
        assertEquals(1, state);
        assertEquals(4, gameTable.size());
        // The menu reopens at item 0, NEW GAME, which drops the raised stake and starts again at
        // 100 plus 10.
        keys(table, SOFT_LEFT, FIRE_5);
        assertEquals(0, state);
        assertEquals(100, cash);
        assertEquals(10, bets[0]);
    }

    @Test
    public void gameOverSavesZeroAndReturnsToTheMenu() throws Exception {
        newTable(9, 6, 22, 5, 12);
        // Nine raises stake everything but 10, so the bust leaves 0 cash once the next 10 is
        // staked.
        keys(table, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2, UP_2);
        deal();
        keys(table, FIRE_5);
        nextRound();
        assertEquals(0, cash);
        // The deck repeats, so the second round busts the same way and nothing is left.
        deal();
        keys(table, FIRE_5);
        waitFor(() -> gameOver);
        assertEquals(-1, state);
        // Game over saves 0, so the intro falls back to menuMode 1 after sound 1.
        assertEquals(0, MainMidlet.highScoreStore.score);
        waitFor(() -> current() == intro);
        waitFor(() -> played.contains(1));
        intro.serviceRepaints();
        waitFor(() -> intro.menuMode == 1);
    }

    @Test
    public void hiKeepsTheBestTotalAndIsSaved() throws Exception {
        // Set to 0 to show that starting a game raises hi to the 110 on hand.
        highScore = 0;
        // The player's 19 stands against the dealer's 15, who draws 2 to 17 and loses, so the
        // total reaches 120.
        newTable(9, 4, 22, 21, 1);
        assertEquals(110, highScore);
        deal();
        keys(table, LEFT_4, FIRE_5);
        nextRound();
        assertEquals(120, highScore);
        table.repaint();
        table.serviceRepaints();
        // The top-left area shows the white score text.
        assertTrue(drawn(0, 0, 64, 30, 0xFFFFFF));
        keys(table, SOFT_LEFT, DOWN_8, FIRE_5);
        waitFor(() -> current() == intro);
        assertEquals(120, MainMidlet.highScoreStore.highScore);
        assertEquals(120, MainMidlet.highScoreStore.score);
    }

    @Test
    public void spriteDrawsItsFrameFromItsOwnRow() throws Exception {
        start();
        Image sheet = Image.createImage(2, 3);
        Graphics g = sheet.getGraphics();
        int[] rows = {0xFF0000, 0x00FF00, 0x0000FF};
        for (int row = 0; row < 3; row++) {
            g.setColor(rows[row]);
            g.fillRect(0, row, 2, 1);
        }
        Image screen = Image.createImage(1, 1);
        // The sheet's rows are red, green and blue, and the single pixel drawn must be green, the
        // middle row's colour.
        new AnimatedSprite(sheet, 3, 1, 0, 6, 0, 0, 0, 0, 0, 1, 1, 0, 3).paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void cardValueByRank() {
        int[] values = {11, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10};
        for (int index = 0; index < 52; index++) {
            // cardValue needs no MIDlet, so a canvas built with null is enough; index 13 gives 11
            // like index 0.
            assertEquals(values[index % 13], new BlackjackCanvas(null).cardValue(index));
        }
    }
}
