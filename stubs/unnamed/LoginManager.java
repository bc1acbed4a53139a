// Stand-in for the game client's LoginManager: logs the relogin and does no more.
package unnamed;

public final class LoginManager {

    private static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public final void relogin() {
        Service.log("relogin");
    }
}
