package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Always shows the set-failed toast; no reply result is read.
 */
public class DeviceSetFailedToastTask implements Runnable {
    private final ActivityHomeNew2 activity;

    public DeviceSetFailedToastTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
    }
}
