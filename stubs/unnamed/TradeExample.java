// Plays the game client's part, since no client can load the bot here: sets up a stall, hands the
// real AutoTrader a private chat and plays the partner of the trade that follows.
// java -cp target/classes unnamed.TradeExample <partner name> <coins the partner offers> <message words...>
package unnamed;

public final class TradeExample {

    public static void main(String[] args) {
        final int coins = Integer.parseInt(args[1]);
        StringBuffer message = new StringBuffer();
        for (int i = 2; i < args.length; i++) {
            message.append(i > 2 ? " " : "").append(args[i]);
        }

        // my char at its stall spot, more than 12 of each sale item in the bag, the box loaded
        MapInfo.currentMapId = 1;
        MapInfo.currentZone = 3;
        GameChar me = new GameChar("ShopBot", 1, 200, 200);
        me.coins = 100000;
        me.box = new Item[30];
        int slot = 0;
        for (int i = 0; i < SaleItems.items.size(); i++) {
            ItemTemplate template = ((SaleItem) SaleItems.items.elementAt(i)).template;
            for (int n = template.stackable ? 1 : 13; n > 0; n--, slot++) {
                me.bag[slot] = new Item(slot, template, template.stackable ? 50 : 1);
            }
        }
        GameChar.myChar = me;
        GameScreen.players.addElement(new GameChar(args[0], 2, 260, 220));

        AutoTrader trader = new AutoTrader();
        trader.initialize();
        System.out.println(trader + ": " + args[0] + " says \"" + message + "\"");
        trader.onTradeCommand(args[0], message.toString());

        // the partner: opens the window once invited, locks the coins once the bot has locked,
        // then confirms
        new Thread() {
            public void run() {
                waitFor("sendTradeInvite");
                GameScreen.tradeOpen = true;
                waitFor("lockTrade");
                GameScreen.getInstance().partnerTradeCoins = coins;
                GameScreen.getInstance().partnerTradeState = 1;
                Helper.sleep(500L);
                GameScreen.getInstance().partnerTradeState = 2;
            }
        }.start();

        // tick returns once the trade attempt has ended; the next tick sends the advert
        trader.tick();
        trader.tick();
        System.exit(0);
    }

    static void waitFor(String request) {
        while (true) {
            for (int i = 0; i < Service.log.size(); i++) {
                if (((String) Service.log.elementAt(i)).startsWith(request)) {
                    return;
                }
            }
            Helper.sleep(100L);
        }
    }
}
