package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * After the new robot has been added: turns its memory map on and shows the success dialog.
 */
public class UiUpdateRunnable implements Runnable {
    private final ActivityConfigingAP3 activity;

    public UiUpdateRunnable(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.tv_searching.setVisibility(View.GONE);
        activity.setHistoryMapEnable();
        activity.showConfigSuccessDialog();
    }
}
