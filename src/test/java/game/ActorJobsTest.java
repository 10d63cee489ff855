/*
 * Checks object scripts on level 0 by running whole frames through Play and asserting states,
 * positions, health and rewards. start() reloads the level, stands the hero still on the ground
 * and reseeds GameUtils' random generator, so random-driven choices repeat from run to run.
 * until(), gone() and at() step frames or search the live list, and the exact frame counts and
 * pixel positions depend on level 0's rows and that seed.
 */
package game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

import unnamed.CoinDropNpc;
import unnamed.GameUtils;
import unnamed.LookupTables;
import unnamed.Player;
import unnamed.ProximityChaser;

public class ActorJobsTest {

    /** Level 0, the hero standing still at x on the ground, the random numbers seeded. */
    static Player start(int x) throws Exception {
        Play.level(0);
        Level.endTransition();
        Player p = Level.player;
        p.halt();
        p.hurtTimer = p.velY = 0;
        p.setDirection(1);
        p.setPosition(x, 272);
        // random is a private static field, so it is reached by reflection before being reseeded
        // with 1.
        Field f = GameUtils.class.getDeclaredField("random");
        f.setAccessible(true);
        ((Random) f.get(null)).setSeed(1);
        return p;
    }

    /** Runs frames until o is in state s; returns how many. */
    static int until(GameObject o, int s) {
        int n = 0;
        // The 300-frame cap keeps a stuck script from hanging the run; hitting the cap returns
        // 300, which fails any exact-count assert.
        for (; o.state != s && n < 300; n++) Play.frames(1);
        return n;
    }

    /** Runs frames until o is removed, at most 20. */
    static void gone(GameObject o) {
        for (int i = 0; o.alive && i < 20; i++) Play.frames(1);
        assertFalse(o.alive);
    }

    /** A live object of class c at o's position. */
    static GameObject at(Class<?> c, GameObject o) {
        for (int i = Level.firstActor; i >= 0; i = Level.nextActor[i])
            if (c.isInstance(Game.objects[i]) && (o == null || Game.objects[i].posX == o.posX)) return Game.objects[i];
        return null;
    }

    @Test
    public void alertBehaviorAlertsAndAttacksWhatTouchesItAndGoesOutOfView() throws Exception {
        start(40);
        GameObject npc = Play.row(2);
        Play.frames(15);
        // Slot 1 is still in use after 15 frames and free two frames later.
        assertNotEquals(0, Game.objectSlots[1]);
        Play.frames(2);
        assertEquals(0, Game.objectSlots[1]);
        assertTrue(npc.hasFlag(0x40800000));
        // The npc has lost 4 of its 5 health.
        assertEquals(5 - 4, npc.stats[0]);
        // Restarting with the hero at 400 px puts the object out of view, and its slot is free
        // within two frames.
        start(400);
        Play.frames(2);
        assertEquals(0, Game.objectSlots[1]);
    }

    @Test
    public void attackBehaviorWalksAttacksHurtsDiesAndTurnsAtALedge() throws Exception {
        Player p = start(1220);
        GameObject a = Play.row(15);
        Play.frames(16);
        assertEquals(0, a.state);
        p.setPosition(1290, 272);
        // Once the hero is moved close, the attacker takes exactly 8 frames to reach state 1.
        assertEquals(8, until(a, 1));
        until(a, 4);
        assertEquals(1310 << 8, a.posX);
        int h = p.stats[0];
        Play.frames(10);
        // The hero loses exactly 3 health over these 10 frames.
        assertEquals(h - 3, p.stats[0]);
        Play.hold(8, 2);
        assertEquals(LookupTables.dataBlobs[0][0], p.variant);
        assertEquals(9, p.hurtTimer);
        int xp = p.experience, gold = p.gold;
        // Two 8-frame holds of key mask 0x4000 bring the attacker to state 2, after which it is
        // removed and pays 10 experience and 5 gold.
        Play.hold(0x4000, 8);
        Play.hold(0x4000, 8);
        assertEquals(2, a.state);
        gone(a);
        assertEquals(xp + 10, p.experience);
        assertEquals(gold + 5, p.gold);
        assertNotNull(at(CoinDropNpc.class, a));

        // In the second run the hero is moved far left; the attacker passes state 5 facing right,
        // then moves 4 px left in two frames of state 1.
        p = start(1420);
        a = Play.row(15);
        until(a, 1);
        p.setPosition(40, 272);
        until(a, 5);
        assertEquals(1, a.getDirection());
        until(a, 1);
        int x = a.posX;
        Play.frames(2);
        assertEquals(x - (4 << 8), a.posX);
    }

