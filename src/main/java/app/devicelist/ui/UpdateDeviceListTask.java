package app.devicelist.ui;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;

import app.robot.core.util.DeviceCache;

/**
 * Runnable run after a device list fetch. If devices exist, it ends the progress state. It saves
 * the list to DeviceCache under the key deviceList, with status 1 changed to 0 in the saved
 * copies. It then rebuilds the pager and reselects a valid page. It relies on
 * activity.deviceListView already existing.
 */
public class UpdateDeviceListTask implements Runnable {
    public final ActivityDeviceList activity;
    public UpdateDeviceListTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception finally 线程：" + Thread.currentThread().getName());
        // Progress is hidden and the action button enabled only when at least one device is
        // present; with an empty list both are left as they were.
        if (!BridgeService.devices.isEmpty()) {
            activity.deviceListView.progressView.setVisibility(View.INVISIBLE);
            activity.deviceListView.actionButton.setEnabled(true);
        }
        if (!BridgeService.devices.isEmpty()) {
            // Cache copies with online status reset to offline
            ArrayList<Device> offline = new ArrayList<>();
            for (Device device : BridgeService.devices) {
                offline.add(device.clone());
            }
            for (Device device : offline) {
                // Only status 1 is changed. For example, statuses 1, 2 and 0 are saved as 0, 2 and
                // 0.
                if (device.getStatus() == 1) {
                    device.setStatus(0);
                }
            }
            DeviceCache.save(offline, activity, "deviceList");
        } else {
            // An empty list is saved as-is, so the cache is also emptied.
            DeviceCache.save(BridgeService.devices, activity, "deviceList");
        }

        if (!BridgeService.devices.isEmpty()) {
            Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;adapter.notifyDataSetChanged");
            try {
                activity.deviceListView.refreshPager();
                // The previous page is kept if it still exists. For example, with currentPosition
                // 3 and only 2 devices, it resets to 0.
                if (activity.deviceListView.currentPosition < BridgeService.devices.size()) {
                    // The listener is called directly so the dots, currentDevice and name label
                    // follow the chosen page.
                    activity.deviceListView.pageChangeListener.onPageSelected(activity.deviceListView.currentPosition);
                } else {
                    activity.deviceListView.currentPosition = 0;
                    activity.deviceListView.pageChangeListener.onPageSelected(0);
                }

                if (activity.deviceListView.pagerAdapter != null) {
                    activity.deviceListView.pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
