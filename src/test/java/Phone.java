import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test helper: starts Main in MicroEmulator without a window, as the phone does, and drives
 * the canvas with key codes. Each test class runs in a JVM of its own, so each has a fresh phone.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static MIDlet midlet;
    static GameCanvas canvas;

    private Phone() {
    }

    /** Starts the MIDlet and waits for its canvas. */
    static GameCanvas start() {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "--device", "org/microemu/device/large/device.xml", "Main"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Main
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas, 10000);
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        return canvas;
    }

    /** Starts the phone and answers the sound question, which leads to the title menu. */
    static void startToTitle(boolean music) {
        start();
        waitState(10, 15000);
        press(music ? SOFT_LEFT : SOFT_RIGHT);
        waitState(1, 5000);
    }

    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            sleep(10);
        }
    }

    static void waitState(int state, long millis) {
        waitFor(() -> canvas.screenState == state, millis);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key until the game loop has read it, then releases it. */
    static void press(int key) {
        canvas.keyPressed(key);
        waitFor(() -> (int) get("keyCode") == -99, 5000);
        canvas.keyReleased(key);
    }

    /** Presses the title menu's entry. */
    static void choose(int entry) {
        while (canvas.screenState == 1 && (int) get("cursor") != entry) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** From the title menu: the new game with the given plane, up to play in stage 1. */
    static void newGame(int plane) {
        choose(0);
        press(SOFT_LEFT);
        waitState(13, 5000);
        press(SELECT);
        waitState(11, 5000);
        if (plane == 1) {
            press(RIGHT);
        }
        press(SELECT);
        toPlay();
    }

    /** Pages through the dialogue cards and waits through the loading up to play. */
    static void toPlay() {
        waitState(13, 5000);
        for (int i = 0; i < 40 && canvas.screenState == 13; i++) {
            press(SELECT);
        }
        waitState(3, 20000);
    }

    /** Skips the wave script: the boss comes on the next script step. */
    static void skipToBoss() {
        waitFor(() -> (boolean) get("scriptLoaded"), 10000);
        set("scriptPos", ((int[]) get("waveScript")).length);
        waitFor(() -> (boolean) get("bossStarted"), 10000);
    }

    static Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = GameCanvas.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(canvas, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
