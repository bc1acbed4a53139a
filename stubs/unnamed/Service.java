// Stand-in for the game client's Service, which sends requests to the game server. Each request
// is printed and added to log; only the server answers that the bot waits for are applied.
package unnamed;

public final class Service {

    private static Service instance = new Service();
    public static MyVector log = new MyVector();

    public static Service getInstance() {
        return instance;
    }

    static void log(String request) {
        System.out.println(request);
        log.addElement(request);
    }

    public final void acceptTradeInvite(int charId) {
        log("acceptTradeInvite " + charId);
        GameScreen.tradeOpen = true;
    }

    public final void rejectTradeInvite() {
        log("rejectTradeInvite");
    }

    public static void sendMessage(String name, String text) {
        log("sendMessage " + name + " " + text);
    }

    public final void closeDialog() {
        log("closeDialog");
    }

    // Moves the quantity into a new stack in a free bag slot.
    public final void splitItem(int index, int quantity) {
        log("splitItem " + index + " " + quantity);
        Item[] bag = GameChar.getMyChar().bag;
        int free = freeSlot(bag);
        if (bag[index] != null && quantity < bag[index].quantity && free >= 0) {
            bag[index].quantity -= quantity;
            bag[free] = new Item(free, bag[index].template, quantity);
        }
    }

    public final void sendTradeInvite(int charId) {
        log("sendTradeInvite " + charId);
    }

    public final void cancelTrade() {
        log("cancelTrade");
        GameScreen.tradeOpen = false;
    }

    public final void lockTrade(int coins, Item[] items) {
        StringBuffer line = new StringBuffer("lockTrade ").append(coins);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                line.append(' ').append(items[i].template.id).append('x').append(items[i].quantity);
            }
        }
        log(line.toString());
    }

    public final void confirmTrade() {
        log("confirmTrade");
    }

    // Moves the box item into a free bag slot.
    public final void takeFromBox(int index) {
        log("takeFromBox " + index);
        GameChar me = GameChar.getMyChar();
        int free = freeSlot(me.bag);
        if (me.box[index] != null && free >= 0) {
            me.bag[free] = me.box[index];
            me.bag[free].index = free;
            me.box[index] = null;
        }
    }

    public static void chatWorld(String text) {
        log("chatWorld " + text);
    }

    public final void changeMap(int mapId) {
        log("changeMap " + mapId);
        MapInfo.currentMapId = mapId;
    }

    public final void changeZone(int zoneId) {
        log("changeZone " + zoneId);
        MapInfo.currentZone = zoneId;
    }

    public final void revive() {
        log("revive");
        GameChar.getMyChar().hp = 100;
    }

    private static int freeSlot(Item[] bag) {
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
