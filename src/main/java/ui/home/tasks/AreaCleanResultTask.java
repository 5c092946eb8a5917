/*
 * Handles the device reply stored in activity.rsp after an area-clean request. A null reply or a
 * nonzero result shows the set-failed toast. A zero result takes one of two paths, chosen by
 * isDeleteRect. It either deletes the rectangle from the map view, or it switches to the
 * area-clean layout with mode 5 and asks the native layer for the area-clean info.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class AreaCleanResultTask implements Runnable {
    private final ActivityHomeNew activity;

    public AreaCleanResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Response rsp = activity.rsp;
        if (rsp != null && rsp.getResult() == 0) {
            // The delete path leaves the layout and mCurrentModel as they were.
            if (activity.isDeleteRect) {
                activity.mGlobalView.deleteRect();
            } else {
                activity.home_tv_clean_mode.setText(R.string.area_clean);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.doAreaShowOnly(false);
                activity.home_ll_plan.setVisibility(View.VISIBLE);
                activity.home_ll_vwall_plan.setVisibility(View.GONE);
                activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
                ActivityHomeNew.mCurrentModel = 5;
                if (activity.mGlobalView != null) {
                    // Editing is turned off before the view is refreshed for mode 5.
                    activity.mGlobalView.setAreaEdit(false);
                    activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
                }
                // This request is sent even when mGlobalView is null.
                NativeCaller.DeviceGetAreaCleanInfo();
            }
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
        // Cleared on every path, success or failure, so the flag applies to one reply only.
        activity.isDeleteRect = false;
    }
}
