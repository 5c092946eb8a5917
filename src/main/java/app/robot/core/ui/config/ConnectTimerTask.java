package app.robot.core.ui.config;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

import java.util.TimerTask;

/**
 * Runs on the add-device timer once the robot has taken the credentials: every timeAddGet ms it
 * asks for control of the robot just configured (id 0; reply 3015), which answers once it has
 * joined the home network. The screen clears timerbool when control is granted (it then adds the
 * device) or when it is destroyed.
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
            Log.i(ActivityConfigingAP3.TAG, "config_  ... ask control of the new robot " + devSn);
            NativeCaller.SelectedDeviceId(0);
            try {
                Thread.sleep(activity.timeAddGet);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
