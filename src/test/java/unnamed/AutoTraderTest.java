/*
 * Drives AutoTrader through onTradeCommand, startTrade and tick, and checks the requests it leaves
 * in Service.log by counting lines with a given prefix. All of this state is static, so setUp
 * resets the log, the trade window, the map, the players and the saved account before each test.
 * The partner thread plays the other side of a trade by setting GameScreen fields as the bot's
 * requests appear.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives AutoTrader as the client does; the test plays the partner through GameScreen's fields.
class AutoTraderTest {

    private AutoTrader trader;
    private GameChar me;
    private GameChar bob;

    @BeforeEach
    void setUp() {
        Service.log.removeAllElements();
        BotUtil.cleanup();
        AutoTrader.cancelled = false;
        GameChar.autoLogin = false;
        BotUtil.savedAccount = null;
        MapInfo.currentMapId = 1;
        MapInfo.currentZone = 2;
        me = new GameChar("ShopBot", 1, 100, 100);
        me.coins = 70000;
        me.box = new Item[30];
        // template looks names up in sale.txt, so that file must list d5, aovai and d6, or
        // findByName returns null and these lines throw.
        me.bag[0] = new Item(0, template("d5"), 50);
        GameChar.myChar = me;
        bob = new GameChar("Bob", 2, 150, 150);
        GameScreen.players.removeAllElements();
        GameScreen.players.addElement(bob);
        GameScreen.players.addElement(new GameChar("Chu", 3, 150, 150));
        trader = new AutoTrader();
        trader.initialize();
    }

    private static ItemTemplate template(String name) {
        return SaleItems.findByName(name).template;
    }

    /**
     * Matching is by prefix, so "confirmTrade" counts with any arguments after it.
     */
    private static int count(String line) {
        int n = 0;
        for (int i = 0; i < Service.log.size(); i++) {
            n += ((String) Service.log.elementAt(i)).startsWith(line) ? 1 : 0;
        }
        return n;
    }

    private static boolean said(String text) {
        return count("sendMessage Bob " + text) > 0;
    }

    // The partner opens the window once the opening request is logged, locks the coins once the
    // bot has locked, then confirms.
    private static void partner(final String opensOn, final int coins) {
        new Thread() {
            public void run() {
                while (count(opensOn) == 0) {
                    Helper.sleep(50L);
                }
                GameScreen.tradeOpen = true;
                while (count("lockTrade") == 0) {
                    Helper.sleep(50L);
                }
                GameScreen.getInstance().partnerTradeCoins = coins;
                GameScreen.getInstance().partnerTradeState = 1;
                Helper.sleep(500L);
                GameScreen.getInstance().partnerTradeState = 2;
            }
        }.start();
    }

    @Test
    void orderRepliesToEachBadPairAndStoresTheGoodOnes() {
        // Words pair as count then name. "x d5" and "0 d5" each get the bad-count reply, "5 xx"
        // gets the not-on-sale reply, and "51 d5" gets the not-enough reply because the bag holds
        // 50. No pair is valid, so one no-trade reply follows.
        trader.onTradeCommand("Bob", "m  x d5 0 d5 5 xx 51 d5");
        assertEquals(2, count("sendMessage Bob Số lượng lỗi!!"));
        assertTrue(said("Mình không bán vật phẩn này!!"));
        assertTrue(said("Số lượng Item này hiện không đủ"));
        assertTrue(said("Không có giao dịch!"));

        // Thirteen aovai put the stock above the 12 asked for next, which rules out the not-enough
        // reply.
        for (int i = 1; i < 14; i++) {
            me.bag[i] = new Item(i, template("aovai"), 1);
        }
        // Upper-case M is accepted. The aovai pair gets the 12-per-trade reply, yet no second
        // no-trade reply is sent, so the order is kept; a further order then gets the busy reply.
        trader.onTradeCommand("Bob", "M 5 d5 12 aovai 1 d6");
        assertTrue(said("Item này chỉ được giao dịch tối đa 12v 1 lần!!"));
        assertEquals(1, count("sendMessage Bob Không có giao dịch!"));
        trader.onTradeCommand("Bob", "m 1 d5");
        assertTrue(said("Đang giao dịch!!"));
    }

    @Test
    void bomdoTradesWithNothingOffered() {
        // bomdo splits nothing, locks 0 coins with no items and still confirms.
        trader.onTradeCommand("Bob", "bomdo");
        partner("sendTradeInvite", 0);
        trader.tick();
        assertEquals(0, count("splitItem"));
        assertTrue(Service.log.contains("lockTrade 0"));
        assertEquals(1, count("confirmTrade"));
    }

    @Test
    void otherWordsSendTheHelpRecordTheCustomerAndThank() {
        // The file is deleted first, so Bob is its only entry.
        new File("customers.txt").delete();
        trader.onTradeCommand("Bob", "giá");
        MyVector lines = Helper.getInstance().lines;
        assertEquals(lines.size(), count("sendMessage Bob"));
        assertTrue(said((String) lines.elementAt(1)) && said((String) lines.elementAt(lines.size() - 1)));
        assertTrue(said("Cảm ơn đã mua hàng nhé"));
        assertEquals("Bob", BotUtil.readLines("customers.txt").elementAt(0));
    }

    @Test
    void invitesFromListedNamesGetAllCoinsOthersAreRefused() {
        // namelist.txt must hold Chu and not Bob. Bob's invite is refused and the window stays
        // shut; Chu's is accepted and all 70000 coins are locked.
        trader.startTrade("Bob", 2);
        assertEquals(1, count("rejectTradeInvite"));
        assertFalse(GameScreen.tradeOpen);

        trader.startTrade("Chu", 3);
        partner("acceptTradeInvite 3", 0);
        trader.tick();
        assertTrue(Service.log.contains("lockTrade 70000"));
        assertEquals(1, count("confirmTrade"));
    }

    @Test
    void saleSplitsLocksAndConfirmsWhenPaid() {
        // The partner pays 5000 for 5 d5. The bot splits 5 off slot 0, invites charId 2, locks 0
        // coins with the new stack (template 5, 5 units) and confirms, leaving 45 in slot 0.
        trader.onTradeCommand("Bob", "m 5 d5");
        partner("sendTradeInvite", 5000);
        trader.tick();
        assertTrue(Service.log.contains("splitItem 0 5"));
        assertTrue(Service.log.contains("sendTradeInvite 2"));
        assertTrue(Service.log.contains("lockTrade 0 5x5"));
        assertEquals(1, count("confirmTrade"));
        assertEquals(45, me.bag[0].quantity);
    }

    @Test
    void saleIsCancelledForTooFewCoinsOrItemsNotOnSale() {
        trader.onTradeCommand("Bob", "m 5 d5");
        // 4999, one coin short, gets a cancel and the 5k reply.
        partner("sendTradeInvite", 4999);
        trader.tick();
        assertEquals(1, count("cancelTrade"));
        assertTrue(said("Bạn cần giao dịch 5k xu"));

        setUp();
        trader.onTradeCommand("Bob", "m 5 d5");
        // With full payment but a non-coin item in the partner's slots, the trade is cancelled and
        // never confirmed.
        GameScreen.partnerTradeItems[0] = new Item(0, new ItemTemplate(99, false), 1);
        partner("sendTradeInvite", 5000);
        trader.tick();
        assertEquals(1, count("cancelTrade"));
        assertTrue(said("Chỉ giao dịch xu"));
        assertEquals(0, count("confirmTrade"));
    }

    @Test
    void restockTakesEverySaleItemFromTheBox() {
        // One tick moves the whole 40-unit d6 stack from box slot 3 into the bag.
        me.bag[0].quantity = 12;
        me.box[3] = new Item(3, template("d6"), 40);
        trader.tick();
        assertTrue(Service.log.contains("takeFromBox 3"));
        assertEquals(40, me.findItemInBag(6).quantity);
    }

    @Test
    void advertGoesOutOnceIn15Seconds() {
        // The second tick falls within 15 s of the first, so only one d5 advert goes out.
        trader.tick();
        trader.tick();
        assertEquals(1, count("chatWorld Bán d5"));
    }

    @Test
    void botKeepsItsSpotAndSendsPartnersToIt() {
        me.x = 300;
        trader.tick();
        assertEquals(100, me.x);
        // From map 0, zone 5, the first tick changes the map and the second the zone, one change
        // per goTo call.
        MapInfo.currentMapId = 0;
        MapInfo.currentZone = 5;
        trader.tick();
        trader.tick();
        assertEquals(1, MapInfo.currentMapId);
        assertEquals(2, MapInfo.currentZone);

        // With no players on screen, Bob is told where to come. With Bob at x 351, 251 from the
        // bot's 100, he is asked to come closer and no invite is sent.
        GameScreen.players.removeAllElements();
        trader.onTradeCommand("Bob", "m 5 d5");
        trader.tick();
        assertTrue(said("Đến " + MapInfo.mapNames[1] + " khu 2 để giao dịch nào bạn ơi!!"));
        GameScreen.players.addElement(bob);
        bob.x = 351;
        trader.onTradeCommand("Bob", "m 5 d5");
        trader.tick();
        assertTrue(said("Lại gần tí bạn ơi"));
        assertEquals(0, count("sendTradeInvite"));
    }

    @Test
    void boxIsRequestedAndTheDeadRevive() {
        // A null box makes the tick request data type 4; hp 0 makes the next tick revive.
        me.box = null;
        trader.tick();
        assertEquals(1, count("requestData 4"));
        me.hp = 0;
        trader.tick();
        assertTrue(me.hp > 0);
    }

    @Test
    void missingItemRelogsWithASavedAccountElseQuits() {
        // The ordered item leaves the bag before the tick. With autoLogin and a saved account the
        // bot relogs; without the account it quits.
        trader.onTradeCommand("Bob", "m 5 d5");
        me.bag[0] = null;
        GameChar.autoLogin = true;
        BotUtil.savedAccount = "shop";
        trader.tick();
        assertEquals(1, count("relogin"));

        BotUtil.savedAccount = null;
        me.bag[0] = new Item(0, template("d5"), 50);
        trader.onTradeCommand("Bob", "m 5 d5");
        me.bag[0] = null;
        trader.tick();
        assertEquals(1, count("quit"));
    }
}
