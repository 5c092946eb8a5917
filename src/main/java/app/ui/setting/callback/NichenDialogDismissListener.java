/*
 * Click listener that dismisses the device-manage screen's dialogNichen and sends nothing to the
 * device.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class NichenDialogDismissListener implements View.OnClickListener {

    public final ActivityDeviceManage manage;

    public NichenDialogDismissListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.dialogNichen.dismiss();
    }
}
