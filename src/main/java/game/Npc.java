package game;

/**
 * Base of the Npc family's object scripts: update() runs once a frame.
 */
public abstract class Npc extends Actor {
}
