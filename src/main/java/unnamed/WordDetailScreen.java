/*
 * Shows one dictionary entry as a title, a row of three tab labels and a scrolling body that holds
 * either wrapped explanation lines (led by bracketed phonetic tags) or a synonym or antonym list.
 * loadWord parses the raw strings into four static vectors, which every instance shares, and the
 * paint methods and handleKey read them. scrollIndex is the first visible body row, and handleKey
 * keeps it in range with the same row counts the painters use. playSound builds a resource path
 * from soundId and plays AMR audio, and run() moves the title sideways on a background thread
 * while the word is too wide to fit.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class WordDetailScreen extends Form
		implements Runnable, PlayerListener {
    /**
     * Holds the current audio player. Each play replaces it, and it is closed at end of media or
     * on failure.
     */
    private Player player;
    public String word;
    public int groupId;
    public int pos;
    /**
     * -1 means the word has no sound, and playSound does nothing while it is below zero.
     * parseSoundId sets it from the explanation.
     */
    public int soundId = -1;
    private int menuIndex = 0;
    /**
     * Set while audio plays, so a second FIRE press does not start an overlapping player.
     */
    public boolean soundPlaying = false;
    public boolean menuOpen = false;
    /**
     * These lists are static, so every instance paints whatever the latest loadWord call parsed.
     */
    private static Vector antonyms = new Vector();
    private static Vector synonyms = new Vector();
    private static Vector meanings = new Vector();
    /**
     * Holds tag strings already wrapped in brackets, such as "[ab]", drawn above the meaning
     * lines.
     */
    private static Vector phonetic = new Vector();
    /**
     * Volatile because the run() thread writes it while paintTitle reads it. -1 is a request to
     * start scrolling.
     */
    public volatile int scrollOffset;
    /**
     * 0 and 1 show the explanation (1 counts no phonetic rows), 2 shows synonyms and 3 shows
     * antonyms.
     */
    private int tab;
    /**
     * 0 parses bracket tags and '@' sound markers. Any other value splits the explanation on ';'
     * instead.
     */
    public int parseMode;
    private Font font = Font.getDefaultFont();
    private int lineHeight;
    private int scrollIndex;
    private int openedTab;
    private int margin;
    private int scrollbarInset;

	public WordDetailScreen(String title, DictListener listener) {
		 super(title, listener);
		this.margin = 4;
		this.scrollbarInset = 25;
		// The extra pixel spaces consecutive rows apart.
		this.lineHeight = font.getHeight() + 1;
		this.scrollIndex = 0;
		this.tab = 0;
		this.scrollOffset = 0;
		this.parseMode = 0;
		this.openedTab = 0;
	}
	/**
	 * The order matters: parseMode and soundId must be set before splitExplanation, because its
	 * parsing depends on both.
	 */
	public final void loadWord(int tabIndex, int groupId, int pos, String word, String explanation, String synonymText, String antonymText) {
		super.title = word.replace('_', ' ');
		this.tab = tabIndex;
		this.parseMode = tabIndex;
		this.word = word;
		this.groupId = groupId;
		this.pos = pos;
		this.scrollIndex = 0;
		this.soundId = -1;
		this.soundPlaying = false;
		splitExplanation(explanation);
		splitSynonyms(synonymText);
		splitAntonyms(antonymText);
		// -1 flags a title too wide to show, and paintTitle starts the scrolling thread once it
		// sees it.
		if (super.titleFont.stringWidth(super.title) >= super.width - margin * 4) {
			this.scrollOffset = -1;
		} else {
			this.scrollOffset = 0;
		}
		// openedTab keeps the tab this word was opened with. Tab switches and the row count in
		// handleKey depend on it and not on the current tab.
		this.openedTab = tabIndex;
	}
	/**
	 * Rebuilds meanings (and phonetic) and returns the number of meaning lines.
	 */
	private int splitExplanation(String explanation) {
		this.meanings.removeAllElements();
		if (explanation == null || explanation.length() == 0) {
			return 0;
		}
		explanation = explanation.replace('_', ' ');
		if (this.parseMode == 0) {
			parseTags(explanation);
			int start = 0;
			// parseTags has just set soundId if the text holds "@n@". The body then starts after
			// the last '@', otherwise after the last ']', so neither the tags nor the sound marker
			// appear as text.
			if (this.soundId <= 0) {
				start = explanation.lastIndexOf(']');
			} else {
				start = explanation.lastIndexOf('@');
			}
			if (start < 0) {
				start = 0;
			} else {
				++start;
			}
			wrapLines(explanation.substring(start), super.width - 2 * this.margin);
			return this.meanings.size();
		}
		// The ';' mode parses no tags, so phonetic is cleared here to keep stale tags from the
		// previous word out of the painted output.
		this.phonetic.removeAllElements();
		int startIdx = 0;
		int endIdx = 0;
		if ((startIdx = explanation.lastIndexOf(';')) <= 0) {
			wrapLines(explanation, super.width - 2 * this.margin);
		} else {
			int idx;
			while ((idx = explanation.indexOf(';', endIdx)) <= startIdx && idx >= 0) {
				wrapLines(explanation.substring(endIdx == 0 ? 0 : endIdx, idx), super.width - 2 * this.margin);
				endIdx = idx + 1;
			}
			wrapLines(explanation.substring(startIdx + 1), super.width - 2 * this.margin);
		}
		return this.meanings.size();
	}
	/**
	 * Reads the digits between the first two '@' characters. If either marker is missing or
	 * nothing lies between them, it returns 0 and leaves soundId unchanged.
	 */
	private int parseSoundId(String explanation) {
		int lastAt = explanation.indexOf('@');
		if (lastAt < 0) {
			return 0;
		}
		int nextAt = explanation.indexOf('@', lastAt + 1);
		if (nextAt < 0) {
			return 0;
		}
		String soundStr = explanation.substring(lastAt + 1, nextAt);
		if (soundStr.length() == 0) {
			return 0;
		}
		this.soundId = Integer.parseInt(soundStr);
		return this.soundId;
	}
	private int parseTags(String explanation) {
		phonetic.removeAllElements();
		int open = explanation.indexOf('[');
		if (open < 0) {
			return 0;
		}
		int close = explanation.indexOf(']', open + 1);
		if (close < 0) {
			return 0;
		}
		String tagStr = explanation.substring(open + 1, close);
		if (tagStr.length() == 0) {
			return 0;
		}
		int start = 0;
		int idx;
		for (idx = tagStr.indexOf(';'); idx > 0; idx = tagStr.indexOf(';', start)) {
			String tag = tagStr.substring(start, idx);
			if (tag != null && tag.length() > 0) {
				phonetic.addElement(new StringBuffer().append("[").append(tag).append("]").toString());
			}
			start = idx + 1;
		}
		// Everything after the last ';', or the whole tag text when there is none, becomes the
		// final tag.
		if ((idx = tagStr.lastIndexOf(';')) < 0) {
			idx = 0;
		} else {
			++idx;
		}
		String tag = tagStr.substring(idx);
		if (tag != null && tag.length() > 0) {
			phonetic.addElement(new StringBuffer().append("[").append(tag).append("]").toString());
		}
		parseSoundId(explanation);
		return phonetic.size();
	}
	/**
	 * Splits on commas the same way as the ';' mode. When no comma appears after index 0, the
	 * whole text becomes a single entry.
	 */
	public final void splitSynonyms(String synonymText) {
		synonyms.removeAllElements();
		if (synonymText == null || synonymText.length() == 0) {
			return;
		}
		synonymText = synonymText.replace('_', ' ');
		int search = 0;
		int start = 0;
		int idx = 0;
		if ((start = synonymText.lastIndexOf(',')) <= 0) {
			synonyms.addElement(synonymText);
			return;
		}
		while ((idx = synonymText.indexOf(',', search)) <= start && idx >= 0) {
			synonyms.addElement(synonymText.substring(search == 0 ? 0 : search, idx));
			search = idx + 1;
		}
		synonyms.addElement(synonymText.substring(start + 1));
	}
	/**
	 * Uses the same comma rule as splitSynonyms, but fills antonyms.
	 */
	public final void splitAntonyms(String antonymText) {
		antonyms.removeAllElements();
		if (antonymText == null || antonymText.length() == 0) {
			return;
		}
		antonymText = antonymText.replace('_', ' ');
		int search = 0;
		int start = 0;
		int idx = 0;
		if ((start = antonymText.lastIndexOf(',')) <= 0) {
			antonyms.addElement(antonymText);
			return;
		}
		while ((idx = antonymText.indexOf(',', search)) <= start && idx >= 0) {
			antonyms.addElement(antonymText.substring(search == 0 ? 0 : search, idx));
			search = idx + 1;
		}
		antonyms.addElement(antonymText.substring(start + 1));
	}
	/**
	 * Cuts the paragraph into lines until measureWrap reports that the rest fits, dropping any
	 * newline that ends a cut. The remainder is always added, even when empty.
	 */
	public final void wrapLines(String paragraph, int maxWidth) {
		int wrapPos;
		while ((wrapPos = measureWrap(paragraph, this.font, maxWidth, true)) != 0) {
			if (paragraph.charAt(wrapPos - 1) == '\n') {
				meanings.addElement(paragraph.substring(0, wrapPos - 1));
			} else {
				meanings.addElement(paragraph.substring(0, wrapPos));
			}
			paragraph = paragraph.substring(wrapPos, paragraph.length());
		}
		meanings.addElement(paragraph);
	}
	/**
	 * Returns how many characters the first line takes, or 0 when the whole text fits with no
	 * newline. It always returns at least 1 otherwise, so wrapLines keeps making progress even
	 * when a single glyph is wider than maxWidth.
	 */
	public static final int measureWrap(String text, Font font, int maxWidth, boolean wordWrap) {
		int pos = 0;
		int accumulatedWidth = 0;
		for (int i = 0; i < text.length(); ++i) {
			// Before a newline, pos is i-1, so pos+2 includes the newline for the caller to strip.
			// A leading newline gives a one-character line that wrapLines turns into an empty row.
			if (text.charAt(i) == '\n') {
				if (i == 0) {
					return pos + 1;
				}
					return pos + 2;
			}
			accumulatedWidth += font.charWidth(text.charAt(i));
			if (accumulatedWidth <= maxWidth) {
				pos = i;
			} else {
				if (wordWrap) {
					for (int back = pos; back >= 0; --back) {
						// Breaks after the nearest character below '0' (space, punctuation) or any
						// non-ASCII one. For "ab cdef" with 6 px glyphs and a 30 px limit, 'e'
						// overflows, the scan back from 'd' stops at the space, and the line is
						// "ab ". With no such character the cut stays at the width limit.
						if (text.charAt(back) < '0' || text.charAt(back) >= '\u0080') {
							pos = back;
							break;
						}
					}
				}
				return pos + 1;
			}
		}
		return 0;
	}
	/**
	 * Draws the title from scrollOffset onward on the title strip, then restores the caller's
	 * colour and font.
	 */
	public final void paintTitle(Graphics g) {
		if (super.title == null || super.title.length() == 0) {
			return;
		}
		// Clearing the -1 flag before starting the thread means only one paint per loadWord
		// launches it.
		if (this.scrollOffset == -1 ){
		    this.scrollOffset = 0;
		    new Thread(this).start();
		}

		int savedColor = g.getColor();
		Font savedFont = g.getFont();
		g.setColor(super.titleBackground);
		g.fillRect(0, 0, super.width, super.titleHeight);
		int titleY = 0;
		g.setFont(super.titleFont);
		g.setColor(super.titleForeground);
		String displayTitle = super.title.substring(this.scrollOffset);
		NumberRenderer.drawNumber(g, super.titleFont, displayTitle, 4, titleY);
		g.setColor(savedColor);
		g.setFont(savedFont);
	}
	public final void paint(Graphics g) {
		super.paint(g);
		int screenWidth = super.width;
		int leftMargin = this.margin;
		int contentTop = super.titleHeight + 2;
		int tabRowHeight = this.lineHeight;
		this.paintTabs(g, leftMargin, contentTop, screenWidth, tabRowHeight);
		// The body begins one more title height (plus 4 px) below the tab row.
		int detailStartY = contentTop + (super.titleHeight + 4);
		if (this.tab == 1) {
			this.paintExplanation(g, leftMargin, detailStartY, screenWidth);
		} else if (this.tab == 0) {
			this.paintExplanation(g, leftMargin, detailStartY, screenWidth);
		} else if (this.tab == 2) {
			this.paintSynonyms(g, leftMargin, detailStartY, screenWidth);
		} else if (this.tab == 3) {
			this.paintAntonyms(g, leftMargin, detailStartY, screenWidth);
		}
		if (!menuOpen) {
		this.paintFooter(g);
		}
		if(menuOpen) {
		this.paintMenu(g);
       }
	}
	public final void paintFooter(Graphics g) {
		MenuRenderer.drawMoreIcon(g);
		MenuRenderer.drawOkIcon(g);
		MenuRenderer.drawReturnIcon(g);
	}
	public final void paintMenu(Graphics g) {		
MenuRenderer.drawBookmarkMenu(g, super.width, super.height, menuIndex);
MenuRenderer.drawOkIcon(g);
MenuRenderer.drawReturnIcon(g);
	}
	/**
	 * Draws the explanation label at the left, the synonym label centred and the antonym label at
	 * the right. A label for an empty list keeps the separator colour, so it never looks active.
	 */
	private void paintTabs(Graphics g, int x, int y, int screenWidth, int tabHeight) {
		int savedColor = g.getColor();
		int activeColor = 15728640;
		int inactiveColor = 2649072;
		int separatorColor = 13158600;
		Font savedFont = g.getFont();
		Font tabFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(tabFont);
		g.setColor(activeColor);
		if (this.tab == 0 || this.tab == 1) {
			g.setColor(activeColor);
		} else {
			g.setColor(inactiveColor);
		}
		// 20 is TOP|LEFT. 17 below is TOP|HCENTER, and 24 is TOP|RIGHT.
		g.drawString("\u89e3\u91ca", x, y, 20);
		g.setColor(separatorColor);
		if (synonyms.size() > 0) {
			if (this.tab == 2) {
				g.setColor(activeColor);
			} else {
				g.setColor(inactiveColor);
			}
		}
		g.drawString("\u540c\u4e49\u8bcd", super.width / 2, y, 17);
		g.setColor(separatorColor);
		if (antonyms.size() > 0) {
			if (this.tab == 3) {
				g.setColor(activeColor);
			} else {
				g.setColor(inactiveColor);
			}
		}
		g.drawString("\u53cd\u4e49\u8bcd", super.width - x, y, 24);
		g.setColor(savedColor);
		g.setFont(savedFont);
	}
	/**
	 * Counts phonetic rows and meaning rows with one counter, skipping rows before scrollIndex.
	 * The phonetic pass can draw rows up to scrollIndex+10.
	 */
	private void paintExplanation(Graphics g, int textLeft, int textTop, int totalWidth) {
		int lineCounter = -1;
		int wordScrollBase = this.scrollIndex;
		int lineY = textTop;
		int index = 0;
		while (index < phonetic.size()) {
			++lineCounter;
			if (lineCounter >= wordScrollBase) {
				if (lineCounter > wordScrollBase + 10) {
					break;
				}
				PhoneticDrawer.drawPhonetic(g, phonetic.elementAt(index).toString(), textLeft, lineY, soundId);
				lineY += this.lineHeight;
				++index;
				continue;
			}
			++index;
		}
		int bodyRows;
		int endLine;
		// index stays 0 only when there are no tags. The body then keeps a blank row and 9 rows
		// for meanings, the same 9 that handleKey's DOWN case counts.
		if (index == 0) {
			bodyRows = 9;
			endLine = 10 + wordScrollBase - 1;
			lineY += this.lineHeight;
		} else {
			bodyRows = 10;
			endLine = 10 + wordScrollBase;
		}
		index = 0;
		while (index < meanings.size()) {
			++lineCounter;
			if (lineCounter >= wordScrollBase) {
				if (lineCounter >= endLine) {
					break;
				}
				g.drawString(meanings.elementAt(index).toString(), textLeft, lineY, 20);
				lineY += this.lineHeight;
				++index;
				continue;
			}
			++index;
		}
		int totalItems = phonetic.size() + meanings.size();
		if (totalItems <= bodyRows) {
			return;
		}
		int scrollbarWidth = 4;
		int barAreaHeight = super.height - textTop - this.scrollbarInset;
		// The thumb size is the visible share of the track. For a 200 px track, 10 rows and 25
		// items it is 80 px. It moves 3 px per scrolled row and snaps to the track's bottom once
		// the last page is showing.
		int thumbHeight = barAreaHeight * bodyRows / totalItems;
		int thumbY = Math.min(textTop + wordScrollBase * 3, super.height - thumbHeight - 2);
		if (totalItems - wordScrollBase <= bodyRows) {
			thumbY = super.height - thumbHeight - this.scrollbarInset;
		}
		int savedColor = g.getColor();
		g.setColor(36, 58, 144);
		g.fillRect(super.width - scrollbarWidth, textTop, scrollbarWidth, barAreaHeight);
		g.setColor(176, 189, 241);
		g.fillRect(super.width - scrollbarWidth + 1, thumbY, scrollbarWidth - 2, thumbHeight);
		g.setColor(savedColor);
	}
	/**
	 * Shows up to 10 synonyms from scrollIndex. The scrollbar appears only when there are more
	 * than 10, using the same thumb rules as paintExplanation.
	 */
	private void paintSynonyms(Graphics g, int x, int y, int screenWidth) {
		int idx = -1;
		int startScrollIdx = this.scrollIndex;
		int startY = y;
		for (int i = 0; i < synonyms.size(); ++i) {
			++idx;
			if (idx < startScrollIdx) continue;
			if (idx < 10 + startScrollIdx) {
				g.drawString(synonyms.elementAt(i).toString(), x, y, 20);
				y += this.lineHeight;
				continue;
			}
			break;
		}
        int totalItems;
		if ((totalItems = synonyms.size()) <= 10) return;
		int scrollbarWidth = 4;
		int trackHeight = super.height - startY - this.scrollbarInset;
		int thumbHeight = trackHeight * 10 / totalItems;
		int thumbOffset = 0;
		thumbOffset = Math.min(startY + startScrollIdx * 3, super.height - thumbHeight - 2);
		
		if (totalItems - startScrollIdx <= 10) {
			thumbOffset = super.height - thumbHeight - this.scrollbarInset;
		}

		int savedColor = g.getColor();
		g.setColor(36, 58, 144);
		g.fillRect(super.width - scrollbarWidth, startY, scrollbarWidth, trackHeight);
		g.setColor(176, 189, 241);
		g.fillRect(super.width - scrollbarWidth + 1, thumbOffset, scrollbarWidth - 2, thumbHeight);
		g.setColor(savedColor);
	}
	/**
	 * Mirrors paintSynonyms for the antonym list.
	 */
	private void paintAntonyms(Graphics g, int x, int y, int screenWidth) {
		int idx = -1;
		int startScrollIdx = this.scrollIndex;
		int startY = y;
		for (int i = 0; i < antonyms.size(); ++i) {
			++idx;
			if (idx < startScrollIdx) continue;
			if (idx < 10 + startScrollIdx) {
				g.drawString(antonyms.elementAt(i).toString(), x, y, 20);
				y += this.lineHeight;
				continue;
			}
			break;
		}
        int totalItems;
		if ((totalItems = antonyms.size()) <= 10) return;
		int scrollbarWidth = 4;
		int trackHeight = super.height - startY - this.scrollbarInset;
		int thumbHeight = trackHeight * 10 / totalItems;
		int thumbOffset = 0;
		thumbOffset = Math.min(startY + startScrollIdx * 3, super.height - thumbHeight - 2);
		
		if (totalItems - startScrollIdx <= 10) {
			thumbOffset = super.height - thumbHeight - this.scrollbarInset;
		}

		int savedColor = g.getColor();
		g.setColor(36, 58, 144);
		g.fillRect(super.width - scrollbarWidth, startY, scrollbarWidth, trackHeight);
		g.setColor(176, 189, 241);
		g.fillRect(super.width - scrollbarWidth + 1, thumbOffset, scrollbarWidth - 2, thumbHeight);
		g.setColor(savedColor);
	}
	/**
	 * Returns true when the key is consumed. The menu, when open, takes every key before scrolling
	 * or tab switching.
	 */
	public final boolean handleKey(int action) {
		int totalEntries = 0;
		int visibleRows = 10;
		switch (this.tab) {
			case 0:
				totalEntries = phonetic.size() + meanings.size();
				break;
			case 1:
				totalEntries = meanings.size();
				break;
			case 2:
				totalEntries = synonyms.size();
				break;
			case 3:
				totalEntries = antonyms.size();
				break;
			default:
				totalEntries = meanings.size();
				break;
		}

		// menuIndex cycles through 0..3 and wraps both ways. FIRE closes the menu and sends the
		// chosen command. The FIRE path then returns false, as do keys the menu ignores.
		if(menuOpen) {
			
		switch(action) {
			case Canvas.DOWN:
				if(menuOpen) {
				menuIndex++;
				if(menuIndex > 3) {
					menuIndex = 0;
				}
				refresh();
              }
				return true;
				case Canvas.UP:
				if(menuOpen) {
				menuIndex--;
				if(menuIndex < 0) {
					menuIndex = 3;
				}
				refresh();
              }
				return true;
				case Canvas.FIRE:
				if(menuOpen) {
					menuOpen = false;
				switch(menuIndex) {
					case 0:
					handleCommand("addBM");
					break;
					case 1:
					handleCommand("BM");
					break;
					case 2:
					handleCommand("history");
					break;
						case 3:
					handleCommand("exit");
					break;
					default:
					return true;
				}
			}
					refresh();
				return false;
			}
		return false;
		}

		switch (action) {
			case Canvas.UP:
				if (this.scrollIndex == 0) {
					return true;
				}
				--this.scrollIndex;
				if (this.scrollIndex < 0) {
					this.scrollIndex = 0;
					return true;
				}
				listener.refresh();
				break;
			case Canvas.DOWN:
			    // The visible row count matches paintExplanation's 9-row case. With 25 entries and
			    // 9 rows, scrollIndex stops at 16.
			    if (openedTab == 1 || (openedTab == 0 && phonetic.size() == 0)) --visibleRows;
				if (this.scrollIndex + totalEntries <= visibleRows) {
					return true;
				}
				++this.scrollIndex;
				if(visibleRows + this.scrollIndex > totalEntries) {
					--this.scrollIndex;
					return true;
				}
				listener.refresh();
				break;
			case Canvas.LEFT:
				// When openedTab is 1, the left and right keys are not consumed and go back to the
				// caller.
				if (this.openedTab == 1) {
					return false;
				}
				// Steps left through the tabs: 0 goes to antonyms, or to synonyms if there are
				// none, and stays put when both are empty. 2 goes to 0, and 3 goes to 2 if
				// synonyms exist, otherwise to 0.
				if (this.tab == 0) {
					if (antonyms.size() > 0) {
						this.tab = 3;
					} else if (synonyms.size() > 0) {
						this.tab = 2;
					} else {
					return true;
					}
				} else if (this.tab == 2) {
					this.tab = 0;
				} else if (synonyms.size() > 0) {
					this.tab = 2;
				} else {
					this.tab = 0;
				}
				this.scrollIndex = 0;
				listener.refresh();
				return true;
			case Canvas.RIGHT:
				if (this.openedTab == 1) {
					return false;
				}
				// Steps right through the tabs: 0 goes to 2, else 3, else the key goes unconsumed.
				// 2 goes to 3 when antonyms exist, otherwise to 0, and 3 goes back to 0.
				if (this.tab == 0) {
					if (synonyms.size() > 0) {
						this.tab = 2;
					} else if (antonyms.size() > 0) {
						this.tab = 3;
					} else {
						return false;
					}
				} else if (this.tab == 2) {
					if (antonyms.size() > 0) {
						this.tab = 3;
					} else {
						this.tab = 0;
					}
				} else {
					this.tab = 0;
				}
				this.scrollIndex = 0;
				listener.refresh();
				return true;
			case Canvas.FIRE:
				this.playSound();
				break;
		}
		return true;
	}
    /**
     * Plays the word's clip. The flag is raised first so repeated presses are ignored until
     * END_OF_MEDIA or a failure clears it.
     */
    public final void playSound() {
        if (soundId < 0) {
            return;
        }
    	if(this.soundPlaying == true) {
    		return;
    	}
    	this.soundPlaying = true;
			int subDir = 0;
			 StringBuffer path= new StringBuffer(256);
			// Each folder holds 200 ids, padded to three digits, and ids below 10000 are padded to
			// five. Id 1234 becomes "/sound/006/01234.amr".
			subDir = soundId / 200;
			path.append("/sound/");
			if (subDir >= 10 && subDir < 100 ) {				
				path.append("0");
			} else if (subDir < 10) {
				path.append("00");
			} else if (subDir >= 100 ) {
				path.append("");
			}
			path.append(subDir).append("/");
			if (soundId < 10000) {
				if (soundId >= 1000) {
					path.append("0");
				} else if (soundId >= 100) {
					path.append("00");
				} else if (soundId >= 10) {
					path.append("000");
				} else {
					path.append("0000");
				}
			}
		   path.append(soundId).append(".amr");
			try {
				// Releases the previous player before a new one replaces the reference.
				if(player != null) {
				player.close();
				
				}
				player = Manager
						.createPlayer(getClass().getResourceAsStream(path.toString()), "audio/amr");
				player.addPlayerListener(this);	
				if (player != null) {
					try {
						player.realize();
						player.prefetch();
						player.start();
						Thread thread = new Thread(this);
						thread.start();
						return;
					} catch (Exception ex) {
						// 交给外层释放播放器
						throw ex;
					}
				}
			} catch (Exception t) {
				// Any exception from creating or starting the player lands here. The player is
				// closed and the flag cleared, so a later press can try again.
				if(player != null) {
				player.close();
				player = null;
				}
				this.soundPlaying = false;
				System.out.println("异常");

			}
    }


