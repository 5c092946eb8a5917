/*
 * Shows the set-failed message through the shared ToastHelper instance. It reads nothing from the
 * activity except that string.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class DeviceSetFailedToastTask implements Runnable {
    private final ActivityHomeNew activity;

    public DeviceSetFailedToastTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
    }
}
