package game;

/**
 * The Entity family's names for the world: the hero and the view, the same objects as Level's.
 */
public final class World {
    public static final Hero hero = Level.player;
    public static final short[] viewBounds = Level.viewport;

    private World() {
    }
}
