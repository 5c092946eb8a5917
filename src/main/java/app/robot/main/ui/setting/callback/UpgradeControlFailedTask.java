package app.robot.main.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * The robot refused the upgrade (3023): undo what the upgrade button did before sending (the
 * reboot dialog and the upgrading state) and say that it failed.
 */
public class UpgradeControlFailedTask implements Runnable {

    public final ActivityDeviceManage manage;

    public UpgradeControlFailedTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        manage.isUpdating = false;
        if (manage.dialogReboot != null && manage.dialogReboot.isShowing()) {
            manage.dialogReboot.dismiss();
        }
        ToastHelper.getInstance().show(manage.getString(R.string.upgrade_failed));
    }
}
