/*
 * Gives the Actor family its own names for GameObject's members. Each method passes straight to
 * one inherited member, and the two array fields hold the same arrays as stats and frameData
 * rather than copies, so writing through either name changes the object.
 */
package game;

/**
 * The Actor family's names for GameObject's members.
 */
public abstract class Actor extends Entity {

    public final int[] properties = stats;
    public final short[] collisionBox = frameData;

    public final short readProperty(int id) {
        // getParam returns an int, and the cast keeps only its low 16 bits, so a parameter above
        // 32767 comes back negative.
        return (short) getParam(id);
    }

    public final void updateAnimation() {
        animate();
    }

    public final void applyGravity() {
        move();
    }

    public final void getCollisionRect(int i, short[] r) {
        getRect(i, r);
    }

    public boolean checkCollision(GameObject o) {
        return overlaps(o);
    }

    public final void faceTarget(GameObject o) {
        face(o);
    }

    public final boolean canAttack(GameObject o) {
        return canReach(o);
    }

    public final void updateHurt() {
        checkHits();
    }

    public final int frameTime() {
        return getFrameTime();
    }

    public static void triggerEvent(int id, int x, int y, boolean flip) {
        spawn(id, x, y, flip);
    }

    public static void copyRect(short[] src, short[] dst) {
        // Copies exactly four shorts, x1, y1, x2, y2, and both arrays need at least four entries
        // or arraycopy throws.
        System.arraycopy(src, 0, dst, 0, 4);
    }
}
