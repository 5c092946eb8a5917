package app.util;

/**
 * Formats the IPv4 address that the Wi-Fi stack gives as an int (lowest byte first).
 */
public class NetUtils {
    public static String format(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }
}
