/*
 * Draws a string whose final digit comes from a strip image of ten equal-width glyphs, loaded once
 * into static fields on the first call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberRenderer {
	public static Image numberImage;
	public static int digitWidth;
	public static int digitHeight;

	// draws the text, replacing a trailing digit with its glyph from the number strip image
	public static final void drawNumber(final Graphics graphics, final Font font, final String text, final int x,
			final int y) {
		if (NumberRenderer.numberImage == null) {
			try {
				NumberRenderer.numberImage = Image.createImage("/res/number.png");
				// Glyph d sits at x = d * digitWidth; an 80-pixel-wide strip gives 8-pixel glyphs,
				// so '7' is cut from x 56.
				NumberRenderer.digitWidth = NumberRenderer.numberImage.getWidth() / 10;
				NumberRenderer.digitHeight = NumberRenderer.numberImage.getHeight();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		if (text == null) {
			return;
		}
		final int length;
		if ((length = text.length()) <= 0) {
			return;
		}
		final char last = text.charAt(length - 1);
		if (Character.isDigit(last)) {
			graphics.drawString(text.substring(0, length - 1), x, y, 20);
			// The font argument must match the one set on the graphics, since it measures where
			// the prefix ends and the glyph begins.
			final int digitX = x + font.charsWidth(text.toCharArray(), 0, length - 1);
			graphics.drawRegion(NumberRenderer.numberImage, NumberRenderer.digitWidth * Character.digit(last, 10), 0,
					NumberRenderer.digitWidth, NumberRenderer.digitHeight, 0, digitX, y, 20);
		} else {
			graphics.drawString(text, x, y, 20);
		}
	}
}
