/*
 * Click listener that closes the restart dialog, opens ActivityDeviceList and finishes the
 * device-manage screen.
 */
package app.ui.setting.callback;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class RestartToDeviceListListener implements View.OnClickListener {

    public final ActivityDeviceManage manage;

    public RestartToDeviceListListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        // restartDialog is set to null after dismissal, so a second click skips the dismiss.
        if (manage.restartDialog != null) {
            manage.restartDialog.dismiss();
            manage.restartDialog = null;
        }

        Intent intent = new Intent(manage, ActivityDeviceList.class);
        manage.startActivity(intent);
        // Finishing after the start removes the device-manage screen from the back stack, so going
        // back does not return to it.
        manage.finish();
    }
}
