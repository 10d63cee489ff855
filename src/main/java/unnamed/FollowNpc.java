/*
 * Loads stats[4] from a parameter once, then on every later update only turns to face the player.
 */
package unnamed;

import game.Game;
import game.Npc;

public final class FollowNpc extends Npc {

    public final void update() {
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);
            stats[4] = getParam(16399);
            return;
        }

        // constantly face the player
        face(Game.player);
    }
}
