package game;

/**
 * Base of the Actor family's object scripts: update() runs once a frame.
 */
public abstract class ScriptedActor extends Actor {
}
