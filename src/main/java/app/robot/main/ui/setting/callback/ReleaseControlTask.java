package app.robot.main.ui.setting.callback;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.AppCache;

/**
 * Runs 45 s after the robot accepted the upgrade, when it has flashed and restarted: the control
 * held before the restart is gone, so control is asked for again (3015). Its reply, while the
 * upgrade is running, asks for the version, and the version reply ends the upgrade.
 */
public class ReleaseControlTask implements Runnable {

    public final ActivityDeviceManage manage;

    public ReleaseControlTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (!manage.isUpdating) {
            return;
        }
        AppCache.hasControl = false;
        NativeCaller.SelectedDeviceId(AppCache.deviceId);
    }
}
