/*
 * Draws a fixed set of lines centred below the title, adds the return icon, and turns the back key
 * into the "return" command.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//关于页面
public final class AboutScreen extends Form {
    public static final String[] aboutLines = { "英汉-汉英双向词典", "版本 1.0", "",
            "英汉、汉英查询", "真人发音、书签、历史" };

    public AboutScreen(String title, DictListener listener) {
        super(title, listener);
    }

    public final void paint(Graphics g) {
        paintTitle(g);
        int lineHeight = titleFont.getHeight();
        // The text starts three title-font line heights down, leaving room under the title, and
        // each line steps down by that same height.
        int y = lineHeight * 3;
        for (int i = 0; i < aboutLines.length; i++) {
            g.drawString(aboutLines[i], width / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += lineHeight;
        }
        //返回图标
        MenuRenderer.drawReturnIcon(g);
    }

    public final void onBack() {
        handleCommand("return");
    }
}
