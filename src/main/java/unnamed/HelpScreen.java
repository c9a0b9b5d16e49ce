/*
 * Shows a fixed block of help text as a scrollable page with a scroll bar, drawn under the form's
 * title. handleKey moves scrollOffset up or down by 11 lines and asks the listener to refresh, and
 * paint draws the lines from scrollOffset onward plus a track and thumb on the right edge. A line
 * containing the full-width '#' is drawn with the help icon in that spot.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Form {
	private int scrollOffset;
	/**
	 * Used only to size the scroll thumb, as the number of lines treated as one page.
	 */
	private int visibleCount;
	public static final String[] helpLines;

	public HelpScreen(final String title, final DictListener listener) {
		super(title, listener);
		this.scrollOffset = 0;
		this.visibleCount = 12;
	}

	public final void paint(Graphics g) {
		paintTitle(g);
		final int lineHeight = titleFont.getHeight();
		// Two line heights are left for the title and margin; for example, a 208-pixel form with a
		// 16-pixel font shows 208 / 16 - 2 = 11 lines.
		final int maxLines = this.height / lineHeight - 2;
		int y = lineHeight + 4;
		for (int j = this.scrollOffset; j < HelpScreen.helpLines.length; ++j) {
			this.drawLine(g, HelpScreen.helpLines[j], 20, y);
			y += lineHeight;
			if (j - this.scrollOffset + 1 >= maxLines) {
				break;
			}
		}
		// scroll bar track and thumb on the right edge
		final int trackHeight = this.height - lineHeight - 25;
		final int thumbHeight = trackHeight * this.visibleCount / HelpScreen.helpLines.length;
		int thumbY = lineHeight + trackHeight * this.scrollOffset / HelpScreen.helpLines.length - thumbHeight / 13;
		// The first page pins the thumb to the top of the track, and any page within visibleCount
		// lines of the end pins it to the bottom, whatever the formula gave.
		if (this.scrollOffset == 0) {
			thumbY = lineHeight;
		} else if (HelpScreen.helpLines.length - this.scrollOffset <= this.visibleCount) {
			thumbY = this.height - thumbHeight - 25;
		}
		// The offset-based formula subtracts thumbHeight / 13 and can land above the track; clamp it
		// to the track start.
		if (thumbY < lineHeight) {
			thumbY = lineHeight;
		}
		final int color = g.getColor();
		g.setColor(36, 58, 144);
		g.fillRect(this.width - 4, lineHeight, 4, trackHeight);
		g.setColor(176, 189, 241);
		g.fillRect(this.width - 4 + 1, thumbY, 2, thumbHeight);
		g.setColor(color);
		this.drawFrame(g);
	}

	public final void drawFrame(final Graphics graphics) {
		MenuRenderer.drawReturnIcon(graphics);
	}

	public final boolean handleKey(final int action) {
		switch (action) {
		case Canvas.UP: {
			this.scrollOffset -= 11;
			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}
			this.listener.refresh();
			break;
		}
		case Canvas.DOWN: {
			final int lineHeight = this.titleFont.getHeight();
			final int maxLines = this.height / lineHeight - 2;
			// With 11 visible lines, offset 22 steps to 33; from 33 the sum passes the array
			// length, so the offset stays at 33, the last page.
			if (this.scrollOffset + maxLines > HelpScreen.helpLines.length) {
				this.scrollOffset = 33;
			} else {
				this.scrollOffset += 11;
				if (this.scrollOffset > HelpScreen.helpLines.length) {
					this.scrollOffset = 33;
				}
			}
			this.listener.refresh();
			break;
		}
		default:
			return false;
		}
		return true;
	}

	public final void reset() {
		this.scrollOffset = 0;
	}

	// a line containing the full-width '#' gets the sound icon drawn in its place
	public final void drawLine(final Graphics graphics, final String line, final int x, final int y) {
		int index;
		// indexOf must be greater than 0, so a '#' at the very start of a line is drawn as plain
		// text.
		if ((index = line.indexOf("\uff03")) > 0) {
			graphics.drawString(line.substring(0, index), x, y, 20);
			Image image = null;
			try {
				image = Image.createImage("/res/help.png");
			} catch (IOException ex) {
			}
			// Positions use the default font's widths; the text after the marker resumes one
			// full-width character past the icon's start.
			final int iconX = x + Font.getDefaultFont().stringWidth(line.substring(0, index));
			graphics.drawImage(image, iconX + 2, y, 0);
			final int textX = iconX + Font.getDefaultFont().charWidth('\uff03');
			graphics.drawString(line.substring(index + 1), textX, y, 20);
		} else {
			graphics.drawString(line, x, y, 20);
		}
	}

	public final void onBack() {
		this.handleCommand("return");
	}

	static {
		helpLines = new String[] {
				"这是一版附带美音真人", "发音的全新简明英汉双", "解词典，发音词库包含", "了高中、四六级及托福", "词汇在内的一万英语词", "汇。在进入主界面后利", "用方向键【上下】键选", "择您要查询的栏目，利", "用【确定】键进入浏览", "，利用【查询单词】键", "调出输入页面，完成输", "入后按【确定】键如返", "回显示查询结果页面，", "利用方向键【上下】键", "选择您要查询的词条，", "利用【确定】键进入浏", "览详细解释，在音标后", "带有＃图标的，表明该", "单词带真人发音，按【", "确定】键发音。如果页", "面的内容超过一页，可", "以使用方向键【上下】", "键进行翻页操作。利用", "【返回】键返回上一级", "菜单。在进行英汉单词", "查询时，如果被查询的", "单词的同义词，反义词", "条目为亮显，则表明该", "条目可用；如为灰显，", "则表明该条目不可用。", "该条目亮显时，您可以", "利用方向键【左右】选", "取查询相应的条目。如", "果您要查询已经查询过", "的单词，可以按【更多", "】键进入选取历史项，", "快捷地查询历史条目；", "如果您要保留某个单词", "，可以将该单词查询页", "面添加到书签，可以按", "【更多】键进入选取书", "签项，快捷地查询这个", "单词。" };
	}
}
