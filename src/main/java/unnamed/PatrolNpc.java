package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;

// ---- Patrol NPC: walks back and forth ----
public final class PatrolNpc extends Npc {

	public final void update() {
		// initialize on first call or reset
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			stats[0] = getParam(16399);
			stats[4] = getParam(16400);
			stats[5] = getParam(16406);
			
			// The area id passed to isInArea is fixed at -1 rather than read from a parameter.
			vars[0] = -1;
			vars[1] = getParam(16402);
			vars[2] = getParam(16403);
			vars[6] = getParam(16404);
			vars[7] = getParam(16405);
			vars[8] = getParam(16407);
			
			// Stores the position that returnHome() in state 3 goes back to.
			saveHome();
			setState(1);
			return;
		}

		// each frame: count time spent in current phase
		
		timer++;

		// death check -- any state, not 6=defeated
		animate();
		move();
		checkHits();
		// The state != 6 guard keeps the defeat animation from restarting each frame.
		if (state != 6 && stats[0] <= 0) {
			setState(6);
			setAnimation(11);
		}

		// dispatch to current state
		switch (state) {
		// Unknown states fall into case 0 and do nothing after the common per-frame work.
		default:
		case 0:
			return;
		// give up when out of area, not landed or blocked
		case 1: {
			// onGround and hitWall are statics left by this object's own move() above, so keep this
			// after move().
			if (!isInArea(vars[0]) || !GameObject.onGround || GameObject.hitWall) {
				setState(3);
				setAnimation(13);
				return;
			}

			if (!isPlayerWithin(vars[2], false))
				return;
			if (isPlayerWithin(vars[1], true)) { // close, attack
				// Number of extra attacks chained in state 2.
				vars[5] = GameUtils.randomRange(1, 3);
				setState(2);
				setAnimation(10);
			} else if (!canReach(Game.player)) {
				setState(3);
				setAnimation(13);
			}
			break;
		}
		// attack
		case 2: {
			face(Game.player);
			if (!hasFlag(1140850688))
				return; // wait for attack to finish
			if (isPlayerWithin(vars[1], true)) {
				// Each repeat uses up one count and needs a reachable player. Otherwise the NPC
				// turns and paces.
				if (vars[5] > 0 && canReach(Game.player)) {
					vars[5] -= 1;
					
					setState(2);
					setAnimation(10);
					return;
				}
				
				setState(4);
				setAnimation(8);
				// Reverses direction and starts pacing. vars[3] holds the turns left and vars[4]
				// the frames per leg.
				velX = -velX;
				vars[3] = GameUtils.randomRange(1, 5);
				vars[4] = GameUtils.randomRange(2, 4);
			} else {
				// stop chasing, resume patrol
				setState(1);
				setAnimation(8);
			}
			break;
		}
		// giving up: return home once the animation ends
		case 3:
			if (hasFlag(1140850688)) {
				setState(1);
				setAnimation(8);
				returnHome();
			}
			break;
		// walk back and forth
		case 4:
			// keep pacing while turns remain and the player is reachable
			if (vars[3] <= 0 || !canReach(Game.player)) { // pacing over -> back to state 1
				setState(1);
				setAnimation(8);
				break;
			}
			
			// turn around periodically or when the path ends
			if (timer > vars[4] || !GameObject.groundAhead) {
				timer = 0;
				setState(4);
				setAnimation(8);
				velX = -velX;
				vars[3] -= 1;
				vars[4] = GameUtils.randomRange(2, 4);
			}
			break;
		// defeated
		case 6:
			if (hasFlag(1140850688)) {
				Game.player.addExperience(vars[6]);
				Game.player.addPoints(vars[8]);
				GameObject.spawn(vars[7], posX, posY, getDirection() == -1);
				setAlive(false);
			}
			break;
		// Nothing in this class enters state 7.
		case 7:
			if (hasFlag(1140850688)) {
				setState(1);
				setAnimation(8);
			}
			break;
		}
	}
}
