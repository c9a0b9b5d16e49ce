/*
 * Draws the start menu as a vertical list over a background image and lets the user move a
 * highlight with up and down, wrapping at both ends. FIRE, or key 5 through handleDigitKey, passes
 * the highlighted index to the listener's onMenuAction, where index 0 is the first entry of
 * menuItems. The highlight and background images are loaded lazily into static fields and shared
 * by all instances.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Form {
	private int selectedIndex;
	private static Image selectedImage;
	public static final String[] menuItems;

	public MainMenuScreen(final String title, final DictListener listener) {
		super(title, listener);
		this.selectedIndex = 0;
		if (MainMenuScreen.selectedImage == null) {
			try {
				MainMenuScreen.selectedImage = Image.createImage("/res/selectedbig.png");
			} catch (final Exception ex) {
			}
		}
	}

	public final void paint(final Graphics graphics) {
		this.paintOverlay(graphics);
		this.paintTitle(graphics);
		// The height is split into menuItems.length + 2 rows, leaving room above and below the
		// list; with five items and a 210-pixel form, each row is 30 pixels and the first item
		// starts at y 34.
		final int rowHeight = this.height / (MainMenuScreen.menuItems.length + 2);
		final int anchor = Graphics.HCENTER | Graphics.TOP;
		final int centerX = this.width / 2;
		int y = rowHeight + 4;
		for (int i = 0; i < MainMenuScreen.menuItems.length; ++i) {
			if (i == this.selectedIndex && MainMenuScreen.selectedImage != null) {
				graphics.drawRegion(MainMenuScreen.selectedImage, 0, 0, MainMenuScreen.selectedImage.getWidth(),
						MainMenuScreen.selectedImage.getHeight(), 0, 0, y, 0);
			}
			// Text is drawn a quarter row below the row top, centred horizontally, on top of the
			// highlight image drawn at the left edge.
			graphics.drawString(MainMenuScreen.menuItems[i], centerX, y + rowHeight / 4 + 1, anchor);
			y += rowHeight;
		}
		this.drawFrame(graphics);
	}

	public final void drawFrame(final Graphics graphics) {
		MenuRenderer.drawOkIcon(graphics);
	}

	public final void paintOverlay(final Graphics graphics) {
		if (MainMenuScreen.background == null) {
			try {
				MainMenuScreen.background = Image.createImage("/res/back.png");
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		// The background is cropped to the form size; a null background after a failed load reaches
		// drawRegion unchecked.
		graphics.drawRegion(MainMenuScreen.background, 0, 0, this.width, this.height, 0, 0, 0, 0);
	}

	/**
	 * Number key 5 opens the selected item, the same as activate.
	 */
	public final boolean handleDigitKey(final int key) {
		switch (key) {
		case Canvas.KEY_NUM5: {
			this.listener.onMenuAction(this.selectedIndex);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	public final boolean handleKey(final int action) {
		switch (action) {
		case Canvas.UP: {
			// Moving up from the first item wraps to the last; DOWN uses the modulus to wrap from
			// the last item back to 0.
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = MainMenuScreen.menuItems.length - 1;
			}
			this.listener.refresh();
			break;
		}
		case Canvas.LEFT:
		case Canvas.RIGHT:
			break;
		case Canvas.DOWN: {
			this.selectedIndex = (this.selectedIndex + 1) % MainMenuScreen.menuItems.length;
			this.listener.refresh();
			break;
		}
		case Canvas.FIRE: {
			this.activate();
			break;
		}
		default:
			return true;
		}
		return false;
	}

	public final void activate() {
		this.listener.onMenuAction(this.selectedIndex);
	}

	static {
		menuItems = new String[] { "英汉词典", "汉英词典", "帮助", "关于", "退出" };
		MainMenuScreen.selectedImage = null;
	}
}
