/*
 * Pushes one fixed auto-upgrade value into the device-manage screen: run sets the image, the
 * screen's mAutoUpgrade field and the stored cleanRobot/autoInstall preference, in that order, all
 * to the value given at construction.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.storage.prefs.helper.PrefsHelper;

public class AutoUpgradeTask implements Runnable {

    public final ActivityDeviceManage manage;
    public final int autoUpgrade;

    public AutoUpgradeTask(ActivityDeviceManage manage, int autoUpgrade) {
        this.manage = manage;
        this.autoUpgrade = autoUpgrade;
    }

    @Override
    public void run() {
        manage.setAutoUpgradeImage(autoUpgrade);
        manage.mAutoUpgrade = autoUpgrade;
        PrefsHelper.put(manage, "cleanRobot", "autoInstall", autoUpgrade);
    }
}
