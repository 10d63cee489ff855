/*
 * Waits in state 0 until the player touches it, it is more than 10 units outside the viewport, or
 * static Actor.hitWall or Actor.onGround is set. It then switches to state 1, which deactivates on
 * flag 0x44000000. Both states call interact with the player each update, and the state constants
 * double as animation indices.
 */
package unnamed;

import game.Actor;
import game.Level;
import unnamed.Player;
import game.ScriptedActor;

public final class ProximityChaser extends ScriptedActor
{
		//status
		 static final byte STATUS_FOLLOW_WAIT			= 0;
		 static final byte STATUS_FOLLOW_MOVE			= 1;


		public final void update()
		{ ProximityChaser self = this;
			if (self.hasFlag(0x40080000))
	        {
	            self.clearFlag(0x40080000);
	            self.properties[4] = self.readProperty(0x400F);
	            // The wait state is set only when flag 0x80000008 is also present, and there is no
	            // return, so the state logic runs on the setup update too.
	            if(self.hasFlag(0x80000008))
	            {
	            	 self.setState(STATUS_FOLLOW_WAIT);
	                 self.setAnimation(STATUS_FOLLOW_WAIT);
	            }
	        }
			Player player = Level.player;
			self.updateAnimation();
			switch(self.state)
			{
				case STATUS_FOLLOW_WAIT:
				int margin = 10;
	            
					self.interact(player);
	                // Start chasing when touched, off screen, blocked or on the ground
	                if (self.checkCollision(player) || !((self.posX >= ( Level.viewport[0] - margin) << 8)
	                                     && (self.posX <= ( Level.viewport[2] + margin) << 8)
	                                     && (self.posY >= ( Level.viewport[1] - margin ) << 8)
	                                     && (self.posY <= ( Level.viewport[3] + margin ) << 8))
	                || Actor.hitWall || Actor.onGround)
	                {
	                    self.setState(STATUS_FOLLOW_MOVE);
	                    self.setAnimation(STATUS_FOLLOW_MOVE);
	                    return;
	                }
					break;
				case STATUS_FOLLOW_MOVE:
					
					self.interact(player);
					if(self.hasFlag(0x44000000))
					{
						self.setActive(false);
					}
	                break;
			}
			
		}
}
