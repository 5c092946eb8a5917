/*
 * Runnable that switches the device list screen to its has-devices layout. It shows the pager,
 * indicator, action, status and settings views, and hides the add-device and empty-state views. It
 * is the mirror of ShowNoDeviceState, so a view added to one state usually needs handling in the
 * other. Because it changes views, it has to run on the UI thread.
 */
package app.devicelist.ui;

import android.util.Log;
import android.view.View;

import symbo.home.orange.R;

public class ShowDevicePresentState implements Runnable {
    public final DeviceListView deviceListView;
    public ShowDevicePresentState(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void run() {
        Log.i(DeviceListView.TAG, "device_list_;; device_list_;; hasDevice");
        // The no-device text is only hidden here; its text is still reset so it is ready if the
        // empty state returns.
        deviceListView.noDeviceText.setVisibility(View.INVISIBLE);
        deviceListView.titleText.setText(deviceListView.activity.getString(R.string.device_list));
        deviceListView.noDeviceText.setText(deviceListView.activity.getString(R.string.device_none));

        deviceListView.addDeviceIcon.setVisibility(View.INVISIBLE);
        deviceListView.addDeviceButton.setVisibility(View.INVISIBLE);
        deviceListView.emptyHintView.setVisibility(View.INVISIBLE);
        deviceListView.secondaryHintView.setVisibility(View.INVISIBLE);
        deviceListView.welcomeText.setVisibility(View.INVISIBLE);
        // Clearing the background removes the logo that ShowNoDeviceState sets.
        deviceListView.rootLayout.setBackground(null);
        deviceListView.deviceNameText.setVisibility(View.VISIBLE);
        deviceListView.devicePager.setVisibility(View.VISIBLE);
        deviceListView.deviceActionsView.setVisibility(View.VISIBLE);
        deviceListView.deviceStatusView.setVisibility(View.VISIBLE);
        deviceListView.deviceSettingsView.setVisibility(View.VISIBLE);
        deviceListView.indicatorLayout.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the loading view also gives up its layout space.
        deviceListView.loadingView.setVisibility(View.GONE);
        deviceListView.actionButton.setVisibility(View.VISIBLE);
        // In this state the same action button is labelled as a way home; in the empty state it
        // reads as add device.
        deviceListView.actionButton.setText(deviceListView.activity.getResources().getString(R.string.go_to_home));
        deviceListView.titleText.setText(deviceListView.activity.getString(R.string.device_list));
        deviceListView.welcomeText.setText(deviceListView.activity.getString(R.string.wel_use_it));
    }
}
