/*
 * Switches the home screen between an area-clean layout and the default automatic layout,
 * depending on activity.areaCleanFlag. When the flag is 1, it enables the buttons and shows the
 * area-edit controls. It also stores 5 in the static mCurrentModel and passes that value to the
 * map view. Any other flag value stores 1 and brings back the menu and mode bar. It changes views,
 * so Android requires it to run on the main thread.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class AreaCleanFlagTask implements Runnable {
    private final ActivityHomeNew activity;

    public AreaCleanFlagTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        if (activity.areaCleanFlag == 1) {
            // The map timer is cancelled and map data is requested with argument 6 only when the
            // mode is not already 5. A repeated flag of 1 therefore leaves the running timer
            // alone.
            if (ActivityHomeNew.mCurrentModel != 5) {
                activity.cancelGetMapTimer();
                activity.getGlobalMapData(6);
            }
            activity.home_tv_clean_mode.setText(R.string.area_clean);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            // mCurrentModel is static, so every other task here that reads it sees 5 from now on.
            // It is set before the two map view calls so both receive 5.
            ActivityHomeNew.mCurrentModel = 5;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
            }
        } else {
            // In this branch the map view gets only setCleanModel(1) and no refreshCleanModel
            // call.
            ActivityHomeNew.mCurrentModel = 1;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
        }
    }
}
