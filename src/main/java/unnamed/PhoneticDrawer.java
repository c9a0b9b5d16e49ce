package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 负责绘制音标的类
 */

public final class PhoneticDrawer {

    public static Image phoneticImage = null;
    public static Image speakerImage = null;
    /**
     * The escaped backslash makes \\57 three chars (a backslash, 5 and 7), so this string and
     * charOffsets line up entry for entry.
     */
    private static String phoneticChars = ":?[\\57abcdefghijklmnoprstuvwxyzABCEFIJNPQTVWZ";
    /**
     * 各音标字符在 phonetic.png 中的起始横坐标，与 phoneticChars 逐项对应，
     * 424 和 429 处为两侧的方括号
     */
    private static final int charOffsets[] = {
        0,
        5,
        17,
        27,
        37,
        42,
        46,
        56,
        67,
        77,
        87,
        97,
        105,
        116,
        126,
        129,
        136,
        146,
        149,
        162,
        172,
        183,
        194,
        201,
        210,
        217,
        227,
        238,
        254,
        264,
        275,
        284,
        298,
        308,
        318,
        328,
        337,
        340,
        351,
        361,
        372,
        383,
        394,
        404,
        414,
        424,
        429,
        434
    };

    /**
     * 把音标字符串转换为image并画出结果，首尾字符不画，遇到逗号即停止
     *
     * @param g 画图上下文
     * @param content 被画的音标字串
     * @param left 画的起始位置
     * @param top 画的起始位置
     * @param showSpeaker 大于 0 时在音标后画喇叭图标
     * @return 画完后的右侧位置，字串过短时为 0
     */
    public static final int drawPhonetic(Graphics g, String content, int left, int top, int showSpeaker) {
        char u;
        int p;
        int thisCharWidth = 0;
        if (phoneticImage == null) {
            try {
                phoneticImage = Image.createImage("/res/phonetic.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Two characters or fewer leave nothing between the first and last character, so nothing
        // is drawn.
        if (content.length() <= 2) {
            return 0;
        }
        // The opening bracket is drawn in place of the first character of content, which is never
        // looked up.
        g.drawRegion(phoneticImage, 424, 0, 5, phoneticImage.getHeight(), 0, left, top, Graphics.LEFT|Graphics.TOP);
        left += 5;        
        for (int j = 1; j < content.length() - 1; j++) {
            u = content.charAt(j);
            if (u == ',') {
                break;
            }
            p = phoneticChars.indexOf(u);
            // The upper bound leaves room for the p + 1 lookup. Characters not in phoneticChars,
            // and the two bracket entries at the end, are skipped with no space.
            if ((p >= 0) && (p < charOffsets.length - 1)) {
                // A glyph's width is the gap to the next offset. Example: 'a' at index 6 spans 46
                // to 56, so it is 10 pixels wide.
                thisCharWidth = charOffsets[p + 1] - charOffsets[p];
                g.drawRegion(phoneticImage, charOffsets[p], 0, 
                             thisCharWidth, phoneticImage.getHeight(),
                             0, left, top, Graphics.LEFT|Graphics.TOP);
                left += thisCharWidth;
            }
        }
        g.drawRegion(phoneticImage, 429, 0, 5, phoneticImage.getHeight(), 0, left, top, Graphics.LEFT|Graphics.TOP);
        // 5 pixels for the closing bracket plus a 3-pixel gap before the speaker icon or the next
        // element.
        left += 5 + 3;
        if (showSpeaker > 0) {
            if (speakerImage == null) {
                try {
                    speakerImage = Image.createImage("/res/laba.png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            g.drawRegion(speakerImage, 0, 0, speakerImage.getWidth(), 
                         speakerImage.getHeight(), 0, left, top, Graphics.LEFT|Graphics.TOP);
        }
        return left;
    }    
}
