package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Always shows the set-failed toast and never reads a reply result.
 */
public class ParamSetFailedToastTask implements Runnable {
    private final ActivityHomeNew2 activity;

    public ParamSetFailedToastTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
    }
}
