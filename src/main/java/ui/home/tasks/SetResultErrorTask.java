/*
 * Shows the set-failed toast only when activity.rsp holds a nonzero result. Result 0 produces no
 * feedback at all.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class SetResultErrorTask implements Runnable {
    private final ActivityHomeNew activity;

    public SetResultErrorTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() != 0) {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
