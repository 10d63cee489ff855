package game;

/**
 * Base of the Entity family's object scripts: update() runs once a frame.
 */
public abstract class Enemy extends Actor {
}
