/*
 * Drives the real game loop through Play to check the engine core: key codes sent to the Game
 * canvas move the hero, objects keep bit flags, animation, state and hurt timers, move and walk
 * resolve against the collision map, spawn and removal keep the actor list and row slots in step,
 * and wrapText splits text. Each test first loads level 0 again. Positions are fixed point with 8
 * fraction bits, so posX >> 8 is pixels and 272 << 8 is the floor line.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Player;
import unnamed.Resources;

public class EngineTest {

    @Test
    public void heroWalksJumpsAndAttacksThroughTheCanvasKeys() throws Exception {
        Play.level(0);
        // The displayed canvas is the Game instance, so key events go straight to it.
        Game game = (Game) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        Player hero = Level.player;
        // Held for four frames, key -4 moves the hero right 5 px a frame: from x 40 it ends at 40
        // + 4 * 5 = 60.
        game.keyPressed(-4);
        Play.frames(4);
        game.keyReleased(-4);
        Play.frames(1);
        assertEquals(40 + 4 * 5, hero.posX >> 8);
        // A press and release before any frame still starts a jump: four frames later the hero is
        // more than 16 px above 272, and 30 more frames land it exactly on 272.
        game.keyPressed(-1);
        game.keyReleased(-1);
        Play.frames(4);
        assertTrue(hero.posY >> 8 < 272 - 16);
        Play.frames(30);
        assertEquals(272, hero.posY >> 8);
        // Row 13 has 10 health; with the hero 12 px to its left, key -5 takes 5 of it within eight
        // frames.
        GameObject enemy = Play.row(13);
        Play.frames(1);
        hero.setPosition((enemy.posX >> 8) - 12, 272);
        game.keyPressed(-5);
        game.keyReleased(-5);
        Play.frames(8);
        assertEquals(10 - 5, enemy.stats[0]);
        assertTrue(enemy.hasFlag(0x40100000) || enemy.hurtTimer == 0);
    }

    @Test
    public void flagsAnimationStateAndDamage() throws Exception {
        Play.level(0);
        GameObject o = Play.row(0);
        // Flags are matched as masks: clearing 0x40080000 leaves 0x44000000 set, and a set
        // 0x80000008 does not make 0x40000008 match, though both share the low bit 8.
        o.setFlag(0x44000000);
        o.setFlag(0x40080000);
        o.clearFlag(0x40080000);
        assertTrue(o.hasFlag(0x44000000));
        assertFalse(o.hasFlag(0x40080000));
        assertFalse(o.hasFlag(0x80000008));
        o.setFlag(0x80000008);
        assertTrue(o.hasFlag(0x80000008));
        assertFalse(o.hasFlag(0x40000008));

        // setAnimation(3) clears 0x44000000, and it comes back on the eighth frame, not the
        // seventh.
        o.setAnimation(3);
        assertFalse(o.hasFlag(0x44000000));
        Play.frames(7);
        assertFalse(o.hasFlag(0x44000000));
        Play.frames(1);
        assertTrue(o.hasFlag(0x44000000));

        o.timer = 9;
        o.setState(2);
        assertEquals(0, o.timer);

        // damage(3) lands at 10 health, is refused while hurtTimer still runs after one checkHits,
        // and lands after two more, so only two hits count: 10 - 3 - 3 = 4.
        o.stats[0] = 10;
        assertTrue(o.damage(3));
        o.hurtTimer = 2;
        o.checkHits();
        assertFalse(o.damage(3));
        o.checkHits();
        o.checkHits();
        assertTrue(o.damage(3));
        assertEquals(4, o.stats[0]);
    }

    @Test
    public void moveLandsStopsAtWallsAndSeesLedges() throws Exception {
        Play.level(0);
        // With gravity 256, twenty move calls are enough to drop from y 200 onto the floor at 272
        // with velY back to 0.
        GameObject o = GameObject.spawn(0, 40 << 8, 200 << 8, true);
        o.gravity = 256;
        for (int i = 0; i < 20; i++) o.move();
        assertTrue(GameObject.onGround);
        assertEquals(272, o.posY >> 8);
        assertEquals(0, o.velY);
        // A leftward speed of 30 px in one move is stopped by a wall, after which rect kind 1
        // starts at x 16.
        o.velX = -30 << 8;
        o.move();
        assertTrue(GameObject.hitWall);
        o.getRect(1, GameObject.rectA);
        assertEquals(16, GameObject.rectA[0]);
        // The hole spans x 32..47 and y 272..287; marking it -1 opens the floor, so walk(0) fails
        // from x 44 with no ground ahead, and marking it 10 with true makes it block again.
        short[] hole = {32, 272, 47, 287};
        CollisionMap.mark(hole, -1, false);
        assertTrue(o.walk(0));
        o.setPosition(44, 272);
        assertFalse(o.walk(0));
        assertFalse(GameObject.groundAhead);
        CollisionMap.mark(hole, 10, true);
        assertTrue(CollisionMap.blocks(32, 272, 32, 272));
    }

    @Test
    public void spawnFlipsAndDeadObjectsLeaveTheList() throws Exception {
        Play.level(0);
        // A negative template id yields null.
        assertNull(GameObject.spawn(-1, 0, 0, false));
        // With flip true, template 2 comes out facing -1 with velX of -3 px.
        GameObject o = GameObject.spawn(2, 100 << 8, 272 << 8, true);
        assertEquals(-1, o.getDirection());
        assertEquals(-3 << 8, o.velX);
        // The list holds every level row, the hero and this spawn, hence length + 2.
        assertEquals(StartTest.count(), Level.ROWS[0].length + 2);
        GameObject row = Play.row(0);
        // Dead objects leave the actor list on the next frame, and row 0's slot then reads 0.
        o.setAlive(false);
        row.setAlive(false);
        Play.frames(1);
        assertEquals(StartTest.count(), Level.ROWS[0].length);
        assertEquals(0, Game.objectSlots[0]);
    }

    @Test
    public void wrapTextSplitsAtBarsAndWidth() throws Exception {
        Play.level(0);
        // Width w fits exactly "ab", so "abc" breaks after two characters, each bar forces a
        // break, and the trailing bar leaves a last empty line.
        int w = Resources.smallFont.stringWidth("ab");
        assertArrayEquals(new String[]{"ab", "c", "de", "f", ""}, Game.wrapText("abc|def|", Resources.smallFont, w));
    }
}
