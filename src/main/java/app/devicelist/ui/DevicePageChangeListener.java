/*
 * Keeps the dot indicator, the current device and the name label in step with the ViewPager page.
 * Dots, selectedDot, currentDevice and deviceNameText all live on the shared DeviceListView.
 * UpdateDeviceListTask also calls onPageSelected directly to reapply the current page after the
 * list changes.
 */
package app.devicelist.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

import symbo.home.orange.R;

import app.robot.core.util.AppCache;

public class DevicePageChangeListener implements ViewPager.OnPageChangeListener {
    public final DeviceListView deviceListView;
    public DevicePageChangeListener(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 更新小圆点 更新文本
        Log.d(DeviceListView.TAG, "device_list  onPageSelected: " + deviceListView.selectedDot + "  " + deviceListView.dots.length);
        // Exceptions here, such as an index past the end of dots or devices, are caught and
        // ignored, so a page change can leave only part of this work done.
        try {
            // The old dot must be reset before selectedDot is overwritten, or the previously
            // highlighted dot would keep its selected look.
            deviceListView.dots[deviceListView.selectedDot].setBackgroundResource(R.drawable.shape_tip_no_selected);
            deviceListView.selectedDot = position;
            deviceListView.dots[position].setBackgroundResource(R.drawable.shape_tip_selected);

            if (BridgeService.devices != null) {
                // The page position is used directly as an index into the shared device list.
                deviceListView.currentDevice = BridgeService.devices.get(position);
                if (deviceListView.currentDevice != null) {

                    Log.i(DeviceListView.TAG, "device_list_;; device_list_;; onPageSelected currentDevice = " + deviceListView.currentDevice.toString());
                    String tempName = deviceListView.currentDevice.getAlias();
                    // The cache receives the alias even when it is empty; only the label falls
                    // back.
                    AppCache.deviceName = tempName;
                    // With no alias set, the label shows the serial from getDevsn instead.
                    if (TextUtils.isEmpty(tempName)) {
                        tempName = deviceListView.currentDevice.getDevsn();
                        deviceListView.deviceNameText.setText(tempName);
                    } else {
                        deviceListView.deviceNameText.setText(tempName);
                    }
                }
            }

        } catch (Exception e) {
        }


    }

}
