/*
 * Runnable that switches the device list screen to its empty layout. It hides the pager,
 * indicator, action, status and settings views. It shows the logo background, the no-device text,
 * the add-device icon and button and the welcome text. secondaryHintView is hidden in this state
 * and also in ShowDevicePresentState. It has to run on the UI thread because it changes views.
 */
package app.devicelist.ui;

import android.util.Log;
import android.view.View;

import symbo.home.orange.R;

public class ShowNoDeviceState implements Runnable {
    public final DeviceListView deviceListView;
    public ShowNoDeviceState(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void run() {
        Log.i(DeviceListView.TAG, "device_list_;; device_list_;; noDevice");
        deviceListView.titleText.setText(deviceListView.activity.getString(R.string.add_device));
        deviceListView.noDeviceText.setText(deviceListView.activity.getString(R.string.device_none));
        deviceListView.noDeviceText.setVisibility(View.VISIBLE);

        deviceListView.rootLayout.setBackgroundResource(R.drawable.logo_bg);
        // The name label stays visible even with no devices.
        deviceListView.deviceNameText.setVisibility(View.VISIBLE);
        deviceListView.devicePager.setVisibility(View.INVISIBLE);
        deviceListView.indicatorLayout.setVisibility(View.INVISIBLE);
        deviceListView.deviceActionsView.setVisibility(View.INVISIBLE);
        deviceListView.deviceStatusView.setVisibility(View.INVISIBLE);
        deviceListView.deviceSettingsView.setVisibility(View.INVISIBLE);

        deviceListView.rootLayout.setBackgroundResource(R.drawable.logo_bg);
        deviceListView.addDeviceIcon.setVisibility(View.VISIBLE);
        deviceListView.addDeviceButton.setVisibility(View.VISIBLE);
        // The add controls and the action button are enabled explicitly, so a disabled state left
        // over from elsewhere does not carry into this screen.
        deviceListView.addDeviceButton.setEnabled(true);
        deviceListView.addDeviceIcon.setEnabled(true);
        deviceListView.actionButton.setEnabled(true);
        deviceListView.emptyHintView.setVisibility(View.VISIBLE);
        deviceListView.secondaryHintView.setVisibility(View.INVISIBLE);
        deviceListView.welcomeText.setVisibility(View.VISIBLE);
        deviceListView.actionButton.setVisibility(View.VISIBLE);
        // As in the has-devices state, the loading view is removed from layout.
        deviceListView.loadingView.setVisibility(View.GONE);
        deviceListView.actionButton.setText(deviceListView.activity.getResources().getString(R.string.add_device));
        deviceListView.titleText.setText(deviceListView.activity.getString(R.string.add_device));
        deviceListView.welcomeText.setText(deviceListView.activity.getString(R.string.wel_use_it));
    }
}
