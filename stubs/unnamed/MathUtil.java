// Stand-in for the game client's MathUtil: only what the bot calls.
package unnamed;

public final class MathUtil {

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
