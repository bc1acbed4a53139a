/*
 * Keeps registered ids, duplicates included, in its own vector, apart from NHQuyet's.
 */
package unnamed;

/**
 * Records the ids of the loaded classes.
 */
public final class Static {

    public static MyVector classes = new MyVector();

    public static void regClass(int id) {
        classes.addElement(new Integer(id));
    }
}
