package app.robot.main.util;

/**
 * What a robot model can do. deviceType 1 is the navigating model, which keeps a memory map.
 */
public class FeatureSupport {
    public static final int MODEL_NAVIGATION = 1;

    public static boolean supportsMemoryMap(int deviceModel) {
        return deviceModel == MODEL_NAVIGATION;
    }
}
