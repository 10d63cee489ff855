package game;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.KeyInput;

/**
 * Brings up the emulator's device headless with the game's MIDlet once, pauses its loop, and
 * lets tests play frames of the real loop.
 */
public final class Play {
    private static boolean started;

    private Play() {
    }

    /** The device up, the MIDlet started and paused, level n loaded, no keys held. */
    public static void level(int n) throws InterruptedException {
        if (!started) {
            started = true;
            Headless.main(new String[]{"--appclassloader", "system", "game.GameMidlet"});
            MIDletBridge.getMIDletAccess().pauseApp();
            Game.loop.join();
            for (int i = 0; i < 100 && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null; i++)
                Thread.sleep(20);
        }
        KeyInput.reset();
        Game.mode = 0;
        Level.loadLevel(n);
    }

    /** Runs n frames of the loop. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) Game.frame();
    }

    /** Runs n frames with the key mask held. */
    static void hold(int mask, int n) {
        KeyInput.enqueue(KeyInput.lastKeys = mask);
        frames(n);
        KeyInput.enqueue(KeyInput.lastKeys = 0);
        frames(1);
    }

    /** The object of level row id. */
    static GameObject row(int id) {
        return Game.objects[Game.objectSlots[id]];
    }
}
