/*
 * Dismisses dialogFail and hands over to GoSettingClickListener.openWifiSettings. That call
 * re-arms the delayed not-found message, so this same dialog returns if the hotspot is not joined
 * within over_time seconds.
 */
package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Connect by hand" of the hotspot-not-found dialog: opens the Wi-Fi settings.
 */
public class SearchFailGoSettingClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public SearchFailGoSettingClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogFail.dismiss();
        GoSettingClickListener.openWifiSettings(activity);
    }
}
