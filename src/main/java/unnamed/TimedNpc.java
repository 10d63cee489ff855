package unnamed;

import game.CollisionMap;
import game.Game;
import game.GameObject;
import game.Npc;
import unnamed.Player;

// ---- Timed NPC: reacts after the player stays near for a delay, resets after a duration ----
public final class TimedNpc extends Npc {

    public final void update() {
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);
            vars[0] = getParam(16399);
            vars[1] = getParam(16400);
            getRect(1, GameObject.rectB);
            // Marks the collision area with 10. Every clear with -1 below is paired with a re-mark
            // on reset, so keep the two in step.
            CollisionMap.mark(GameObject.rectB, 10, true);
            setState(0);
            return;
        }

        Player player = Game.player;
        switch (state) {
            case 0: // idle
                if (isNear(player)) { // react after delay
                    timer += getFrameTime();
                    // The threshold is scaled by getFrameTime(), so vars[0] counts frames. Time
                    // accumulates only while the player is near.
                    if (timer > vars[0] * getFrameTime()) {
                        setState(1);
                        setAnimation(1);
                    }
                }
                break;
            case 1: // display
                timer += getFrameTime();
                if (timer > 10 * getFrameTime()) { // clear after 10 frame-time units
                    getRect(1, GameObject.rectB);
                    CollisionMap.mark(GameObject.rectB, -1, false);
                    setState(2);
                    setAnimation(2);
                }
                break;
            case 2: // restart wait
                timer += getFrameTime();
                // Only state 2 calls move(), so the object is stationary in states 0 and 1.
                move();
                if (timer > vars[1] * getFrameTime()) {
                    // back to the spawn position
                    setState(0);
                    setAnimation(0);
                    // startX and startY are shifted right by 8 to pixel units for setPosition.
                    setPosition(startX >> 8, startY >> 8);
                    getRect(1, GameObject.rectB);
                    CollisionMap.mark(GameObject.rectB, 10, true);
                }
                break;
        }
    }
}
