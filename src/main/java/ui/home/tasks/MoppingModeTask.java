/*
 * Applies a mode-change reply, judged by whether the shared mode is 8. On result 0 with mode 8, it
 * shows the mopping label, hides the menu and mode bar, and shows the back button. On result 0
 * with any other mode, it passes that mode to the map view and restores the automatic layout. A
 * nonzero result only shows the set-failed toast.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class MoppingModeTask implements Runnable {
    private final ActivityHomeNew activity;

    public MoppingModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            if (ActivityHomeNew.mCurrentModel != 8) {
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                // This branch also calls doAreaShowOnly(true); the matching branches in
                // CornersModeTask and PuntualModeTask do not.
                activity.doAreaShowOnly(true);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(R.string.mopping);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                ActivityHomeNew.mCurrentModel = 8;
            }
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
