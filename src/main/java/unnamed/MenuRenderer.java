/*
 * Static helpers that draw soft-key icons and two popup menus. Each image is loaded lazily into a
 * static field and cached. Icons are drawn at fixed slots taken from xPositions and yPositions.
 * Each menu is centred on a background image, with a focus image behind the selected row and
 * labels centred in colour 0xFFBB04. Each load helper prints a message and returns false on
 * failure, leaving its field null so the next draw tries again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuRenderer {

    private static Image moreMenuBackground = null;
    private static Image focusImage = null;
    private static Image historyIcon = null;
    private static Image bookmarkIcon = null;
    private static Image dictIcon = null;
    private static Image exitIcon = null;
    private static Image extraIcon = null;

    /**
     * The first label is swapped for a different string when drawMainMenu gets a nonzero
     * hasSelection.
     */
    public static String[] menuLabels = { "汉英词典", "书签", "历史", "退出" };
    /**
     * Has four labels, one for each entry in itemOffsets.
     */
    public static String[] bookmarkMenuLabels = { "加入书签", "书签", "历史", "退出" };
    //图标的坐标数组
    public static int[] xPositions = { 0, 91, 182 };
    public static int[] yPositions = { 295, 295, 295 };
    //Menu图标的显示高度坐标
    private static int[] itemOffsets = { 6, 35, 64, 93, };

    //=================更多
    public static final void drawMoreIcon(Graphics g) {
        // Loads on first use; later calls reuse the cached image.
        if (historyIcon == null)
            loadHistoryIcon();

        g.drawImage(historyIcon, xPositions[0], yPositions[0], 0);
    }
    //从文件中加载
    private static boolean loadHistoryIcon() {

        // The field is cleared before loading, so a failed load leaves it null.
        if (historyIcon != null)
            historyIcon = null;
        try {
            // Uses iconPaths entry 2, even though the method draws the "more" slot.
            historyIcon = Image.createImage(MenuIconPaths.iconPaths[2]);
            return true;
        } catch (Exception e) {
            System.out.print("Load Return image error");
            return false;
        }
    }

    //=================确定
    public static final void drawOkIcon(Graphics g) {
        // Drawn in the middle slot using iconPaths entry 1.
        if (bookmarkIcon == null)
            loadBookmarkIcon();

        g.drawImage(bookmarkIcon, xPositions[1], yPositions[1], 0);
    }
    private static boolean loadBookmarkIcon() {
        if (bookmarkIcon != null)
            bookmarkIcon = null;
        try {
            bookmarkIcon = Image.createImage(MenuIconPaths.iconPaths[1]);
            return true;
        } catch (Exception e) {
            System.out.print("Load Submit image error");
            return false;
        }
    }

    //=================返回
    public static final void drawReturnIcon(Graphics g) {
        // Drawn in slot 2 using iconPaths entry 0.
        if (dictIcon == null)
            loadDictIcon();

        g.drawImage(dictIcon, xPositions[2], yPositions[2], 0);
    }
    private static boolean loadDictIcon() {

        if (dictIcon != null)
            dictIcon = null;
        try {
            dictIcon = Image.createImage(MenuIconPaths.iconPaths[0]);
            return true;
        } catch (Exception e) {
            System.out.print("Load Return image error");
            return false;
        }
    }

    //=========== 删除
    public static final void drawDeleteIcon(Graphics g) {
        // Shares slot 0 with drawMoreIcon, using iconPaths entry 3.
        if (exitIcon == null)
            loadExitIcon();

        g.drawImage(exitIcon, xPositions[0], yPositions[0], 0);
    }
    private static boolean loadExitIcon() {
        if (exitIcon != null)
            exitIcon = null;
        try {
            exitIcon = Image.createImage(MenuIconPaths.iconPaths[3]);
            return true;
        } catch (Exception e) {
            System.out.print("Load Return image error");
            return false;
        }
    }

    //=================后面的空白图标
    public static final void drawBlankIcon(Graphics g) {
        // Shares slot 2 with drawReturnIcon, using iconPaths entry 4.
        if (extraIcon == null)
            loadExtraIcon();

        g.drawImage(extraIcon, xPositions[2], yPositions[2], 0);
    }

    private static boolean loadExtraIcon() {

        if (extraIcon != null)
            extraIcon = null;
        try {
            extraIcon = Image.createImage(MenuIconPaths.iconPaths[4]);
            return true;
        } catch (Exception e) {
            System.out.print("Load Return image error");
            return false;
        }
    }

    //************************************ 对于书签
    //绘制书签菜单
    public static final void drawBookmarkMenu(Graphics g, int width, int height,
            int selected) {
        if (moreMenuBackground == null)
            loadMenuBackground();
        //获取当前颜色
        int originalColor = g.getColor();
        // Centres the background on the screen; for example, a width of 240 with a 180-pixel image
        // gives x0 = 30.
        int x0 = (width - moreMenuBackground.getWidth()) / 2;
        int y0 = (height - moreMenuBackground.getHeight()) / 2;
        
        //轮廓
        g.drawImage(moreMenuBackground, x0, y0, 0);

        Font f = Font.getDefaultFont();
        //设置文字颜色
        g.setColor(0xFFBB04);
        //遍历各个菜单项
        for (int i = 0; i < MenuRenderer.bookmarkMenuLabels.length; i++) {
            // Each label's y adds half of (focus height minus font height), which centres the text
            // in a focus-sized row; for example, 24 and 16 give +4.
            int labelWidth = f.stringWidth(MenuRenderer.bookmarkMenuLabels[i]);
            int x = x0 + (moreMenuBackground.getWidth() - labelWidth) / 2;

            //单项的焦点
            if (i == selected) {
                //选中项的边框图片显示
                int focusX = x0
                        + (moreMenuBackground.getWidth() - MenuRenderer.focusImage.getWidth()) / 2;
                // The focus image is drawn before the label so that the text appears on top of it.
                g.drawImage(MenuRenderer.focusImage, focusX, y0 + itemOffsets[i], 0);
            }
            //单项字符串显示
            g.drawString(bookmarkMenuLabels[i], x, y0 + itemOffsets[i]
                    + (MenuRenderer.focusImage.getHeight() - f.getHeight()) / 2,
                    0);
        }
        //恢复颜色
        g.setColor(originalColor);
    }

    //显示主菜单--不同的情况的主菜单选项可能有所变化
    public static final void drawMainMenu(Graphics g, int width, int height,
            int selected, int hasSelection) {
        // Shares the lazily loaded background and focus images with drawBookmarkMenu.
        if (moreMenuBackground == null)
            loadMenuBackground();
        //获取现在颜色  
        int originalColor = g.getColor();
        //左上角位置
        int x0 = (width - moreMenuBackground.getWidth()) / 2;
        int y0 = (height - moreMenuBackground.getHeight()) / 2;
        //轮廓图片绘制
        g.drawImage(moreMenuBackground, x0, y0, 0);

        Font f = Font.getDefaultFont();
        //设置文字颜色
        g.setColor(0xFFBB04);
        //遍历菜单项---是否为第一项显示根据hasSelection来了
        for (int i = 0; i < MenuRenderer.menuLabels.length; i++) {
            //单项所需要的宽度
            int labelWidth = f.stringWidth(MenuRenderer.menuLabels[i]);
            int x = x0 + (moreMenuBackground.getWidth() - labelWidth) / 2;

            // Only the row matching selected gets the focus image, so a value outside 0 to 3
            // highlights nothing.
            if (i == selected) {
                //图片宽度
                int focusX = x0
                        + (moreMenuBackground.getWidth() - MenuRenderer.focusImage.getWidth()) / 2;
                //选中项成员图片显示
                g.drawImage(MenuRenderer.focusImage, focusX, y0 + itemOffsets[i], 0);
            }

            //选择第一项......
            if (i == 0) {
                //不选择：就显示第一项原先字符串
                if (hasSelection == 0)
                    g.drawString(menuLabels[i], x, y0 + itemOffsets[i]
                            + (MenuRenderer.focusImage.getHeight() - f.getHeight()) / 2,
                            0);
                //有那么选择，则原先主菜单项1--变成--->英汉词典
                else
                    g.drawString("英汉词典", x, y0
                            + itemOffsets[i]
                            + (MenuRenderer.focusImage.getHeight() - f.getHeight()) / 2,
                            0);
            }
            //其他的三项正常显示
            else {
                //显示菜单字符串
                g.drawString(menuLabels[i], x, y0 + itemOffsets[i]
                        + (MenuRenderer.focusImage.getHeight() - f.getHeight()) / 2,
                        0);
            }
        }
        //恢复颜色
        g.setColor(originalColor);
    }

    //装入主菜单图片,轮廓和焦点图
    private static boolean loadMenuBackground() {
        // The background and focus images are loaded together. Callers check only the background
        // field before calling this.
        if (MenuRenderer.moreMenuBackground != null)
            MenuRenderer.moreMenuBackground = null;

        if (focusImage != null)
            focusImage = null;
        try {
            MenuRenderer.moreMenuBackground = Image.createImage("/res/moremenu.png");
            focusImage = Image.createImage("/res/moremenufocus.png");
            return true;
        } catch (IOException e) {
            System.out.print("Load More menu image error");
            return false;
        }
    }
}
