// Stand-in for the game client's GameChar: a character on screen, my own among them.
package unnamed;

public final class GameChar {

    public static boolean autoLogin;
    public static GameChar myChar;

    public String name;
    public int charId;
    public volatile int x;
    public volatile int y;
    public volatile int hp = 100;
    public int coins;
    public Item[] bag = new Item[30];
    // null until the server sends the box
    public volatile Item[] box;

    public GameChar(String name, int charId, int x, int y) {
        this.name = name;
        this.charId = charId;
        this.x = x;
        this.y = y;
    }

    public static GameChar getMyChar() {
        return myChar;
    }

    public final Item findItemInBag(int templateId) {
        return find(this.bag, templateId);
    }

    public final Item findItemInBox(int templateId) {
        return find(this.box, templateId);
    }

    private static Item find(Item[] items, int templateId) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].template.id == templateId) {
                return items[i];
            }
        }
        return null;
    }

    public final int getFreeBagSlots() {
        int free = 0;
        for (int i = 0; i < this.bag.length; i++) {
            if (this.bag[i] == null) {
                free++;
            }
        }
        return free;
    }

    // The stand-in arrives at once.
    public final void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
