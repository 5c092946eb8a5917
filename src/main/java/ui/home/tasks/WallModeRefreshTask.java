/*
 * Refreshes the wall layout after enabling the buttons. It first calls doWallManager when
 * mIsClickWall is set, then checks the shared mode. Mode 4 shows the wall label and the wall plan
 * bar, hides the plan bar, menu and mode bar, and refreshes the map view with true. Any other mode
 * restores the automatic layout with the start label and icon and shows the area choice. It then
 * stores mode 1 and refreshes the map view with false.
 */
package ui.home.tasks;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class WallModeRefreshTask implements Runnable {
    private final ActivityHomeNew activity;

    public WallModeRefreshTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        // doWallManager runs before the mode check below, so any change it makes to mCurrentModel
        // decides which branch runs.
        if (activity.mIsClickWall) {
            activity.doWallManager();
        }
        if (ActivityHomeNew.mCurrentModel == 4) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq---------------- 444 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 1111  mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall));
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            ActivityHomeNew.mCurrentModel = 4;
            if (activity.mGlobalView != null) {
                // Only refreshCleanModel is called here, with true; setCleanModel is not called.
                activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, true);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------  555 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 22 mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            // The clean button returns to start, where WallManagerTask's leaving branch shows
            // pause.
            activity.home_tv_clean.setText(R.string.start);
            activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            ActivityHomeNew.mCurrentModel = 1;
            if (activity.mGlobalView != null) {
                // The map view is refreshed with mode 1 and false, but setCleanModel is not
                // called.
                activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
            }
        }
    }
}
