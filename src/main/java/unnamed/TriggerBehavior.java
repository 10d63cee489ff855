/*
 * When variant is 0 and the player touches it, loads Level.nextLevel between beginTransition and
 * endTransition; an update with flag 1074266112 only clears that flag.
 */
package unnamed;

import game.Actor;
import game.Level;
import game.ScriptedActor;

public final class TriggerBehavior extends ScriptedActor
{
	public final void update()
    {
        Actor self = this;
        if( self.hasFlag(1074266112) )
        {
            self.clearFlag(1074266112);
            return;
        }
        if( self.variant == 0 )
        {
        	if( self.touches(Level.player) )
        	{
	        	Level.beginTransition();
	            Level.loadLevel(Level.nextLevel);
	            self.setAnimation(1);
	            Level.endTransition();
        	}
        }
    }
}
