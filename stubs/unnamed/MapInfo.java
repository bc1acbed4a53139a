// Stand-in for the game client's MapInfo: where my char stands, set by the host.
package unnamed;

public final class MapInfo {

    public static volatile int currentMapId;
    public static volatile int currentZone;
    public static String[] mapNames = {"Làng Đá", "Chợ Gỗ", "Bến Sông", "Đồi Gió"};
}
