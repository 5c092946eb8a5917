/*
 * Turns each callback from the direction widget into one of the screen's manual_* codes and passes
 * it to move. move stores the code in the screen's static manual_current, then sends it with the
 * current device id. Stop and exit take the same path as the four directions, so manual_current
 * always holds the last code given to move.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import app.robot.core.util.AppCache;
import app.robot.core.widget.ControlViewListener;

/**
 * Maps the manual control screen's direction controls to its manual_* codes, remembers the
 * current one and sends it to the robot as a manual move.
 */
public class ManualControlListener implements ControlViewListener {

    public final ActivityDeviceManualControl activity;

    public ManualControlListener(ActivityDeviceManualControl activity) {
        this.activity = activity;
    }

    @Override
    public void onForward() {
        move(ActivityDeviceManualControl.manual_forward);
    }

    @Override
    public void onLeft() {
        move(ActivityDeviceManualControl.manual_left);
    }

    @Override
    public void onRight() {
        move(ActivityDeviceManualControl.manual_right);
    }

    @Override
    public void onBack() {
        move(ActivityDeviceManualControl.manual_back);
    }

    @Override
    public void onStop() {
        move(ActivityDeviceManualControl.manual_stop);
    }

    @Override
    public void onExit() {
        move(ActivityDeviceManualControl.manual_exit);
    }

    /**
     * The code is stored before the native call, so manual_current is updated whatever the send
     * does; AppCache.deviceId is read at the moment of each call.
     */
    private void move(int direction) {
        ActivityDeviceManualControl.manual_current = direction;
        NativeCaller.DeviceManualMove(AppCache.deviceId, direction);
    }
}
