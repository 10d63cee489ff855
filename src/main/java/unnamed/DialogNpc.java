/*
 * Waits until the player's rectangle overlaps the one looked up for objectId, then shows the
 * optional label vars[3], snaps onto the linked object vars[0], arms the key prompt vars[2] and
 * plays an opening animation picked by vars[1]. State 2 waits for flag 1140850688 and moves to
 * state 1, which listens for input; state 3 plays the closing animation and removes the object
 * when that flag is set. Styles 0, 1 and 2 use animations (0,1,2), (6,7,8) and (3,1,5).
 */
package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;
import unnamed.Player;

public final class DialogNpc extends Npc {

    public final void update() {
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);

            // Param slots for dialog setup
            vars[0] = getParam(16400);
            vars[1] = getParam(16399);
            vars[2] = getParam(16401);
            vars[3] = getParam(16402);

            state = 0;
            return;
        }

        switch (state) {
            // Checking player proximity
            case 0:
                // Uses the rectangle stored for objectId, not getRect, tested against player rect
                // 1.
                GameObject.getObjectRect(objectId, GameObject.rectA);
                Game.player.getRect(1, GameObject.rectB);
                // If player is in range
                // Show label
                if (GameUtils.rectsIntersect(GameObject.rectA, GameObject.rectB)) {
                    // Show text
                    if (vars[3] != -1) {
                        Game.textLines = Game.wrapText(Resources.menuLabels[vars[3]], Resources.smallFont, 120);
                        Game.showText(Game.textLines, 55, 140, 130, Game.textLines.length * Resources.fontHeight);
                    }
                    // Linked object, if any
                    GameObject slave = null;
                    // Check if we are coupled
                    if (vars[0] >= 0) {
                        // Only a slot value above zero counts as a link, so a stored 0 means no
                        // linked object.
                        if (Game.objectSlots[vars[0]] > 0)
                            slave = Game.objects[Game.objectSlots[vars[0]]];

                        if (slave != null) {
                            // Snap to the linked object's offset
                            posX = slave.posX + (slave.frameData[10] << 8);
                            posY = slave.posY + (slave.frameData[11] << 8);
                        }
                    }

                    if (vars[2] >= 0)
                        Player.promptActive = true;

                    // Any other vars[1] value leaves the object in state 0, so this whole block
                    // repeats every frame the player overlaps.
                    if (vars[1] == 0) {
                        setState(2);
                        setAnimation(0);
                    } else if (vars[1] == 1) {
                        setState(2);
                        setAnimation(6);
                    } else if (vars[1] == 2) {
                        setState(2);
                        setAnimation(3);
                    }
                }

                break;

            // Listening for menu open
            case 1:
                // While the prompt is armed, pressing key bit vars[2] disarms it, halts the player
                // and sets inputFlags to 36 (9 << 2), the value checkInput is asked about below;
                // otherwise inputFlags resets to 0.
                if (vars[2] >= 0 && Player.promptActive) {
                    if (KeyInput.isPressed(1 << vars[2])) {
                        Player.promptActive = false;
                        Game.player.halt();
                        inputFlags = 9 << 2;
                    } else
                        inputFlags = 0;
                }
                if (checkInput(9 << 2)) {
                    setState(3);
                    if (vars[1] == 0)
                        setAnimation(2);
                    else if (vars[1] == 1)
                        setAnimation(8);
                    else if (vars[1] == 2)
                        setAnimation(5);
                }
                break;

            // Conversation starts!
            case 2:

            // State 2 falls through here; state then decides whether the finished animation leads
            // to listening or to removal.
            case 3:
                if (hasFlag(1140850688)) {
                    if (state == 2) {
                        setState(1);
                        if (vars[1] == 0 || vars[1] == 2) {
                            setAnimation(1);
                        } else if (vars[1] == 1) {
                            setAnimation(7);
                        }
                    } else
                        setAlive(false);
                }

                break;
        }
    }
}
