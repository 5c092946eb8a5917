/*
 * Shows the set_success toast and then calls showUserKickoutDialog on the device-manage screen, in
 * that order.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class SetSuccessKickoutTask implements Runnable {

    public final ActivityDeviceManage manage;

    public SetSuccessKickoutTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(manage.getString(R.string.set_success));
        manage.showUserKickoutDialog();
    }
}
