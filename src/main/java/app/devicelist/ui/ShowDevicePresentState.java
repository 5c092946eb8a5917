package app.devicelist.ui;

import android.util.Log;
import android.view.View;

import symbo.home.orange.R;

/**
 * Switches to the has-devices layout. The empty-state views are hidden, and the pager, indicator
 * and device panels are shown.
 */
public class ShowDevicePresentState implements Runnable {
    public final DeviceListView deviceListView;
    public ShowDevicePresentState(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void run() {
        Log.i(DeviceListView.TAG, "device_list_;; device_list_;; hasDevice");
        deviceListView.noDeviceText.setVisibility(View.INVISIBLE);
        deviceListView.titleText.setText(DeviceListView.getContext(deviceListView).getString(R.string.device_list));
        // The no-device text is reset while hidden, so it is ready if the empty state returns.
        deviceListView.noDeviceText.setText(DeviceListView.getContext(deviceListView).getString(R.string.device_none));

        deviceListView.addDeviceIcon.setVisibility(View.INVISIBLE);
        deviceListView.addDeviceButton.setVisibility(View.INVISIBLE);
        DeviceListView.getEmptyHintView(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListView.getSecondaryHintView(deviceListView).setVisibility(View.INVISIBLE);
        deviceListView.welcomeText.setVisibility(View.INVISIBLE);
        // Removes the logo background that ShowNoDeviceState sets on the root layout.
        DeviceListView.getRootLayout(deviceListView).setBackground(null);
        deviceListView.deviceNameText.setVisibility(View.VISIBLE);
        deviceListView.devicePager.setVisibility(View.VISIBLE);
        DeviceListView.getDeviceActionsView(deviceListView).setVisibility(View.VISIBLE);
        DeviceListView.getDeviceStatusView(deviceListView).setVisibility(View.VISIBLE);
        DeviceListView.getDeviceSettingsView(deviceListView).setVisibility(View.VISIBLE);
        DeviceListView.getIndicatorLayout(deviceListView).setVisibility(View.VISIBLE);
        deviceListView.loadingView.setVisibility(View.GONE);
        deviceListView.actionButton.setVisibility(View.VISIBLE);
        // Here the action button leads home. In the empty state it reads "add device" instead.
        deviceListView.actionButton.setText(DeviceListView.getContext(deviceListView).getResources().getString(R.string.go_to_home));
        deviceListView.titleText.setText(DeviceListView.getContext(deviceListView).getString(R.string.device_list));
        deviceListView.welcomeText.setText(DeviceListView.getContext(deviceListView).getString(R.string.wel_use_it));
    }
}
