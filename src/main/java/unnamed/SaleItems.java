/*
 * Loads the sale list once, when the class initializes, and looks entries up by name (ignoring
 * case) or by template id, returning the first match or null. nextAd steps a shared index through
 * the list to produce world-chat adverts. recordCustomer appends buyer names to customers.txt.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sale list, read from sale.txt when the class loads. Each line holds name, template id,
 * stackable (1 or 0), price, perAmount and enabled (1 or 0), separated by spaces.
 */
public final class SaleItems {

    public static MyVector items = new MyVector();
    public static int adIndex = -1;

    static {
        MyVector lines = BotUtil.readLines("sale.txt");
        for (int i = 0; i < lines.size(); i++) {
            String[] words = BotUtil.split((String) lines.elementAt(i));
            // A blank line splits into no words and is skipped. A line with fewer than six words,
            // or a non-number where a number belongs, throws during class loading, and then every
            // use of SaleItems fails.
            if (words.length > 0) {
                items.addElement(new SaleItem(words[0], new ItemTemplate(Integer.parseInt(words[1]), words[2].equals("1")),
                        Integer.parseInt(words[3]), Integer.parseInt(words[4]), words[5].equals("1")));
            }
        }
    }

    public static SaleItem findByName(String name) {
        for (int i = 0; i < items.size(); i++) {
            SaleItem item = (SaleItem) items.elementAt(i);
            if (item.name.equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    public static SaleItem findById(int templateId) {
        for (int i = 0; i < items.size(); i++) {
            SaleItem item = (SaleItem) items.elementAt(i);
            if (item.template.id == templateId) {
                return item;
            }
        }
        return null;
    }

    public static void recordCustomer(String name) {
        try {
            // true opens the file for appending, so each call adds one line and earlier names
            // stay.
            FileOutputStream out = new FileOutputStream("customers.txt", true);
            try {
                out.write((name + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Cannot write customers.txt: " + e);
        }
    }

    /**
     * Moves to the next sale item, wrapping, and returns its world-chat advert, or "" when it is
     * disabled or out of stock or there are no items.
     */
    public static String nextAd() {
        if (items.size() == 0) {
            return "";
        }
        // Example: with 3 items the index goes -1, 0, 1, 2, 0. It advances even when the advert
        // comes back empty, so a skipped item does not hold up the next one.
        adIndex = (adIndex + 1) % items.size();
        SaleItem item = (SaleItem) items.elementAt(adIndex);
        if (!item.isEnabled() || item.getStock() <= 0) {
            return "";
        }
        return "Bán " + item.name + " giá " + item.price + "k xu/" + item.perAmount + " cái, pm \"m số_lượng " + item.name + "\" để mua";
    }
}
