package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Cancel" of the hotspot list: the user gives up the setup.
 */
public class WifiListCancelButtonListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public WifiListCancelButtonListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogWifiList.dismiss();
        activity.finish();
    }
}
