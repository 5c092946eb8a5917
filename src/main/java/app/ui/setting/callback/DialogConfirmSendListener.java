/*
 * Click listener that dismisses myDialog and then dispatches command 3035 through
 * DeviceControlManager with a single argument.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.List;

import app.device.control.DeviceControlManager;

public class DialogConfirmSendListener implements View.OnClickListener {

    public final ActivityDeviceManage manage;

    public DialogConfirmSendListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
        // The list returned by resetParams gets one argument, "1", appended and is then passed
        // with the command.
        List<String> strings = DeviceControlManager.getInstance().resetParams();
        strings.add("1");
        DeviceControlManager.getInstance().dispatchCommand(manage, 3035, strings);
    }
}
