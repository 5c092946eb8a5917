/*
 * Handler on the device list activity that turns message code 1 into an app update dialog. The
 * activity's is_force flag decides whether the forced or the normal dialog is shown. Any other
 * message code is ignored.
 */
package app.devicelist.ui;

import android.os.Handler;
import android.os.Message;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class UpdateDialogHandler extends Handler {
    public final ActivityDeviceList activity;
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it, so handleMessage runs on that thread.
     */
    public UpdateDialogHandler(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Only the value 1 selects the forced dialog; every other value shows the normal
                // one.
                if (activity.is_force==1) {
                    activity.showDialogUpdateAppForce();
                } else {
                    activity.showDialogUpdateApp();
                }
                break;
        }
    }
}
