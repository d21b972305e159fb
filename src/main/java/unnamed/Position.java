/*
 * Holds an x, y pair; SpriteList keeps one as its layer and calls draw on it before painting its
 * sprites.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Position {
    public int x, y;

    public Position(int xPos, int yPos) {
        x = xPos;
        y = yPos;
    }

    public final void draw(Graphics g) {
        g.setColor(g.getColor());
    }
}
