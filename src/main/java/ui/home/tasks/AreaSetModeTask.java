/*
 * Switches to the area-setting layout, but only when the shared mode is already 5; with any other
 * mode it does nothing. It hides the plan bar and the area choice controls and shows the
 * virtual-wall plan bar in their place. It then sends mode 5 to the map view again. It does not
 * call setButtonEnable.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class AreaSetModeTask implements Runnable {
    private final ActivityHomeNew activity;

    public AreaSetModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ActivityHomeNew.mCurrentModel == 5) {
            activity.home_tv_clean_mode.setText(R.string.area_set);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.GONE);
            activity.home_tv_mode_area_choose.setVisibility(View.GONE);
            // The label is set even though the view is hidden, so another task that makes it
            // visible again shows the edit text.
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            ActivityHomeNew.mCurrentModel = 5;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
            }
        }
    }
}
