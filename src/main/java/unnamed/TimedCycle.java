/*
 * Cycles through off, on and held phases. After vars[0] updates it switches on, and on flag
 * 0x44000000 it sets flag 0x42000000 and enters the held phase. There it damages Level.player on
 * every colliding update until vars[2] has run out, then clears 0x42000000 and starts over. Each
 * counter is reloaded from its property when it runs out.
 */
package unnamed;

import game.Level;
import game.ScriptedActor;

public final class TimedCycle extends ScriptedActor
{
	/*
	     Timed Cycle data:
	        vars[0]: frames to wait before switching on
	        vars[1]: damage dealt to the player while on
	        vars[2]: on-hold countdown
	*/

	    static final int STATUS_TIMED_CYCLE_INIT    = 0;
	    static final int STATUS_TIMED_CYCLE_ON      = 1;
	    static final int STATUS_TIMED_CYCLE_ON_HOLD = 2;

	    public final void update()
		{
	    TimedCycle self = this;
	        if( self.hasFlag( 0x40080000 ) )
	        {
	            self.clearFlag( 0x40080000 );
	            self.setState(  STATUS_TIMED_CYCLE_INIT );

	            self.vars[0] = self.readProperty( 0x400F );
	            self.vars[1] = self.readProperty( 0x4010 );
	            self.vars[2] = self.readProperty( 0x4011 );
	            return;
	        }

	        switch( self.state )
	        {
	        case STATUS_TIMED_CYCLE_INIT:
	            self.vars[0]--;
	            if( self.vars[0] <= 0 )
	            {
	                self.vars[0] = self.readProperty( 0x400F );
	                self.setState(  STATUS_TIMED_CYCLE_ON );
	                // variant goes up by one on each switch and down by two on the return, so the
	                // animation runs v + 1, v + 2, then v.
	                self.setAnimation(  ++self.variant );
	            }
	            break;

	        case STATUS_TIMED_CYCLE_ON:
	            if( self.hasFlag( 0x44000000 ) )
	            {
	                self.setFlag( 0x42000000 );
	                self.setState(  STATUS_TIMED_CYCLE_ON_HOLD );
	                self.setAnimation(  ++self.variant );
	                self.posY = self.startY;
	            }
	            break;

	        case STATUS_TIMED_CYCLE_ON_HOLD:

	            self.interact( Level.player );

	            // Touching the player?
	            if( self.checkCollision( Level.player ) == true )
	            {
	                // Damage the player
	                Level.player.takeDamage( self.vars[1] );
	            }
	            if( self.hasFlag( 0x44000000 ) )
	            {
	                // Drops only on updates where flag 0x44000000 is set, so it counts those
	                // updates, not frames.
	                self.vars[2]--;
	                if( self.vars[2] <= 0 )
	                {
	                    self.vars[2] = self.readProperty( 0x4011 );
	                    self.setState(  STATUS_TIMED_CYCLE_INIT );
	                    self.setAnimation(  self.variant -= 2 );
	                    self.clearFlag( 0x42000000 );
	                }
	            }
	            break;
	        }
		}
	}
