/*
 * Plays level 0 rows 18 to 21 against the hero to check four enemy jobs, named floater, mover,
 * pickup and turret, down to exact frame counts and pixel positions. start reloads the level and
 * skips 12 frames before placing the hero, untilSpawned waits for a template to become the newest
 * actor, and strike holds fire until an object's health runs out. The kills checked pay 10
 * experience and 5 gold, so a change of speed, timing or reward in these jobs shows up here.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Player;

public class EntityJobsTest {
    /**
     * Read once when the class loads, so it names whatever object Level.player held then.
     */
    static final Player HERO = Level.player;

    /** Level 0 after 12 frames (the hero at its start, hurt no more), then the hero at x, y facing right. */
    static GameObject start(int row, int x, int y) throws InterruptedException {
        Play.level(0);
        Play.frames(12);
        HERO.setPosition(x, y);
        HERO.setDirection(1);
        return Play.row(row);
    }

    /** Runs frames, at most n, until the newest object comes from spawn template id. */
    static void untilSpawned(int id, int n) {
        while (n-- > 0 && Game.objects[Level.nextActor[0]].row != Level.TEMPLATES[id]) Play.frames(1);
        // The newest object is looked up as nextActor[0], the actor linked right after slot 0.
        assertSame(Level.TEMPLATES[id], Game.objects[Level.nextActor[0]].row);
    }

    /** Strikes (fire every other frame) until o has no health left, at most n times. */
    static void strike(GameObject o, int n) {
        while (n-- > 0 && o.stats[0] > 0) Play.hold(0x4000, 1);
    }

    @Test
    public void floaterWaitsTurnsOnceDriftsLeavesHurtsAndPays() throws Exception {
        GameObject f = null;
        // Done on two fresh loads: the floater starts at x 1700, and with the hero at 1760 it
        // faces right after four frames, having moved right while staying below y 220.
        for (int load = 0; load < 2; load++) {
            f = start(18, 40, 272);
            assertEquals(1700 << 8, f.posX);
            HERO.setPosition(1760, 272);
            Play.frames(4);
            assertEquals(1, f.getDirection());
            assertTrue(f.posX > 1700 << 8 && f.posY > 220 << 8);
        }
        // With the hero 50 px to its left it still faces right; at 300 px away it has gone and its
        // slot reads 0.
        HERO.setPosition(1650, 272);
        Play.frames(2);
        assertEquals(1, f.getDirection());
        HERO.setPosition(1400, 272);
        Play.frames(2);
        assertEquals(0, Game.objectSlots[18]);
        start(18, 1690, 272);
        // Right next to the hero, one frame of fire with mask 1 costs the hero 1 health, and the
        // kill pays once template 5 appears.
        int hp = HERO.stats[0], xp = HERO.experience, gold = HERO.gold;
        Play.hold(0x4001, 1);
        untilSpawned(5, 20);
        assertEquals(hp - 1, HERO.stats[0]);
        assertEquals(xp + 10, HERO.experience);
        assertEquals(gold + 5, HERO.gold);
    }

    @Test
    public void moverTurnsChargesHurtsReturnsAndRestartsWhenKilled() throws Exception {
        // The mover starts facing left in state 0; with the hero at 1760 it reaches state 1 within
        // 35 frames, left of the hero, after taking 2 of the hero's health.
        GameObject m = start(19, 40, 272);
        assertEquals(-1, m.getDirection());
        assertEquals(0, m.state);
        int hp = HERO.stats[0];
        HERO.setPosition(1760, 272);
        Play.frames(35);
        assertEquals(1, m.state);
        assertTrue(m.posX < 1760 << 8);
        assertEquals(hp - 2, HERO.stats[0]);
        // 40 frames later it sits in state 3 at x 1604, and 8 after that in state 0 at x 1820.
        Play.frames(40);
        assertEquals(3, m.state);
        assertEquals(1604 << 8, m.posX);
        Play.frames(8);
        assertEquals(0, m.state);
        assertEquals(1820 << 8, m.posX);
        // Once killed it spawns template 4 and pays, and the same row object is back in state 0
        // with 10 health.
        m = start(19, 1800, 272);
        int xp = HERO.experience, gold = HERO.gold;
        strike(m, 20);
        untilSpawned(4, 20);
        assertEquals(xp + 10, HERO.experience);
        assertEquals(gold + 5, HERO.gold);
        assertEquals(10, m.stats[0]);
        assertEquals(0, m.state);
        assertSame(m, Play.row(19));
    }

    @Test
    public void pickupFallsHurtsOnContactBreaksAndReturns() throws Exception {
        // The pickup is at y 200 after 8 frames, reaches state 2 ten frames later having cost the
        // hero 3 health, and is back at 200 after 8 more.
        GameObject p = start(20, 1935, 272);
        int hp = HERO.stats[0];
        Play.frames(8);
        assertEquals(200 << 8, p.posY);
        Play.frames(10);
        assertEquals(2, p.state);
        assertEquals(hp - 3, HERO.stats[0]);
        Play.frames(8);
        assertEquals(200 << 8, p.posY);
        // With the hero away at 1850 it lies on the floor at 272 in state 2 after 32 frames, and
        // rises to 200 in 8 more.
        HERO.setPosition(1850, 272);
        Play.frames(32);
        assertEquals(2, p.state);
        assertEquals(272 << 8, p.posY);
        Play.frames(8);
        assertEquals(200 << 8, p.posY);
    }

    @Test
    public void turretSleepsTurnsShootsStrikesAndPays() throws Exception {
        // The turret reports 0 health here; after 12 frames it faces left, and it fires template 3
        // within 60 frames while in state 3.
        GameObject t = start(21, 1960, 272);
        assertEquals(0, t.stats[0]);
        Play.frames(12);
        assertEquals(-1, t.getDirection());
        untilSpawned(3, 60);
        assertEquals(3, t.state);
        // Keeping the hero 20 px in front of it, whichever way it faces, brings it to state 2.
        for (int n = 60; n-- > 0 && t.state != 2; Play.frames(1))
            HERO.setPosition((t.posX >> 8) + 20 * t.getDirection(), 272);
        assertEquals(2, t.state);
        // At x 2294 it turns from right to left within 400 frames without moving.
        t = start(21, 2294, 272);
        for (int n = 400; n-- > 0 && t.getDirection() > 0; ) Play.frames(1);
        assertEquals(-1, t.getDirection());
        assertEquals(2294 << 8, t.posX);
        // From x 2048 the strikes kill it; it spawns template 0, pays, and one frame later frees
        // slot 21.
        t = start(21, 2048, 272);
        int xp = HERO.experience, gold = HERO.gold;
        Play.frames(2);
        strike(t, 40);
        untilSpawned(0, 20);
        assertEquals(xp + 10, HERO.experience);
        assertEquals(gold + 5, HERO.gold);
        Play.frames(1);
        assertEquals(0, Game.objectSlots[21]);
    }
}
