package unnamed;

import game.Enemy;
import game.Entity;
import game.Hero;
import game.World;

/**
 * Enemy that waits for the hero, then drifts with a vertical bob. Positions are fixed-point with 8
 * fractional bits, so pixel coordinates are pos >> 8.
 */
public final class Floater extends Enemy {
    private byte bobOffset;
    private byte bobDirection;
    /**
     * Each enemy has its own. The first time it faces or turns toward the hero clears it, and this
     * class never sets it back to true, so each enemy turns once.
     */
    private boolean turnPending = true;

    /**
     * Updates this enemy.
     *
     * <p>When the init flag is set, loads its parameters and enters state 1. Otherwise checks
     * contact damage to the hero, switches to the dying state when health runs out and runs the
     * state machine: state 0 drifts with a vertical bob and deactivates once it leaves the view,
     * state 1 waits for the hero to come close, state 2 rewards the hero and removes the enemy
     * when its animation ends.
     */
    @Override
    public final void update() {
        // The first update only loads parameters and returns, so contact damage and the state
        // machine start on the next frame.
        if (this.hasFlag(1074266112)) {
            this.clearFlag(1074266112);
            this.stats[0] = this.getParam(16399);    // health
            this.vars[0] = this.getParam(16400);
            this.vars[1] = this.getParam(16401);
            this.vars[2] = this.getParam(16402);
            this.vars[3] = this.getParam(16404);
            this.vars[4] = this.getParam(16405);
            this.stats[4] = this.getParam(16400);
            this.stats[5] = this.getParam(16403);
            this.setState(1);
            this.setAnimation(2);
            return;
        }
        this.tickAnimation();
        this.tickTimers();
        this.getBox(1, Entity.boxA);
        World.hero.getBox(1, Entity.boxB);
        if (GameUtils.rectsIntersect(Entity.boxA, Entity.boxB)
                && World.hero.takeDamage(1)) {
            World.hero.hurtTimer = 10;
            World.hero.playHitEffect(LookupTables.dataBlobs[0][0]);
        }
        Hero target = World.hero;
        // The state check starts the dying animation once instead of restarting it every frame.
        if (this.state != 2
                && this.stats[0] <= 0) {
            this.setState(2);
            this.setAnimation(3);
        }
        switch (this.state) {
            case 0: {
                // bobOffset swings between -4 and 4, one step per frame. The vertical step is that
                // many pixels, e.g. 3 << 8 = 768 position units.
                if (this.bobOffset >= 4) {
                    this.bobDirection = 1;
                }
                if (this.bobOffset <= -4) {
                    this.bobDirection = 0;
                }
                if (this.bobDirection == 0) {
                    ++this.bobOffset;
                }
                if (this.bobDirection == 1) {
                    --this.bobOffset;
                }
                this.posX += this.velX;
                this.posY += this.bobOffset << 8;
                if (this.isFacing(World.hero)) {
                    turnPending = false;
                } else if (turnPending && !this.isFacing(World.hero)) {
                    this.turnAround();
                    turnPending = false;
                }
                // View bounds are in pixels, hence the >> 8.
                if (GameUtils.rectContainsPoint(World.viewBounds, this.posX >> 8,
                        this.posY >> 8)) break;
                this.setActive(false);
                break;
            }
            case 2: {
                if (!this.hasFlag(1140850688)) break;
                target.addExperience(this.vars[2]);
                target.addGold(this.vars[3]);
                Entity.spawn(this.vars[4], this.posX, this.posY, this.getDirection() == -1);
                this.setActive(false);
                break;
            }
            case 1: {
                // Wakes when the hero is within vars[1] pixels on both axes, which is a square,
                // not a circle. For example, vars[1] = 40 compares against 40 << 8 = 10240.
                if (Math.abs(target.posX - this.posX) > this.vars[1] << 8
                        || Math.abs(target.posY - this.posY) > this.vars[1] << 8) break;
                this.setState(0);
                this.setAnimation(1);
                break;
            }
            case 7: {
                this.setState(0);
                this.setAnimation(1);
                break;
            }
        }
    }
}
