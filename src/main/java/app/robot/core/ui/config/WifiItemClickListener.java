/*
 * Reads the chosen name before the dialog is dismissed and sends it as the message obj, so
 * ConnectHandler's choose case joins that hotspot on the connect thread.
 */
package app.robot.core.ui.config;

import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * A hotspot picked in the list: the connect thread joins it and sends the credentials.
 */
public class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityConfigingAP3 activity;

    public WifiItemClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes ssidList directly, so the list must be shown in the same order as
        // ssidList.
        String apSsid = (String) activity.ssidList.get(position);
        activity.dialogWifiList.dismiss();
        activity.threadHandler.obtainMessage(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP, apSsid).sendToTarget();
    }
}
