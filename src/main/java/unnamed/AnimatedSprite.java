package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class for Animated Sprites.
 * Supports looping playback in either direction and several bounding modes.
 */
public class AnimatedSprite {

    public Image image; // Sprite sheet
    public int frame, frameCount, frameWidth, frameHeight, frameStep, frameDelay, delayCounter, cycle; // Frame control
    public int offsetX, offsetY, clipX, clipY, clipWidth, clipHeight, boundMode; // Rendering-behavior
    public int x, y; // Sprite position
    public int active = 1; // Active sprites can receive updates.
    public boolean hidden = false; // Hidden/Visible
    public int rows; // Number of rows

    /**
     * @param img Sprite sheet
     * @param frame Frame no. 0...X
     * @param frameStep Number to increment per frame
     * @param frameDelay Number of updates each frame is shown; 0 or less stops the animation
     * @param frameCount Total number of frames in the sprite sheet
     * @param x x,y coordinate of sprite
     * @param offsetX x,y movement per update
     * @param cycle Stored as is
     * @param clipWidth Max width on screen
     * @param clipHeight Max height on screen
     * @param boundMode Bounding mode: 1=wrap, 2=bounce, 3=report leaving, other=clamp
     * @param rows Number of rows of frames
     */
    public AnimatedSprite(Image img, int frame, int frameStep, int frameDelay,
                          int frameCount, int x, int y, int offsetX, int offsetY,
                          int cycle, int clipWidth, int clipHeight, int boundMode, int rows) {
        this.frameCount = frameCount;
        this.cycle = cycle;
        this.image = img;
        this.setPosition(x, y);
        // frameCount / rows is the number of frames per row, in integer division. Example: a 240
        // px wide sheet with 12 frames in 2 rows gives 6 per row and 40 px per frame. rows must be
        // at least 1 and no greater than frameCount, or this divides by zero.
        this.frameWidth = img.getWidth() / (this.frameCount/rows);
        this.frameHeight = img.getHeight() / rows;
        this.setOffset(offsetX, offsetY);
        this.frame = frame;
        this.frameStep = frameStep;
        this.frameDelay = frameDelay;
        // The counter starts full, so the first frame gets the whole delay.
        this.delayCounter = this.frameDelay;

        // Set clipping rectangle
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        // Set mode: 1 = wrapping, 2 = bouncing, 3 = report leaving, other = clamping
        this.boundMode = boundMode;
        this.rows = rows;
    }

    /**
     * Fields stay zero and image null until set. setImage and paint need image, frameCount and
     * rows first.
     */
    public AnimatedSprite() {
    }

    /**
     * Replaces the sprite sheet and recalculates the frame size.
     * @param img New sprite sheet
     */
    public final void setImage(Image img) {
        image = img;
        if (rows == 1) {
            frameWidth = image.getWidth() / frameCount;
            frameHeight = image.getHeight();
        } else {
            frameWidth = image.getWidth() / (this.frameCount/rows);
            frameHeight = image.getHeight() / rows;
        }
    }

    /**
     * Advance to next frame
     */
    public final void advanceFrame() {
        if (frameDelay > 0) {
            // delayCounter counts down, so each frame is shown for frameDelay updates before the
            // step.
            if (--delayCounter <= 0) {
                delayCounter = frameDelay;
                frame += frameStep;
                // Stepping forward past the end restarts at 0 rather than carrying the overshoot.
                // Stepping backward below 0 jumps to the last frame.
                if (frame >= frameCount) {
                    frame = 0;
                } else if (frame < 0) {
                    frame = frameCount - 1;
                }
	    }
        }
    }

    /**
     * Sets new position for an Animated Sprite
     */
    public final void setPosition(int x , int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets new offsets for an Animated Sprite
     */
     public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
     }

