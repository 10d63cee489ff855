package game;

/**
 * An item (type 0) or a piece of equipment (type 1).
 */
public final class Item {
    private static final String[][] NAMES = {{"药水", "面包", "钥匙"}, {"木剑", "皮甲", "铁盔"}};

    private final int type;
    private final int id;

    private Item(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public static Item create(int type, int id) {
        return new Item(type, id);
    }

    public String getName() {
        return NAMES[type][id];
    }
}
