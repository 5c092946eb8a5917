package app.robot.core.ui.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * The config screen's handler on the main thread: the time limit of the setup and the outcomes
 * that the connect thread reports.
 */
public class TimeoutHandler extends Handler {
    private final ActivityConfigingAP3 activity;

    public TimeoutHandler(ActivityConfigingAP3 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT: // the robot did not answer in time
                activity.showDialogConfigFail();
                break;
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI: // the robot's hotspot was not found or joined
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI: // the phone's Wi-Fi is off
                activity.showDialogSearchFail();
                break;
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI: // credentials sent, wait for the robot
                activity.tv_searching.setVisibility(View.GONE);
                removeMessages(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
                sendEmptyMessageDelayed(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, activity.over_time * 1000);
                break;
            case ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST: // several hotspots, the user picks one
                activity.showDialogWifiList();
                break;
            default:
                break;
        }
    }
}
