// Stand-in for the game client's ItemTemplate: the fields the bot reads.
package unnamed;

public final class ItemTemplate {

    public short id;
    public boolean stackable;

    public ItemTemplate(int id, boolean stackable) {
        this.id = (short) id;
        this.stackable = stackable;
    }
}
