/*
 * Removes every sprite whose update reports bit 0 set, such as a card once the game is over, and
 * steps past entries that throw.
 */
package unnamed;

public final class PrunableSpriteList extends SpriteList {

	public PrunableSpriteList(Position layer) {
    	super(layer);
	}

    public final void removeDone() {
    	// The index advances only when nothing was removed, because removal shifts the next
    	// element into slot i.
    	for (int i = 0; i < size(); ) try {
    		AnimatedSprite sprite = (AnimatedSprite) elementAt(i);
            if ((sprite.update() & 1) == 1) {
                removeElementAt(i);
            } else {
                ++i;
            }
        } catch (Exception ex) {
        	++i;
        }
    }
}
