/*
 * Drives the hero each frame from KeyInput. Steering rebuilds velX, a fresh press can jump or
 * start the attack state, and on hit frames attack box 2 is tested against every actor in the
 * level's linked list. checkCollision records the object stood on, and update uses that platform
 * to stop falling and to allow jumps. Positions and velocities carry 8 fractional bits, as the <<
 * 8 shifts show.
 */
package unnamed;

import game.Actor;
import game.GameObject;
import game.Hero;
import game.Item;
import game.Level;

import java.util.Vector;

/**
 * The hero: 4 / 8 walk, 1 jumps, 0x4000 attacks. Created once and kept across levels.
 */
public final class Player extends Hero {
    public static final int HEALTH = 100;
    private static final int SPEED = 5;
    /**
     * SPEED adds 1280 to velX per frame once shifted, and JUMP sets velY to -2560.
     */
    private static final int JUMP = 10 << 8;

    /** A mark drawn over the hero while a prompt waits for its key. */
    public static boolean promptActive;
    /** Scratch for AlertBehavior's walk over the level's actors. */
    public static Actor tempActor;

    public int kills;
    public final Vector items = new Vector();
    public final Vector equipment = new Vector();
    /** The object the hero stands on, which carries him by carryVelX. */
    public GameObject platform;
    /**
     * Zeroed when the hero leaves the platform; update starts velX from it every frame.
     */
    public int carryVelX;

    public Player() {
        stats[0] = HEALTH;
        stats[4] = 5;
        gravity = 256;
        collisionMask = 1;
        setBox(16, 28);
    }

    public final void update() {
        tickTimers();
        // velX is not kept between frames. Left is tested first, so holding both keys walks left.
        velX = carryVelX;
        if (KeyInput.isHeld(4)) {
            setDirection(-1);
            velX -= SPEED << 8;
        } else if (KeyInput.isHeld(8)) {
            setDirection(1);
            velX += SPEED << 8;
        }
        // Standing on a platform cancels downward velocity before move runs.
        if (platform != null && velY > 0) velY = 0;
        move();
        // The jump is set after move, so it only takes effect in the next frame's move.
        if (KeyInput.isPressed(1) && (onGround || platform != null)) velY = -JUMP;
        if (KeyInput.isPressed(0x4000) && state == 0) {
            setState(1);
            setAnimation(1);
        }
        animate();
        if (state == 1 && isHitFrame()) {
            getRect(2, rectA);
            // The actor list ends at a negative index. An actor is hit when it passes one hasFlag
            // test, fails the other, and its box 1 meets attack box 2.
            for (int i = Level.firstActor; i >= 0; i = Level.nextActor[i]) {
                GameObject o = Level.actors[i];
                o.getRect(1, rectB);
                if (o.hasFlag(0x80000008) && !o.hasFlag(0x40200000) && GameUtils.rectsIntersect(rectA, rectB))
                    attack(o);
            }
        }
        if (variant != 0 && hasFlag(0x44000000)) {
            setState(0);
            setAnimation(0);
        }
    }

    /** Also records the platform when the hero stands on o. */
    public final boolean checkCollision(GameObject o) {
        getRect(1, rectA);
        o.getRect(1, rectB);
        int top = rectB[1] << 8;
        // Counts as standing on o when the hero is not rising, the rects overlap horizontally, and
        // posY lies from 6 units before to 10 units past rectB[1] shifted by 8. With rectB[1] =
        // 100, that is 24064 to 28160.
        if (velY >= 0 && rectA[0] <= rectB[2] && rectA[2] >= rectB[0] && posY >= top - (6 << 8) && posY <= top + (10 << 8)) {
            platform = o;
        } else if (platform == o) {
            platform = null;
            carryVelX = 0;
        }
        // The result comes from overlaps alone, whether or not a platform was recorded.
        return overlaps(o);
    }

    public final void halt() {
        velX = 0;
        setState(0);
        setAnimation(0);
    }

    public final void addScore(int n) {
        addExperience(n);
    }

    public final void addPoints(int n) {
        addGold(n);
    }

    public final void addMoney(int n) {
        addGold(n);
    }

    public final void addItem(Item item) {
        items.addElement(item);
    }

    public final void addEquipment(Item item) {
        equipment.addElement(item);
    }
}
