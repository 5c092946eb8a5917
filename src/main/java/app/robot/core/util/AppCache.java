package app.robot.core.util;

/**
 * The session's current values, shared by the screens.
 */
public class AppCache {
    // The robot being added over its hotspot
    public static String devSn;
    public static boolean hasControl;
    public static int devId;
    public static String devVersion;
    public static String devAlias;
    public static int devType;
    public static String ctrlVersion;
    public static int uid;

    // The robot the user works with
    public static int deviceId;
    public static String deviceName;
    public static int deviceModel;
    public static String did;
    public static boolean versionLoaded;
    public static int cacheKey;
    public static float targetX;
    public static float targetY;
}
