/*
 * Drives the running MIDlet with Phone's key presses to check the history and bookmark lists. The
 * tests cover words going into history when opened, adding bookmarks without duplicates, reaching
 * both lists from the more menu, confirmed deletion, scrolling of wide rows, rows surviving a
 * restart, the twenty-word history limit, and the 100-byte slot format. All tests share one
 * emulator started once, so rows left by one test remain for the next. For that reason, assertions
 * look at last rows, relative counts or rows found by searching.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class BookmarkTest {
    @BeforeClass
    public static void startMidlet() {
        start();
    }

    /** Opens a word's detail screen from the English–Chinese list. */
    private static void open(String word) throws Exception {
        // lookUp always starts from the main menu, so this works whatever screen an earlier step
        // left showing.
        lookUp(0, word);
        press(FIRE);
        assertSame(screen.detailScreen, screen.getCurrent());
    }

    private static Vector rows(RecordListForm list) {
        Vector rows = new Vector();
        for (int i = 0; i < list.getCount(); i++) {
            HistoryEntry entry = (HistoryEntry) list.entries.elementAt(i);
            // Each row reads "word dictId recordNum offset"; for example, "moon 0 1 0" is moon at
            // offset 0 of English–Chinese packet 1.
            rows.addElement(entry.word + " " + entry.dictId + " " + entry.recordNum + " " + entry.offset);
        }
        return rows;
    }

    private static String selected(RecordListForm list) {
        return ((HistoryEntry) list.entries.elementAt(list.selectedIndex)).word;
    }

    @Test
    public void everyOpenedWordIsAddedToHistory() throws Exception {
        open("moon");
        // The word just opened must be the newest history row.
        assertEquals("moon 0 1 0", rows(screen.historyScreen).lastElement());
    }

    @Test
    public void addBookmarkShowsTheBookmarksAndAddsAWordOnce() throws Exception {
        open("zoo");
        press(LEFT_SOFT, FIRE); // 更多 -> 加入书签
        assertSame(screen.bookmarkScreen, screen.getCurrent());
        Vector rows = rows(screen.bookmarkScreen);
        // Only the mode and packet are fixed here; the offset depends on the packet data.
        assertTrue(((String) rows.lastElement()).startsWith("zoo 0 1 "));
        paint();
        open("zoo");
        press(LEFT_SOFT, FIRE);
        // Bookmarking zoo a second time must leave the rows unchanged.
        assertEquals(rows, rows(screen.bookmarkScreen));
    }

    @Test
    public void theMoreMenuOpensBothListsAndTheirWordsOpenAgain() throws Exception {
        open("apple");
        press(LEFT_SOFT, FIRE);
        open("good");
        press(LEFT_SOFT, DOWN, FIRE); // 更多 -> 书签
        assertSame(screen.bookmarkScreen, screen.getCurrent());
        // apple's position depends on bookmarks left by earlier tests, so UP is pressed until it
        // is selected.
        while (!selected(screen.bookmarkScreen).equals("apple"))
            press(UP);
        // Down and then up comes back to apple before fire opens it.
        press(DOWN, UP, FIRE);
        assertEquals("apple", screen.detailScreen.word);
        press(LEFT_SOFT, DOWN, DOWN, FIRE); // 更多 -> 历史
        assertSame(screen.historyScreen, screen.getCurrent());
        paint();
        press(UP, FIRE); // the word opened before apple
        assertEquals("good", screen.detailScreen.word);
        // Opens history from good's detail and goes back, which must land on the query screen.
        press(LEFT_SOFT, DOWN, DOWN, FIRE, RIGHT_SOFT);
        assertSame(screen.queryScreen, screen.getCurrent());
    }

    @Test
    public void historyOpenedFromTheBookmarksReturnsWhereTheBookmarksDo() throws Exception {
        open("new");
        press(LEFT_SOFT, DOWN, FIRE); // 更多 -> 书签, whose back goes to the query screen
        // The history command is sent directly while the bookmarks are showing; back from history
        // must then go where back from the bookmarks would.
        screen.handleCommand("history");
        assertSame(screen.historyScreen, screen.getCurrent());
        press(RIGHT_SOFT);
        assertSame(screen.queryScreen, screen.getCurrent());
    }

    @Test
    public void aShorterWideRowSelectedAfterALongerOneScrolledIsDrawnFromItsStart() throws Exception {
        open("hippo");
        open("pn");
        press(LEFT_SOFT, DOWN, DOWN, FIRE); // 更多 -> 历史, pn... selected
        HistoryForm list = screen.historyScreen;
        // Leaves a large scroll offset from the longer selected row in place while the selection
        // moves to another row.
        list.scrollOffset = 40; // as after 20 s of scrolling
        press(UP);
        assertEquals("hippopotomonstrosesquippedaliophobia", selected(list));
        // Painting with that leftover offset must complete without an exception.
        paint();
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedRowOrCancels() throws Exception {
        open("big");
        press(LEFT_SOFT, FIRE);
        HistoryScreen list = screen.bookmarkScreen;
        int count = list.getCount();
        // Left soft enters delete mode. Right soft then cancels and keeps every row, while left
        // soft followed by fire confirms and removes the selected row.
        press(LEFT_SOFT);
        assertTrue(list.deleteMode);
        paint();
        press(RIGHT_SOFT);
        assertFalse(list.deleteMode);
        assertEquals(count, list.getCount());
        press(LEFT_SOFT, FIRE);
        assertFalse(list.deleteMode);
        assertEquals(count - 1, list.getCount());
        assertFalse(rows(list).toString().contains("big"));
        // Empties the list, then tries once more on the empty list, which must leave delete mode
        // off and keep the bookmarks showing.
        while (list.getCount() > 0)
            press(LEFT_SOFT, FIRE);
        press(LEFT_SOFT, FIRE);
        assertFalse(list.deleteMode);
        assertSame(list, screen.getCurrent());
    }

    @Test
    public void aWideRowScrollsAgainAfterTheOnlyRowWasDeletedWhileItScrolled() throws Exception {
        HistoryScreen list = screen.bookmarkScreen;
        open("pn");
        press(LEFT_SOFT, FIRE);
        // Removes every bookmark so that pn is the only row.
        while (list.getCount() > 0)
            press(LEFT_SOFT, FIRE);
        // Each round bookmarks pn, checks that its offset changes within 1.2 s of painting, then
        // deletes it while it is still scrolling.
        for (int i = 0; i < 2; i++) { // the second time round, after it was deleted while it scrolled
            open("pn");
            press(LEFT_SOFT, FIRE);
            paint();
            int offset = list.scrollOffset;
            pause(1200);
            assertTrue(list.scrollOffset != offset);
            press(LEFT_SOFT, FIRE);
            pause(600);
        }
    }

    @Test
    public void bothListsKeepTheirRowsWhenTheMidletStartsAgain() throws Exception {
        open("world");
        press(LEFT_SOFT, FIRE);
        Vector bookmarks = rows(screen.bookmarkScreen);
        Vector history = rows(screen.historyScreen);
        // restart clears the DictMainScreen singleton and starts the MIDlet again, so both lists
        // must be rebuilt from what the previous run saved.
        restart();
        assertEquals(bookmarks, rows(screen.bookmarkScreen));
        assertEquals(history, rows(screen.historyScreen));
    }

    @Test
    public void historyKeepsTheLatestTwentyWords() {
        // 21 entries with offsets 0 to 20 are added; w0 is pushed out, leaving w1 to w20 in order.
        for (int i = 0; i < 21; i++)
            screen.addHistoryEntry(0, "w" + i, 0, i);
        Vector rows = rows(screen.historyScreen);
        assertEquals(20, rows.size());
        assertEquals("w1 0 0 1", rows.firstElement());
        assertEquals("w20 0 0 20", rows.lastElement());
    }

    @Test
    public void anEntryFitsItsHundredByteSlotAndAnEmptySlotIsNoEntry() {
        HistoryEntry entry = new HistoryEntry(null);
        // A zero-filled 100-byte slot must read as no entry.
        assertFalse(entry.readFrom(new DataInputStream(new ByteArrayInputStream(new byte[100]))));
        byte[] slot = new HistoryEntry("照顾", 1, 0, 345).toBytes();
        assertEquals(100, slot.length);
        assertTrue(entry.readFrom(new DataInputStream(new ByteArrayInputStream(slot))));
        assertEquals("照顾 1 0 345", entry.word + " " + entry.dictId + " " + entry.recordNum + " "
                + entry.offset);
        String longWord = "照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾照顾";
        slot = new HistoryEntry(longWord, 0, 0, 0).toBytes();
        assertEquals(100, slot.length);
        assertTrue(entry.readFrom(new DataInputStream(new ByteArrayInputStream(slot))));
        // The long word is cut to fit its slot, so only a prefix of it comes back.
        assertTrue(longWord.startsWith(entry.word));
    }
}
