package com.welnorex.cleanrobot.nativecaller;

/** Lets the settings tests give a robot new firmware and read what it received. */
public final class SettingsProbe {
    public static void offerFirmware(int id, String version) {
        NativeCaller.robots.get(id).availableVersion = version;
    }

    public static int lastMove(int id) {
        return NativeCaller.robots.get(id).lastMove;
    }

    public static int param(int id, int key) {
        return NativeCaller.robots.get(id).params.get(key);
    }

    public static int quietHours(int id) {
        return NativeCaller.robots.get(id).quietHours;
    }
}
