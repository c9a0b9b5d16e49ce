/*
 * Stand-in for the phone's AMR audio device, not part of the MIDlet. MicroEmulator's own Manager
 * makes no player for "audio/amr" and this host has no AMR output, so this class stands ahead of
 * the emulator jar on the run and test classpaths (never in the suite's jar). It reads the clip,
 * checks the "#!AMR\n" header and takes the clip's length from its AMR-NB frames (20 ms each);
 * its Player reports STARTED, END_OF_MEDIA after that length, and CLOSED. It plays no sound.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Manager {
    private static final String MAGIC = "#!AMR\n";
    // speech bytes after each frame's header byte, by frame type (15: no data)
    private static final int[] FRAME_BYTES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException {
        if (!"audio/amr".equals(type))
            throw new MediaException("Unsupported content type: " + type);
        // A null stream gives MediaException here, while MMAPI's Manager throws
        // IllegalArgumentException.
        if (stream == null)
            throw new MediaException("No stream");
        for (int i = 0; i < MAGIC.length(); i++)
            if (stream.read() != MAGIC.charAt(i))
                throw new MediaException("Not an AMR-NB stream");
        int frames = 0;
        for (int header; (header = stream.read()) >= 0; frames++)
            for (int n = FRAME_BYTES[(header >> 3) & 0x0F]; n > 0 && stream.read() >= 0; n--)
                ;
        stream.close();
        return new AmrPlayer(frames * 20L);
    }

    private static final class AmrPlayer implements Player, Runnable {
        private final long millis;
        private final Vector listeners = new Vector();
        private int state = UNREALIZED;
        private Thread clock;

        AmrPlayer(long millis) {
            this.millis = millis;
        }

        public void realize() {
            if (state < REALIZED)
                state = REALIZED;
        }

        public void prefetch() {
            if (state < PREFETCHED)
                state = PREFETCHED;
        }

        public synchronized void start() {
            if (state == STARTED)
                return;
            state = STARTED;
            clock = new Thread(this);
            clock.start();
            send(PlayerListener.STARTED, new Long(0));
        }

        // the clip's length passes, then the end of media is reported
        public void run() {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (clock != Thread.currentThread())
                    return;
                clock = null;
                state = PREFETCHED;
            }
            send(PlayerListener.END_OF_MEDIA, new Long(millis * 1000));
        }

        public synchronized void stop() {
            if (state == STARTED)
                state = PREFETCHED;
            clock = null;
        }

        public void close() {
            stop();
            state = CLOSED;
            send(PlayerListener.CLOSED, null);
        }

        private void send(String event, Object data) {
            for (int i = 0; i < listeners.size(); i++)
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }

        public void deallocate() {
        }

        /**
         * This ignores the time and returns 0, while an MMAPI player seeks and returns the time it
         * reached.
         */
        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return millis * 1000;
        }

        public String getContentType() {
            return "audio/amr";
        }

        /**
         * The count is ignored, so END_OF_MEDIA comes once, while an MMAPI player repeats the
         * clip.
         */
        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
            listeners.addElement(listener);
        }

        public void removePlayerListener(PlayerListener listener) {
            listeners.removeElement(listener);
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String type) {
            return null;
        }
    }
}
