package app.robot.main.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Upgrade watchdog, queued two minutes after each control reply during an upgrade. If the robot
 * has still not reported its version, the upgrade is given up: the reboot dialog closes and a
 * failure is shown. Once the upgrade has ended, every queued copy does nothing.
 */
public class UpgradeTimeoutTask implements Runnable {

    public final ActivityDeviceManage manage;

    public UpgradeTimeoutTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (!manage.isUpdating) {
            return;
        }
        manage.isUpdating = false;
        if (manage.dialogReboot != null && manage.dialogReboot.isShowing()) {
            manage.dialogReboot.dismiss();
        }
        ToastHelper.getInstance().show(manage.getString(R.string.upgrade_failed));
    }
}
