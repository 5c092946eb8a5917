/*
 * Handler that updates device-manage screen text from messages: msg.what 2 refreshes the
 * phone-time snapshot and the dialog text built from it, msg.what 1 puts a String payload into the
 * time label, and other values are ignored.
 */
package app.ui.setting.callback;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import symbo.home.orange.R;

public class DeviceManageHandler extends Handler {

    public final ActivityDeviceManage manage;

    public DeviceManageHandler(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // The refresh is skipped once mobThread is null, so after StopMobThreadListener or
                // SyncTimeListener clears it, queued what-2 messages change nothing.
                if (manage.mobThread != null) {
                    // 更新手机和设备时间
                    manage.mobTime = System.currentTimeMillis();
                    manage.mobTimeStr = DateFormat.format("yyyy/MM/dd HH:mm:ss", manage.mobTime);
                    // When messageText is null the time fields still update but no text is set.
                    if (manage.myDialog.messageText != null) {
                        manage.myDialog.messageText.setText(manage.getResources().getString(R.string.mobile_phone_time) +
                                manage.mobTimeStr +
                                manage.getResources().getString(R.string.device_reset_time));
                    }
                }
                break;
            case 1:
                // msg.obj must be a String, or the cast throws.
                manage.deveiceman_tv_time.setText((String) msg.obj);
                break;
        }
    }

}
