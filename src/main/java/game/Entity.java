/*
 * Gives the Entity family its own names for GameObject's members, each passing to one inherited
 * method or sharing one of its static arrays. It also adds isSuspended, which tests whether an
 * object lies well outside the current view.
 */
package game;

/**
 * The Entity family's names for GameObject's members.
 */
public abstract class Entity extends GameObject {

    /**
     * These are the very scratch rects rectA and rectB, so any call that fills them, such as
     * overlaps or isNear, overwrites whatever a script left in boxA or boxB.
     */
    public static final short[] boxA = rectA;
    public static final short[] boxB = rectB;

    public final void getBox(int i, short[] r) {
        getRect(i, r);
    }

    public final boolean collidesWith(GameObject o) {
        return overlaps(o);
    }

    public final void tickAnimation() {
        animate();
    }

    public final boolean isAttackFrame() {
        return isHitFrame();
    }

    public final void tickMovement() {
        move();
    }

    public final void tickTimers() {
        checkHits();
    }

    public final void trackTarget(GameObject o) {
        interact(o);
    }

    public final boolean inRange(int d, boolean front) {
        return sensePlayer(d, front);
    }

    public final boolean moveStep(int speed) {
        return walk(speed);
    }

    public final void saveSpawnPoint() {
        saveHome();
    }

    public final void setActive(boolean b) {
        setAlive(b);
    }

    /** Outside the view by more than 32 pixels. */
    public final boolean isSuspended() {
        short[] v = Level.viewport;
        // Positions are 8.8 fixed point while the view is in pixels. Since - and + bind tighter
        // than <<, v[0] - 32 << 8 is (v[0] - 32) * 256, so v[0] = 100 gives a left limit of 68 <<
        // 8 = 17408.
        return posX < v[0] - 32 << 8 || posX > v[2] + 32 << 8 || posY < v[1] - 32 << 8 || posY > v[3] + 32 << 8;
    }
}
