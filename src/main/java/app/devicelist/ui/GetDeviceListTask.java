/*
 * Runnable that asks the native layer for the device lists of the user in AppConstants.userId.
 */
package app.devicelist.ui;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import app.robot.core.util.AppConstants;

public class GetDeviceListTask implements Runnable {
    /**
     * The activity argument is accepted but not stored.
     */
    public GetDeviceListTask(ActivityDeviceList activity) {
    }

    @Override
    public void run() {
        NativeCaller.UserGetDeviceLists(AppConstants.userId);
    }
}
