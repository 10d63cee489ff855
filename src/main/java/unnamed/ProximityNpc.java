package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;
import unnamed.Player;

// ---- Proximity NPC: switches state when touched by the player or out of view ----
public final class ProximityNpc extends Npc {

	public final void update() {
		// Cache player
		Player player = Game.player;
		
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			stats[4] = getParam(16399);
			// Init does not return here, so the same frame goes on to move() and the state switch.
			if (hasFlag(-2147483640)) {
				setState(0);
				setAnimation(0);
			}
		}

		move();

		switch (state) {
		case 0:
			face(player);
			
			// leave state 0 when touched by the player, out of view,
			// blocked or landed
			if (overlaps(player) || posX < Game.viewBounds[0] - 10 << 8 || posX > Game.viewBounds[2] + 10 << 8 || posY < Game.viewBounds[1] - 10 << 8 || posY > Game.viewBounds[3] + 10 << 8 || GameObject.hitWall || GameObject.onGround) {
				setState(1);
				setAnimation(1);
			}
			break;
		case 1: // following
			face(player);
			
			// remove self once the animation ends
			if (hasFlag(1140850688))
				setAlive(false);
			break;
		default:
			break;
		}
	}
}
