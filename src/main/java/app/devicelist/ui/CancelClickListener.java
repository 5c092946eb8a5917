/*
 * Click handler that closes the device list view's deviceDialog, whichever view it is attached to.
 */
package app.devicelist.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final DeviceListView deviceListView;
    public CancelClickListener(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        deviceListView.deviceDialog.close();
    }
}
