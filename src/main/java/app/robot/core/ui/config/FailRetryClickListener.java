package app.robot.core.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * "Try again" of the setup-failed dialog: the connect thread searches for the robot's hotspot,
 * joins it and sends the credentials again. While it does, leaving the screen is refused.
 */
public class FailRetryClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public FailRetryClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.mIsBack = false;
        activity.tv_searching.setVisibility(View.VISIBLE);
        activity.threadHandler.sendEmptyMessage(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT);
    }
}
