// Stand-in for the game client's main class: quit() logs and leaves the JVM running.
package unnamed;

public final class main {

    public static main app = new main();

    public final void quit() {
        Service.log("quit");
    }
}
