/*
 * Shows the set_failed toast, with the string resolved through the device-manage activity, and
 * changes no state.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class SetFailedNoticeTask implements Runnable {

    public final ActivityDeviceManage manage;

    public SetFailedNoticeTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(manage.getString(R.string.set_failed));
    }
}
