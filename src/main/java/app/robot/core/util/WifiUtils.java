package app.robot.core.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi, over the system WifiManager: state, current network, scans and network
 * configurations for joining the robot's hotspot.
 */
public class WifiUtils {
    public WifiManager wifiManager;
    /** Results of the last startScan. */
    public List<ScanResult> scanResults = new ArrayList<>();

    public WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isEnable() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Name of the network the phone is joined to, without the quotes the system adds; "" when none.
     */
    public String getSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Starts a scan and keeps the networks the system has found.
     */
    public void startScan() {
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        scanResults = results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * Configuration of a network to join: type 1 is an open network, any other type a WPA one
     * with the given password.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }
}
