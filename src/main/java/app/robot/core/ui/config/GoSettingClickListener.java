package app.robot.core.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * Button of the "join the hotspot by hand" dialog: opens the system's Wi-Fi settings.
 */
public class GoSettingClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public GoSettingClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogSetOK.dismiss();
        openWifiSettings(activity);
    }

    /**
     * Sends the user to the Wi-Fi settings to join the robot's hotspot. onResume checks the
     * network on return; if the hotspot is not joined within over_time, the search-fail dialog
     * shows (onResume removes that message once the hotspot is seen).
     */
    public static void openWifiSettings(ActivityConfigingAP3 activity) {
        activity.GoSetting = true;
        activity.mhandler.removeMessages(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
        activity.mhandler.sendEmptyMessageDelayed(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI,
                activity.over_time * 1000);
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
