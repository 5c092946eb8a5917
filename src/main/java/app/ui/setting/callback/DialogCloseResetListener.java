/*
 * Click listener that dismisses myDialog and then dispatches command 3034 with no parameters
 * through the DeviceControlManager singleton, passing the device-manage screen as context.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.device.control.DeviceControlManager;

public class DialogCloseResetListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public DialogCloseResetListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
        DeviceControlManager.getInstance().dispatchCommand(manage, 3034, null);
    }
}
