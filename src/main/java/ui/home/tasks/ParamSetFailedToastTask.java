package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Shows the set-failed message through the shared ToastHelper, in the same way as
 * DeviceSetFailedToastTask.
 */
public class ParamSetFailedToastTask implements Runnable {
    private final ActivityHomeNew activity;

    public ParamSetFailedToastTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
    }
}
