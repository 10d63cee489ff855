/*
 * Drives a walking melee enemy as a state machine over its state field, reading its stats from
 * properties 0x400F to 0x4018 on the update where flag 0x40080000 is set. Every later update
 * applies gravity, animation and hurt handling, deals contact damage to Level.player, switches to
 * state 2 once life in properties[0] falls to zero, and then runs the current state. States 0 and
 * 1 wait and walk, 3 and 4 alternate an attack cycle, 5 turns around, 7 faces the player, and 2
 * pays out score, gold and an event before deactivating. Most transitions wait for flag
 * 0x44000000.
 */
package unnamed;

import game.Actor;
import game.Level;
import unnamed.Player;
import game.ScriptedActor;

public final class AttackBehavior extends ScriptedActor
{

    public final void update()
    {
        AttackBehavior attacker = this;
        if( attacker.hasFlag( 0x40080000 ) )
        {
            attacker.clearFlag( 0x40080000 );

            
            attacker.properties[0] = attacker.readProperty(0x400F);//Life
            attacker.properties[4] = attacker.readProperty(0x4010);//Attack power
            System. out. println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> m_actorProprety[PRO_INDEX_ATT] = " + attacker.properties[4]);
            // vars[2] is the speed passed to walk() in state 1.
            attacker.vars[2] = attacker.readProperty(0x4011);
            attacker.vars[3] = attacker.readProperty(0x4012);//attack range
            attacker.vars[4] = attacker.readProperty(0x4013);//detection range
            // Fixed at 10 rather than read from a property; it is copied into
            // Level.player.hurtTimer on a damaging contact.
            attacker.vars[5] = 10;//stun time given to the player on contact
            attacker.vars[1] = attacker.readProperty(0x4018);//contact damage
            attacker.vars[7] = attacker.readProperty(0x4014);
            attacker.properties[5] = attacker.readProperty(0x4015);
            attacker.vars[9] = attacker.readProperty(0x4016);
            attacker.vars[10] = attacker.readProperty(0x4017);//event triggered on death
            attacker.updateFacing();
            attacker.setState(0);
            attacker.setAnimation(1);
            attacker.collisionMask |= 1;
            // The setup update returns early, so movement and state logic start on the next
            // update.
            return;
        }
        Player target = Level.player;
        attacker.applyGravity();
        attacker.updateAnimation();
        attacker.updateHurt();
        

        // Contact damage to the player while alive
        if(attacker.state != 2)
        {
            attacker.getCollisionRect( 1, Actor.rectA );
            Level.player.getCollisionRect( 1, Actor.rectB );
            // Both collision rects use slot 1. Damage applies only when takeDamage returns true,
            // and only then are the player's hurt timer and animation set.
            if(( GameUtils.rectsIntersect( Actor.rectA, Actor.rectB ) ) && (Level.player.takeDamage( attacker.vars[1] )))
            {
                Level.player.hurtTimer = attacker.vars[5];
                Level.player.setAnimation( LookupTables.dataBlobs[0][0] );
            }
        }

        // Checked after updateHurt so that damage taken this update can end the enemy at once; the
        // state != 2 guard keeps the death animation from restarting every update.
        if ((attacker.state != 2) && ( attacker.properties[0] <= 0 ))
        {
            attacker.setState(2);
            attacker.setAnimation(3);
        }


        switch( attacker.state)
        {
         case 0:
             if( attacker.inRange(attacker.vars[4], false) && attacker.hasFlag(0x44000000))
             {
                 attacker.faceTarget(target);
                 attacker.setState(1);
                 attacker.setAnimation(2);
                 
                 break;
             }
             break;
         case 1:
             // If walk() returns false or a wall is hit, the enemy goes to state 5, which turns it
             // around and resumes walking.
             if( attacker.walk(attacker.vars[2]) && !Actor.hitWall)
             {
                if( attacker.inRange(attacker.vars[4], false) )
                {
                    if( attacker.inRange(attacker.vars[3], false)  )
                    {
                        // vars[6] counts follow-up attacks. State 4 spends one per repeat, so a
                        // value of 10 allows up to 11 attack cycles in a row.
                        attacker.vars[6] =  10;
                        attacker.faceTarget(Level.player);
                        attacker.setState(3);
                        attacker.setAnimation(4);
                    }
                    else if ( !attacker.canAttack(Level.player) )
                    {

                        // In detection range but out of attack range and unable to attack, the
                        // enemy stays in state 1 and restarts animation 2.
                        attacker.setState(1);
                        attacker.setAnimation(2);

                    }
                }
             }
            else
            {
                attacker.setState(5);
                attacker.setAnimation(6);
                return;
            }
             break;
         case 2:
             if( attacker.hasFlag(0x44000000) )
             {
                 // Score from vars[7], gold from vars[9] and the event in vars[10] go to the
                 // player and to Actor.triggerEvent; the last argument is true when the enemy
                 // faces direction -1.
                 target.addScore(attacker.vars[7]);
                 target.addGold(attacker.vars[9]);
                 Actor.triggerEvent(attacker.vars[10],attacker.posX,attacker.posY,attacker.getDirection()==-1);
                 attacker.setActive(false);
             }
             break;
         case 3:
             if( attacker.hasFlag(0x44000000) )
             {
                 attacker.setState(4);
                 attacker.setAnimation(5);
             }
             break;
         case 4:
             attacker.interact(Level.player);
             if( attacker.hasFlag(0x44000000) )
             {
                if( attacker.inRange(attacker.vars[3], false) )
                {
                    if( attacker.vars[6] > 0 && attacker.canAttack(Level.player) )
                    {
                       attacker.vars[6] -- ;
                       attacker.setState(3);
                       attacker.setAnimation(4);

                    }
                   else
                   {
                        attacker.setState(0);
                        attacker.setAnimation(1);
                        // Reverses horizontal velocity here; leaving attack range instead returns
                        // to state 0 without reversing.
                        attacker.velX = -attacker.velX;
                        break;

                    }
                }
                else
                {
                   attacker.setState(0);
                   attacker.setAnimation(1);
                   break;
                }
             }
             break;
         case 5:
             if( attacker.hasFlag(0x44000000) )
             {
                 attacker.setState(1);
                 attacker.setAnimation(2);
                 attacker.turnAround();
             }
             break;
         case 7:
             if(attacker.hasFlag(0x44000000))
             {
                 attacker.faceTarget(target);
                 attacker.setState(1);
                 attacker.setAnimation(2);
             }
             break;
        }

    }
}
