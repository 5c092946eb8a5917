/*
 * Click listener that only dismisses the device-manage screen's myDialog and sends nothing to the
 * device.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class DialogCloseListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public DialogCloseListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
    }
}
