/*
 * Click handler that closes the same deviceDialog on the device list view, so the dialog can be
 * dismissed from a close control.
 */
package app.devicelist.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final DeviceListView deviceListView;
    public CloseClickListener(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        deviceListView.deviceDialog.close();
    }
}
