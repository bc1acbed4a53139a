/*
 * Base for the bot's tasks: a subclass implements tick, which runs over and over, and calls goTo
 * and handleDeath from it. Each of those sends one Service request and then pauses through
 * BotUtil.waitReply, so MapInfo and hp have changed before the next check. goTo makes at most one
 * map or zone change per call, so it must be called again until both match.
 */
package unnamed;

/**
 * A bot task of the client. The subclass sets mapId and zoneId, the spot it works from, and tick
 * is called over and over while the task runs.
 */
public abstract class AutoTask {

    protected int mapId;
    protected int zoneId;

    public void initialize() {
    }

    public abstract void tick();

    /**
     * Sends the revive request and waits for the server to give hp back.
     */
    protected final void handleDeath() {
        Service.getInstance().revive();
        BotUtil.waitReply();
    }

    /**
     * Changes the map when it differs, else the zone when it differs, then walks to x, y unless
     * they are -1. A zone that still differs after a map change is taken on the next call.
     */
    protected final void goTo(int mapId, int zoneId, int x, int y) {
        if (MapInfo.currentMapId != mapId) {
            Service.getInstance().changeMap(mapId);
            BotUtil.waitReply();
        } else if (MapInfo.currentZone != zoneId) {
            Service.getInstance().changeZone(zoneId);
            BotUtil.waitReply();
        }
        // A -1 in either coordinate skips the walk, so a caller can change only the map or zone.
        if (x != -1 && y != -1) {
            GameChar.getMyChar().moveTo(x, y);
        }
    }
}