/**
 * Ignores events from any player other than the current one.
 */
public final void playerUpdate(Player p, String event, Object data) {
		if (p == player) {
			onMediaEvent(event, data);
		}
	}

	/**
	 * Respond to an information event posted by the player state machine.
	 * 
	 * @param evt
	 *            the event type
	 * @param data
	 *            event data depending on evt
	 */
	public final void onMediaEvent(String evt, Object data) {
		// Closing at end of media releases the device and re-enables playSound. Other events are
		// ignored.
		if (evt.equals(PlayerListener.END_OF_MEDIA)) {
			if (player == null) {
				return;
			}
			player.close();
			player = null;
			this.soundPlaying = false;
		}
	}

	public final void run() {
		// The scroll keeps going while the word is as wide as the screen less four margins (as in
		// loadWord) and the listener accepts this screen. scrollOffset wraps to 0 two characters
		// before the end, so the substring in paintTitle stays in range.
		while (super.titleFont.stringWidth(this.word) >= super.width - this.margin * 4) {
		// Stops once the listener no longer shows this screen, so the thread ends when the user
		// leaves.
		if(!super.listener.isCurrent(this)) break;	
		try {
			Thread.sleep(500);
			++this.scrollOffset;
			if (this.scrollOffset >= this.word.length() - 2) {
				this.scrollOffset = 0;
			}
			this.listener.refresh();
		} catch (Exception exception) {}
	}
}
/**
 * Opens the menu with the first item selected. When the menu is already open, it only resets the
 * selection, with no repaint.
 */
public final void onLeftSoftKey() {
	this.menuIndex = 0;
	if (!menuOpen) {
		this.menuOpen = true;
		refresh();
		return;
	}
}
/**
 * Back closes an open menu first. Only a second press sends "return".
 */
public final void onBack() {
	if (menuOpen) {
		menuOpen = false;
		refresh();
		return;
	}
	handleCommand("return");
}
}
