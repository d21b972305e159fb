/*
 * A playing-card sprite. Four suit sheets are loaded once into shared static images, and each new
 * card starts on the spade sheet. update either reports the card finished once the game is over or
 * moves it by its per-frame offset.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class CardSprite extends AnimatedSprite {

    public static Image spadeImage, diamondImage, loveImage, plumImage;
	
    public int frameIndex, value;

    public CardSprite() {
    }
    
    public CardSprite(int x, int y, int offsetX, int offsetY, int clipWidth, int clipHeight, int frameCount, int cycle, int rows) {
        super(spadeImage, 0, 1, 1, frameCount, x, y, offsetX, offsetY, cycle, clipWidth, clipHeight, 0, rows);
    }

    /**
     * Must run before the constructor that takes arguments, since that constructor passes
     * spadeImage to the superclass. A missing resource throws IOException and leaves the later
     * images unset.
     */
    public static final void loadImages() throws IOException {
    	spadeImage = Image.createImage("/Spade.png");
    	diamondImage = Image.createImage("/Diamond.png");
    	loveImage = Image.createImage("/Love.png");
    	plumImage = Image.createImage("/Plum.png");
    }

    /**
     * Returns 1 while BlackjackCanvas.gameOver is set, and PrunableSpriteList.removeDone reads
     * that bit 0 as a signal to drop the sprite. Otherwise it returns 0 after passing x + offsetX,
     * y + offsetY to setPosition; for example, x 10 with offsetX 3 asks for 13.
     */
    public final int update() {
        int result = 0;
        if (BlackjackCanvas.gameOver) {
            result = 1;
        } else {
            if (offsetX != 0 || offsetY != 0) {
                setPosition(x + offsetX, y + offsetY);
            }
        }
        return result;
    }
}
