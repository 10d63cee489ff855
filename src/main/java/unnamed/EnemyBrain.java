/*
 * Runs a melee enemy as a state machine. Variant 1 starts in state 0, which faces the player and
 * then walks in state 1; other variants start in state 2, which waits and then picks state 3 or
 * state 5 at random. States 4 and 6 wait for the ground, state 7 passes straight to 1, state 8 is
 * entered within range vars[3], and state 9 pays out score, gold and an event once life in
 * properties[0] reaches zero. States 0, 1, 2 and 8 share the single timer field, which is reset
 * only on some transitions.
 */
package unnamed;

import game.Actor;
import game.Level;
import unnamed.Player;
import game.ScriptedActor;

public final class EnemyBrain extends ScriptedActor
{
	public final void update()
    {
        EnemyBrain self = this;
        if( self.hasFlag(0x40080000) )
        {
            self.properties[0] = self.readProperty(0x4010); //life
            self.vars[2] = self.readProperty(0x4011);
            self.vars[3] = self.readProperty(0x4012);
            self.properties[4] = self.readProperty(0x400F); //attack

            self.properties[5] = self.readProperty(0x4014);
            self.vars[4] = self.readProperty(0x4013);

            self.vars[5] = self.readProperty(0x4016);
            self.vars[6] = self.readProperty(0x4015);
			
            if( self.variant == 1 )
            {
                self.setState(0);
                self.setAnimation(1);
            }
            else
            {
            	self.setState(2);
                self.setAnimation(3);
                // Update facing once
                self.updateFacing();
            }

            self.clearFlag(0x40080000);
            return;
        }
        Player target = Level.player;
        self.updateAnimation();
        self.applyGravity();
        self.updateHurt();
        self.interact(target);

        // Death is checked before the switch so that any state can be cut short; the state != 9
        // guard keeps animation 8 from restarting.
        if ((self.state != 9) && ( self.properties[0]  <= 0 ))
        {
            self.setState(9);
            self.setAnimation(8);
        }
        switch( self.state )
        {
        case 0:
            self.faceTarget(target);
            // Post-increment: starting from timer 0, the test first passes on the 22nd update,
            // when timer holds 21.
            if( self.timer++ > 20 )
            {
                self.setState(1);
                self.setAnimation(2);
                self.timer = 0;
            }
            break;

        case 1:
            {
                // In the test below, && binds tighter than ||. Losing ground ahead therefore
                // switches state at once, and timer only counts up on updates where the player is
                // within 100 pixels on both axes.
                self.faceTarget(target);

                // 25600 = 100 pixels in fixed point
                if( Math.abs(target.posX - self.posX) < 25600
                    && Math.abs(target.posY - self.posY) < 25600
                    && self.timer++ > 20 || !Actor.groundAhead )
                {
                    self.setState(4);
                    self.setAnimation(7);
                    self.timer = 0;
                    return;
                }
                if( !self.walk(self.vars[2]) )
                {
                    self.turnAround();
                }
            }
            break;

        case 2:
            {
                // The timer check below can overwrite this transition in the same update.
                if (!Actor.onGround)
                {
                    self.setState(4);
                    self.setAnimation(7);

                }

                if (self.timer++ > 10)
                {
                    self.faceTarget(target);
                    self.timer = 0;
                    // randomRange(0, 100) yields 101 values, and 81 to 100 pick state 5: 20
                    // chances in 101.
                    if (GameUtils.randomRange(0, 100) > 80)
                    {
                        self.setState(5);
                        self.setAnimation(5);
                    }
                    else
                    {
                        self.setState(3);
                        self.setAnimation(4);
                    }
                }
            }
            break;

        case 3:
            {
                if (!Actor.onGround)
                {
                    self.setState(4);
                    self.setAnimation(7);
                }
                if ( self.inRange( self.vars[3], false) )
                {
                    self.setState(8);
                    self.setAnimation(4);
                }
                else if (!self.walk(self.vars[2]) || Actor.hitWall )
                {
                    self.turnAround();
                    self.setState(2);
                    self.setAnimation(3);
                }
            }
            break;

        case 4:
            {
                if (Actor.onGround)
                {
                    self.setState(2);
                    self.setAnimation(3);
                }
                break;
            }

        case 5:
            // Both checks can pass in one update; groundAhead then wins and the state ends as 0.
            if (self.velY >= 0) {
                self.setState(6);
                self.setAnimation(6);
            }

            if (Actor.groundAhead)
            {
                self.setState(0);
                self.setAnimation(1);
            }
            break;

        case 6:
            if (Actor.onGround)
            {
                self.setState(2);
                self.setAnimation(3);
            }
            break;

        case 7:
            self.setState(1);
            self.setAnimation(2);
            break;

        case 8:
            if (!Actor.onGround)
            {
                self.setState(4);
                self.setAnimation(7);
            }
            self.faceTarget(target);
            // The wait ends when the test sees 31, which is the 32nd update from timer 0, or
            // earlier on a wall hit.
            if (self.timer++ > 30 || Actor.hitWall) {

                self.setState(5);
                self.setAnimation(5);
                self.timer = 0;
                return;
            }
            break;

        case 9:
            if (self.hasFlag(0x44000000)) {
                target.addScore(self.vars[4]);
                target.addGold(self.vars[5]);
                Actor.triggerEvent(self.vars[6], self.posX, self.posY, self.getDirection() == -1);
                self.setActive(false);
                // Flag 0x80000080 is set after deactivating, on the same update as the payout.
                self.setFlag(0x80000080);
            }
            break;
        }
    }
}
