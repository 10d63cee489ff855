package game;

import unnamed.GameUtils;
import unnamed.Player;

/**
 * One object of the level: every per-object field and mechanism, under the Npc family's names.
 * Positions are 8.8 fixed point at the object's feet, centre. Boxes are pixel rects {x1, y1, x2, y2}.
 */
public abstract class GameObject {

    /** Scratch rects. */
    public static final short[] rectA = new short[4];
    public static final short[] rectB = new short[4];

    /** Set by the last move: standing on solid, stopped sideways, ground under the front edge. */
    public static boolean onGround;
    public static boolean hitWall;
    public static boolean groundAhead;

    /** Flag word of ids 0x40000000 | mask; ids 0x80000000 | mask go to flags2. */
    public int flags;
    private int flags2;

    /** [0] health, [4] attack, [5] defence; the hero keeps flag slots past them. */
    public final int[] stats = new int[12];
    public final int[] vars = new int[12];
    public int timer;
    public int state;
    /** Current animation id. */
    public int variant;
    private int animFrame;
    private int animatedOn = -1;

    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int accelX;
    public int gravity;
    public int startX;
    public int startY;
    /** Hurt timer in frames. */
    public int hurtTimer;
    public int inputFlags;
    /** Bit 1: move() stops at solid cells. */
    public int collisionMask;

    /** Level row of this object, -1 when spawned. */
    public int objectId = -1;
    /** Body 0..3, attack box 4..7 (facing right, pixels from the position), anchor 10..11. */
    public final short[] frameData = new short[12];
    public final short[] areaRect = new short[4];
    /** The level row or spawn template this object was made from. */
    int[] row;
    boolean alive = true;

    public abstract void update();

    // ---- flags ----

    public final boolean hasFlag(int id) {
        return (word(id) & id & 0x3FFFFFFF) != 0;
    }

    public final void setFlag(int id) {
        if (id < 0) flags2 |= id & 0x3FFFFFFF;
        else flags |= id & 0x3FFFFFFF;
    }

    public final void clearFlag(int id) {
        if (id < 0) flags2 &= ~(id & 0x3FFFFFFF);
        else flags &= ~(id & 0x3FFFFFFF);
    }

    private int word(int id) {
        return id < 0 ? flags2 : flags;
    }

    /** Parameter id - 0x400F of the object's level row, 0 when absent. */
    public final int getParam(int id) {
        int i = Level.PARAMS + id - 0x400F;
        return i < row.length ? row[i] : 0;
    }

    public final void setState(int s) {
        state = s;
        timer = 0;
    }

    // ---- animation: 8 frames each, looping; 0x44000000 marks the frame on which a loop ends ----

    public final void setAnimation(int a) {
        variant = a;
        animFrame = 0;
        clearFlag(0x44000000);
    }

    /** Advances the animation once a frame, however often it is called. */
    public final void animate() {
        if (animatedOn == Game.frames) return;
        animatedOn = Game.frames;
        if (++animFrame == 8) {
            animFrame = 0;
            setFlag(0x44000000);
        } else clearFlag(0x44000000);
    }

    public final boolean isHitFrame() {
        return animFrame == 4;
    }

    // ---- movement ----

    public final void move() {
        velX += accelX;
        velY += gravity;
        int d = ((posX + velX) >> 8) - (posX >> 8), n = slide(d, 0);
        hitWall = n != d;
        posX = hitWall ? ((posX >> 8) + n) << 8 : posX + velX;
        d = ((posY + velY) >> 8) - (posY >> 8);
        n = slide(d, 1);
        if (n != d) {
            posY = ((posY >> 8) + n) << 8;
            velY = 0;
        } else posY += velY;
        onGround = (collisionMask & 1) != 0 && !free(0, 1);
        findGroundAhead();
    }

    /** Walks speed px in the facing direction; false when stopped or at a ledge. */
    public final boolean walk(int speed) {
        int d = speed * getDirection(), n = slide(d, 0);
        posX += n << 8;
        hitWall = n != d;
        findGroundAhead();
        return !hitWall && groundAhead;
    }

    /** Moves up to d px along x (axis 0) or y (1) and stops at solid cells; returns px moved. */
    private int slide(int d, int axis) {
        if ((collisionMask & 1) == 0) return d;
        int s = d < 0 ? -1 : 1, n = 0;
        while (n != d && free(axis == 0 ? n + s : 0, axis == 1 ? n + s : 0)) n += s;
        return n;
    }

    private boolean free(int dx, int dy) {
        getRect(1, rectA);
        return !CollisionMap.blocks(rectA[0] + dx, rectA[1] + dy, rectA[2] + dx, rectA[3] + dy);
    }

    private void findGroundAhead() {
        getRect(1, rectA);
        groundAhead = CollisionMap.blocks(getDirection() > 0 ? rectA[2] : rectA[0], rectA[3] + 1,
                getDirection() > 0 ? rectA[2] : rectA[0], rectA[3] + 1);
    }

    /** Position in pixels. */
    public final void setPosition(int x, int y) {
        posX = x << 8;
        posY = y << 8;
    }

    public final void saveHome() {
        startX = posX;
        startY = posY;
    }

    public final void returnHome() {
        posX = startX;
        posY = startY;
    }

    // ---- boxes ----

