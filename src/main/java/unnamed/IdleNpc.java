/*
 * Sets stats[0] to 1 once; afterwards variant 1 switches to animation 2 whenever flag 1140850688
 * is set.
 */
package unnamed;

import game.Npc;

public final class IdleNpc extends Npc {

    public final void update() {
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);
            stats[0] = 1;
            return;
        }

        if (variant == 1 && hasFlag(1140850688)) setAnimation(2);
    }
}
