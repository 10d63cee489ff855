/*
 * Variant 1 enters REST mode and removes itself at once. Other variants hold flag -2147483640
 * while the player is near, and add frame time to timer when both flags are set.
 */
package unnamed;

import game.Game;
import game.Npc;

public final class RestNpc extends Npc {

    public final void update() {
        boolean near = isNear(Game.player);

        if (variant == 1) { // rest
            Game.setMode(Game.REST);
            setAlive(false);
            return;
        }
        if (hasFlag(1140850688) && hasFlag(-2147483640)) {
            timer += getFrameTime();
            clearFlag(1140850688);
        }
        if (near) {
            setFlag(-2147483640);
            return;
        }
        clearFlag(-2147483640);
    }
}
