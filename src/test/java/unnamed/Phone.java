package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs the real MIDlet in MicroEmulator's headless mode and drives it by key codes, as the device does. */
final class Phone {
    /**
     * Key codes as the device sends them, negative for navigation and soft keys; digits are sent
     * as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

    static DictMainScreen screen;
    static boolean splashShown;

    /** Starts the MIDlet and waits for the main menu after the splash. */
    static DictMainScreen start() {
        // The system class loader lets the tests cast to the MIDlet's classes and read their
        // fields.
        Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                "main.Dict" });
        return awaitMainScreen();
    }

    /** Starts the MIDlet again in the same emulator; a phone loads its classes afresh. */
    static DictMainScreen restart() throws Exception {
        set(DictMainScreen.class, "instance", null);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return awaitMainScreen();
    }

    private static DictMainScreen awaitMainScreen() {
        // Cleared so no caller sees the previous instance while waiting.
        screen = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; pause(20)) {
            // Polls every 20 ms for up to 10 s; the splash may show only between polls, so seeing
            // it once is enough.
            splashShown |= current() instanceof SplashCanvas;
            if (current() instanceof DictMainScreen)
                return screen = (DictMainScreen) current();
        }
        fail("no main screen; showing " + current());
        // Not reached; fail throws.
        return null;
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void await(Displayable expected) {
        for (long end = System.currentTimeMillis() + 5000; current() != expected; pause(20))
            if (System.currentTimeMillis() > end)
                fail("showing " + current() + " instead of " + expected);
    }

    /** Back to the main menu, with its first item selected. */
    static void home() throws Exception {
        screen.setCurrent(0);
        set(screen.mainMenu, "selectedIndex", 0);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(screen);
        // The display may change later than setCurrent, so wait until the screen shows.
        await(screen);
    }

    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++)
            screen.keyPressed(keys[i]);
    }

    /** Types into the input TextBox and sends its 确定 command. */
    static void type(String text) {
        // The input box appears later than the key that asked for it.
        await(DictMainScreen.inputBox);
        DictMainScreen.inputBox.setString(text);
        screen.commandAction(screen.okCommand, DictMainScreen.inputBox);
        await(screen);
    }

    /** From the main menu: opens dictionary item (0 English–Chinese, 1 Chinese–English) and looks text up. */
    static DictBaseForm lookUp(int item, String text) throws Exception {
        home();
        // The first key differs: for item 1, DOWN selects it before FIRE opens it.
        press(item == 0 ? FIRE : DOWN, FIRE, LEFT_SOFT);
        type(text);
        return (DictBaseForm) screen.getCurrent();
    }

    static Image paint() {
        Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        return image;
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // A Class target reads a static field.
        Field f = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        // Lets tests read and write private fields of the MIDlet's classes.
        f.setAccessible(true);
        return f;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
