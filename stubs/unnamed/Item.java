// Stand-in for the game client's Item: a stack in a bag or box slot.
package unnamed;

public final class Item {

    public int index;
    public ItemTemplate template;
    public int quantity;

    public Item(int index, ItemTemplate template, int quantity) {
        this.index = index;
        this.template = template;
        this.quantity = quantity;
    }
}
