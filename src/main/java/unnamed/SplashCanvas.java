/*
 * Full-screen canvas that draws an image centred on the screen, then a line of small black text
 * near the bottom. It restores the graphics font and colour afterwards.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//加载画面
public final class SplashCanvas extends Canvas {

    private String imagePath;

    public SplashCanvas(String imagePath) {
        this.imagePath = imagePath;
        //全屏
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        //加载图片条
        Image image = null;
        try {
            // The image is reloaded on every paint. If loading fails, only the text is drawn.
            image = Image.createImage(imagePath);
        } catch (IOException e) {
            System.out.print("Load splah image error");
        }
        int x, y;

        //图片加载失败时只显示文字
        if (image != null) {
            // Negative offsets are clamped to 0. For example, a screen width of 240 and an image
            // width of 300 give x = -30, so the image is drawn at x = 0.
            x = (getWidth() - image.getWidth()) / 2;
            y = (getHeight() - image.getHeight()) / 2;
            //x,y小于0时取0
            g.drawImage(image, x > 0 ? x : 0, y > 0 ? y : 0, 0);
        }
        
        //获取字体
        Font temp = g.getFont();
        //设置字体为小号系统字体
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        //获取颜色
        int c = g.getColor();
        //设置颜色为黑色
        g.setColor(0x000000);
        //显示"以下内容仅供娱乐参考"
        g.drawString("以下内容仅供娱乐参考", 3, getHeight() - 20, 0);
        //设置原来颜色
        g.setColor(c);
        //设置原来字体
        g.setFont(temp);
    }

}