    @Test
    public void countdownDetectorFiresAfterItsFramesInItsArea() throws Exception {
        Player p = start(40);
        GameObject d = Play.row(7);
        Play.frames(10);
        p.setPosition(600, 272);
        // The detector is still in state 0 after 5 frames in its area and fires on the 6th, then
        // frees slot 7 within 8 more frames.
        Play.frames(5);
        assertEquals(0, d.state);
        Play.frames(1);
        assertEquals(1, d.state);
        assertEquals(1, d.variant);
        Play.frames(8);
        assertEquals(0, Game.objectSlots[7]);
    }

    @Test
    public void enemyBrainApproachesWindsUpJumpsHurtsAndDies() throws Exception {
        Player p = start(1520);
        GameObject e = Play.row(16);
        int h = p.stats[0], seen = 0;
        // Each frame ORs in a bit for the current state, so the expected mask demands states 0 to
        // 5 and 8 and no other.
        for (int i = 0; i < 100; i++, Play.frames(1)) seen |= 1 << e.state;
        assertEquals(1 << 0 | 1 << 1 | 1 << 2 | 1 << 3 | 1 << 4 | 1 << 5 | 1 << 8, seen);
        assertEquals(1502 << 8, e.posX);
        assertTrue(p.stats[0] < h);
        int xp = p.experience, gold = p.gold;
        p.setDirection(-1);
        Play.hold(0x4000, 8);
        Play.hold(0x4000, 8);
        assertEquals(9, e.state);
        gone(e);
        assertEquals(xp + 10, p.experience);
        assertEquals(gold + 5, p.gold);
        assertNotNull(at(CoinDropNpc.class, e));
    }

    @Test
    public void patrolMoverShuttlesWithPausesCarryingTheHero() throws Exception {
        Player p = start(1560);
        p.setPosition(1560, 240);
        GameObject m = Play.row(17);
        // The mover reaches state 1 after 12 frames and 11 on the way back, carrying the hero's x
        // with it while his y stays at 240 px.
        assertEquals(12, until(m, 1));
        until(m, 0);
        assertEquals(1640 << 8, m.posX);
        assertEquals(m.posX, p.posX);
        assertEquals(11, until(m, 1));
        until(m, 0);
        assertEquals(1560 << 8, m.posX);
        assertEquals(m.posX, p.posX);
        assertEquals(240 << 8, p.posY);
    }

    @Test
    public void proximityChaserFromTheTurretHurtsTheHeroAndGoes() throws Exception {
        Player p = start(2025);
        GameObject c = null;
        // Polls up to 30 frames for a chaser to appear anywhere on the list.
        for (int i = 0; c == null && i < 30; i++, Play.frames(1)) c = at(ProximityChaser.class, null);
        assertNotNull(c);
        assertEquals(1, c.state);
        assertEquals(1, c.variant);
        int h = p.stats[0];
        Play.frames(4);
        assertEquals(h - 3, p.stats[0]);
        gone(c);
    }

    @Test
    public void timedCycleWaitsThenHurtsForItsLoopsEveryCycle() throws Exception {
        Player p = start(1230);
        GameObject t = Play.row(14);
        int h = p.stats[0];
        // The first wait lasts 21 frames and later ones 20; the hero takes damage only during the
        // 16 frames before state 0 returns.
        assertEquals(21, until(t, 1));
        until(t, 2);
        assertEquals(h, p.stats[0]);
        assertEquals(16, until(t, 0));
        assertTrue(p.stats[0] < h);
        assertEquals(20, until(t, 1));
        until(t, 2);
        assertEquals(16, until(t, 0));
    }

    @Test
    public void triggerLoadsTheNextLevelAndBackKeepingTheHero() throws Exception {
        Player p = start(2200);
        p.stats[0] = 77;
        p.experience = 12;
        p.gold = 34;
        // Two frames at 2200 px load level 1's rows and put the hero at 40 px; health, experience
        // and gold survive both trips.
        Play.frames(2);
        assertSame(Level.ROWS[1], Level.rows);
        assertEquals(40 << 8, p.posX);
        p.setPosition(400, 272);
        Play.frames(2);
        assertSame(Level.ROWS[0], Level.rows);
        assertEquals(77, p.stats[0]);
        assertEquals(12, p.experience);
        assertEquals(34, p.gold);
    }

    @Test
    public void triggerOfVariantOneDoesNothingWhenTouched() throws Exception {
        start(2200);
        // With variant 1 the trigger leaves level 0 loaded.
        Play.row(22).variant = 1;
        Play.frames(3);
        assertSame(Level.ROWS[0], Level.rows);
    }
}
