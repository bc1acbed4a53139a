package unnamed;

public final class AutoTrader extends AutoTask {

    private int stallX;
    private int stallY;
    private boolean tradePending;
    private String targetName;
    private MyVector offeredItems;
    private MyVector offeredQuantities;
    public static boolean cancelled;

    private long lastAdTime;

    static {
        Static.regClass(23);
        cinitclone();
    }

    /**
     * Only invites from a listed, non-empty name are accepted. The trade itself runs later in
     * tick, which picks executeCoinTrade for listed names.
     */
    public final void startTrade(String playerName, int playerId) {
        if (NameList.contains(playerName) && !playerName.equals("")) {
            Service.getInstance().acceptTradeInvite(playerId);
            this.targetName = playerName;
            this.offeredItems = null;
            this.offeredQuantities = null;
            this.tradePending = true;
        } else {
            Service.getInstance().rejectTradeInvite();
        }
    }

    /**
     * Used when an item expected in the bag is missing. The bot relogs only with autoLogin set and
     * a saved account, and otherwise quits.
     */
    private static void onDisconnected() {
        System.out.println("Disconnected");
        BotUtil.cleanup();
        if (GameChar.autoLogin && BotUtil.savedAccount != null) {
            LoginManager.getInstance().relogin();
        } else {
            main.app.quit();
        }
    }

    /**
     * The current map, zone and position become the stall spot. tick walks back to it when idle
     * and travels back to the map and zone when they differ.
     */
    public final void initialize() {
        super.initialize();
        this.mapId = MapInfo.currentMapId;
        this.zoneId = MapInfo.currentZone;
        this.stallX = GameChar.getMyChar().x;
        this.stallY = GameChar.getMyChar().y;
        // Zero lets the first advert go out on the first idle tick.
        this.lastAdTime = 0L;
        this.tradePending = false;
        SaleItems.adIndex = -1;
    }

