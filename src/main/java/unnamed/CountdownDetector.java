/*
 * Fires once after the player's slot-1 collision rect has overlapped this actor's areaRect for a
 * set number of updates, read from property 0x400F. It then advances its animation and deactivates
 * on flag 0x44000000.
 */
package unnamed;

import game.Actor;
import game.Level;
import game.ScriptedActor;

/*
    Countdown Detector data:
        vars[0]: number of frames of contact with the player before the detector fires
*/

public final class CountdownDetector extends ScriptedActor
{
    static final int STATUS_COUNTDOWN_DETECTOR_CHECK   = 0;
    static final int STATUS_COUNTDOWN_DETECTOR_TOUCHED = 1;

    public final void update()
    {
        Actor self = this;
        if( self.hasFlag( 0x40080000 ) )
        {
            self.clearFlag( 0x40080000 );
            self.setState(  STATUS_COUNTDOWN_DETECTOR_CHECK );

            self.vars[0] = self.readProperty( 0x400F );
            return;
        }

        Actor.copyRect( self.areaRect, Actor.rectA );
        Level.player.getCollisionRect(1, Actor.rectB);
        self.updateAnimation();
        switch( self.state )
        {
        case STATUS_COUNTDOWN_DETECTOR_CHECK:
            if( GameUtils.rectsIntersect( Actor.rectA, Actor.rectB ) )
            {
                 // The count is never reset when contact breaks, so overlapping updates need not
                 // be consecutive; a start value of 3 fires on the fourth overlapping update.
                 self.vars[0]-- ;
                 if( self.vars[0] < 0 )
                 {
                     self.setState(  STATUS_COUNTDOWN_DETECTOR_TOUCHED );
                     // The pre-increment changes variant itself before it is used as the animation
                     // index.
                     self.setAnimation(  ++self.variant );
                 }
            }

            break;

        case STATUS_COUNTDOWN_DETECTOR_TOUCHED:
            if( self.hasFlag( 0x44000000 ) )
            {
               
                    self.setActive( false );
            }
            break;
        }
    }
}
