package ui.home.tasks;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

/**
 * Puts the screen into the navigation layout with the start icon and label on the clean button. It
 * hides the menu and mode bar and shows the back button. It stores status 7 and mode 3, refreshes
 * the map view with true, and then calls setCleanModel. Unlike NavigationPauseTask, it makes no
 * map data request.
 */
public class NavigationStartTask implements Runnable {
    private final ActivityHomeNew activity;

    public NavigationStartTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_clean.setText(R.string.start);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;

        ActivityHomeNew.mCurrentModel = 3;
        if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
            activity.mGlobalView.refreshCleanModel(ActivityHomeNew.mCurrentModel, true);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
