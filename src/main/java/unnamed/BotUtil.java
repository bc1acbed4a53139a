/*
 * Static helpers shared by the bot: splitting chat into words, fixed pauses for server replies,
 * polling and resetting the trade window, and reading text files. The trade helpers read and write
 * GameScreen's static fields and its single instance. waitTradeOpen only sees the window open when
 * the server side sets tradeOpen, and cleanup clears items, coins and states so that a new trade
 * reads nothing left over from the last one.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class BotUtil {

    // The account the client logged in with; the host sets it.
    public static String savedAccount;

    /**
     * The words of a chat message. Runs of spaces count as one.
     */
    public static String[] split(String text) {
        MyVector words = new MyVector();
        int start = 0;
        while (start < text.length()) {
            // Example: "m  x" gives start 0, end 1, so "m" is added; then start 2, end 2, an empty
            // word that is skipped; then start 3 finds no space, so end is 4 and "x" is added. An
            // empty text gives a zero-length array.
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                words.addElement(text.substring(start, end));
            }
            start = end + 1;
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    public static void say(String name, String text) {
        Service.sendMessage(name, text);
    }

    /**
     * Gives the server a short while to answer the last request.
     */
    public static void waitReply() {
        Helper.sleep(300L);
    }

    /**
     * Waits at most 5 s for the trade window to open.
     */
    public static boolean waitTradeOpen() {
        // 50 polls of 100 ms give the 5 s bound. The flag is read once more after the loop, so an
        // opening during the last sleep still counts.
        for (int i = 0; i < 50 && !GameScreen.tradeOpen; i++) {
            Helper.sleep(100L);
        }
        return GameScreen.tradeOpen;
    }

    /**
     * Sets the trade window back to closed, as a lost connection leaves it.
     */
    public static void cleanup() {
        GameScreen.tradeOpen = false;
        GameScreen.myTradeItems = new Item[12];
        GameScreen.partnerTradeItems = new Item[12];
        GameScreen.getInstance().myTradeCoins = 0;
        GameScreen.getInstance().myTradeState = 0;
        GameScreen.getInstance().partnerTradeState = 0;
        GameScreen.getInstance().partnerTradeCoins = 0;
    }

    /**
     * The trimmed lines of a UTF-8 file in the working directory, none when it cannot be read.
     */
    static MyVector readLines(String fileName) {
        MyVector lines = new MyVector();
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it is
            // printed and an empty vector is returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.addElement(line.trim());
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            System.out.println("Cannot read " + fileName + ": " + e);
        }
        return lines;
    }
}
