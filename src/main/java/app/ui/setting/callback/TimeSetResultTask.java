/*
 * Reports the reply to a device time set: a null rsp or a non-zero result shows set_failed and
 * stops, while result 0 records the current Unix time in seconds as deviceTime, logs, and shows
 * set_success.
 */
package app.ui.setting.callback;

import android.util.Log;
import android.widget.Toast;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import symbo.home.orange.R;

public class TimeSetResultTask implements Runnable {

    public final ActivityDeviceManage manage;

    public TimeSetResultTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (manage.rsp == null || manage.rsp.getResult() != 0) {
            Toast.makeText(manage, manage.getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // deviceTime comes from the phone's clock at reply time, not from the reply.
        manage.deviceTime = System.currentTimeMillis() / 1000;
        Log.e(ActivityDeviceManage.TAG, "NetMessage: USER_SET_DEVICE_TIME  ok");
        Toast.makeText(manage, manage.getString(R.string.set_success), Toast.LENGTH_SHORT).show();
    }
}
