/*
 * Checks that the MIDlet shows the Game canvas with level 0 loaded, the hero first in the actor
 * list and one more actor per level row, and that the hero is grounded after five frames. count
 * walks the actor links to the first negative index.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void midletShowsGameWithLevelZero() throws Exception {
        Play.level(0);
        assertTrue(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Game);
        assertSame(Level.player, Game.objects[Level.firstActor]);
        assertEquals(Level.ROWS[0].length, count() - 1);
        Play.frames(5);
        assertTrue(GameObject.onGround || Level.player.posY == 272 << 8);
    }

    static int count() {
        int n = 0;
        for (int i = Level.firstActor; i >= 0; i = Level.nextActor[i]) n++;
        return n;
    }
}
