/*
 * Holds the help text in one shared instance: load rereads helper.txt into lines and keeps the
 * first line's first two words, as strings, in range. sleep is a pause whose interruption is
 * caught and dropped, so the pause can end early.
 */
package unnamed;

/**
 * The help text sent to players, read from helper.txt. Its first line holds two numbers, first
 * and end: the lines after first and before end are sent.
 */
public final class Helper {

    private static Helper instance = new Helper();

    public MyVector range;
    public MyVector lines;

    public static Helper getInstance() {
        return instance;
    }

    /**
     * Reads helper.txt again, so that edits take effect at the next call.
     */
    public final void load() {
        this.lines = BotUtil.readLines("helper.txt");
        this.range = new MyVector();
        // helper.txt must exist and its first line must hold at least two words; otherwise
        // elementAt(0) or words[1] throws.
        String[] words = BotUtil.split((String) this.lines.elementAt(0));
        this.range.addElement(words[0]);
        this.range.addElement(words[1]);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