    /**
     * Commands are ignored while a trade is pending, apart from a busy reply when no trade window
     * is open. "m" takes quantity and item-name pairs, "bomdo" starts a trade with no items, and
     * any other word sends the lines of the range loaded by Helper to the player.
     */
    public final void onTradeCommand(String playerName, String message) {
        String[] words = BotUtil.split(message);
        if (!this.tradePending) {
            if (!words[0].toLowerCase().equals("m")) {
                if (words[0].toLowerCase().equals("bomdo")) {
                    this.targetName = playerName;
                    this.offeredItems = null;
                    this.offeredQuantities = null;
                    this.tradePending = true;
                } else {
                    Helper.getInstance().range = null;
                    Helper.getInstance().lines = null;
                    Helper.getInstance().load();
                    int first = Integer.parseInt((String) Helper.getInstance().range.elementAt(0));
                    int end = Integer.parseInt((String) Helper.getInstance().range.elementAt(1));
                    for (int i = first; i < end - 1; i++) {
                        Service.sendMessage(playerName, (String) Helper.getInstance().lines.elementAt(i + 1));
                        Helper.sleep(20L);
                    }
                    SaleItems.recordCustomer(playerName);
                    BotUtil.say(playerName, "Cảm ơn đã mua hàng nhé");
                }
            } else {
                MyVector items = new MyVector();
                MyVector quantities = new MyVector();
                int total = 0;
                int maxSlots = 12;
                int last = words.length - 1;
                // arguments come in pairs: quantity followed by item name
                for (int i = 1; i < last; i += 2) {
                    String itemName = words[i + 1];
                    String quantityText = words[i];
                    SaleItem saleItem;
                    if ((saleItem = SaleItems.findByName(itemName)) != null && saleItem.isEnabled()) {
                        int quantity;
                        try {
                            quantity = Integer.parseInt(quantityText);
                        } catch (Exception e) {
                            BotUtil.say(playerName, "Số lượng lỗi!!");
                            continue;
                        }
                        if (quantity <= 0) {
                            BotUtil.say(playerName, "Số lượng lỗi!!");
                            continue;
                        }
                        if (saleItem.getStock() < quantity) {
                            BotUtil.say(playerName, "Số lượng Item này hiện không đủ");
                        } else {
                            // A stackable item fills one trade slot whatever the quantity. A
                            // non-stackable item fills one slot per unit.
                            int slots = saleItem.template.stackable ? 1 : quantity;
                            // The trade window has 12 slots. For example, 5 and then 8
                            // non-stackable units make 13, so parsing stops and the remaining
                            // pairs are dropped. Pairs accepted before that are kept.
                            if (total + slots > maxSlots) {
                                BotUtil.say(playerName, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                                break;
                            }
                            total += slots;
                            items.addElement(saleItem);
                            quantities.addElement(new Integer(quantity));
                        }
                    } else {
                        BotUtil.say(playerName, "Mình không bán vật phẩn này!!");
                    }
                }
                // The order is stored only if at least one pair was valid. Rejected pairs each get
                // their own reply but do not cancel the rest.
                if (items.size() == 0) {
                    BotUtil.say(playerName, "Không có giao dịch!");
                } else {
                    this.targetName = playerName;
                    this.offeredItems = items;
                    this.offeredQuantities = quantities;
                    this.tradePending = true;
                }
            }
        } else if (!GameScreen.tradeOpen) {
            BotUtil.say(playerName, "Đang giao dịch!!");
        }
    }

    /**
     * Sells the items stored by onTradeCommand. When offeredItems is null, nothing is offered and
     * no coins are required, so any locked trade from the partner passes the coin check.
     */
    private void executeTrade(GameChar partner) {
        Item[] tradeItems = new Item[12];
        int itemCount = 0;
        int requiredCoins = 0;
        if (this.offeredItems != null) {
            Service.getInstance().closeDialog();
            BotUtil.waitReply();

            for (int i = 0; i < this.offeredItems.size(); ++i) {
                SaleItem offeredItem = (SaleItem) this.offeredItems.elementAt(i);
                int quantity = ((Integer) this.offeredQuantities.elementAt(i)).intValue();
                if (offeredItem.template.stackable) {

                    Item item = GameChar.getMyChar().findItemInBag(offeredItem.template.id);
                    if (item == null) {
                        onDisconnected();
                        return;
                    }

                    // split the stack so that one bag slot holds exactly the sold quantity
                    Service.getInstance().splitItem(item.index, quantity);
                    BotUtil.waitReply();

                    GameChar player = GameChar.getMyChar();
                    short itemId = offeredItem.template.id;
                    item = null;

                    // After the split, the slot whose quantity equals the sold amount is taken as
                    // the split stack. If none matches, the trade is abandoned through
                    // onDisconnected.
                    for (int j = 0; j < player.bag.length; j++) {
                        if (player.bag[j] != null && player.bag[j].template.id == itemId && player.bag[j].quantity == quantity) {
                            item = player.bag[j];
                            break;
                        }
                    }

                    if (item == null) {
                        onDisconnected();
                        return;
                    } else {
                        tradeItems[itemCount++] = item;
                    }
                } else {
                    GameChar player = GameChar.getMyChar();
                    int startIndex = 0;
                    // startIndex is not reset between units, so each unit takes a different bag
                    // slot. If the bag holds fewer matching items than quantity, fewer items are
                    // offered.
                    for (int j = 0; j < quantity; j++) {
                        for (; startIndex < player.bag.length; startIndex++) {
                            if (player.bag[startIndex] != null && player.bag[startIndex].template.id == offeredItem.template.id) {
                                tradeItems[itemCount++] = player.bag[startIndex];
                                startIndex++;
                                break;
                            }
                        }
                    }
                }

                // Price is per perAmount units and counted in thousands of coins, with integer
                // division. For example, 30 units at price 5 per 10 give 30*5*1000/10 = 15000,
                // announced as 15k.
                requiredCoins += quantity * offeredItem.price * 1000 / offeredItem.perAmount;
            }

            // An order that prices down to 0 still asks for 1000 coins.
            if (requiredCoins == 0) {
                requiredCoins = 1000;
            }
        }

        // Reset at the start of each trade, so a cancel from an earlier trade does not end this
        // one.
        cancelled = false;
        GameChar.getMyChar().moveTo(partner.x, partner.y);
        Service.getInstance().sendTradeInvite(partner.charId);
        if (!BotUtil.waitTradeOpen()) {
            if (GameScreen.tradeOpen) {
                Service.getInstance().cancelTrade();
                Helper.sleep(1000L);
            }

            Service.getInstance().closeDialog();
            BotUtil.waitReply();
            BotUtil.say(this.targetName, "Hãy đồng ý giao dịch");
        } else {
            GameScreen.getInstance().myTradeCoins = 0;
            GameScreen.myTradeItems = new Item[12];

            // The offered items are removed from the local bag view once the window is open.
            // Indexes outside the bag are copied into the trade window but leave the bag
            // unchanged.
            for (int i = 0; i < 12; i++) {
                GameScreen.myTradeItems[i] = tradeItems[i];
                if (tradeItems[i] != null && tradeItems[i].index >= 0 && tradeItems[i].index < GameChar.getMyChar().bag.length) {
                    GameChar.getMyChar().bag[tradeItems[i].index] = null;
                }
            }

            long startTime = System.currentTimeMillis();
            long confirmTime = 0L;
            int phase = 0;
            boolean locked = false;

            while (true) {
                // Items are locked only after the window has been open for over a second.
                if (!locked && System.currentTimeMillis() - startTime > 1000L) {
                    Service.getInstance().lockTrade(0, tradeItems);
                    GameScreen.getInstance().myTradeState = 1;
                    locked = true;
                }

                // Each partner state restarts startTime when it is first entered, so every timeout
                // is measured from the latest state change rather than from when the trade opened.
                if (GameScreen.getInstance().partnerTradeState <= 0) {
                    phase = 0;

                    if (System.currentTimeMillis() - startTime > 60000L) {
                        Service.getInstance().closeDialog();
                        BotUtil.waitReply();
                        BotUtil.say(this.targetName, "Bạn không khóa giao dịch!");
                        return;
                    }
                } else if (GameScreen.getInstance().partnerTradeState == 1) {
                    if (phase != 1) {
                        startTime = System.currentTimeMillis();
                        phase = 1;
                    }

                    // A locked partner offering too few coins ends the trade. If the partner held
                    // the lock for 5 s or more before this check, a different reply is sent than
                    // the plain coin amount.
                    if (GameScreen.getInstance().partnerTradeCoins < requiredCoins) {
                        if (GameScreen.tradeOpen) {
                            Service.getInstance().cancelTrade();
                            Helper.sleep(1000L);
                        }

                        Service.getInstance().closeDialog();
                        BotUtil.waitReply();
                        if (System.currentTimeMillis() - startTime >= 5000L) {
                            BotUtil.say(this.targetName, "Bạn dùng pb mua free nên k mua dc d5!");
                            return;
                        }

                        BotUtil.say(this.targetName, "Bạn cần giao dịch " + requiredCoins / 1000 + "k xu");
                        return;
                    }

                    // Every item the partner puts up must be a known sale item, or the trade is
                    // cancelled.
                    for (int i = 0; i < GameScreen.partnerTradeItems.length; i++) {
                        if (GameScreen.partnerTradeItems[i] != null && SaleItems.findById(GameScreen.partnerTradeItems[i].template.id) == null) {
                            if (GameScreen.tradeOpen) {
                                Service.getInstance().cancelTrade();
                                Helper.sleep(1000L);
                            }
                            Service.getInstance().closeDialog();
                            BotUtil.waitReply();
                            BotUtil.say(this.targetName, "Chỉ giao dịch xu");
                            return;
                        }
                    }

                    // This records when both sides first held a lock. Confirming waits until 6 s
                    // have passed since then and the partner has reached state 2 or higher.
                    if (GameScreen.getInstance().myTradeState > 0 && confirmTime == 0L) {
                        confirmTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - startTime > 30000L) {
                        Service.getInstance().closeDialog();
                        BotUtil.waitReply();
                        BotUtil.say(this.targetName, "Bạn không nhấn đồng ý!");
                        return;
                    }
                } else if (GameScreen.getInstance().partnerTradeState >= 2) {
                    if (phase != 2) {
                        startTime = System.currentTimeMillis();
                        phase = 2;
                    }

                    if (cancelled) {
                        Service.getInstance().closeDialog();
                        BotUtil.waitReply();
                        BotUtil.say(this.targetName, "Hãy giao dịch lại");
                        return;
                    }

                    if (confirmTime > 0L && System.currentTimeMillis() - confirmTime >= 6000L) {
                        // Coins are checked again because the partner could change the offer
                        // between locking and confirming. Too few coins end the trade.
                        if (GameScreen.getInstance().partnerTradeCoins < requiredCoins) {
                            if (GameScreen.tradeOpen) {
                                Service.getInstance().cancelTrade();
                                Helper.sleep(1000L);
                            }
                            Service.getInstance().closeDialog();
                            BotUtil.waitReply();
                            BotUtil.say(this.targetName, "Bạn cần giao dịch " + requiredCoins / 1000 + "k xu");
                            return;
                        }

                        Service.getInstance().confirmTrade();
                        GameScreen.getInstance().myTradeState = 2;
                        return;
                    }
                }

                // Checked on every pass, whatever the partner state. This caps each state at 60 s
                // and reacts to the static cancelled flag.
                if (cancelled || System.currentTimeMillis() - startTime >= 60000L) {
                    if (GameScreen.tradeOpen) {
                        Service.getInstance().cancelTrade();
                        Helper.sleep(1000L);
                    }

                    Service.getInstance().closeDialog();
                    BotUtil.waitReply();
                    BotUtil.say(this.targetName, "Hãy giao dịch lại");
                    return;
                }

                Helper.sleep(100L);
            }
        }
    }

    /**
     * Trade for names in NameList. The bot locks all of its own coins and no items, then confirms
     * after 6 s unless cancelled is set. The partner has 20 s to lock, and 20 s from the lock to
     * confirm.
     */
    private void executeCoinTrade() {
        Item[] tradeItems = new Item[12];
        cancelled = false;
        if (!BotUtil.waitTradeOpen()) {
            if (GameScreen.tradeOpen) {
                Service.getInstance().cancelTrade();
                Helper.sleep(1000L);
            }
            Service.getInstance().closeDialog();
            BotUtil.waitReply();
            BotUtil.say(this.targetName, "Hãy đồng ý giao dịch");
            return;
        }

        GameScreen.getInstance().myTradeCoins = GameChar.getMyChar().coins;
        GameScreen.myTradeItems = new Item[12];

        // The empty tradeItems array means no items are put up.
        Service.getInstance().lockTrade(GameChar.getMyChar().coins, tradeItems);
        GameScreen.getInstance().myTradeState = 1;

        long startTime = System.currentTimeMillis();
        while (GameScreen.getInstance().partnerTradeState != 1) {
            if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                if (GameScreen.tradeOpen) {
                    Service.getInstance().cancelTrade();
                    Helper.sleep(1000L);
                }
                Service.getInstance().closeDialog();
                BotUtil.waitReply();
                BotUtil.say(this.targetName, "Hãy giao dịch lại");
                return;
            }
            Helper.sleep(200L);
        }

        long confirmStart = System.currentTimeMillis();
        // This only rejects a negative coin amount, so a partner offering 0 coins passes.
        if (GameScreen.getInstance().partnerTradeCoins < 0) {
            if (GameScreen.tradeOpen) {
                Service.getInstance().cancelTrade();
                Helper.sleep(1000L);
            }
            Service.getInstance().closeDialog();
            BotUtil.waitReply();
            BotUtil.say(this.targetName, "Cần giao dịch 0k xu");
            return;
        }

        for (int i = 0; i < GameScreen.partnerTradeItems.length; i++) {
            if (GameScreen.partnerTradeItems[i] != null && SaleItems.findById(GameScreen.partnerTradeItems[i].template.id) == null) {
                if (GameScreen.tradeOpen) {
                    Service.getInstance().cancelTrade();
                    Helper.sleep(1000L);
                }
                Service.getInstance().closeDialog();
                BotUtil.waitReply();
                BotUtil.say(this.targetName, "Chỉ giao dịch xu");
                return;
            }
        }

        while (System.currentTimeMillis() - confirmStart < 6000L) {
            if (cancelled) {
                Service.getInstance().closeDialog();
                BotUtil.waitReply();
                BotUtil.say(this.targetName, "Hãy giao dịch lại");
                return;
            }
            Helper.sleep(200L);
        }

        Service.getInstance().confirmTrade();
        GameScreen.getInstance().myTradeState = 2;

        while (GameScreen.getInstance().partnerTradeState < 2) {
            if (cancelled || System.currentTimeMillis() - confirmStart >= 20000L) {
                if (GameScreen.tradeOpen) {
                    Service.getInstance().cancelTrade();
                    Helper.sleep(1000L);
                }
                Service.getInstance().closeDialog();
                BotUtil.waitReply();
                BotUtil.say(this.targetName, "Hãy giao dịch lại");
                return;
            }
            Helper.sleep(200L);
        }
    }

