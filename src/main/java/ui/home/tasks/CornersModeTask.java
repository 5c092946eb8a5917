/*
 * Applies a mode-change reply, judged by whether the shared mode is 6. On result 0 with mode 6, it
 * shows the corners label, hides the menu and mode bar, and shows the back button. On result 0
 * with any other mode, it passes that mode to the map view and restores the automatic layout. A
 * nonzero result only shows the set-failed toast.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class CornersModeTask implements Runnable {
    private final ActivityHomeNew activity;

    public CornersModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            // Only this branch updates the map view; the corners branch leaves the map view's mode
            // as it was.
            if (ActivityHomeNew.mCurrentModel != 6) {
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(R.string.corners);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                ActivityHomeNew.mCurrentModel = 6;
            }
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
