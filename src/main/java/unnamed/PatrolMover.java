/*
 * Moves a platform back and forth along one axis between two bounds derived from its start
 * position, pausing at each end, and carries the player while Level.player.platform is this actor.
 * After setup, INIT waits and then sets velocity toward the current target bound. RUN then moves
 * until it reaches that bound, clamps to it, flips the direction in vars[6] and returns to INIT.
 */
package unnamed;

import game.Level;
import game.ScriptedActor;

public final class PatrolMover extends ScriptedActor
{


    /*
     vars layout:
    0  read from property 0x400F, not used here
    1  move speed
    2  move range
    3  move type: 0/1 move vertically, 2/3 move horizontally
    4  upper bound of the path
    5  lower bound of the path
    6  move step: 1 or -1
    */
    static final int STATUS_CIRCLE_INIT				= 0;
    static final int STATUS_CIRCLE_RUN         			= 1;

    public final void update()
    {
    	PatrolMover self = this;
        if (self.hasFlag(0x40080000))
        {
            self.clearFlag(0x40080000);
            self.vars[0] = self.readProperty(0x400F);
            self.vars[1] = self.readProperty(0x4010); //speed
            self.vars[2] = self.readProperty(0x4011); //move range
            self.vars[3] = self.readProperty(0x4012); //move type
            // For types 0 to 3 with a non-negative range, vars[4] is the larger coordinate and
            // vars[5] the smaller; direction +1 heads for vars[4] and -1 for vars[5]. Example:
            // type 0 with start Y 100 and range 40 gives vars[4] = 100 and vars[5] = 60, and the
            // platform moves toward 60 first.
            if (self.vars[3] == 0)
            {
                self.vars[6] = -1;
                // Bounds are kept in whole units and are shifted back left by 8 when compared with
                // posX or posY.
                self.vars[4] = self.startY>>8;
                self.vars[5] = (self.startY>>8) + self.vars[6] * self.vars[2];
            }
            else if (self.vars[3] == 1)
            {
                self.vars[6] = 1;
                self.vars[5] = self.startY>>8;
                self.vars[4] = (self.startY>>8) + self.vars[6] * self.vars[2];
            }
            else if (self.vars[3] ==  2)
            {
                self.vars[6] = -1;
                self.vars[4] = self.startX>>8;
                self.vars[5] = (self.startX>>8) + self.vars[6] * self.vars[2];
            }
            else if (self.vars[3] == 3)
            {
                self.vars[6] = 1;
                self.vars[5] = self.startX>>8;
                self.vars[4] = (self.startX>>8) + self.vars[6] * self.vars[2];
            }
            self.setState(STATUS_CIRCLE_INIT);
            return;
        }

        Level.player.checkCollision(self);

        self.timer += self.frameTime();

        switch (self.state)
        {
            case STATUS_CIRCLE_INIT:
                // The pause ends once timer passes ten frame times; move() is not called in INIT,
                // so the platform holds still meanwhile.
                if (self.timer > 10*self.frameTime())
                {
                    self.setState(STATUS_CIRCLE_RUN);
                    // * binds before <<, so speed 2 with direction -1 gives (-2) << 8 = -512 in
                    // 8-bit fixed point.
                    if (self.vars[3] == 1 || self.vars[3] == 0)
                    	self.velY = Math.abs(self.vars[1]) * self.vars[6]<<8;
                    else
                    	self.velX = Math.abs(self.vars[1]) * self.vars[6]<<8;
                }
                break;

            case STATUS_CIRCLE_RUN:
                self.move();
                if (self.vars[6] == 1)
                {
                    if (self.vars[3] ==  1 || self.vars[3] == 0)
                    {
                        if (self.posY >= self.vars[4]<<8)
                        {
                            // Clamping to the bound stops overshoot from building up across trips.
                            self.posY = self.vars[4]<<8;
                            self.vars[6] = - self.vars[6];
                            self.setState(STATUS_CIRCLE_INIT);
                        }
                    }
                    else
                    {
                        if (self.posX >= self.vars[4]<<8)
                        {
                            self.posX = self.vars[4]<<8;
                            self.vars[6] = - self.vars[6];
                            self.setState(STATUS_CIRCLE_INIT);
                        }
                    }
                }
                else
                {
                    if (self.vars[3] == 1 || self.vars[3] == 0)
                    {
                        if (self.posY <= self.vars[5]<<8)
                        {
                            self.posY = self.vars[5]<<8;
                            self.vars[6] = - self.vars[6];
                            self.setState(STATUS_CIRCLE_INIT);
                        }
                    }
                    else
                    {
                        if (self.posX <= self.vars[5]<<8)
                        {
                            self.posX = self.vars[5]<<8;
                            self.vars[6] = - self.vars[6];
                            self.setState(STATUS_CIRCLE_INIT);
                        }
                    }
                }
                break;
        }
        // Carry the player standing on this platform
        if (Level.player.platform != null && Level.player.platform == self )
        {
        	 // collisionBox[1] is in whole units, so it is shifted into fixed point before being
        	 // added to the platform's Y.
        	 Level.player.posY = self.posY + ( self.collisionBox[1] << 8 ) ;
             if( self.vars[3] == 2 || self.vars[3] == 3 )
             {
            	 // Only horizontal types pass velocity to the player; vertical types move the
            	 // player through the posY assignment above.
            	 Level.player.carryVelX = self.velX;
             }
             if( self.state == STATUS_CIRCLE_INIT )
             {
            	 // While paused the platform does not move, so the carried velocity is zeroed.
            	 Level.player.carryVelX = 0;
             }
        }
    }
}
