package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Cancel" of the "please join the hotspot" prompt: the user gives up the setup.
 */
public class WifiListCancelClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public WifiListCancelClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
        activity.finish();
    }
}
