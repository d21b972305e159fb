/*
 * A growable list of sprites that starts at 20 slots and grows by 5. insertSorted keeps it in
 * ascending cycle order, and drawAll paints the layer first, then the sprites in list order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteList extends Vector {

    public Position layer;

    public SpriteList(Position layer) {
        super(20, 5);
        this.layer = layer;
    }

    public final void drawAll(Graphics g) {
        layer.draw(g);
		for (int i = 0; i < size(); i++) try {
			AnimatedSprite sprite = (AnimatedSprite) elementAt(i);
			sprite.paint(g);
		} catch (Exception ex) {}
    }

    public final int insertSorted(AnimatedSprite item) {
        int first = 0,pos=0,last = size(),cycle=item.cycle,c=cycle + 1;
        
        // Binary search for the insert position, ordered by cycle
        while (last > first) {
            // Shift binds more loosely than plus, so this computes (first + last) / 2.
            pos = first + last >> 1;
            c = ((AnimatedSprite) elementAt(pos)).cycle;
            if (cycle < c) {
                last = pos;
            } else {
                first = pos + 1;
            }
            // On an equal cycle the search stops early, and the item goes just after that match.
            if (cycle == c) {
                break;
            }
        }
        // Inserting into cycles [2, 5, 9]: a cycle of 5 matches at pos 1 and breaks, so it goes to
        // index 2. A cycle of 7 narrows to pos 2 with c 9 and also goes to index 2. For an empty
        // list c starts at cycle + 1, so the index is 0.
        if (cycle >= c) {
            ++pos;
        }
        insertElementAt(item, pos);
        return pos;
    }
}