    /**
     * Checks run in a fixed order: box data must be loaded first, death is handled next, and the
     * bot must be on the recorded map and zone before restocking, trading or advertising.
     */
    public final void tick() {
        if (GameChar.getMyChar().box == null) {
            GameScreen.getInstance().requestData(4);
            Helper.sleep(2000L);
        } else if (GameChar.getMyChar().hp <= 0) {
            this.handleDeath();
        } else {
            if (this.mapId == MapInfo.currentMapId && this.zoneId == MapInfo.currentZone) {
                // Stock is read from the first sale item found in the bag only. If none is in the
                // bag, it stays 0 and restocking is tried.
                int stock = 0;
                for (int i = 0; i < SaleItems.items.size(); i++) {
                    SaleItem saleItem = (SaleItem) SaleItems.items.elementAt(i);
                    if (GameChar.getMyChar().findItemInBag(saleItem.template.id) != null) {
                        stock = saleItem.getStock();
                        break;
                    }
                }

                // stock is low: take sale items out of the box when any are stored there
                if (stock <= 12) {
                    boolean inBox = false;
                    for (int i = 0; i < SaleItems.items.size(); i++) {
                        SaleItem saleItem = (SaleItem) SaleItems.items.elementAt(i);
                        if (GameChar.getMyChar().findItemInBox(saleItem.template.id) != null) {
                            inBox = true;
                            break;
                        }
                    }
                    if (inBox && !GameScreen.tradeOpen) {
                        GameScreen.openPanel(5, 0, 0);
                        for (int i = 0; i < SaleItems.items.size(); i++) {
                            SaleItem saleItem = (SaleItem) SaleItems.items.elementAt(i);
                            int freeSlots = GameChar.getMyChar().getFreeBagSlots();
                            // Each sale item walks the box from slot 0. Taking stops when the bag
                            // has no free slots.
                            for (int slot = 0; slot < GameChar.getMyChar().box.length; slot++) {
                                Item boxItem;
                                if ((boxItem = GameChar.getMyChar().box[slot]) != null && boxItem.template.id == saleItem.template.id && freeSlots > 0) {
                                    Service.getInstance().takeFromBox(boxItem.index);
                                    freeSlots--;
                                }
                            }
                        }
                        // Returns after restocking so that trading waits for the next tick.
                        Helper.sleep(250L);
                        return;
                    }
                }

                if (this.tradePending) {
                    String name = this.targetName;
                    GameChar partner = null;

                    for (int i = 0; i < GameScreen.players.size(); i++) {
                        GameChar player = (GameChar) GameScreen.players.elementAt(i);
                        if (player.name.equals(name)) {
                            partner = player;
                            break;
                        }
                    }

                    // A partner who is not on screen gets told where the stall is, and the pending
                    // trade is dropped.
                    if (partner == null) {
                        if (this.targetName != null) {
                            BotUtil.say(this.targetName, "Đến " + MapInfo.mapNames[MapInfo.currentMapId] + " khu " + MapInfo.currentZone + " để giao dịch nào bạn ơi!!");
                        }

                        this.tradePending = false;
                        return;
                    }

                    // The partner must be within 250 on both axes. Otherwise the trade is dropped
                    // and the partner has to ask again.
                    if (MathUtil.abs(GameChar.getMyChar().x - partner.x) > 250 || MathUtil.abs(GameChar.getMyChar().y - partner.y) > 250) {
                        BotUtil.say(this.targetName, "Lại gần tí bạn ơi");
                        this.tradePending = false;
                        return;
                    }
                    if (NameList.contains(this.targetName) && !this.targetName.equals("")) {
                        this.executeCoinTrade();
                    } else {
                        this.executeTrade(partner);
                    }

                    Helper.sleep(500L);
                    // Cleared only after the trade attempt finishes, so that new commands keep
                    // getting the busy reply meanwhile.
                    this.tradePending = false;
                } else {
                    if (GameChar.getMyChar().x != this.stallX || GameChar.getMyChar().y != this.stallY) {
                        GameChar.getMyChar().moveTo(this.stallX, this.stallY);
                        Helper.sleep(500L);
                    }

                    // An advert goes out at most every 15 s. An empty advert is not sent and does
                    // not restart the timer.
                    if (System.currentTimeMillis() - this.lastAdTime >= 15000L) {
                        String ad;
                        if (!(ad = SaleItems.nextAd()).equals("")) {
                            Service.chatWorld(ad);
                            this.lastAdTime = System.currentTimeMillis();
                        }
                    }
                }
            } else {
                this.goTo(this.mapId, this.zoneId, -1, -1);
            }

        }
    }

    public final String toString() {
        return "Auto Bán";
    }

    public static void cinitclone() {
        NHQuyet.regClass(23);
        _cinitclone();
    }

    public static void _cinitclone() {
    }

    public static void clears() {
        cancelled = false;
    }

    public static void _clears() {
        cancelled = false;
    }

}
