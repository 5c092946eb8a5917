package app.robot.core;

/**
 * Receives the robot's answer to the hotspot configuration: its serial number on success.
 */
public interface ConfigCallback {
    void ApConfigMessage(int result, String sn);
}
