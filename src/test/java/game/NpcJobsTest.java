/*
 * Checks each level 0 NPC job by placing the hero with stand and playing frames: idle animation,
 * turning toward the hero, dialog with a link row and a key, rewards, coin drops, attack, alarm,
 * timed, rest, patrol, combat, proximity and wander objects. Rows are reached through Play.row,
 * and all walks the actor list to collect objects of one job class. A row's removal shows as its
 * slot reading 0. strike puts the hero 12 px right of an object facing left, fires once and plays
 * 7 more frames.
 */
package game;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import unnamed.*;

public class NpcJobsTest {
    /**
     * stand only moves this object, so its other fields carry over between calls within a test.
     */
    private final Player hero = Level.player;

    @Test
    public void idleNpcTurnsAnimationOneIntoTwo() throws Exception {
        Play.level(0);
        GameObject o = Play.row(0);
        // Row 0 keeps stats[0] at 1 and switches from variant 1 to 2 on the ninth frame.
        Play.frames(8);
        assertEquals(1, o.stats[0]);
        assertEquals(1, o.variant);
        Play.frames(1);
        assertEquals(2, o.variant);
    }

    @Test
    public void followNpcTurnsToTheHero() throws Exception {
        Play.level(0);
        GameObject o = Play.row(5);
        // Row 5 turns toward the hero: left with it at 420, right with it at 560.
        stand(420);
        Play.frames(2);
        assertEquals(-1, o.getDirection());
        stand(560);
        Play.frames(1);
        assertEquals(1, o.getDirection());
    }

    @Test
    public void dialogNpcTalksFollowsItsLinkAndGoesOnItsKey() throws Exception {
        Play.level(0);
        GameObject o = Play.row(6), link = Play.row(5);
        // Both are cleared first so the asserts see only what this dialog sets.
        Game.textLines = null;
        Player.promptActive = false;
        stand(480);
        Play.frames(2);
        // The text is menuLabels[0] wrapped at 120 px, and the dialog row is moved to its link
        // row's x, 32 px above it.
        assertArrayEquals(Game.wrapText(Resources.menuLabels[0], Resources.smallFont, 120), Game.textLines);
        assertTrue(Player.promptActive);
        assertEquals(link.posX, o.posX);
        assertEquals(link.posY - (32 << 8), o.posY);
        // After 8 frames one frame of mask 2 closes the prompt, and 8 more remove row 6.
        Play.frames(8);
        Play.hold(2, 1);
        assertFalse(Player.promptActive);
        Play.frames(8);
        assertEquals(0, Game.objectSlots[6]);
        // Loading a level clears the prompt flag.
        Player.promptActive = true;
        Play.level(1);
        assertFalse(Player.promptActive);
    }

    @Test
    public void dialogNpcWithoutKeyShowsTextButNoPrompt() throws Exception {
        Play.level(0);
        Play.frames(1);
        // With vars[2] at -1 the text still shows, but no prompt opens and mask 2 does not remove
        // row 6.
        Play.row(6).vars[2] = -1;
        Game.textLines = null;
        Player.promptActive = false;
        stand(480);
        Play.frames(10);
        Play.hold(2, 1);
        Play.frames(8);
        assertNotNull(Game.textLines);
        assertFalse(Player.promptActive);
        assertTrue(Game.objectSlots[6] > 0);
    }

    @Test
    public void rewardNpcsGiveItemAtOnceAndFallenGearAfterPickup() throws Exception {
        Play.level(0);
        GameObject gear = Play.row(4);
        // Row 4 rests on the floor with variant 1 after 25 frames.
        Play.frames(25);
        assertEquals(272 << 8, gear.posY);
        assertEquals(1, gear.variant);
        int items = hero.items.size(), equipment = hero.equipment.size();
        // Standing at 300 takes row 3 at once and adds one item; at 340 hero stats[6] becomes 1;
        // at 380 one equipment is added.
        stand(300);
        Play.frames(1);
        assertEquals(0, Game.objectSlots[3]);
        assertEquals(items + 1, hero.items.size());
        hero.stats[6] = 0;
        stand(340);
        Play.frames(1);
        assertEquals(1, hero.stats[6]);
        stand(380);
        Play.frames(1);
        assertEquals(equipment + 1, hero.equipment.size());
        // Both reward messages sit in Game.messages, and row 4 is removed 8 frames after its
        // pickup rather than at once.
        assertTrue(shown("获得药水") && shown("获得皮甲"));
        assertTrue(Game.objectSlots[4] > 0);
        Play.frames(8);
        assertEquals(0, Game.objectSlots[4]);
    }

