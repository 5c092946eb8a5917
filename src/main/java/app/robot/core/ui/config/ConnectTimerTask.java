package app.robot.core.ui.config;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

import java.util.TimerTask;

import app.robot.core.util.AppCache;

/**
 * Runs on the add-device timer once the robot has taken the credentials. Every timeAddGet ms, as
 * soon as the robot has announced itself online (3007 sets addDeviceStatus and AppCache.devId), it
 * asks for control of it (reply 3015). The screen clears timerbool when control is granted
 * (it then adds the device) or when it is destroyed.
 */
public class ConnectTimerTask extends TimerTask {
    private final ActivityConfigingAP3 activity;
    private final String devSn;

    public ConnectTimerTask(ActivityConfigingAP3 activity, String devSn) {
        this.activity = activity;
        this.devSn = devSn;
    }

    @Override
    public void run() {
        while (activity.timerbool) {
            if (activity.addDeviceStatus) {
                Log.i(ActivityConfigingAP3.TAG, "config_  ... ask control of " + devSn + " id " + AppCache.devId);
                NativeCaller.SelectedDeviceId(AppCache.devId);
            }
            try {
                Thread.sleep(activity.timeAddGet);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
