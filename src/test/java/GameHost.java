/*
 * Runs the game in MicroEmulator's headless host on a daemon thread and gives the tests shared
 * helpers. These send key presses straight to the game canvas, wait by polling with a 15 s limit,
 * and read, write and call the canvas's private members by reflection. Once play is paused with
 * holdFrames, tests step the game themselves by painting frames into Screen, which records the
 * strings and images drawn. Most helpers reach the canvas through the static DreamPlanet.menu, so
 * a launch must have set it first.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs DreamPlanet in MicroEmulator's headless host and drives it as the host does. */
class GameHost {
    /**
     * Negative codes for the soft keys, select and the four directions; KEY_1 and KEY_3 are the
     * character codes of '1' and '3'.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final int KEY_1 = 49, KEY_3 = 51;

    /**
     * Lets a wait's check throw the checked exceptions of reflection.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the host with a fresh in-memory record store. */
    static void launch() {
        // Uses an in-memory record store and the system class loader; the thread is a daemon, so a
        // host still running does not keep the JVM alive.
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DreamPlanet"}));
        host.setDaemon(true);
        host.start();
    }

    static void start() throws Exception {
        launch();
        waitForMenu();
    }

    /** Launches the MIDlet again in the same host, as a phone's next launch. */
    static void relaunch() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    static void waitForMenu() throws Exception {
        // The menu counts as ready only when the display exists, shows the menu canvas and
        // screenState reads 1.
        waitFor(() -> DreamPlanet.display != null && DreamPlanet.display.getCurrent() == DreamPlanet.menu && getInt("screenState") == 1);
    }

    static boolean running(Object midlet) {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** Quits from the menu with the right soft key and waits until the MIDlet has ended. */
    static void quit() throws Exception {
        // Captured before the key press so the wait follows this MIDlet and not one from a later
        // launch.
        DreamPlanet midlet = DreamPlanet.instance;
        press(RIGHT_SOFT);
        waitFor(() -> !running(midlet));
    }

    static void waitFor(Condition condition) throws Exception {
        // Polls every 10 ms and fails after 15 s; a condition that throws ends the wait at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    static void press(int key) {
        // Calls the canvas's handler directly on the caller's thread.
        DreamPlanet.menu.keyPressed(key);
    }

    static void release(int key) {
        DreamPlanet.menu.keyReleased(key);
    }

    static void tap(int key) {
        press(key);
        release(key);
    }

    /** Pauses play with the right soft key; from then on only frame() advances the game. */
    static void holdFrames() throws Exception {
        // Returns only after the timer reports paused and a further 200 ms have passed.
        tap(RIGHT_SOFT);
        waitFor(() -> timer().paused == 1);
        Thread.sleep(200);
    }

    static RepaintTimer timer() throws Exception {
        return (RepaintTimer) get("repaintTimer");
    }

    static Object get(String name) throws Exception {
        return field(PlanetGameCanvas.class, name).get(DreamPlanet.menu);
    }

    static int getInt(String name) throws Exception {
        return field(PlanetGameCanvas.class, name).getInt(DreamPlanet.menu);
    }

    static void set(String name, Object value) throws Exception {
        field(PlanetGameCanvas.class, name).set(DreamPlanet.menu, value);
    }

    static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields the class itself declares, not inherited ones;
        // setAccessible opens private ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object call(String name, Object... args) throws Exception {
        // Takes the first declared method with that name whatever its parameter types, so
        // overloads are not told apart; an int result comes back boxed.
        for (Method method : PlanetGameCanvas.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(DreamPlanet.menu, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static EnemyConfig enemy(int slot) throws Exception {
        return ((EnemyConfig[]) get("enemies"))[slot];
    }

    static Projectile bullet(int slot) throws Exception {
        return ((Projectile[]) get("bullets"))[slot];
    }

    static String record() throws Exception {
        // Opens the store without creating it, so this throws if no launch has made the store yet.
        // The result is the record count, a colon, then record 1 as text.
        RecordStore store = RecordStore.openRecordStore("DreamPlanet", false);
        try {
            return store.getNumRecords() + ":" + new String(store.getRecord(1));
        } finally {
            store.closeRecordStore();
        }
    }

    /** Paints one frame of the game, as the host's repaint does. */
    static Screen frame() {
        // Each call paints into a new Screen on the caller's thread; with play paused, this is how
        // the tests step the game.
        Screen screen = new Screen();
        DreamPlanet.menu.paint(screen);
        return screen;
    }

    /** Draws into a screen-sized image and keeps the texts that land on it, and the images. */
    static class Screen extends Graphics {
        final Image image = Image.createImage(176, 220);
        final Graphics graphics = image.getGraphics();
        final List<String> texts = new ArrayList<>();
        final List<String> yellowTexts = new ArrayList<>();
        final List<Image> images = new ArrayList<>();

        public void setColor(int rgb) {
            graphics.setColor(rgb);
        }

        public void setFont(Font font) {
            graphics.setFont(font);
        }

        public void fillRect(int x, int y, int width, int height) {
            graphics.fillRect(x, y, width, height);
        }

        public void drawRect(int x, int y, int width, int height) {
            graphics.drawRect(x, y, width, height);
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            images.add(image);
            graphics.drawImage(image, x, y, anchor);
        }

        public void drawString(String text, int x, int y, int anchor) {
            // Only strings anchored inside the 176 by 220 screen are kept; x may equal 176, while
            // y must stay below 220.
            if (x >= 0 && x <= 176 && y >= 0 && y < 220) {
                texts.add(text);
                // Yellow 0xffff00 is the highlight colour that the menu checks look for.
                if (graphics.getColor() == 0xffff00) {
                    yellowTexts.add(text);
                }
            }
            graphics.drawString(text, x, y, anchor);
        }

        int pixel(int x, int y) {
            int[] rgb = new int[1];
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
            // Masks off the alpha byte so results compare with plain RGB values such as 0xffff00.
            return rgb[0] & 0xffffff;
        }
    }
}
