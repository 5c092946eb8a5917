package app.robot.main.ui.setting.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.AppCache;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Posted when the robot answers the version request (3001) after an upgrade: the robot is back.
 * Closes the reboot dialog, ends the upgrade, shows and stores the robot's new version.
 */
public class VersionResultTask implements Runnable {

    public final ActivityDeviceManage manage;

    public VersionResultTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (manage.dialogReboot != null && manage.dialogReboot.isShowing()) {
            manage.dialogReboot.dismiss();
        }
        boolean wasUpdating = manage.isUpdating;
        manage.isUpdating = false;
        // NetMessage has just stored the reported version on the current device.
        String version = null;
        for (Device device : BridgeService.devices) {
            if (device.getDevid() == AppCache.deviceId) {
                version = device.getVersion();
            }
        }
        if (!TextUtils.isEmpty(version)) {
            manage.deviceman_tv_version_name.setText(version);
            manage.getSharedPreferences("cleanRobot", Context.MODE_PRIVATE).edit()
                    .putString("systemVersion", version).commit();
        }
        manage.deviceman_iv_new_version.setVisibility(View.GONE);
        if (wasUpdating) {
            ToastHelper.getInstance().show(manage.getString(R.string.upgrade_success));
        }
    }
}
