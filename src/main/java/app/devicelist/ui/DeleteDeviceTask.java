/*
 * Runnable that logs and then asks the activity's device list view to delete its device.
 */
package app.devicelist.ui;

import android.util.Log;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class DeleteDeviceTask implements Runnable {
    public final ActivityDeviceList activity;
    public DeleteDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;USER_DEL_DEVICE deleteDevice");
        // deviceListView must already exist on the activity when this runs; it is not created
        // here.
        activity.deviceListView.deleteDevice();
    }
}
