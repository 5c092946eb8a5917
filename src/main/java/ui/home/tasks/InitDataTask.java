/*
 * Calls initData. Before that, it sends message 2 to the activity handler, but only when the
 * stored newVersion preference is 1 and the application-wide newVersionPending flag is set.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.storage.prefs.helper.PrefsHelper;

public class InitDataTask implements Runnable {
    private final ActivityHomeNew activity;

    public InitDataTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (PrefsHelper.getInt(activity, "cleanRobot", "newVersion", 0) == 1 && RobotApplication.newVersionPending) {
            activity.mHandler.sendEmptyMessage(2);
            // Clearing the flag stops later runs from sending message 2 again until something sets
            // the flag once more.
            RobotApplication.newVersionPending = false;
        }
        activity.initData();
    }
}
