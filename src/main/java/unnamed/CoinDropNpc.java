/*
 * Coin launched with a random velocity under gravity 512; it stops sliding on landing and, when
 * the player touches it, credits vars[0] money, posts a message in the first free message slot and
 * removes itself.
 */
package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;
import unnamed.Player;

import java.util.Random;

public final class CoinDropNpc extends Npc {

	public final void update() {
		// Cache player, init or skip
		Player player = Game.player;
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			
			// Init script
			setState(0);
			// nextInt() % 5 ranges -4..4, so the coin may fly either way.
			velX = (new Random().nextInt() % 5) << 8;
			velY = -GameUtils.randomRange(5, 10) << 8;
			gravity = 512;

			// Variable initialization
			vars[0] = getParam(16399);
			return;
		}

		move();
		if (GameObject.onGround)
			velX = 0;

		if (touches(player)) { // when player touches coin
			Game.player.addMoney(vars[0]);
			for (int i = 0; i < Game.messages.length; i++) {
				if (Game.messages[i] == null) {
					Game.messages[i] = (new StringBuffer("金钱").append(vars[0]).toString());
					break;
				}
			}
			setAlive(false); // remove self
			setFlag(-2147483520);
		}
	}
}