    /**
     * Call this method to move the Animated Sprite
     * @return 0 = position still valid, 1 = sprite inactive or out of screen
     */
    public int update() {

       // Inactive sprites neither animate nor move.
       if (active <= 0) {
           return 1;
       }

        // Advance frame
        this.advanceFrame();

        // Advance position
        int newX = this.x;
        int newY = this.y;
        newX += offsetX;
        newY += offsetY;

        if (boundMode == 1) { // Use wrapping for leaving objects
           // X position
            if (newX + frameWidth < clipX) {
                newX = clipX + clipWidth;
            } else if (newX > clipX + clipWidth) {
                newX = clipX - frameWidth;
            }
            // Y position
            if (newY + frameHeight < clipY) {
               newY = clipY + clipHeight;
            } else if (newY > clipY + clipHeight) {
                newY = clipY - frameHeight;
            }
        } else if (boundMode == 2) { // Use bouncing for leaving objects
            // Only the axis that hit an edge reverses. The position is snapped back inside the
            // area.
            boolean changed = false;
            int dx = offsetX;
            int dy = offsetY;
            // X position
            if (newX < clipX) {
                changed = true;
                newX = clipX;
                dx = -dx;
            } else if (newX + frameWidth > clipX + clipWidth) {
                changed = true;
                newX = clipX + clipWidth - frameWidth;
                dx = -dx;
            }
            // Y position
            if (newY < clipY) {
                changed = true;
                newY = clipY;
                dy = -dy;
            } else if (newY + frameHeight > clipY + clipHeight) {
                changed = true;
                newY = clipY + clipHeight - frameHeight;
                dy = -dy;
            }
            if (changed) {
                setOffset(dx,dy);
            }
        } else if (boundMode == 3) {
            // Return inactive when out of screen
            if (newX + frameWidth < clipX ||
                newX > clipWidth ||
                newY + frameHeight < clipY ||
                newY > clipHeight) {
                return 1;
            }
        } else {
            // Clamp leaving objects to the clipping area
            // X Position change
            if (newX < clipX ||
                newX > clipX + clipWidth - frameWidth) {
                newX = Math.max(clipX,
                        Math.min(newX, clipX + clipWidth - frameWidth));
                // Touching either edge zeroes both offsets, stopping the sprite on both axes.
                setOffset(0,0); // Stop this object if outside boundaries
            }
            // Y Position change
            if (newY < clipY ||
                newY > clipY + clipHeight - frameHeight) {
                newY = Math.max(clipY,
                        Math.min(newY, clipY + clipHeight - frameHeight));
                setOffset(0,0); // Stop this object if outside boundaries
            }
        }
        // Write calculated coordinates as new position of the sprite
        this.setPosition(newX, newY);

        return 0;
    }

    /*
     * Paints an Animated Sprite's current frame onto the screen
     */
    public final void paint(Graphics drawer) {
        if (!hidden) {
            if (frameCount == 1) {
                drawer.setClip(x, y, frameWidth, frameHeight);
                drawer.drawImage(image, x,  y, Graphics.LEFT | Graphics.TOP);
            } else {
                // The clip is the size of one frame at the sprite position. Drawing the whole
                // sheet shifted left by frame * frameWidth puts the chosen frame under it. The
                // clip stays set on the Graphics after this call.
                drawer.setClip(x, y, frameWidth, frameHeight);
                if (rows == 1) { // One row of frames
                    drawer.drawImage(image, x - frame * (frameWidth),  y,
                            Graphics.LEFT | Graphics.TOP);
                } else if (frame < frameCount / rows) { // First row of frames
                    drawer.drawImage(image, x - frame * frameWidth,  y,
                            Graphics.LEFT | Graphics.TOP);
                } else {
                    // The column is frame modulo frames per row and the row is frame divided by it
                    // (6 per row, frame 8 gives column 2 of row 1). The sheet is shifted up by that
                    // many frame heights, which places the frame's row under the clip.
                    drawer.drawImage(image, x - (frame % (frameCount/rows)) *
                            frameWidth, y - (frame / (frameCount/rows)) * frameHeight,
                            Graphics.LEFT | Graphics.TOP);
                }
            }
         }
    }
}
