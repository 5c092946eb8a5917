/*
 * Runnable that puts a newly received device list into the shared BridgeService.devices. It then
 * makes sure a DeviceListView exists, tells it the devices are loaded and refreshes the pager.
 */
package app.devicelist.ui;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;

public class RefreshDevicesTask implements Runnable {
    public final ActivityDeviceList activity;
    public final ArrayList deviceList;
    public RefreshDevicesTask(ActivityDeviceList activity, ArrayList deviceList) {
        this.activity = activity;
        this.deviceList = deviceList;
    }

    @Override
    public void run() {
        // clear followed by addAll keeps the same list object, which the pager adapter and page
        // listener read directly.
        BridgeService.devices.clear();
        BridgeService.devices.addAll(deviceList);
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;开启注册旅程333 list = " + BridgeService.devices.size());
        if(activity.deviceListView==null){
            // Lazy creation, the same as in NoDeviceTask, so whichever task runs first builds the
            // view.
            activity.deviceListView = new DeviceListView(activity);
        }
        activity.deviceListView.onDevicesLoaded();
        // Any error from the adapter refresh is ignored.
        try {
            if (activity.deviceListView.pagerAdapter != null) {
                activity.deviceListView.pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }
}
