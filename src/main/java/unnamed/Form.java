/*
 * Holds a titled screen: a title bar plus a vertical stack of BaseWidget components placed inside
 * the bounds given to setBounds. Both setBounds and addComponent re-run layoutComponents, so
 * widgets are always placed against the current bounds and widget list. Painting draws the title,
 * then the paintOverlay hook, then each component in insertion order. Key, menu and detail hooks
 * do nothing by default for subclasses to override, while refresh and handleCommand pass straight
 * to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Form implements DictListener {
    public String title;
    public Font titleFont = Font.getDefaultFont();
    /**
     * Taken once from the initial titleFont; layoutComponents reads titleFont.getHeight() itself
     * instead of this field.
     */
    public int titleHeight = titleFont.getHeight();
    /**
     * Every element must be a BaseWidget, since paint and layoutComponents cast each one.
     */
    public Vector components = new Vector();
    public DictListener listener = null;
    /**
     * RGB values used by paintTitle for the bar fill and the title text.
     */
    public int titleBackground = 0x2881c9;
    public int titleForeground = 0xffffff;

    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    
    public static Image background = null;
    public int anchor = 0;

    public Form(String title, DictListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public final void setBounds(int x, int y, int w, int h) {
        left = x;
        top = y;
        width = w;
        height = h;
        layoutComponents();
    }

    public void paint(Graphics g) {
        // The order puts the components above the title bar and whatever the overlay draws.
        paintTitle(g);
        paintOverlay(g);
        for (int i = 0; i < components.size(); i++) {
            ((BaseWidget) components.elementAt(i)).paint(g);
        }
    }

    public void paintOverlay(Graphics g) {
    }

    public void paintTitle(Graphics g) {
        if (title == null || title.length() == 0) {
            return;
        }
        // The caller's color and font are saved and restored, so later drawing is not left in
        // title colors.
        int color = g.getColor();
        Font font = g.getFont();
        // draw title
        g.setColor(titleBackground);
        // The bar starts at x 0 and spans width, not left, and is titleHeight tall.
        g.fillRect(0, 0, width, titleHeight);
        g.setFont(titleFont);
        g.setColor(titleForeground);
        g.drawString(title, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(color);
        g.setFont(font);
    }

    public final void addComponent(BaseWidget w) {
        components.addElement(w);
        layoutComponents();
    }

    // stacks the components below the title; the last one takes the remaining height
    public final void layoutComponents() {
        int x = left;
        int y = top;
        if (title != null && title.length() > 0) {
            // The extra pixel leaves a gap under the title; with a 16-pixel title font and top 0
            // the first widget starts at y 17.
            y += titleFont.getHeight() + 1;
        }
        int rowWidth = width;
        int i = 0;
        // Stops one short of the last widget, leaving i on its index; each earlier widget gets a
        // row exactly as tall as its fontHeight.
        for (i = 0; i < components.size() - 1; i++) {
            BaseWidget w = (BaseWidget) components.elementAt(i);
            int rowHeight = w.fontHeight;
            w.setBounds(x, y, rowWidth, rowHeight);
            y += rowHeight + 1;
        }
        // The last widget gets the rest of the form minus 2 pixels; with top 0, height 200 and
        // widgets starting at y 17 and 34, it gets y 51 and height 147.
        if (components.size() > 0) {
            ((BaseWidget) components.elementAt(i)).setBounds(x, y, rowWidth, top + height - y - 2);
        }
    }

    /**
     * Returns false; RecordListForm overrides this.
     */
    public boolean handleKey(int i) {
        return false;
    }

    public boolean handleDigitKey(int key) {
        return false;
    }

    public boolean handleClearKey(int key) {
        return false;
    }

    public void onLeftSoftKey() {
    }

    public void onBack() {
    }

    public final void onMenuAction(int id) {
    }

    public void showDetailLine(int parseMode, int group, int pos) {
    }
    public final void showInput() {
    }

    public final boolean isCurrent(Form form) {
        return false;
    }
    
    public final void showDetailWordsLine(int parseMode, int group, int pos, String word, String explanation, String synonyms, String antonyms) {
    }

    public void refresh() {
        // The listener set in the constructor must not be null here or in handleCommand.
        listener.refresh();
    }

    public final boolean handleCommand(String cmd) {
        return listener.handleCommand(cmd);
    }
}
