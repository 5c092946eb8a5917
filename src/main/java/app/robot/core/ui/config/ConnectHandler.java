package app.robot.core.ui.config;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * Runs on the config screen's "connect" thread: finds the robot's hotspot, joins it and sends the
 * home Wi-Fi credentials (these calls block), then reports to the screen's main-thread handler.
 */
public class ConnectHandler extends Handler {
    private final ActivityConfigingAP3 activity;

    public ConnectHandler(ActivityConfigingAP3 activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // FLAG is cleared when the screen is destroyed.
        if (!activity.FLAG) {
            return;
        }
        switch (msg.what) {
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT:
                if (!activity.wifiUtils.isEnable()) {
                    report(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI);
                    break;
                }
                activity.wifiUtils.startScan();
                if (!activity.hasSSID()) {
                    report(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                } else if (activity.ssidList.size() > 1) {
                    report(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST);
                } else {
                    connect((String) activity.ssidList.get(0));
                }
                break;
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP: // obj is the hotspot picked in the list
                connect((String) msg.obj);
                break;
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_OK: // the robot has the credentials
                // Give the phone back the network it had before joining the hotspot.
                if (activity.current_network != -1) {
                    activity.wifiUtils.wifiManager.enableNetwork(activity.current_network, true);
                    activity.current_network = -1;
                }
                break;
            default:
                break;
        }
    }

    private void connect(String apSsid) {
        Log.i(ActivityConfigingAP3.TAG, "config_  ... ConnectHandler connect " + apSsid);
        activity.apSsid = apSsid;
        WifiInfo info = activity.wifiUtils.wifiManager.getConnectionInfo();
        if (info != null && !activity.wifiUtils.getSSID().contains(apSsid)) {
            activity.current_network = info.getNetworkId();
        }
        activity.changeWifi();
        activity.initSocket();
        report(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI);
    }

    private void report(int what) {
        if (activity.FLAG) {
            activity.mhandler.sendEmptyMessage(what);
        }
    }
}
