/*
 * Updates the screen after a charge cancel. It disables the buttons with setButtonDisable(true)
 * and refreshes the map view only when the mode is 3. It passes the unchanged mode to
 * setCleanModel, relabels the charge button, and sets currentAutoCleanStatus to 5.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class ChargeCancelTask implements Runnable {
    private final ActivityHomeNew activity;

    public ChargeCancelTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.currentAutoCleanStatus = 5;
    }
}
