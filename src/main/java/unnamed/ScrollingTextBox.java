/*
 * Draws a framed box that holds either centered, wrapped text or up to ten rows from an ActionItem
 * model, and can scroll the selected row sideways. paint always draws the frame first, then either
 * the text lines that layoutLines builds with fitLength, or the model rows. When the current item
 * is wider than the inner width, drawItems starts this object as a thread. run then raises
 * scrollOffset every half second and asks the listener to refresh, and drawItems uses that offset
 * to cut the selected row's text. scrolling and scrollOffset are shared between the two threads,
 * and setBounds must set width before any layout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 列表框控件，可显示条目列表或多行文本
 */
public class ScrollingTextBox extends BaseWidget implements Runnable {
    /**
     * 字体
     */
    public Font boxFont = Font.getDefaultFont();

    /**
     * 页边距
     */
    public int padding = 2;

    /**
     * 选中条目文字向左滚动的偏移
     */
    public volatile int scrollOffset = 0;

    /**
     * 底边余留高度
     */
    private int bottomReserve = 25;

    /**
     * 是否正在滚动中
     */
    public volatile boolean scrolling = false;

    /**
     * 内容文本框
     */
    public String text;

    /**
     * 如果是多行文本框，存放整理好的行
     */
    public Vector lines;

    /**
     * 文本框使用字体
     */
    public Font textFont = Font.getDefaultFont();

    /**
     * 滚动显示词条的字体
     */
    public Font scrollFont = Font.getDefaultFont();
    
    /**
     * 是否显示多行
     */
    public boolean multiline = false;

    /**
     * 显示的条目
     */
    public ActionItem model = null;

    /**
     * 选中的条目图片
     */
    private static Image selectedImage = null;

    /**
     * 字典表单
     */
    public DictBaseForm listener;
    
    /**
     * 构造新实例
     * 
     * @param label 控件标签
     * @param listener 负责判断是否继续滚动并重绘的表单
     */
    public ScrollingTextBox(String label, DictBaseForm listener) {
        super(label);
        this.listener = listener;
        // The highlight image is static and is loaded by the first instance. If loading fails it
        // stays null, later constructors try again, and drawItems draws no highlight.
        if (ScrollingTextBox.selectedImage == null) {
            try {
                selectedImage = Image.createImage("/res/selected.png");
            } catch (Exception ie) {
            }
        }
    }

    /**
     * 绘制控件
     * @param gc 绘图环境
     */
    public final void paint(Graphics gc) {
        drawFrame(gc);
        if (multiline) {
            drawMultiline(gc);
        } else {
            drawItems(gc);
        }
    }

    /**
     * 绘制边框
     * @param gc 绘图器
     */
    public final void drawFrame(Graphics gc) {
        int oldColor = gc.getColor();
        Font oldFont = gc.getFont();

        // The frame is inset by padding on the left, top and right, and its bottom edge sits
        // bottomReserve pixels above the widget's bottom. Example: top 0, height 200 and padding 2
        // give a rect from y 2 with height 173, ending at 175.
        gc.drawRect(this.left + this.padding, this.top + this.padding,
                    this.width - 2 * this.padding, 
                    this.height - this.padding - this.bottomReserve);

        gc.setColor(oldColor);
        gc.setFont(oldFont);
    }

    /**
     * 绘制多行文本形式
     * @param gc 绘图器
     */
    public final void drawMultiline(Graphics gc) {
        // Lines are rebuilt on every paint, so a changed width or text shows without another call
        // to setText.
        this.layoutLines();
        int oldColor = gc.getColor();
        Font oldFont = gc.getFont();
        
        gc.setFont(this.textFont);
        int x = this.left + this.width / 2;
        // Centers the block of lines vertically. Example: height 100, font height 12 and 3 lines
        // give y = top + 32; more lines than fit make the offset negative, so drawing starts above
        // top.
        int y = this.top + (this.height - this.textFont.getHeight()
                            * this.lines.size()) / 2;
        for (int i = 0; i < this.lines.size(); i++) {
            gc.drawString((String)this.lines.elementAt(i), x, y, 
                          Graphics.HCENTER | Graphics.TOP);
            y += this.textFont.getHeight();
        }
        
        gc.setColor(oldColor);
        gc.setFont(oldFont);
    }

