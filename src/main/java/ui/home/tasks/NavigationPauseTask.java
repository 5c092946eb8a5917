/*
 * Puts the screen into the paused navigation layout. It enables the buttons and hides the menu and
 * mode bar. The clean button shows the pause icon and label. It stores status 7 and mode 3, then
 * refreshes the map view with false and passes mode 3 to it.
 */
package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class NavigationPauseTask implements Runnable {
    private final ActivityHomeNew activity;

    public NavigationPauseTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        // Map data is requested again only when the screen was not already in mode 3. The old map
        // timer is cancelled first.
        if (ActivityHomeNew.mCurrentModel != 3) {
            activity.cancelGetMapTimer();
            activity.getGlobalMapData(6);
        }
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;

        ActivityHomeNew.mCurrentModel = 3;
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            // Passes false here; NavigationStartTask passes true for the same mode.
            activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, false);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
