/*
 * Checks that 退出 ends the MIDlet both on the main menu and in the detail screen's more menu; the
 * emulator then no longer reports a Dict as current.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitOnTheMainMenuAndInTheMoreMenuEndsTheMidlet() throws Exception {
        start();
        // Up from the first item wraps to the last one, 退出.
        press(UP, FIRE); // 退出
        pause(300);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof main.Dict);

        // A restart is needed because the first exit ended the MIDlet.
        restart();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof main.Dict);
        lookUp(0, "zoo");
        press(FIRE, LEFT_SOFT, UP, FIRE); // 更多 -> 退出
        pause(300);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof main.Dict);
    }
}
