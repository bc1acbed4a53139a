/*
 * Rereads namelist.txt on each call; a name matches only an exactly equal trimmed line.
 */
package unnamed;

/**
 * The names in namelist.txt, one a line, which get coin trades.
 */
public final class NameList {

    public static boolean contains(String name) {
        return BotUtil.readLines("namelist.txt").contains(name);
    }
}
