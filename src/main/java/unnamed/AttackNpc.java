/*
 * Reads health, a spawn type and a spawn count from params once, then waits for the player to
 * touch it. After contact, or when either flag tested before the switch is set, it sits in state 1
 * until flag 1140850688 is set, then removes itself and spawns the objects.
 */
package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;

/**
 * Object that reacts to contact with the player and spawns other objects
 * once its animation has finished.
 */
public final class AttackNpc extends Npc {

	/**
	 * Starts as variant and gains one on contact, so variant 2 plays animation 3.
	 */
	private int contactAnimation = 0;

	public final void update() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			stats[0] = getParam(16399);
			contactAnimation = variant;
			vars[0] = getParam(16400);
			vars[1] = getParam(16401);
			setState(0);
			return;
		}
		
		animate();
		move();
		if (hasFlag(1074790400) || hasFlag(1082130432))
			setState(1);
		
		switch(state) {
		case 0:
			Game.player.getRect(2, GameObject.rectA);
			getRect(1, GameObject.rectB);
			if (GameUtils.rectsIntersect(GameObject.rectA, GameObject.rectB)) {
				setState(1);
				setFlag(1075838976);
				contactAnimation += 1;
				setAnimation(contactAnimation);
			}
			
			break;
			
		case 1:
			if (hasFlag(1140850688)) {
				setAlive(false);
				if (vars[0] != -1) {
					for (int i = 0; i < vars[1]; i++) {
						// Spawn the configured objects
						if (vars[0] >= 0) {
							GameObject spawned = GameObject.spawn(vars[0], posX, posY, false);
							if (spawned.hasFlag(-2147483647))
								spawned.setDirection(-1);
							else
								spawned.setDirection(1);
						}
					}
				}
			}
			break;
		}
	}
}
