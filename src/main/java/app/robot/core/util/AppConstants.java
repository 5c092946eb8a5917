package app.robot.core.util;

/**
 * Fixed values of the app and the signed-in account.
 */
public class AppConstants {
    /** The robot's hotspot name contains this. */
    public static final String AP_SSID = "Robot_AP";
    /** Sent with auth-code requests. */
    public static final String APP_TYPE = "1";

    public static int userId;
    public static String account;
    public static boolean isChinese;
}
