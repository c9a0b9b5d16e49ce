/*
 * Checks lookups in both directions through the running MIDlet. The tests cover prefix matches,
 * opening a detail with its tabs and scrolling, the no-match text, clear and back, and wide
 * headwords scrolling in the list and title. Without the emulator, they also check the GB decoder
 * and a query form's search and record splitting, using a recording listener. Detail-screen fields
 * are read by reflection through Phone.get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LookupTest {
    @BeforeClass
    public static void startMidlet() {
        start();
    }

    private static String words(DictBaseForm form) {
        StringBuffer text = new StringBuffer();
        // getItem returns null past the last row, which ends the loop.
        for (int i = 0; form.ecItem.getItem(i) != null; i++)
            text.append(form.ecItem.getItem(i).getText()).append(' ');
        return text.toString().trim();
    }

    private static Object detail(String name) throws Exception {
        return get(screen.detailScreen, name);
    }

    @Test
    public void englishChineseListsMatchesAndOpensTheSelectedWord() throws Exception {
        DictBaseForm form = lookUp(0, "b");
        assertSame(screen.queryScreen, form);
        assertEquals("b", form.inputField.text);
        // Only words starting with "b" are listed, in packet and record order.
        assertEquals("bank1 bank2 begin big", words(form));
        paint();
        // The selection moves from row 0 to 1, 2, 1 and then 2, so fire opens the third row,
        // begin.
        press(DOWN, DOWN, UP, DOWN, FIRE);
        assertSame(screen.detailScreen, screen.getCurrent());
        assertEquals("begin", screen.detailScreen.title);
        assertEquals(Arrays.asList("[bigin]"), detail("phonetic"));
        assertEquals(Arrays.asList("v. 开始;着手;创建"), detail("meanings"));
        paint();
    }

    @Test
    public void chineseEnglishListsMatchesAndOpensTheSelectedWord() throws Exception {
        DictBaseForm form = lookUp(1, "你");
        assertSame(screen.chineseEnglishScreen, form);
        assertEquals("你好", words(form));
        // Right changes nothing here; the Chinese–English detail stays on tab 1.
        press(FIRE, RIGHT); // no tabs to switch to from Chinese–English
        assertEquals("你好", screen.detailScreen.title);
        assertEquals(Arrays.asList("hello", "hi", "how do you do"), detail("meanings"));
        assertEquals(1, detail("tab"));
        paint();
    }

    @Test
    public void noMatchSaysSoAndFireAsksAgainClearResetsBackReturns() throws Exception {
        DictBaseForm form = lookUp(0, "xyz");
        assertTrue(form.textBox.multiline);
        // Only the start is checked, because the text goes on with the word after a newline.
        assertTrue(form.textBox.text.startsWith("没有找到"));
        paint();
        // Fire with no results asks for input again. After typing, CLEAR empties the input and
        // brings back the saved prompt.
        press(FIRE);
        type("xyz");
        press(CLEAR);
        assertEquals("", form.inputField.text);
        assertEquals("请在上面的输\n入框中输入您\n要查询的单词", form.textBox.text);
        press(RIGHT_SOFT);
        assertSame(screen.mainMenu, screen.getCurrent());
    }

    @Test
    public void leftAndRightSwitchToTheTabsAWordHas() throws Exception {
        lookUp(0, "begin");
        press(FIRE, RIGHT);
        assertEquals(2, detail("tab"));
        press(RIGHT);
        assertEquals(3, detail("tab"));
        paint();
        press(LEFT, LEFT);
        assertEquals(0, detail("tab"));

        lookUp(0, "apple"); // neither synonyms nor antonyms
        // With no extra tabs, right and then left stays on tab 0.
        press(FIRE, RIGHT, LEFT);
        assertEquals(0, detail("tab"));
    }

    @Test
    public void upAndDownScrollALongMeaningWithinItsLines() throws Exception {
        lookUp(1, "光");
        // Up at the top leaves the scroll index at 0.
        press(FIRE, UP);
        assertEquals(0, detail("scrollIndex"));
        press(DOWN);
        assertEquals(1, detail("scrollIndex"));
        // Twenty downs overshoot, and the index stops at 15 − 9 = 6.
        for (int i = 0; i < 20; i++)
            press(DOWN);
        // 15 meanings, 9 rows on screen
        assertEquals(6, detail("scrollIndex"));
        paint();
        press(UP);
        assertEquals(5, detail("scrollIndex"));
    }

    @Test
    public void aWideHeadwordScrollsInTheListAndTheTitle() throws Exception {
        DictBaseForm form = lookUp(0, "pn");
        paint();
        // Waits over a second after painting so the wide row has time to scroll.
        pause(1200);
        assertTrue(form.textBox.scrollOffset > 0);
        press(CLEAR); // while it scrolls
        pause(600);
        // Looking the word up again must restart scrolling, so the offset has to change within 1.2
        // s.
        lookUp(0, "pn");
        paint();
        int offset = form.textBox.scrollOffset;
        pause(1200);
        assertTrue(form.textBox.scrollOffset != offset);
        press(FIRE);
        paint();
        pause(1200);
        // The wide headword must also scroll in the detail screen's title.
        assertTrue(screen.detailScreen.scrollOffset > 0);
        paint();
    }

    @Test
    public void rightSoftKeyReturnsFromTheDetailToTheList() throws Exception {
        DictBaseForm form = lookUp(0, "look");
        press(FIRE);
        assertEquals("look after", screen.detailScreen.title);
        assertEquals(Arrays.asList("take care of", "mind"), detail("synonyms"));
        press(RIGHT_SOFT);
        assertSame(form, screen.getCurrent());
        // The list row reads look_after, while the detail title read look after.
        assertEquals("look_after", words(form));
    }

    @Test
    public void gbDecoderTurnsAsciiTableCharactersSymbolsAndTheSeparatorIntoText() {
        byte[] gb = { 'a', ' ', (byte) 0xC4, (byte) 0xE3, (byte) 0xBA, (byte) 0xC3, (byte) 0xA1,
                (byte) 0xA3, (byte) 0xFE, (byte) 0xA1, (byte) 0xA3, (byte) 0xAC, '1' };
        char[] text = new char[gb.length];
        // decode returns the number of chars written, and that number bounds the string.
        int length = new GbDecoder().decode(gb, gb.length, text, 0);
        // 0xA3AC is in neither the table nor the symbol pairs
        assertEquals("a 你好。; 1", new String(text, 0, length));
        byte[] cut = { 'a', (byte) 0xC4 }; // ends mid-character
        // A final lead byte with no second byte is dropped.
        assertEquals("a", new String(text, 0, new GbDecoder().decode(cut, cut.length, text, 0)));
    }

    @Test
    public void aMultilineTextBoxPaintsBeforeItHasText() {
        // With a null listener and no text set, painting must still complete.
        ScrollingTextBox box = new ScrollingTextBox("", null);
        box.setBounds(0, 0, 240, 200);
        box.multiline = true;
        box.paint(Image.createImage(240, 320).getGraphics());
    }

    /** Records what a query form hands on, as DictMainScreen receives it. */
    static final class Recorder implements DictListener {
        /**
         * Records one list per showDetailWordsLine call, holding the mode, group, word and three
         * text fields; pos is left out.
         */
        Vector shown = new Vector();

        public void showDetailWordsLine(int mode, int group, int pos, String word, String text,
                String synonyms, String antonyms) {
            shown.addElement(Arrays.asList(new Object[] { new Integer(mode), new Integer(group),
                    word, text, synonyms, antonyms }));
        }

        public void refresh() {
        }

        public void onMenuAction(int action) {
        }

        public void showInput() {
        }

        public void showDetailLine(int mode, int group, int pos) {
        }

        public boolean isCurrent(Form form) {
            // Reporting no form as current makes isShowing false for the form under test.
            return false;
        }

        public boolean handleCommand(String command) {
            return false;
        }
    }

    @Test
    public void searchMatchesPrefixesInEveryPacketAndSplitsTheRecordIntoItsFields() {
        Recorder recorder = new Recorder();
        QueryScreen form = new QueryScreen("t", recorder);
        form.setBounds(0, 0, 240, 320);
        form.submit("T"); // English ignores case; TV is in the second packet
        assertEquals("TV", words(form));
        // submitQuery passes the selected TV entry to showDetailLine, which reports mode 0, packet
        // 1 and the split fields; the empty last field is an absent antonym.
        form.submitQuery();
        assertEquals(Arrays.asList(new Object[] { new Integer(0), new Integer(1), "TV",
                "n. 电视;电视机", "television", "" }), recorder.shown.elementAt(0));
        // A second search replaces the earlier list instead of adding to it.
        form.submit("Ba");
        assertEquals("bank1 bank2", words(form));
    }
}
