/*
 * Hosts a set of Form screens on one MIDP canvas and shows one at a time. addScreen registers a
 * form sized to the canvas and returns its index, setCurrent picks which index is shown, and paint
 * fills the background before delegating to that form. keyPressed forwards key events to the
 * current form, which calls back through refresh to trigger repaints. Subclasses fill in the empty
 * hooks such as onInit, onMenuAction and commandAction. The constructor runs init and then makes
 * the canvas current on the dictionary's display.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import main.Dict;

public class BaseCanvas extends Canvas implements CommandListener, DictListener {
	public Vector entries;
	/**
	 * Forms in registration order; an element's position is the index addScreen returned for it.
	 */
	public Vector screens;
	/**
	 * -1 means no screen is chosen, in which case paint draws only the background and key presses
	 * are ignored.
	 */
	public int currentIndex;
	public Dict dict;
	public int backgroundColor;

	public BaseCanvas(final Dict dict) {
		this.entries = new Vector();
		this.screens = new Vector();
		this.currentIndex = -1;
		new Command("退出", Command.EXIT, 2);
		new Command("关于", Command.HELP, 2);
		new Command("帮助", Command.HELP, 2);
		this.backgroundColor = 16777215;
		this.dict = dict;
		// init calls the overridable onInit from inside this constructor, so a subclass override
		// runs before the subclass's own field initializers and constructor body.
		this.init();
		this.dict.getDisplay().setCurrent(this);
	}

	public final void init() {
		this.setListener();
		this.onInit();
	}

	public void setListener() {
		this.setCommandListener(this);
	}

	public void onInit() {
	}

	/**
	 * Each form is sized to the whole canvas; the returned index is what setCurrent and getScreen
	 * take.
	 */
	public final int addScreen(final Form e) {
		e.setBounds(0, 0, this.getWidth(), this.getHeight());
		this.screens.addElement(e);
		return this.screens.size() - 1;
	}

	public void onMenuAction(final int n) {
	}

	/**
	 * An out-of-range index leaves the current screen unchanged, but the canvas is still
	 * repainted.
	 */
	public void setCurrent(final int currentIndex) {
		if (currentIndex >= 0 && currentIndex < this.screens.size()) {
			this.currentIndex = currentIndex;
		}
		this.repaint();
	}

	public final Form getCurrent() {
		if (this.currentIndex < 0 || this.currentIndex >= this.screens.size()) {
			return null;
		}
		return (Form) this.screens.elementAt(this.currentIndex);
	}

	public final Form getScreen(final int n) {
		if (n < 0 || n >= this.screens.size()) {
			return null;
		}
		return (Form) this.screens.elementAt(n);
	}

	@Override
	public void commandAction(final Command command, final Displayable displayable) {
	}

	public final void paint(final Graphics graphics) {
		this.paintBackground(graphics);
		if (this.screens.size() <= 0) {
			return;
		}
		if (this.currentIndex >= 0 && this.currentIndex < this.screens.size()) {
			((Form) this.screens.elementAt(this.currentIndex)).paint(graphics);
		}
	}

	public void paintBackground(final Graphics graphics) {
		// The caller's drawing color is saved and restored, so painting the background does not
		// change it for the form drawn next.
		final int color = graphics.getColor();
		graphics.setColor(this.backgroundColor);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		graphics.setColor(color);
	}

	public final void refresh() {
		this.repaint();
	}

	/**
	 * Soft keys (-6, -7, -8) go to dedicated handlers, digits 0-9 (key codes 48-57) go to
	 * handleDigitKey, and everything else is mapped to a game action before reaching handleKey.
	 * Nothing happens when no screen is current.
	 */
	public void keyPressed(final int keyCode) {
		if (this.getCurrent() != null) {
			switch (keyCode) {
			case -7:
				this.getCurrent().onBack();
				break;
			case -8: {
				this.getCurrent().handleClearKey(keyCode);
				break;
			}
			case -6: {
				this.getCurrent().onLeftSoftKey();
				break;
			}
			default: {
				switch (keyCode) {
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57: {
					this.getCurrent().handleDigitKey(keyCode);
					break;
				}
				default:
					this.getCurrent().handleKey(this.getGameAction(keyCode));
					break;
				}
				break;
			}
			}
		}
	}

	public void showInput() {
	}

	public boolean handleCommand(final String s) {
		return false;
	}

	public void showDetailWordsLine(final int parseMode, final int group, final int pos, final String word,
			final String explanation, final String synonyms, final String antonyms) {
	}

	public void showDetailLine(final int parseMode, final int group, final int pos) {
	}

	/**
	 * Compares by identity; when no screen is current, getCurrent returns null, so isCurrent(null)
	 * is true.
	 */
	public final boolean isCurrent(final Form form) {
		if (form != this.getCurrent()) {
			return false;
		}
		return true;
	}
}
