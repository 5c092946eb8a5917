/*
 * Applies the reply to an auto-upgrade toggle: result 0 flips mAutoUpgrade (1 becomes 0, anything
 * else becomes 1), redraws its image and stores it under cleanRobot/autoInstall, while any other
 * result leaves the value and shows please_check_net.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.storage.prefs.helper.PrefsHelper;
import symbo.home.orange.R;

import app.robot.core.util.ToastHelper;

public class ToggleAutoUpgradeTask implements Runnable {

    public final ActivityDeviceManage manage;

    public ToggleAutoUpgradeTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        // rsp must be non-null, since there is no null check before getResult.
        if (manage.rsp.getResult() == 0) {
            if (manage.mAutoUpgrade == 1) {
                manage.mAutoUpgrade = 0;
            } else {
                manage.mAutoUpgrade = 1;
            }

            manage.setAutoUpgradeImage(manage.mAutoUpgrade);
            PrefsHelper.put(manage, "cleanRobot", "autoInstall", manage.mAutoUpgrade);
        } else {
            ToastHelper.getInstance().show(manage.getString(R.string.please_check_net));
        }
    }
}
