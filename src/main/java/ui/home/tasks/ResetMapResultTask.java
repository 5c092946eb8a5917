/*
 * Reports the outcome of a map reset. It shows reset_map_ok when activity.rsp has result 0 and
 * reset_map_failed for any other result. The reply must be stored before this task runs.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class ResetMapResultTask implements Runnable {
    private final ActivityHomeNew activity;

    public ResetMapResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            ToastHelper.getInstance().show(activity.getString(R.string.reset_map_ok));
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.reset_map_failed));
        }
    }
}
