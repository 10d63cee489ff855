package unnamed;

import game.CollisionMap;
import game.Game;
import game.GameObject;
import game.Level;
import game.Npc;
import unnamed.Player;

/*
 * Param slots:
 * vars[0]=damage dealt to touched objects
 */
public final class AlarmNpc extends Npc {

	public final void update() {
		// init &skip
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			vars[0] = getParam(16399);
			// initial state: box listens for collision with player
			getRect(1, GameObject.rectB);
			// Marks the collision area with 10 until the alarm is triggered.
			CollisionMap.mark(GameObject.rectB, 10, true);
			setState(0);
			return;
		}

		move();
		GameObject player = Game.player;
		switch (state) {
		// waiting for player collision
		case 0:
			getRect(2, GameObject.rectB);
			player.getRect(2, GameObject.rectA);
			// Triggers on overlap with the player or when the flag is set. The overlap test uses
			// rect 2, but rect 1 is used for the map clear.
			if (!GameUtils.rectsIntersect(GameObject.rectA, GameObject.rectB) && !hasFlag(1082130432))
				break;
			// touched -> clear the marked area and start
			getRect(1, GameObject.rectB);
			CollisionMap.mark(GameObject.rectB, -1, false);
			setState(1);
			setAnimation(1);
			break;
		// active
		case 1:
			// damage every other object it touches
			face(Game.player);
			// Walks the object list through nextObject until a negative index.
			for (int index = Level.firstActor; index >= 0; index = Game.nextObject[index]) {
				GameObject obj = Game.objects[index];
				if (obj instanceof Player || obj == this)
					continue;
				// Objects that have the flag, have health above zero and overlap take damage on
				// every frame of state 1.
				if (obj.hasFlag(-2147483640) && obj.stats[0] > 0 && overlaps(obj)) {
					obj.damage(vars[0]);
					obj.setAnimation(0);
				}
			}
			// Stays active, damaging each frame, until move() reports landed.
			if (!GameObject.onGround) return;
			setState(2);
			setAnimation(2);
			break;
		// finished: remove after the animation
		case 2:
			if (!hasFlag(1140850688)) break;
			setAlive(false);
			break;
		}
	}
}
