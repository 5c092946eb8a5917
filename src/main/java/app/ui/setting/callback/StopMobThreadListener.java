/*
 * Click listener that dismisses myDialog and stops mobThread by interrupting it and clearing the
 * field; once the field is null, DeviceManageHandler skips its time refresh.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class StopMobThreadListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public StopMobThreadListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
        // mobThread must be non-null here; a thread that is already interrupted is left in the
        // field.
        if (!manage.mobThread.isInterrupted()) {
            manage.mobThread.interrupt();
            manage.mobThread = null;
        }
    }
}
