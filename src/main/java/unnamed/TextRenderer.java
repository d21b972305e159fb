package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sets the full-screen clip and draws text. Style 1 is small, 2 normal and 3 highlighted in bold;
 * align 0 is left of x, 1 centred on x and 2 right of x, and y is the top. The text is outlined in
 * black so that it reads on the black table, the cover and the white boxes alike.
 */
public final class TextRenderer {

    public static void drawText(Graphics g, String text, int x, int y, int style, int align) {
        g.setClip(0, 0, MainMidlet.width, MainMidlet.height);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, style == 3 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        int anchor = Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.HCENTER : Graphics.RIGHT);
        g.setColor(0x000000);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                g.drawString(text, x + dx, y + dy, anchor);
            }
        }
        g.setColor(style == 3 ? 0xFFD200 : 0xFFFFFF);
        g.drawString(text, x, y, anchor);
    }
}
