/*
 * Puts the home screen into the area-clean layout with no condition. It enables the buttons, hides
 * the menu and mode bar, and shows the back button and plan bar. It labels the area choice for
 * editing and stores 5 as the shared mode. It runs the same view steps as the flag-equals-1 branch
 * of AreaCleanFlagTask, without the map data request.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class AreaCleanStartTask implements Runnable {
    private final ActivityHomeNew activity;

    public AreaCleanStartTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_tv_clean_mode.setText(R.string.area_clean);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        // Set before the map view calls, so setCleanModel and refreshCleanModel both receive 5.
        ActivityHomeNew.mCurrentModel = 5;
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
        }
    }
}
