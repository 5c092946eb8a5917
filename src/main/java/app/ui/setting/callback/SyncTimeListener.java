/*
 * Click listener that closes myDialog, stops mobThread as StopMobThreadListener does, and
 * dispatches command 3029 with the current Unix time in seconds, the default time zone's offset in
 * seconds, and "true".
 */
package app.ui.setting.callback;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.List;
import java.util.TimeZone;

import app.device.control.DeviceControlManager;

public class SyncTimeListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public SyncTimeListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
        if (!manage.mobThread.isInterrupted()) {
            manage.mobThread.interrupt();
            manage.mobThread = null;
        }
        List<String> strings = DeviceControlManager.getInstance().resetParams();
        TimeZone tz = TimeZone.getDefault();
        // getOffset includes daylight saving at the given instant; for example, UTC+8 gives
        // 28800000 ms, which is logged and sent as 28800.
        long offsetmillis = tz.getOffset(System.currentTimeMillis());
        long offsetseconds = offsetmillis / 1000;
        Log.e(ActivityDeviceManage.TAG, "onClick: 时差 " + offsetseconds);
        // The clock is read again here, so the sent time can be slightly later than the instant
        // used for the offset.
        strings.add(String.valueOf(System.currentTimeMillis() / 1000));
        strings.add(String.valueOf(offsetseconds));
        strings.add("true");
        DeviceControlManager.getInstance().dispatchCommand(manage, 3029, strings);
    }
}
