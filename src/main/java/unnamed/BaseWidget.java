package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the bounds, font and label shared by the widgets; subclasses do the drawing in paint.
 */
public class BaseWidget {
    /**
     * 控件范围左
     */
    public int left = 0;
    
    /**
     * 控件范围上
     */
    public int top = 0;
    
    /**
     * 控件范围宽
     */
    public int width = 0;
    
    /**
     * 控件范围高
     */
    public int height = 0;

    /**
     * 字体
     */
    public Font font = null;

    /**
     * 字体高
     */
    public int fontHeight = Font.getDefaultFont().getHeight();

    /**
     * 前景色
     */
    public int foreground = 0x000000;

    /**
     * 标签字体
     */
    public Font labelFont = Font.getDefaultFont();

    /**
     * 定位 预设置
     */
    public int anchor = 0;    

    /**
     * 标签字符串
     */
    public String label;
    
    public BaseWidget(String sup_label) {
        label = sup_label;
        font = Font.getDefaultFont();
    }

    /**
     * 设定绘制范围
     *
     * @param left 范围左
     * @param top  范围上
     * @param width 范围宽
     * @param height 范围高
     */
    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * 设定字高
     *
     * @param height 字高
     *
     * @return 字高
     */
    public final int setFontHeight(int height) {
        fontHeight = height;
        return height;
    }

    /**
     * 绘制元素，由子类实现
     *
     * @param g 画图环境
     */
    public void paint(Graphics g) {
    }
}
