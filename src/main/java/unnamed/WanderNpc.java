/*
 * Scatters from its spawn point with random offset and velocity, accelerating against its
 * horizontal speed. Once that speed falls to 3 whole units or less it stops and chases the player
 * at fixed speeds, vanishing on contact.
 */
package unnamed;

import game.Game;
import game.Npc;

import java.util.Random;

// Object that scatters from its spawn point, settles, then homes in on the player and disappears on contact
public final class WanderNpc extends Npc {
    public final void update() {

        if (hasFlag(1074266112)) {
            clearFlag(1074266112);
            posX += (new Random().nextInt() % 10) << 8;
            posY += (-20 - GameUtils.randomRange(1, 10)) << 8;
            velX = GameUtils.randomRange(0, 10) << 8;
            velY = GameUtils.randomRange(0, 10) << 8;
            // Acceleration takes the opposite sign of velX, and stays zero when velX is zero.
            accelX = velX == 0 ? 0 : (velX > 0 ? -GameUtils.randomRange(1, 3) << 8 : GameUtils.randomRange(1, 3) << 8);
            setState(0);
            return;
        }
        move();
        switch (state) {
            case 0:
                if (Math.abs((velX >> 8)) <= 3) {
                    velX = 0;
                    velY = 0;
                    setState(1);
                }
                break;
            case 1:
                // 3 << 9 is 1536 and 2 << 9 is 1024; when the positions are equal, the difference
                // of 0 picks the negative direction.
                velX = posX - Game.player.posX >= 0 ? -(3 << 9) : (3 << 9);
                velY = posY - Game.player.posY >= 0 ? -(2 << 9) : (2 << 9);
                if (touches(Game.player))
                    setAlive(false);
                break;
        }
    }
}
