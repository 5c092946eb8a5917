package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "OK" of the "please join the hotspot" prompt: back to the Wi-Fi settings.
 */
public class WifiListEnsureClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public WifiListEnsureClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
        GoSettingClickListener.openWifiSettings(activity);
    }
}
