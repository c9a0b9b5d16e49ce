/*
 * Draws a label followed by a bordered box holding a line of text. The label uses the widget's
 * labelFont and the text uses the default font, and the graphics colour and font are restored
 * after painting.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabeledField extends BaseWidget {

    public int padding;
    public String text;
    public Font font;

    public LabeledField(String label) {
        super(label);
        // A 2-pixel gap sits before the label and again between the label and the box.
        this.padding = 2;
        this.text = "";
        // The row height becomes the font height plus 4, leaving room for the box border.
        this.font = Font.getDefaultFont();
        //字体高度
        setFontHeight(font.getHeight() + 4);
    }

    //设置文本
    public final String setText(String text) {
        this.text = text;
        return text;
    }

    public final void paint(Graphics g) {
        int origColor = g.getColor();
        Font origfont = g.getFont();

        int x = left + padding;
        g.setColor(foreground);
        //设置字体
        g.setFont(labelFont);
        // 标题
        g.drawString(label, x, top + (height - labelFont.getHeight()) / 2,
                Graphics.LEFT | Graphics.TOP);

        // field
        x += labelFont.stringWidth(label);
        x += padding;

        // The box runs from x to 2 pixels short of the right edge. For example, with left 0, width
        // 100 and x 40, it is 58 pixels wide.
        g.drawRect(x, top + 2, left + width - x - 2, height - 2);

        // 文本内容
        x += 2;
        g.drawString(text, x, top + (height - font.getHeight()) / 2,
                Graphics.LEFT | Graphics.TOP);

        g.setColor(origColor);
        g.setFont(origfont);

    }

}
