/*
 * Takes the same steps as the setup-failed cancel: dismisses the shared dialogFail, then finishes
 * the config screen without sending anything to the connect thread.
 */
package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Cancel" of the hotspot-not-found dialog: leaves the setup.
 */
public class SearchFailCancelClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public SearchFailCancelClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.finish();
    }
}
