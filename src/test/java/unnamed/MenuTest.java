/*
 * Checks the main menu through the running MIDlet. The tests cover the splash before the menu at
 * start, up and down wrapping the selection, fire and key 5 opening the selected item, help paging
 * and returning, and the about screen. Before each test, home resets to the first menu item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    @BeforeClass
    public static void startMidlet() {
        start();
    }

    @Before
    public void toMainMenu() throws Exception {
        home();
    }

    @Test
    public void startShowsSplashThenMainMenu() {
        assertTrue(splashShown);
        assertSame(screen.mainMenu, screen.getCurrent());
        paint();
        // A splash whose image resource is missing must still paint.
        new SplashCanvas("/res/none.png").paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void upWrapsToTheLastItemAndFireOpensTheSelected() {
        press(UP, UP, UP, FIRE); // 0 -> 4 -> 3 -> 2
        assertSame(screen.helpScreen, screen.getCurrent());
    }

    @Test
    public void downWrapsToTheFirstItemAndKeyFiveOpensTheSelected() {
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, '5'); // 0 -> 4 -> 0 -> 1
        assertSame(screen.chineseEnglishScreen, screen.getCurrent());
    }

    @Test
    public void helpOpensAtTheTopPagesAndReturnsWhereItWasOpened() throws Exception {
        press(DOWN, DOWN, FIRE, DOWN);
        // Each down moves help by 11, and it stops at 33 on the last page; reopening help from the
        // menu starts at 0 again.
        assertEquals(11, get(screen.helpScreen, "scrollOffset"));
        paint();
        press(DOWN, DOWN, DOWN, DOWN);
        assertEquals(33, get(screen.helpScreen, "scrollOffset")); // the last page
        press(UP);
        assertEquals(22, get(screen.helpScreen, "scrollOffset"));
        press(RIGHT_SOFT);
        assertSame(screen.mainMenu, screen.getCurrent());
        press(FIRE);
        assertEquals(0, get(screen.helpScreen, "scrollOffset"));
    }

    @Test
    public void aboutOpensAndReturns() {
        press(DOWN, DOWN, DOWN, FIRE);
        assertSame(screen.aboutScreen, screen.getCurrent());
        paint();
        press(RIGHT_SOFT);
        assertSame(screen.mainMenu, screen.getCurrent());
    }
}
