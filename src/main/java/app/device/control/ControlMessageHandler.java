/*
 * Main-looper handler for two message codes: 12, which DeviceControlManager.dispatchCommand
 * schedules as a request timeout, and 13, which ends a request when its answer arrives. A
 * timed-out control request 3015 is resent through the manager until the resend count reaches its
 * limit. Any other timed-out code is reported as a network error. Message 13 cancels any pending
 * timeout, clears the busy flag and closes the loading dialog.
 */
package app.device.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class ControlMessageHandler extends Handler {

    private final DeviceControlManager manager;

    public ControlMessageHandler(DeviceControlManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (12 == msg.what) {
            int mrsp = msg.arg1;
            Log.d(DeviceControlManager.TAG, "handleMessage mrsp = " + mrsp);
            //3015超时后重新发送，累计5次后停止并重置计数
            if (3015 != mrsp) {
                manager.handleNetError(mrsp);

            } else if (manager.incrementCtrlDeviceTimes() >= 5) {
                Log.d(DeviceControlManager.TAG, "showWarn currentCtrlDeviceTimes = " + manager.getCtrlDeviceTimes());
                manager.setCtrlDeviceTimes(0);
                manager.isBusy = false;

            } else {
                Log.d(DeviceControlManager.TAG, "devCtrlTimeoutHandle currentCtrlDeviceTimes = " + manager.getCtrlDeviceTimes());
                manager.onDeviceControlTimeout();
            }
        }
        if(13 == msg.what){
            if (manager.timeoutHandler.hasMessages(12)) {
                Log.e(DeviceControlManager.TAG, "NOT_TIMEOUT");
                manager.timeoutHandler.removeMessages(12);
            }
            // Any pending timeout is removed first, so a late message 12 cannot fire after the
            // response. A response also ends a 3015 resend series, so its count starts again.
            manager.setCtrlDeviceTimes(0);
            manager.isBusy = false;
            manager.dismissDialog();
        }

    }
}