    /**
     * 绘制各条目，最多 10 条，过长的当前条目另起线程滚动显示
     * @param gc 绘图器
     */
    public final void drawItems(Graphics gc) {
        int from = 0;
        TextSource item;

        if (this.model == null) {
            return;
        }
        // This is the same limit the rows are clipped to: width minus four paddings, for example
        // 112 pixels for width 120 and padding 2.
        if (this.scrollFont.stringWidth(this.model.getCurrentItem().getText()) >= this.width
            - this.padding * 4) {
            // Only one scroll thread is started at a time. scrolling goes up here, before the
            // thread starts, and run clears it when it exits.
            if (!this.scrolling && (scrollOffset == 0)) {
                scrolling = true;
                new Thread(this).start();
            }
        } else {
            // A short current item resets the offset, so the next long item starts scrolling from
            // its first char.
            scrollOffset = 0;
        }
        int oldColor = gc.getColor();
        Font oldFont = gc.getFont();
        
        gc.setFont(this.scrollFont);
        int x = this.left + this.padding * 2;
        int y = this.top + this.padding * 2;
        int lineHeight = this.scrollFont.getHeight() + 2;
        int lineno = 0;
        // Rows start at the model's firstVisible index and stop when getItem returns null or after
        // ten rows.
        from = this.model.firstVisible;
        while ((item = this.model.getItem(from)) != null) {           
            String itemName = 
                item.getText().replace('_', ' ');
            
            if (this.model.isSelected(from)) {
                if (selectedImage != null) {
                    gc.drawRegion(selectedImage, 0, 0, 
                                  selectedImage.getWidth(), 
                                  selectedImage.getHeight(), 0,
                                  this.left + this.padding, y, 0);
                }
                /* 处理滚动，滚动线程会改动偏移，只读一次 */
                int offset = scrollOffset;
                // fitLength gives how many chars, counted from the offset, fit the inner width, so
                // the drawn slice is a window that starts at the offset.
                int from2 =  
                    fitLength(itemName.substring(offset), this.scrollFont, 
                              this.width - this.padding * 4, false);
                // Once run has cleared scrolling, the row is drawn from its start, whatever offset
                // was read.
                if (scrolling) {
                    NumberRenderer.drawNumber(gc, scrollFont, 
                               itemName.substring(offset, offset + from2),
                               x, y);
                } else {
                    NumberRenderer.drawNumber(gc, this.scrollFont, 
                               itemName.substring(0, from2), x, y);
                }                
            } else {
                int from2 = 
                    fitLength(itemName, this.scrollFont, 
                              this.width - this.padding * 4, false);
                NumberRenderer.drawNumber(
                    gc, this.scrollFont, itemName.substring(0, from2), x, y);                
            }
            
            y += lineHeight;
            lineno += 1;
            from += 1;
            if (lineno >= 10) {
                break;
            }
        }
        gc.setColor(oldColor);
        gc.setFont(oldFont);
    }

    /**
     * 设置文本框内容文本
     *
     * @param content 设置给框的文本
     */
    public final void setText(String content) {
        // Layout uses the current width, so the bounds must be set before the text.
        this.text = content;
        this.layoutLines();
    }

    /**
     * 对多行文本进行断行 该函数直接断行，可能把一些中文词语的中间断开
     */
    public final void layoutLines() {

        if (this.lines == null) {
            this.lines = new Vector();
        } else {
            this.lines.removeAllElements();
        }

        // 文本为空时不留下旧的行
        if ((this.text == null) || (this.text.length() == 0)) {
            return;
        }

        int from = 0;
        String remain = this.text;

        while (true) {
            from =
                fitLength(remain, this.textFont, this.width,
                          false);
            // fitLength returns 0 only for an empty string and at least 1 otherwise, so each pass
            // uses up text and the loop ends only when remain is empty, adding a final empty line.
            // Example: "ab", a newline, then "cd" gives the lines "ab", "cd" and "".
            if (from == 0) {
                this.lines.addElement(remain);
                break;
            } else if (remain.charAt(from - 1) == '\n') {
                this.lines.addElement(remain.substring(0, from - 1));
            } else {
                this.lines.addElement(remain.substring(0, from));
            }
            remain = remain.substring(from, remain.length());
        }
    }

    /**
     * 填充文本至指定的宽度
     *
     * @param text 文本串
     * @param font 字体
     * @param width 宽度
     * @param needsUnit 是否需要断开为一个完整单元，否则只要填满一行即可
     *
     * @return 从串中包括的字符数
     *
     */
    public static final int fitLength(String text, Font font, int width,
                                      boolean needsUnit) {

        int tag = 0;                    /* 最后一个放得下的字符下标 */
        int splits = 0;

        for (int j = 0; j < text.length(); j++) {
            // A newline ends the line and is counted in the result, so the caller skips it.
            // Example: "ab", a newline, "cd" returns tag 1 + 2 = 3, and a leading newline returns
            // 1.
            if (text.charAt(j) == '\n') {
                if (j == 0) {
                    return (tag + 1);
                }
                return (tag + 2);
            }
            splits += font.charWidth(text.charAt(j));
            // The first char that overflows is not taken; tag is the last char that fit, so tag +
            // 1 chars are returned. Example: width 20 with 8-pixel chars gives 8, 16, then 24 at
            // index 2, so 2 is returned. If the first char alone overflows, 1 is still returned.
            if (splits > width) {
                if (needsUnit) {
                    // With needsUnit set, this walks back from tag over chars in the range '0' to
                    // 0x80 and stops at the first char outside it; if none is found, tag is kept.
                    for (int k = tag; k >= 0; k--) {
                        if ((text.charAt(k) >= '0')
                            && (text.charAt(k) <= 0x80)) {
                            continue;
                        }
                        tag = k;
                        break;
                    }
                }
                return tag + 1;
            } else {
                tag = j;
                continue;
            }
        }
        if (text.length() > 0) {
            return text.length();
        }
        return 0;
    }

    /**
     * 独立线程滚动显示词条
     */
    public final void run() {
        // The loop stops when the list has no current item (it was emptied), the current name fits
        // or the listener no longer shows this box. The checks are made again each time round,
        // because the selection can change.
        while (this.model.getCurrentItem() != null
               && (this.scrollFont.stringWidth(this.model.getCurrentItem().getText()) >= 
               this.width - this.padding * 4)  && listener.isShowing(this)) {
            try {
                Thread.sleep(500);
                scrollOffset++;
                // Each step waits 500 ms and then moves one char. The offset wraps to 0 when it
                // reaches length - 1, so a 20-char name uses offsets 0 to 18.
                if (scrollOffset >= this.model.getCurrentItem().getText().length() - 1) {
                    scrollOffset = 0;
                }
                // An exception in a step is swallowed, and the loop goes on.
                listener.refresh();
            } catch (Exception e) {
            }
        }
        // Clearing both values lets drawItems start a new thread for the next long item and draw
        // it from its start.
        scrolling = false;
        scrollOffset = 0;
    }   
}
