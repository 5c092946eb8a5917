/*
 * Click listener that closes and clears upgradeDialog if present, shows the reboot dialog, sets
 * isUpdating, and dispatches command 3023 with no parameters.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.device.control.DeviceControlManager;

public class UpgradeConfirmListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public UpgradeConfirmListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        if (manage.upgradeDialog != null) {
            manage.upgradeDialog.dismiss();
            manage.upgradeDialog = null;
        }
        manage.showDialogReboot();
        // isUpdating is set before the dispatch, so it is already true when the command goes out.
        manage.isUpdating = true;
        DeviceControlManager.getInstance().dispatchCommand(manage, 3023, null);
    }
}
