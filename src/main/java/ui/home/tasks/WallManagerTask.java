/*
 * Enters or leaves the virtual-wall layout, based on the shared mode, after enabling the buttons.
 * With mode 4, it shows the wall label and the wall plan bar and hides the plan bar, menu and mode
 * bar. It then asks the native layer for the virtual-wall data and updates the map view with mode
 * 4. With any other mode, it restores the automatic layout with the pause label and icon, shows
 * the area choice, and stores mode 1.
 */
package ui.home.tasks;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class WallManagerTask implements Runnable {
    private final ActivityHomeNew activity;

    public WallManagerTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        if (ActivityHomeNew.mCurrentModel == 4) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------222 ");
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall));
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            ActivityHomeNew.mCurrentModel = 4;
            // The data request is sent before the map view update and also when mGlobalView is
            // null.
            NativeCaller.DeviceGetVirwallData();
            if (activity.mGlobalView != null) {
                // refreshCleanModel is called before setCleanModel, the same order the navigation
                // tasks use.
                activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------333 ");
            // This branch shows pause; the matching branch of WallModeRefreshTask shows start.
            activity.home_tv_clean.setText(R.string.pause);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_iv_clean.setImageResource(R.mipmap.pause);
            activity.home_tv_charge.setText(R.string.charge);

            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            activity.doAreaShowOnly(true);

            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            // The map view is not told about mode 1 in this branch.
            ActivityHomeNew.mCurrentModel = 1;
        }
    }
}
