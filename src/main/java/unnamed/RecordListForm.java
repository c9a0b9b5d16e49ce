/*
 * Shows a list of HistoryEntry items kept in a record store of 20 records of 100 bytes each, one
 * entry per record. The screen shows up to nine rows under the title, marks the selected row and
 * draws a scroll bar once there are more than nine entries. A selected line too wide for the
 * screen is scrolled sideways by a background thread that advances scrollOffset while paint reads
 * it. addEntry and deleteSelected change entries and then write them back through saveEntries.
 * Subclasses set recordStoreName before calling loadEntries, as both load and save do nothing
 * while it is null or empty.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordListForm extends Form implements Runnable {
    /**
     * The initial capacity of 20 matches the record count; addEntry treats size equal to capacity
     * as a full list.
     */
    public Vector entries = new Vector(20);
    public int selectedIndex = 0;
    /**
     * Index of the entry drawn in the first of the nine visible rows.
     */
    public int topIndex;
    private static Image selectedIcon;
    private static Image deleteInfoIcon;
    /**
     * Pixels kept free at the bottom for the icon bar; they are excluded from both the row area
     * and the scroll track.
     */
    private int bottomMargin = 25;
    public int padding = 2;
    /**
     * Written by the scroll thread and read by paint, hence volatile.
     */
    public volatile int scrollOffset = 0;
    public volatile boolean scrolling = false;
    /**
     * While set, UP and DOWN are ignored, FIRE sends "delok", back sends "delcancel" and the
     * delete bar and info image are drawn.
     */
    public boolean deleteMode = false;
    public String recordStoreName;

    public RecordListForm(String s, DictListener dictListener) {
        super(s, dictListener);
        // The icons are static, so they load once for every instance; a failed load leaves the
        // field null.
        if (selectedIcon == null)
            try {
                selectedIcon = Image.createImage("/res/selected.png");
            } catch (Exception _ex) {
            }
        if (deleteInfoIcon == null)
            try {
                deleteInfoIcon = Image.createImage("/res/delinfo.png");
            } catch (Exception _ex) {
            }
    }

    public final int getCount() {
        return entries.size();
    }

    public final void paint(Graphics g) {
        paintTitle(g);
        if (deleteMode) {
            drawDeleteBar(g);
        } else {
            drawBottomBar(g);
        }
        int count = 0;
        // The list area is split into nine equal rows; with height 320, titleHeight 20 and the
        // 25-pixel margin each row is 275 / 9 = 30 pixels.
        int rowHeight = (height - titleHeight - bottomMargin) / 9;
        int y = titleHeight + 4;
        for (int i = topIndex; i < entries.size(); i++) {
            // Underscores in stored words are shown as spaces; run applies the same replacement so
            // widths agree.
            String text = ((HistoryEntry) entries.elementAt(i)).word.replace('_', ' ');
            if (i == selectedIndex) {
                if (selectedIcon != null) {
                    g.drawRegion(selectedIcon, 0, 0, selectedIcon.getWidth(), selectedIcon.getHeight(), 0, 0, y, 0);
                }
                // a line wider than the list scrolls sideways in a background thread
                if (Font.getDefaultFont().stringWidth(text) > width - padding * 2) {
                    // The flag is raised before start, so a thread that exits at once leaves it
                    // false; run sets it false on exit.
                    if (!scrolling) {
                        scrolling = true;
                        Thread t = new Thread(this);
                        t.start();
                    }
                } else {
                    scrollOffset = 0;
                }
                // scrollOffset is shared with the scroll thread, so it is read once; it is reset
                // whenever the selection moves, so it stays within this text.
                int offset = scrollOffset;
                // The fit is measured on the text from offset on, so a scrolled line fills the row
                // from its current start.
                int fitCount = fitLength(text.substring(offset), Font.getDefaultFont(), width - padding * 2, false);
                if (scrolling) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                    g.drawString(text.substring(offset, offset + fitCount), 6, y, 20);
                } else {
                    g.drawString(text.substring(0, fitCount), 6, y, 20);
                }
            } else {
                int fitCount = fitLength(text, Font.getDefaultFont(), width - padding * 2, false);
                g.drawString(text.substring(0, fitCount), 6, y, 20);
            }
            y += rowHeight;
            count++;
            // No more than nine rows are drawn from topIndex.
            if (count >= 9) {
                break;
            }
        }
        if (deleteMode) {
            drawDeleteInfo(g);
        }
        if (entries.size() <= 9) {
            return;
        }
        int scrollHeight = height - titleHeight - bottomMargin;
        // Thumb length is proportional to the visible share: with scrollHeight 275 and 18 entries
        // it is 9 * 275 / 18 = 137 pixels.
        int scrollBarHeight = 9 * scrollHeight / entries.size();
        // The thumb is centred on topIndex's position, then pinned to the top for the first page,
        // to the bottom for the last page, and kept from rising above the title.
        int scrollStartPos = titleHeight + scrollHeight * topIndex / entries.size() - scrollBarHeight / 2;
        if (topIndex == 0) {
            scrollStartPos = titleHeight;
        } else if (entries.size() - topIndex <= 9) {
            scrollStartPos = height - scrollBarHeight - bottomMargin;
        }
        if (scrollStartPos < titleHeight) {
            scrollStartPos = titleHeight;
        }
        int color = g.getColor();
        g.setColor(0x243a90);
        // A 4-pixel track at the right edge with a 2-pixel thumb one pixel inside it.
        g.fillRect(width - 4, titleHeight, 4, scrollHeight);
        g.setColor(0xb0bdf1);
        g.fillRect(width - 4 + 1, scrollStartPos, 2, scrollBarHeight);
        g.setColor(color);
        // Drawn again after the scroll bar so the info image stays on top of it.
        if (deleteMode) {
            drawDeleteInfo(g);
        }
    }

    public final void drawDeleteInfo(Graphics g) {
        int color = g.getColor();
        // Drawn at a fixed y of 80 at the left edge.
        g.drawImage(deleteInfoIcon, 0, 80, 0);
        g.setColor(color);
    }

    public final void drawBottomBar(Graphics g) {
        MenuRenderer.drawDeleteIcon(g);
        MenuRenderer.drawOkIcon(g);
        MenuRenderer.drawReturnIcon(g);
    }

    public final void drawDeleteBar(Graphics g) {
        MenuRenderer.drawOkIcon(g);
        MenuRenderer.drawBlankIcon(g);
    }

    public void addEntry(int dictId, String word, int packetNo, int fileOffset) {
        // when the list is full the oldest entry is dropped and everything is saved again
        if (entries.size() == entries.capacity()) {
            entries.removeElementAt(0);
            entries.addElement(new HistoryEntry(word, dictId, packetNo, fileOffset));
            selectedIndex = entries.size() - 1;
            saveEntries(0, selectedIndex);
        } else {
            entries.addElement(new HistoryEntry(word, dictId, packetNo, fileOffset));
            selectedIndex = entries.size() - 1;
            saveEntries(selectedIndex, selectedIndex);
        }
        scrollOffset = 0;
        // The new last entry becomes the bottom visible row; with 12 entries selectedIndex is 11
        // and topIndex becomes 3.
        topIndex = selectedIndex - 9 + 1;
        if (topIndex < 0) {
            topIndex = 0;
        }
    }

    public final boolean handleKey(int i) {
        // On an empty list every key is consumed without effect.
        if (entries.size() == 0) {
            return true;
        }
        switch (i) {
            case Canvas.UP:
                if (!deleteMode) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                        topIndex = 0;
                        return true;
                    }
                    // Moving above the first visible row scrolls the view up by one.
                    if (topIndex > selectedIndex) {
                        topIndex = selectedIndex;
                    }
                    // Reset on every selection change so the scroll thread and paint start the new
                    // text from its first character.
                    scrollOffset = 0;
                    listener.refresh();
                }
                break;
            case Canvas.DOWN:
                if (!deleteMode) {
                    selectedIndex++;
                    if (selectedIndex >= entries.size()) {
                        selectedIndex--;
                        return true;
                    }
                    // Keeps the selection within the nine visible rows; with topIndex 0, moving to
                    // index 9 makes topIndex 1.
                    if (topIndex + 9 - 1 < selectedIndex) {
                        topIndex++;
                    }
                    scrollOffset = 0;
                    listener.refresh();
                }
                break;
            case Canvas.FIRE:
                if (!deleteMode) {
                    openSelected();
                } else {
                    handleCommand("delok");
                }
                break;
            default:
                // Keys other than UP, DOWN and FIRE are also reported as handled.
                return true;
        }
        return true;
    }

    public final void deleteSelected() {
        if (entries.size() > 0) {
            entries.removeElementAt(selectedIndex);
            // Every later entry moves down one index, so records are rewritten from the first one.
            saveEntries(0, 20);
            // Selection moves to the previous entry; deleting index 0 gives -1, which is clamped
            // back to 0 together with topIndex.
            selectedIndex--;
            scrollOffset = 0;
            if (selectedIndex < 0) {
                selectedIndex = 0;
                topIndex = 0;
                listener.refresh();
                return;
            }
            if (topIndex > selectedIndex) {
                topIndex = selectedIndex;
            }
            listener.refresh();
        } else {
            // Deleting from an empty list just leaves delete mode.
            deleteMode = false;
        }
    }

    public final void loadEntries() {
        if (recordStoreName == null || recordStoreName.length() == 0) {
            return;
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            int n = rs.getNumRecords();
            // A new store gets 20 zero-filled records so that record IDs 1 to 20 exist for later
            // setRecord calls.
            if (n == 0) {
                // a new store gets 20 empty records
                for (int i = 0; i < 20; i++) {
                    byte data[] = new byte[100];
                    rs.addRecord(data, 0, data.length);
                }
            } else {
                // Record IDs start at 1; each record is read into a 100-byte buffer, and loadEntry
                // adds the entry only when readFrom reports success.
                for (int i = 1; i <= 20; i++) {
                    byte data[] = new byte[100];
                    rs.getRecord(i, data, 0);
                    loadEntry(0, data);
                }
            }
            rs.closeRecordStore();
            // Nulling rs after a normal close keeps closeStore from closing it twice; on an
            // exception, entries read before the failure stay in the list.
            rs = null;
        } catch (RecordStoreNotOpenException _ex) {
        } catch (InvalidRecordIDException _ex) {
        } catch (RecordStoreException _ex) {
        } finally {
            closeStore(rs);
        }
    }

    public final boolean loadEntry(int recSize, byte data[]) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        HistoryEntry entry = new HistoryEntry(null);
        if (entry.readFrom(dis)) {
            entries.addElement(entry);
            return true;
        } else {
            return false;
        }
    }

    public final boolean saveEntries(int from, int to) {
        if (recordStoreName == null || recordStoreName.length() == 0) {
            return false;
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            int n = rs.getNumRecords();
            // Same initialization as loadEntries, so the setRecord calls below find records 1 to
            // 20.
            if (n == 0) {
                byte data[] = new byte[100];
                for (int i = 0; i < 20; i++) {
                    rs.addRecord(data, 0, data.length);
                }
            }
            byte data[];
            // Entry i is written to record i + 1, from the from index to the last entry.
            for (int i = from; i < entries.size(); i++) {
                data = ((HistoryEntry) entries.elementAt(i)).toBytes();
                rs.setRecord(i + 1, data, 0, data.length);
            }
            // records past the last entry are cleared
            for (int i = entries.size(); i < 20; i++) {
                // Record slots past the last entry get 100 zero bytes.
                data = new byte[100];
                rs.setRecord(i + 1, data, 0, data.length);
            }
            rs.closeRecordStore();
            rs = null;
            // true only when every write succeeded; any record store exception yields false.
            return true;
        } catch (RecordStoreNotOpenException _ex) {
            return false;
        } catch (InvalidRecordIDException _ex) {
            return false;
        } catch (RecordStoreException _ex) {
            return false;
        } finally {
            closeStore(rs);
        }
    }

    // closes a store that an error left open; rs is null once it was closed
    private static void closeStore(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException _ex) {
        }
    }

    public final void reset() {
        topIndex = 0;
        selectedIndex = 0;
        scrollOffset = 0;
    }

    /**
     * Scrolls the selected line one character every 500 ms while listener.isCurrent returns true,
     * selectedIndex is still inside entries (the last row may have been deleted) and the text is
     * still too wide.
     */
    public final void run() {
        while(listener.isCurrent(this) && selectedIndex < entries.size()) {
            String text = ((HistoryEntry) entries.elementAt(selectedIndex)).word.replace('_', ' ');
            // Stops once the text fits, as after the selection moved to a short word.
            if (Font.getDefaultFont().stringWidth(text) < width - padding * 2) {
                break;
            }
            try {
                Thread.sleep(500L);
                // The offset wraps to 0 when it reaches length - 2; for a 12-character word it
                // runs through 1 to 9 and then back to 0.
                scrollOffset++;
                if (scrollOffset >= text.length() - 2) {
                    scrollOffset = 0;
                }
                // Asks the listener to refresh after each step.
                listener.refresh();
            } catch (Exception _ex) {
            }
        }
        // Cleared on exit so that a later paint can start a new scroll thread.
        scrolling = false;
    }

    // number of leading characters of s that fit into w pixels; stops at a line break
    public static final int fitLength(String s, Font font, int w, boolean flag) {
        // Index of the last character that still fits; the result is one more than it.
        int lastvalid = 0;
        int i = 0;
        for (int j = 0; j < s.length(); j++) {
            if (s.charAt(j) == '\n') {
                if (j == 0) {
                    // A line break in the first position counts as one character.
                    return lastvalid + 1;
                }
                // Includes the line break itself; for "ab\ncd" this returns 3.
                return lastvalid + 2;
            }
            // Widths are summed per character; with 6-pixel characters and w 20, "abcdef"
            // overflows at the fourth character and 3 is returned.
            i += font.charWidth(s.charAt(j));
            if (i > w) {
                if (flag) {
                    // step back to the last character outside '0'..'\200'
                    for (int k = lastvalid; k >= 0; k--) {
                        if (s.charAt(k) < '0' || s.charAt(k) > '\200') {
                            lastvalid = k;
                            break;
                        }
                    }
                }
                // At least one character is returned even when the first one alone is wider than
                // w.
                return lastvalid + 1;
            }
            lastvalid = j;
        }
        // A string that fits whole returns its full length; an empty string returns 0.
        if (s.length() > 0) {
            return s.length();
        } else {
            return 0;
        }
    }

    public final void openSelected() {
        // Needs a non-empty list; handleKey checks this before calling.
        HistoryEntry entry = (HistoryEntry) entries.elementAt(selectedIndex);
        // Hands the selected entry's dictId, recordNum and offset to the listener.
        listener.showDetailLine(entry.dictId, entry.recordNum, entry.offset);
    }

    public final void onLeftSoftKey() {
        if (!deleteMode) {
            // The delete command goes to the listener, and only outside delete mode.
            handleCommand("del");
        }
    }

    public final void onBack() {
        if (deleteMode) {
            // In delete mode, back cancels deletion instead of leaving the list.
            handleCommand("delcancel");
        } else {
            handleCommand("return");
        }
    }
}
