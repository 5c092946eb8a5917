package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Refresh" of the hotspot list: scans again and shows what was found.
 */
public class RefreshClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public RefreshClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeData();
        activity.adapter.notifyDataSetChanged();
        activity.setWindowSize();
    }
}
