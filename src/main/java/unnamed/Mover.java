/*
 * Runs one hostile entity that waits at its spawn point, moves when the hero comes within range,
 * and goes back to its spawn x position after each run or after being defeated. After the setup
 * frame, each frame ticks animation, movement and timers, applies contact damage through the
 * static boxes in Entity, and then advances a state machine. State 0 waits and turns toward the
 * hero, 2 winds up, 1 moves, 3 recovers and 4 pays rewards and restarts in place. States 2, 3, 4
 * and 7 each last until flag 1140850688 is set.
 */
package unnamed;

import game.Enemy;
import game.Entity;
import game.Hero;
import game.World;

public final class Mover extends Enemy {
    /**
     * Updates the mover entity.
     *
     * <p>When the init flag (1074266112) is set, loads its parameters and enters state 0.
     * Otherwise checks contact damage to the hero, switches to the dying state when health runs
     * out and runs the state machine. In state 4 it rewards the hero, restores its health and
     * returns to its spawn x position.
     */
    @Override
    public final void update() {
        if (this.hasFlag(1074266112)) {
            this.clearFlag(1074266112);
            // Health comes from the same parameter that state 4 reloads, so a defeated mover
            // returns at full health.
            this.stats[0] = this.getParam(16399);    // health
            this.stats[4] = this.getParam(16400);
            this.stats[5] = this.getParam(16406);
            this.vars[0] = this.getParam(16401);
            this.vars[1] = this.getParam(16402);
            this.vars[4] = this.getParam(16403);
            this.vars[5] = this.getParam(16405);
            this.vars[6] = this.getParam(16407);
            this.vars[7] = this.getParam(16408);
            this.vars[3] = this.getParam(16404);
            // Stores the spawn point that states 3 and 4 use to reset posX to startX.
            this.saveSpawnPoint();
            this.setState(0);
            this.setAnimation(2);
            // The setup frame does nothing else: no damage, no movement and no state logic.
            return;
        }
        Hero target = World.hero;
        this.tickAnimation();
        this.tickMovement();
        this.tickTimers();
        this.getBox(1, Entity.boxA);
        World.hero.getBox(1, Entity.boxB);
        // Both boxes are static scratch shared by all entities, so they are filled just before
        // this test. The hero's hurtTimer and hit effect are applied only when takeDamage returns
        // true.
        if (GameUtils.rectsIntersect(Entity.boxA, Entity.boxB)
                && World.hero.takeDamage(this.vars[4])) {
            World.hero.hurtTimer = 12;
            World.hero.playHitEffect(LookupTables.dataBlobs[0][0]);
        }
        // The state test stops this transition from firing again every frame while health stays at
        // or below zero.
        if (this.state != 4
                && this.stats[0] <= 0) {
            this.setState(4);
            this.setAnimation(3);
        }
        switch (this.state) {
            case 0: {
                ++this.timer;
                // The timer counts up and resets once it passes vars[3]. With vars[3] = 10, the
                // range and facing checks run on every 11th frame.
                if (this.timer > this.vars[3]) {
                    this.timer = 0;
                    // A hero within vars[1] starts the wind-up. Otherwise, a mover facing away
                    // turns around, and a facing mover with the hero out of range keeps waiting.
                    if (this.inRange(this.vars[1], true)) {
                        this.setState(2);
                        this.setAnimation(4);
                        return;
                    }
                    if (!this.isFacing(World.hero)) {
                        this.setState(0);
                        this.setAnimation(2);
                        this.turnAround();
                        return;
                    }
                }
                --this.vars[2];
                break;
            }
            case 1: {
                // Keeps moving while moveStep returns true and it stands on ground and meets no
                // wall. Anything else starts state 3.
                if (this.moveStep(this.vars[0])
                        && Entity.onGround
                        && !Entity.hitWall) break;
                // Reached when moveStep returns false, when the mover leaves the ground or when it
                // hits a wall.
                this.setState(3);
                this.setAnimation(5);
                break;
            }
            case 3: {
                if (!this.hasFlag(1140850688)) break;
                // Only x is restored, so posY keeps whatever movement left it at.
                this.posX = this.startX;
                this.setState(0);
                this.setAnimation(2);
                this.vars[2] = GameUtils.randomRange(30, 40);
                this.timer = 0;
                break;
            }
            case 2: {
                if (!this.hasFlag(1140850688)) break;
                this.setState(1);
                this.setAnimation(1);
                break;
            }
            case 4: {
                if (!this.hasFlag(1140850688)) break;
                target.addExperience(this.vars[5]);
                target.addGold(this.vars[6]);
                // A negative vars[7] means no drop is spawned.
                if (this.vars[7] >= 0) {
                    Entity.spawn(this.vars[7], this.posX, this.posY, this.getDirection() == -1);
                }
                // Health must be refilled here, or the death check would send the mover straight
                // back into state 4 on the next frame.
                this.stats[0] = this.getParam(16399);
                this.posX = this.startX;
                this.vars[2] = GameUtils.randomRange(30, 40);
                this.timer = 0;
                this.setState(0);
                this.setAnimation(2);
                break;
            }
            // Leads into the moving state just as state 2 does.
            case 7: {
                if (!this.hasFlag(1140850688)) break;
                this.setState(1);
                this.setAnimation(1);
                break;
            }
        }
    }
}
