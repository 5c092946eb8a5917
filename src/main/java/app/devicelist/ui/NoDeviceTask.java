/*
 * Runnable that moves the screen to the empty state. It empties the shared device list, makes sure
 * the activity has a DeviceListView, and then refreshes the pager.
 */
package app.devicelist.ui;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class NoDeviceTask implements Runnable {
    public final ActivityDeviceList activity;
    public NoDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is cleared before the adapter is notified, so getCount returns 0 and the pager
        // drops every page.
        BridgeService.devices.clear();
        if(activity.deviceListView==null){
            // The view is created lazily, so this task works even before the list screen has been
            // built.
            activity.deviceListView = new DeviceListView(activity);
        }
        activity.deviceListView.onNoDevice();
        if (activity.deviceListView.pagerAdapter != null) {
            activity.deviceListView.pagerAdapter.notifyDataSetChanged();
        }
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}
