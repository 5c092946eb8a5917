/*
 * Applies the reply stored in activity.rsp to a clean-preference setting. On result 0,
 * paramsSettingFlag chooses what is updated: 4 flips the twice-clean toggle in moreWindow. Any
 * other value sets the eco button's text and icon from mCleanPerferencePosition. A nonzero result
 * shows the set-failed toast. paramsSettingFlag returns to 0 on both paths.
 */
package ui.home.tasks;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class CleanPreferenceResultTask implements Runnable {
    private final ActivityHomeNew activity;

    public CleanPreferenceResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // activity.rsp is read here, so the reply must be stored before this task runs.
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 4) {
                Log.d(ActivityHomeNew.TAG, "run: DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  " + activity.paramsSettingFlag + "  ,repeatClean  " + activity.twiceEnable);
                // Flip: 0 becomes 1 with the enabled icon, and any other value becomes 0 with the
                // plain icon. For example, 1 gives 0, and 2 also gives 0.
                if (activity.twiceEnable == 0) {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
                    activity.twiceEnable = 1;

                } else {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
                    activity.twiceEnable = 0;
                }
            } else {
                Log.e(ActivityHomeNew.TAG, "run: ------------------  cleanPerference = " + activity.cleanPerference);
                // Positions 0, 1 and 2 select eco, normal and powerful. Any other position leaves
                // the button unchanged.
                if (activity.mCleanPerferencePosition == 0) {
                    activity.home_tv_eco.setText(R.string.eco);
                    activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
                } else if (activity.mCleanPerferencePosition == 1) {
                    activity.home_tv_eco.setText(R.string.normal);
                    activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
                } else if (activity.mCleanPerferencePosition == 2) {
                    activity.home_tv_eco.setText(R.string.powerful);
                    activity.home_iv_eco.setImageResource(R.mipmap.powerful);
                }
            }

            // Reset after success here; the failure branch below also resets it.
            activity.paramsSettingFlag = 0;
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
            activity.paramsSettingFlag = 0;
        }
    }
}
