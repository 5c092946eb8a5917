/*
 * Click handler that closes the device dialog and then sends command 2014 through the shared
 * DeviceControlManager, with the selected device's id as its only parameter.
 */
package app.devicelist.ui;

import android.view.View;

import java.util.ArrayList;

import app.device.control.DeviceControlManager;

public class DeleteDeviceClickListener implements View.OnClickListener {
    public final DeviceListView deviceListView;
    public DeleteDeviceClickListener(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        deviceListView.deviceDialog.close();
        // The list comes from resetParams on the singleton manager, so the id is added only after
        // that call.
        ArrayList params = DeviceControlManager.getInstance().resetParams();
        // Uses currentDevice, which DevicePageChangeListener sets to the device on the selected
        // pager page.
        params.add("" + deviceListView.currentDevice.getDevid());
        DeviceControlManager.getInstance().dispatchCommand(deviceListView.activity, 2014, params);
    }
}
