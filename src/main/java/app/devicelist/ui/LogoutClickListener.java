/*
 * Click handler that closes the device dialog and then sends command 2004 through
 * DeviceControlManager.
 */
package app.devicelist.ui;

import android.view.View;

import java.util.ArrayList;

import app.robot.core.util.AppCache;
import app.device.control.DeviceControlManager;

public class LogoutClickListener implements View.OnClickListener {
    public final DeviceListView deviceListView;
    public LogoutClickListener(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        deviceListView.deviceDialog.close();
        // Params start from resetParams, then receive the two AppCache target coordinates as
        // strings, X before Y.
        ArrayList params = DeviceControlManager.getInstance().resetParams();
        params.add("" + AppCache.targetX);
        params.add("" + AppCache.targetY);
        DeviceControlManager.getInstance().dispatchCommand(deviceListView.activity, 2004, params);
    }
}
