package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * Button of the Wi-Fi permission dialog: opens the Wi-Fi settings to join the hotspot by hand.
 */
public class PermissionKickClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public PermissionKickClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog_user_permission.dismiss();
        GoSettingClickListener.openWifiSettings(activity);
    }
}
