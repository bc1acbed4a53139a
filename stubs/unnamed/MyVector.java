// Stand-in for the game client's MyVector: the host's own vector, not part of the bot.
package unnamed;

import java.util.Vector;

public class MyVector extends Vector<Object> {
}
