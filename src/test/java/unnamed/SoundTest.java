/*
 * Checks pronunciation on the detail screen. Fire plays the word's clip, the player is closed when
 * the clip ends, and fire plays it again. For a word without a clip, fire starts nothing and the
 * player field stays the same.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class SoundTest {
    @Test
    public void firePlaysTheClipToItsEndAndAgainButNothingWithoutAClip() throws Exception {
        start();
        lookUp(0, "hello");
        // The first fire opens hello's detail, and the second starts its sound.
        press(FIRE, FIRE);
        assertEquals(1, screen.detailScreen.soundId);
        assertTrue(screen.detailScreen.soundPlaying);
        assertNotNull(get(screen.detailScreen, "player"));
        // Waits up to 5 s, 100 × 50 ms, for playback to end.
        for (int i = 0; i < 100 && screen.detailScreen.soundPlaying; i++)
            pause(50);
        assertFalse(screen.detailScreen.soundPlaying); // END_OF_MEDIA came, the player is closed
        assertNull(get(screen.detailScreen, "player"));
        press(FIRE);
        assertTrue(screen.detailScreen.soundPlaying);

        lookUp(0, "bank1");
        press(FIRE);
        Object player = get(screen.detailScreen, "player");
        press(FIRE);
        assertFalse(screen.detailScreen.soundPlaying);
        assertSame(player, get(screen.detailScreen, "player"));
    }
}