    @Test
    public void coinDropNpcJumpsFallsAndPaysOnTouch() throws Exception {
        Play.level(0);
        // Template 0 at x 420 rises above the floor within 25 frames and lands back on 272;
        // touching it pays 5 gold, shows its message and kills it.
        GameObject c = GameObject.spawn(0, 420 << 8, 272 << 8, false);
        int top = c.posY, gold = hero.gold;
        for (int i = 0; i < 25; i++) {
            Play.frames(1);
            top = Math.min(top, c.posY);
        }
        assertTrue(top < 272 << 8);
        assertEquals(272 << 8, c.posY);
        stand(c.posX >> 8);
        Play.frames(1);
        assertEquals(gold + 5, hero.gold);
        assertTrue(shown("金钱5"));
        assertFalse(c.alive);
    }

    @Test
    public void attackNpcTouchedAnimatesThenSpawnsCoins() throws Exception {
        Play.level(0);
        // After 40 frames row 10 turns to variant 1 when the hero at 780 faces left; with the hero
        // back at 700 it is gone 8 frames later, having added 3 coin objects that all face right.
        Play.frames(40);
        GameObject a = Play.row(10);
        int coins = all(CoinDropNpc.class).size();
        stand(780);
        hero.setDirection(-1);
        Play.frames(1);
        assertEquals(1, a.variant);
        stand(700);
        Play.frames(8);
        assertEquals(0, Game.objectSlots[10]);
        Vector spawned = all(CoinDropNpc.class);
        assertEquals(coins + 3, spawned.size());
        for (Object o : spawned) assertEquals(1, ((GameObject) o).getDirection());
    }

    @Test
    public void alarmNpcOpensFallsOnWhatIsBelowAndGoes() throws Exception {
        Play.level(0);
        GameObject alarm = Play.row(9), below = Play.row(10);
        // Tile (47, 15) is solid until the hero stands at 730 facing right; 8 frames later it is
        // open, the alarm row lies on the floor at 272 and row 10 below it is under 5 health, and
        // 9 more frames remove the alarm.
        Play.frames(1);
        assertTrue(CollisionMap.isSolid(47, 15));
        stand(730);
        hero.setDirection(1);
        Play.frames(8);
        assertFalse(CollisionMap.isSolid(47, 15));
        assertEquals(272 << 8, alarm.posY);
        assertTrue(below.stats[0] < 5);
        Play.frames(9);
        assertEquals(0, Game.objectSlots[9]);
    }

    @Test
    public void timedNpcOpensUnderTheHeroAndCloses() throws Exception {
        Play.level(0);
        GameObject t = Play.row(8);
        // With the hero at 672 row 8 shows variant 1 after 15 frames while tile (41, 17) is solid,
        // then opens it and sinks below y 288 within 12 more; with the hero at 630 it is back at
        // 288 and the tile solid within 45.
        stand(672);
        Play.frames(15);
        assertEquals(1, t.variant);
        assertTrue(CollisionMap.isSolid(41, 17));
        Play.frames(12);
        assertFalse(CollisionMap.isSolid(41, 17));
        assertTrue(t.posY > 288 << 8);
        stand(630);
        Play.frames(45);
        assertEquals(288 << 8, t.posY);
        assertTrue(CollisionMap.isSolid(41, 17));
    }

    @Test
    public void restNpcCountsNearTimeAndAnimationOneRests() throws Exception {
        Play.level(0);
        GameObject r = Play.row(11);
        // After 25 frames with the hero at 860, row 11 carries flag 0x80000008 and a timer of
        // three FRAME_TIME; at 820 the flag clears on the next frame.
        stand(860);
        Play.frames(25);
        assertTrue(r.hasFlag(0x80000008));
        assertEquals(3 * Game.FRAME_TIME, r.timer);
        stand(820);
        Play.frames(1);
        assertFalse(r.hasFlag(0x80000008));
        // A template 1 object spawned at 820 with the hero at 1 health enters REST mode within 3
        // frames, refilling health to Player.HEALTH; one frame of fire returns to mode 0.
        hero.stats[0] = 1;
        GameObject.spawn(1, 820 << 8, 272 << 8, false);
        Play.frames(3);
        assertEquals(Game.REST, Game.mode);
        assertEquals(Player.HEALTH, hero.stats[0]);
        Play.hold(0x4000, 1);
        assertEquals(0, Game.mode);
    }

