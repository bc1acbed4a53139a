// Stand-in for the game client's GameScreen: the trade window and the players on screen.
package unnamed;

public final class GameScreen {

    private static GameScreen instance = new GameScreen();

    public static volatile boolean tradeOpen;
    public static MyVector players = new MyVector();
    public static volatile Item[] myTradeItems = new Item[12];
    public static volatile Item[] partnerTradeItems = new Item[12];

    public volatile int myTradeCoins;
    public volatile int myTradeState;
    public volatile int partnerTradeState;
    public volatile int partnerTradeCoins;

    public static GameScreen getInstance() {
        return instance;
    }

    // 4 asks for the box: the stand-in answers with an empty box when my char has none.
    public final void requestData(int type) {
        Service.log("requestData " + type);
        if (type == 4 && GameChar.getMyChar().box == null) {
            GameChar.getMyChar().box = new Item[30];
        }
    }

    public static void openPanel(int type, int a, int b) {
        Service.log("openPanel " + type + " " + a + " " + b);
    }
}
