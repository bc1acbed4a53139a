/*
 * Holds one sale entry's settings and counts my stock by scanning my char's bag for its template
 * id.
 */
package unnamed;

/**
 * An item on sale: price is in thousands of coins per perAmount units.
 */
public final class SaleItem {

    public String name;
    public ItemTemplate template;
    public int price;
    public int perAmount;
    private boolean enabled;

    public SaleItem(String name, ItemTemplate template, int price, int perAmount, boolean enabled) {
        this.name = name;
        this.template = template;
        this.price = price;
        this.perAmount = perAmount;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * How many units my bag holds: the stacks' quantities for a stackable item, else the slots.
     */
    public final int getStock() {
        Item[] bag = GameChar.getMyChar().bag;
        int stock = 0;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].template.id == this.template.id) {
                // Example: stacks of 30 and 20 count 50 when the item is stackable; three
                // unstackable items count 3.
                stock += this.template.stackable ? bag[i].quantity : 1;
            }
        }
        return stock;
    }
}
