/*
 * Runs a hostile entity that turns back when it leaves the ground or hits a wall, and chooses its
 * attack by the hero's distance. After setup, each frame advances its timer, ticks animation,
 * movement and timers, tracks the hero, checks for defeat and applies contact damage before the
 * state switch. State 1 is the hub: from it the entity turns (4), spawns an entity at its attack
 * box (3) or plays attack animation 4 (2), and states 0, 2, 3, 4 and 7 lead back to it. State 5
 * pays rewards, spawns a drop and deactivates the entity for good.
 */
package unnamed;

import game.Enemy;
import game.Entity;
import game.Hero;
import game.World;

public final class Turret extends Enemy {
    public final void update() {
        // A suspended turret skips everything, setup included.
        if (this.isSuspended()) {
            return;
        }
        if (this.hasFlag(1074266112)) {
            this.clearFlag(1074266112);
            this.stats[0] = this.getParam(16400);
            this.stats[4] = this.getParam(16404);
            this.stats[5] = this.getParam(16407);
            this.vars[0] = this.getParam(16401);
            this.vars[1] = this.getParam(16402);
            this.vars[2] = this.getParam(16403);
            this.vars[3] = this.getParam(16405);
            this.vars[10] = this.getParam(16399);
            this.vars[8] = this.getParam(16408);
            this.vars[7] = this.getParam(16406);
            this.vars[9] = this.getParam(16409);
            this.saveSpawnPoint();
            // Setup goes straight to state 1, the hub state.
            this.setState(1);
            this.setAnimation(2);
            return;
        }
        // The timer counts up on every frame after setup, and state 1 compares it against vars[4].
        ++this.timer;
        Hero target = World.hero;
        this.tickAnimation();
        this.tickMovement();
        this.tickTimers();
        this.trackTarget(target);
        // Contact damage below still applies on every frame spent dying.
        if (this.state != 5
                && this.stats[0] <= 0) {
            this.setFlag(1075838976);
            this.setState(5);
            this.setAnimation(3);
        }
        this.getBox(1, Entity.boxA);
        World.hero.getBox(1, Entity.boxB);
        if (GameUtils.rectsIntersect(Entity.boxA, Entity.boxB)
                && World.hero.takeDamage(this.vars[3])) {
            World.hero.hurtTimer = 12;
            World.hero.playHitEffect(LookupTables.dataBlobs[0][0]);
        }
        switch (this.state) {
            default: {
                break;
            }
            case 0: {
                this.setState(1);
                break;
            }
            case 1: {
                if (this.hasFlag(1140850688)) {
                    this.setAnimation(2);
                }
                // Losing ground or hitting a wall forces a turn. It also re-arms vars[5] with
                // randomRange(8, 33) frames to pass before a turn toward the hero can happen.
                if (!Entity.onGround
                        || Entity.hitWall) {
                    this.setState(4);
                    this.setAnimation(6);
                    this.vars[5] = GameUtils.randomRange(8, 33);
                    break;
                }
                --this.vars[5];
                if (this.vars[5] < 0
                        && !this.isFacing(World.hero)) {
                    this.setState(4);
                    this.setAnimation(6);
                    break;
                }
                // timer rises and vars[4] falls by one each frame, so the gap closes twice as
                // fast. After vars[4] = 15 and timer = 0, the test first passes on the 9th frame,
                // when timer 9 exceeds 7.
                if (this.timer > this.vars[4]) {
                    // The two tests are exclusive. Within vars[1] but beyond vars[2], the turret
                    // starts state 3 with randomRange(0, 1) repeats in vars[6]; within vars[2], it
                    // starts state 2. Outside both, the test repeats next frame.
                    if (this.inRange(this.vars[1], true)
                            && !this.inRange(this.vars[2], true)) {
                        this.setState(3);
                        this.setAnimation(5);
                        this.vars[6] = GameUtils.randomRange(0, 1);
                    }
                    if (this.inRange(this.vars[2], true)) {
                        this.setState(2);
                        this.setAnimation(4);
                    }
                }
                --this.vars[4];
                break;
            }
            case 2: {
                if (!this.hasFlag(1140850688)) break;
                // A repeat needs count left in vars[6] and the hero in front. Otherwise a
                // randomRange(10, 20) cooldown is set and the timer restarts.
                if (this.vars[6] > 0
                        && this.isFacing(World.hero)) {
                    --this.vars[6];
                    this.setState(2);
                    this.setAnimation(4);
                    break;
                }
                this.vars[4] = GameUtils.randomRange(10, 20);
                this.timer = 0;
                this.setState(1);
                this.setAnimation(2);
                break;
            }
            case 3: {
                if (this.isAttackFrame()) {
                    this.getBox(2, Entity.boxA);
                    // Spawning happens only when box 2 exists. Its values at indices 0 and 3 are
                    // shifted by 8 into the same scale as posX and posY.
                    if (Entity.boxA != null) {
                        Entity.spawn(this.vars[10], Entity.boxA[0] << 8, Entity.boxA[3] << 8, this.getDirection() == -1);
                    }
                }
                if (this.hasFlag(1140850688)) {
                    if (this.vars[6] > 0
                            && this.isFacing(World.hero)) {
                        --this.vars[6];
                        this.setState(3);
                        this.setAnimation(5);
                        break;
                    }
                    this.setState(1);
                    this.setAnimation(2);
                    // The cooldown after state 3 is randomRange(20, 36), longer than the one set
                    // by state 2.
                    this.vars[4] = GameUtils.randomRange(20, 36);
                    this.timer = 0;
                    break;
                }
                break;
            }
            case 4: {
                if (!this.hasFlag(1140850688)) break;
                this.setState(1);
                this.setAnimation(2);
                this.turnAround();
                break;
            }
            case 5: {
                if (!this.hasFlag(1140850688)) break;
                target.addExperience(this.vars[7]);
                target.addGold(this.vars[8]);
                // The vars[9] drop is spawned with no check on its value, and the turret is
                // deactivated instead of restarting at its spawn point.
                Entity.spawn(this.vars[9], this.posX, this.posY, this.getDirection() == -1);
                this.setActive(false);
                this.setFlag(-2147483520);
                break;
            }
            // Returns to the hub like state 4, but without turning around.
            case 7: {
                if (!this.hasFlag(1140850688)) break;
                this.setState(1);
                this.setAnimation(2);
                break;
            }
        }
    }
}