    /** Sets the body box to w x h pixels above the feet, the attack box in front and the anchor on top. */
    public final void setBox(int w, int h) {
        frameData[0] = (short) -(w / 2);
        frameData[1] = frameData[5] = frameData[11] = (short) -h;
        frameData[2] = (short) (w - w / 2 - 1);
        frameData[3] = frameData[7] = -1;
        frameData[6] = (short) w;
    }

    /** Box 1 (body) or 2 (attack box in front) in world pixels, into r. */
    public final void getRect(int i, short[] r) {
        int k = i == 1 ? 0 : 4, x = posX >> 8, y = posY >> 8;
        r[0] = (short) (getDirection() > 0 ? x + frameData[k] : x - frameData[k + 2]);
        r[2] = (short) (getDirection() > 0 ? x + frameData[k + 2] : x - frameData[k]);
        r[1] = (short) (y + frameData[k + 1]);
        r[3] = (short) (y + frameData[k + 3]);
    }

    public boolean overlaps(GameObject o) {
        getRect(1, rectA);
        o.getRect(1, rectB);
        return GameUtils.rectsIntersect(rectA, rectB);
    }

    public final boolean touches(GameObject o) {
        return overlaps(o);
    }

    /** o's body is at or within a few pixels of this body. */
    public final boolean isNear(GameObject o) {
        getRect(1, rectA);
        o.getRect(1, rectB);
        GameUtils.offsetRect(rectB, -4, -4);
        rectB[2] += 8;
        rectB[3] += 8;
        return GameUtils.rectsIntersect(rectA, rectB);
    }

    // ---- facing ----

    public final int getDirection() {
        return hasFlag(0x80000001) ? -1 : 1;
    }

    public final void setDirection(int d) {
        if (d < 0) setFlag(0x80000001);
        else clearFlag(0x80000001);
    }

    /** Points velX the way the object faces. */
    public final void updateFacing() {
        if (velX * getDirection() < 0) velX = -velX;
    }

    public final void turnAround() {
        setDirection(-getDirection());
        velX = -velX;
    }

    public final boolean isFacing(GameObject o) {
        return (o.posX - posX) * getDirection() >= 0;
    }

    public final void face(GameObject o) {
        if (!isFacing(o)) turnAround();
    }

    /** The hero is within d pixels on both axes; front: only on the facing side. */
    public final boolean sensePlayer(int d, boolean front) {
        Player p = Level.player;
        return Math.abs(p.posX - posX) <= d << 8 && Math.abs(p.posY - posY) <= d << 8 && (!front || isFacing(p));
    }

    public final boolean isPlayerWithin(int d, boolean front) {
        return sensePlayer(d, front);
    }

    /** o is in front and overlaps vertically. */
    public final boolean canReach(GameObject o) {
        getRect(1, rectA);
        o.getRect(1, rectB);
        return isFacing(o) && rectA[1] <= rectB[3] && rectA[3] >= rectB[1];
    }

    // ---- areas ----

    /** Inside the area rect of level row id, or its own when id < 0. */
    public final boolean isInArea(int id) {
        if (id >= 0) getObjectRect(id, rectA);
        return GameUtils.rectContainsPoint(id < 0 ? areaRect : rectA, posX >> 8, posY >> 8);
    }

    /** The area rect of level row id, into r. */
    public static void getObjectRect(int id, short[] r) {
        for (int i = 0; i < 4; i++) r[i] = (short) Level.rows[id][Level.AREA + i];
    }

    // ---- life and combat ----

    public final void setAlive(boolean b) {
        alive = b;
    }

    /** Takes n damage; false while the hit flag is set (see checkHits). */
    public final boolean damage(int n) {
        if (hasFlag(0x40100000)) return false;
        stats[0] -= n;
        return true;
    }

    /**
     * Counts the hurt timer down and keeps the hit flag while it runs, so that a timer set in this
     * frame (Pickup sets it before takeDamage) protects from the next; the flag goes once it has run out.
     */
    public final void checkHits() {
        if (hurtTimer > 0) {
            hurtTimer--;
            setFlag(0x40100000);
        } else clearFlag(0x40100000);
    }

    /** o takes my attack now: stats[4] less its defence, at least 1, a hurt timer and the hit flag. */
    public final void attack(GameObject o) {
        if (o.damage(Math.max(1, stats[4] - o.stats[5]))) {
            o.hurtTimer = 6;
            o.setFlag(0x40100000);
        }
    }

    /** On the hit frame, o takes my attack if my attack box meets its body. */
    public final void interact(GameObject o) {
        if (!isHitFrame()) return;
        getRect(2, rectA);
        o.getRect(1, rectB);
        if (GameUtils.rectsIntersect(rectA, rectB)) attack(o);
    }

    public final void notifyKill(Player hero) {
        hero.kills++;
    }

    public final boolean checkInput(int m) {
        return (inputFlags & m) != 0;
    }

    /** Milliseconds per frame of the loop. */
    public final int getFrameTime() {
        return Game.FRAME_TIME;
    }

    /** A new object from spawn template id at position x, y, facing left when flip; null when id < 0. */
    public static GameObject spawn(int id, int x, int y, boolean flip) {
        return id < 0 ? null : Level.create(Level.TEMPLATES[id], -1, x, y, flip);
    }
}
