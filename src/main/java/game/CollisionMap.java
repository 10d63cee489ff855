package game;

/**
 * The level's 16-pixel cells: a cell above 0 blocks movement. Outside the map is solid but for
 * above it.
 */
public final class CollisionMap {
    public static final int CELL = 16;
    static byte[][] cells = new byte[0][0];

    private CollisionMap() {
    }

    /** Builds the cells from map rows of '#' (solid) and '.' (empty). */
    static void load(String[] map) {
        cells = new byte[map.length][map[0].length()];
        for (int y = 0; y < map.length; y++)
            for (int x = 0; x < map[y].length(); x++)
                cells[y][x] = (byte) (map[y].charAt(x) == '#' ? 1 : 0);
    }

    public static int width() {
        return cells[0].length * CELL;
    }

    public static int height() {
        return cells.length * CELL;
    }

    public static boolean isSolid(int col, int row) {
        if (row < 0) return false;
        return col < 0 || row >= cells.length || col >= cells[0].length || cells[row][col] > 0;
    }

    /** Any solid cell under the pixel rect. */
    public static boolean blocks(int x1, int y1, int x2, int y2) {
        for (int y = y1 >> 4; y <= y2 >> 4; y++)
            for (int x = x1 >> 4; x <= x2 >> 4; x++)
                if (isSolid(x, y)) return true;
        return false;
    }

    /** The cells under the pixel rect take value when solid, and are freed otherwise. */
    public static void mark(short[] rect, int value, boolean solid) {
        for (int y = Math.max(0, rect[1] >> 4); y <= rect[3] >> 4 && y < cells.length; y++)
            for (int x = Math.max(0, rect[0] >> 4); x <= rect[2] >> 4 && x < cells[0].length; x++)
                cells[y][x] = (byte) (solid ? value : 0);
    }
}
