/*
 * Acts as a one-shot hazard. It waits for another actor with flag 0x80000008 to overlap it, then
 * marks that actor with flag 0x40800000, loads the attack value chosen by its variant into
 * properties[4], deactivates itself and attacks. Setup runs on an update where flag 0x40080000 is
 * set, and clearing the flag makes it run once per setting. While waiting, it also deactivates
 * itself once it is more than 10 units outside Level.viewport.
 */
package unnamed;

import game.Level;
import unnamed.Player;
import game.ScriptedActor;

public final class AlertBehavior extends ScriptedActor
{
    private short attackFirst            = 0;    // attack value used by variant 0
    private short attackSecond           = 0;  // attack value used by variant 1
    private short attackThird               = 0;  // attack value used by variant 2

    static final int STATUS_ALERT_WAIT = 0;
    static final int STATUS_ALERT_DIE  = 1;
    
    public final void update()
    {
        AlertBehavior self = this;
        if( self.hasFlag( 0x40080000 ) )
        {
            self.clearFlag( 0x40080000 );

            self.attackFirst = self.readProperty(0x400F);
            self.attackSecond = self.readProperty(0x4010);
            self.attackThird = self.readProperty(0x4011);

            self.setState(STATUS_ALERT_WAIT);
        }


        self.updateAnimation();
        switch( self.state )
        {
        case STATUS_ALERT_WAIT:
        {
            // Walks the level's actor list as a linked chain, from Level.firstActor through
            // Level.nextActor, until it reaches a negative index.
            for (int i = Level.firstActor; i >= 0; i = Level.nextActor [i] )
            {
                
                // Player.tempActor is a shared static scratch slot, so this scan overwrites
                // whatever it held.
                Player.tempActor = Level.actors[i];

                if( Player.tempActor != self)
                {
                    if( Player.tempActor.hasFlag( 0x80000008 )
                            &&  self.checkCollision( Player.tempActor ))
                    {
                        self.setActive(false);
                        // alert the actor
                        Player.tempActor.setFlag( 0x40800000 );

                         // Variants other than 0, 1 and 2 leave properties[4] as it was.
                         if( self.variant == 0 )
                         {
                             self.properties[4] = self.attackFirst;
                         }
                         else if( self.variant == 1 )
                         {
                             self.properties[4] = self.attackSecond;
                         }
                         else if( self.variant == 2 )
                         {
                             self.properties[4] = self.attackThird;
                         }

                        self.attack( Player.tempActor);
                    }
                }

            }
            // Positions carry 8 fractional bits, so the bounds are shifted left by 8; with
            // viewport[0] = 0 the left limit is -10 << 8 = -2560.
            int margin = 10 ;
            // Remove the actor once it leaves the visible area
            if (!(( self.posX >= ( Level.viewport[0] - margin) << 8 )
                && ( self.posX <= ( Level.viewport[2] + margin) << 8 )
                && ( self.posY >= ( Level.viewport[1] - margin ) << 8 )
                && ( self.posY <= ( Level.viewport[3] + margin ) << 8 )))
            {
                self.setActive(false);
            }
        }
            break;


        case STATUS_ALERT_DIE:
            if( self.hasFlag( 0x44000000 ) )
            {
                self.setActive( false );
            }
            break;
        }
    }
}
