package unnamed;

import game.Enemy;
import game.Entity;
import game.World;

public final class Pickup extends Enemy {
    /**
     * Updates the pickup entity.
     *
     * <p>When the init flag (1074266112) is set, loads its parameters and enters state 0.
     * <ul>
     *   <li>State 0: counts down; on expiry, restarts the countdown and moves to state 1</li>
     *   <li>State 1: damages the hero on contact; stays while it is not on ground, it does not
     *       touch the hero and it is within 20 units of the view, otherwise moves to state 2</li>
     *   <li>State 2: when the animation ends, returns to state 0 and restores its spawn y position</li>
     * </ul>
     */
    @Override
    public final void update() {
        // The first update only sets the flags, loads parameters and returns. vars[0] is the
        // countdown, reloaded from the same parameter each cycle.
        if (this.hasFlag(1074266112)) {
            this.flags |= 0x1000000;
            this.clearFlag(1074266112);
            this.setState(0);
            this.stats[4] = this.getParam(16400);
            this.vars[0] = this.getParam(16399);
            this.vars[2] = this.getParam(16401);
            return;
        }
        switch (this.state) {
            case 0: {
                --this.vars[0];
                if (this.vars[0] <= 0) {
                    this.vars[0] = this.getParam(16399);
                    this.setState(1);
                    // Animation ids cycle through three consecutive values: +1 here, +1 on leaving
                    // state 1, -2 in state 2, e.g. 4 → 5 → 6 → 4.
                    this.setAnimation(++this.variant);
                }
                break;
            }
            case 2: {
                if (!this.hasFlag(1140850688)) break;
                this.setState(0);
                this.setAnimation(this.variant -= 2);
                this.posY = this.startY;
                break;
            }
            case 1: {
                this.tickMovement();
                this.trackTarget(World.hero);
                if (this.collidesWith(World.hero)) {
                    World.hero.hurtTimer = 12;
                    // Damage applies on every frame of contact, and contact also ends state 1
                    // below.
                    World.hero.takeDamage(this.vars[2]);
                }
                if (!Entity.onGround && !this.collidesWith(World.hero)) {
                    // Shift binds looser than + and -, so this is (bound ± 20) << 8, a 20-pixel
                    // margin in position units. For example, a left bound of 100 gives 80 << 8 =
                    // 20480.
                    boolean insideView = this.posX >= World.viewBounds[0] - 20 << 8
                            && this.posX <= World.viewBounds[2] + 20 << 8
                            && this.posY >= World.viewBounds[1] - 20 << 8
                            && this.posY <= World.viewBounds[3] + 20 << 8;
                    if (insideView) break;
                }
                this.setState(2);
                this.setAnimation(++this.variant);
            }
        }
    }
}
