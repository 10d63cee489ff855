package unnamed;

import game.Game;
import game.GameObject;
import game.Npc;
import unnamed.Player;

/**
 * Enemy that chases and attacks the player and respawns some time after being defeated.
 */
public final class CombatNpc extends Npc {

    /**
     * Set when the chase roll succeeds. It blocks further attacks until the NPC leaves its area or
     * is defeated, the only two paths that clear it.
     */
    private boolean aggroed = false;

    /**
     * Runs once per frame. On the first call after the init flag it only loads parameters and
     * returns, so nothing moves or deals damage on that frame.
     */
    public final void update() {
        // Cache player, init or skip
        Player player = Game.player;
        if (hasFlag(1074266112)) {
            clearFlag(1074266112);
            stats[0] = getParam(16399);
            stats[4] = getParam(16400);
            stats[5] = getParam(16408);
            vars[0] = getParam(16402);
            vars[1] = getParam(16401);
            vars[5] = getParam(16404);
            vars[4] = getParam(16403);
            vars[6] = getParam(16405);
            vars[7] = getParam(16406);
            vars[8] = getParam(16407);
            vars[9] = getParam(16409);
            vars[10] = getParam(16410);
            vars[11] = getParam(16411);
            setState(1);
            setAnimation(2);
            return;
        }

        // --- Common flow: physics, facing, death check ---
        animate();
        move();
        checkHits();
        face(player);

        // Death check -- any state, not 3=defeated
        if (state != 3 && stats[0] <= 0) {
            // The state != 3 guard keeps the defeat animation from restarting every frame
            // while health stays at or below zero.
            setState(3);
            setAnimation(4);
        }

        // Contact damage to the player -- any state
        getRect(1, GameObject.rectA);
        Game.player.getRect(1, GameObject.rectB);
        // The && short-circuits, so damage is tried only on overlap. The hurt timer and animation
        // are set only when damage() returns true. This runs in every state, including 3 and 4.
        if (GameUtils.rectsIntersect(GameObject.rectA, GameObject.rectB) && Game.player.damage(vars[6])) {
            Game.player.hurtTimer = 10;
            // The hurt animation id is the first byte of LookupTables.dataBlobs[0].
            Game.player.setAnimation(LookupTables.dataBlobs[0][0]);
        }

        switch (state) {
        // Nothing in this class sets state 0, because init enters state 1 directly.
        case 0: // Idle -> Chase
            // Player detected
            if (sensePlayer(vars[0], false)) {
                setState(1);
                setAnimation(2);
                break;
            } else break;

        case 1: // Chase
            // out of area -> reset
            if (!isInArea(vars[5])) {
                returnHome();
                aggroed = false;
                // Re-entering state 1 restarts animation 2 after returnHome().
                setState(1);
                setAnimation(2);
                break;
            } else {
                // close enough -> attack by chance, once until reset
                if (sensePlayer(vars[1], false) && !aggroed && GameUtils.randomRange(0, 100) < vars[4]) {
                    aggroed = true;
                    setState(2);
                    setAnimation(3);
                    break;
                } else break;
            }

        case 2: // Attack
            // Hit detection
            if (isHitFrame()) {
            	// The rect holds pixel values, and << 8 scales them to position units. For
            	// example, x 40 becomes 10240.
            	getRect(2, GameObject.rectA);
            	if (GameObject.rectA != null)
            		GameObject.spawn(vars[7], GameObject.rectA[0] << 8, GameObject.rectA[3] << 8, getDirection() == -1);
            }
            
            // Attack completed -> back to chase
            if (hasFlag(1140850688)) {
                setState(1);
                setAnimation(2);
            }
            break;

        case 3: // Defeated: reward player, then wait to respawn
            // Rewards are granted once, because the same block moves the state on to 4.
            if (hasFlag(1140850688)) {
                player.addExperience(vars[8]);
                player.addPoints(vars[9]);
                GameObject.spawn(vars[10], posX, posY, getDirection() == -1);
                // Health is refilled here. Only posX returns to startX, and posY keeps its current
                // value.
                stats[0] = getParam(16399);
                posX = startX;
                notifyKill(player);
                setState(4);
                // This flag stays cleared through the countdown and is set again when state 4
                // ends.
                clearFlag(-2147483640);
                aggroed = false;
            }
            break;

        case 4: // Respawn countdown
            // Counts update calls. With vars[11] = 30, the respawn happens once timer reaches 31.
            timer++;
            if (timer > vars[11]) {
                timer = 0;
                setFlag(-2147483640);
                setState(1);
                setAnimation(2);
            }
            break;

        // Nothing in this class enters state 7.
        case 7: // Back to chase after animation
            if (hasFlag(1140850688)) {
                setState(1);
                setAnimation(2);
            }
            break;
        }
    }
}