    @Test
    public void patrolNpcGoesHomeAttacksAndPaysItsKill() throws Exception {
        Play.level(0);
        GameObject p = Play.row(12);
        // Row 12 shows variant 13 by frame 64 and is left of x 990 after 8 more; with the hero 18
        // px to its right it shows variant 10 the next frame, and two strikes kill it, paying 10
        // experience and 5 gold and entering REST mode.
        Play.frames(64);
        assertEquals(13, p.variant);
        Play.frames(8);
        assertTrue(p.posX < 990 << 8);
        int exp = hero.experience, gold = hero.gold;
        stand((p.posX >> 8) + 18);
        Play.frames(1);
        assertEquals(10, p.variant);
        strike(p);
        strike(p);
        Play.frames(6);
        assertEquals(0, Game.objectSlots[12]);
        assertEquals(exp + 10, hero.experience);
        assertEquals(gold + 5, hero.gold);
        assertEquals(Game.REST, Game.mode);
    }

    @Test
    public void combatNpcHurtsPaysItsKillAndRespawns() throws Exception {
        Play.level(0);
        GameObject c = Play.row(13);
        Play.frames(1);
        // hurtTimer is cleared so the touch at 1120 counts: 2 health, hurtTimer 10, and the hero's
        // variant taken from dataBlobs[0][0].
        hero.hurtTimer = 0;
        int hp = hero.stats[0], exp = hero.experience, gold = hero.gold, kills = hero.kills;
        stand(1120);
        Play.frames(1);
        assertEquals(hp - 2, hero.stats[0]);
        assertEquals(10, hero.hurtTimer);
        assertEquals(LookupTables.dataBlobs[0][0], hero.variant);
        // A long hurtTimer refuses further touches while striking, as damage is refused while it
        // runs.
        hero.hurtTimer = 99;
        int coins = all(CoinDropNpc.class).size();
        strike(c);
        strike(c);
        // The kill pays 10 experience, 5 gold and one kill, adds one coin object and clears flag
        // 0x80000008; 62 frames on, row 13 has the flag again with 10 health and x past 1100.
        stand(1000);
        Play.frames(6);
        assertEquals(exp + 10, hero.experience);
        assertEquals(gold + 5, hero.gold);
        assertEquals(kills + 1, hero.kills);
        assertEquals(coins + 1, all(CoinDropNpc.class).size());
        assertFalse(c.hasFlag(0x80000008));
        Play.frames(62);
        assertTrue(c.hasFlag(0x80000008));
        assertEquals(10, c.stats[0]);
        assertTrue(c.posX > 1100 << 8);
    }

    @Test
    public void proximityNpcOfCombatAttackFliesAtHeroAndGoes() throws Exception {
        Play.level(0);
        GameObject c = Play.row(13);
        stand(1085);
        Play.frames(1);
        // With vars[4] at 101 row 13 reaches variant 3 within 5 frames and releases a
        // ProximityNpc, which faces left, shows variant 1 and dies within 10 more frames.
        c.vars[4] = 101;
        Play.frames(5);
        assertEquals(3, c.variant);
        GameObject p = (GameObject) all(ProximityNpc.class).firstElement();
        Play.frames(2);
        assertEquals(-1, p.getDirection());
        assertEquals(1, p.variant);
        Play.frames(8);
        assertFalse(p.alive);
    }

    @Test
    public void wanderNpcScattersHomesInAndVanishes() throws Exception {
        Play.level(0);
        // Template 4 at y 272 is between y 242 and 251 one frame later and gone within 40.
        GameObject w = GameObject.spawn(4, 100 << 8, 272 << 8, false);
        Play.frames(1);
        assertTrue(w.posY >= 242 << 8 && w.posY <= 251 << 8);
        Play.frames(40);
        assertFalse(w.alive);
    }

    /** The hero on the ground at x. */
    private void stand(int x) {
        hero.setPosition(x, 272);
    }

    /** The hero, 12 px right of o and facing it, strikes once. */
    private void strike(GameObject o) {
        stand((o.posX >> 8) + 12);
        hero.setDirection(-1);
        Play.hold(0x4000, 1);
        Play.frames(7);
    }

    private static boolean shown(String s) {
        // True when s is one of the current Game.messages.
        return Arrays.asList(Game.messages).contains(s);
    }

    private static Vector all(Class c) {
        Vector v = new Vector();
        // Walks the actor chain from firstActor until a negative link, keeping objects of class c
        // in chain order.
        for (int i = Level.firstActor; i >= 0; i = Level.nextActor[i])
            if (c.isInstance(Game.objects[i])) v.addElement(Game.objects[i]);
        return v;
    }
}
