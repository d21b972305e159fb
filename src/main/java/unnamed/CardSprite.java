package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class CardSprite extends AnimatedSprite {

    public static Image spadeImage, diamondImage, loveImage, plumImage;
	
    public int frameIndex, frameCount2;

    public CardSprite() {
    }
    
    public CardSprite(int r, int xPos, int yPos, int Constraint, int yUpd, int destX, int destY, int Anchor, int xUpd) {
        // Always starts with spadeImage, so loadImages must have run first.
        super(spadeImage, 0, 1, 1, destY, r, xPos, yPos, Constraint, Anchor, yUpd, destX, 0, xUpd);
    }

    public static final void loadImages() throws IOException {
    	spadeImage = Image.createImage("/Spade.png");
    	diamondImage = Image.createImage("/Diamond.png");
    	loveImage = Image.createImage("/Love.png");
    	plumImage = Image.createImage("/Plum.png");
    }

    /**
     * Returns 1 once the game is over, which makes PrunableSpriteList drop the sprite. Otherwise
     * it moves by offsetX and offsetY on each call.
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
