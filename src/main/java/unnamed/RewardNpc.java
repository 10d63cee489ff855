/*
 * Pickup that reads kind vars[0], id vars[1], fall mode vars[2] and pickup mode vars[3]. Fall mode
 * 1 starts in state 2, falling until grounded; otherwise it waits in state 0. On touching the
 * player it grants an item (kind 0), equipment (kind 1) or sets player stat vars[1] to 1 (kind 2),
 * posting a message for the first two. Pickup mode 1 then plays an animation in state 1 before
 * removal; other modes remove it at once.
 */
package unnamed;

import game.Game;
import game.GameObject;
import game.Item;
import game.Npc;

public final class RewardNpc extends Npc {

    public final void update() {
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);

            vars[0] = getParam(16399);
            vars[1] = getParam(16400);
            vars[2] = getParam(16401);
            vars[3] = getParam(16402);

            if (vars[2] != 1) {
                // Ready to be picked up
                setState(0);
                return;
            } else {
                // Falling reward, wait until it lands
                setState(2);
            }
        } else {
            move();

            switch (state) {
                // Falling reward: once landed it can be picked up
                case 2:
                    // Landing zeroes horizontal speed and shows animation variant + 1, so variant
                    // 0 shows 1.
                    if (GameObject.onGround) {
                        velX = 0;
                        setState(0);
                        setAnimation(variant + 1);
                    }
                    // fall through to the pickup check
                case 0:
                    // Waiting for the player
                    if (touches(Game.player)) {
                        // The reward is granted in this same frame either way, because
                        // setAlive(false) does not return; a kind other than 0, 1 or 2 grants
                        // nothing but still removes or animates the object.
                        if (vars[3] == 1) {
                            setState(1);
                            setAnimation(variant + 1);
                        } else
                            setAlive(false);
                        // Grant reward
                        Item item;

                        // Item
                        if (vars[0] == 0) {
                            item = Item.create(vars[0], vars[1]);
                            Game.player.addItem(item);
                            // The message goes into the first null slot; if every slot is taken no
                            // message appears, though the item is still added.
                            for (int i = 0; i < Game.messages.length; i++) {
                                if (Game.messages[i] == null) {
                                    Game.messages[i] = (new StringBuffer("获得").append(item.getName()).toString());
                                    break;
                                }
                            }
                        }

                        // Equipment
                        if (vars[0] == 1) {
                            item = Item.create(vars[0], vars[1]);
                            Game.player.addEquipment(item);
                            for (int i = 0; i < Game.messages.length; i++) {
                                if (Game.messages[i] == null) {
                                    Game.messages[i] = (new StringBuffer("获得").append(item.getName()).toString());
                                    break;
                                }
                            }
                        }

                        // Flag
                        if (vars[0] == 2)
                            Game.player.stats[vars[1]] = 1;
                    }

                    break;
                // Picked up: remove once the animation ends
                case 1:
                    if (hasFlag(1140850688))
                        setAlive(false);
                    break;
            }
        }
    }
}
