/*
 * Turns the device reply held in manage.rsp into feedback for the change sent by
 * NichenSubmitListener: result 0 gives the success toast and closes dialogNichen if it is still
 * open, and any other result gives only the failure toast.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.AppCache;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * rsp must be non-null. On success the label and AppCache.deviceName take nichen as set by
 * NichenSubmitListener; failure changes neither.
 */
public class NichenUpdateTask implements Runnable {

    public final ActivityDeviceManage manage;

    public NichenUpdateTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (manage.rsp.getResult() == 0) {
            ToastHelper.getInstance()
                    .show(manage.getString(R.string.update_info_success));
            // NichenSubmitListener already dismisses the dialog after dispatching, so in that case
            // the null and isShowing checks skip the dismiss.
            if (manage.dialogNichen != null && manage.dialogNichen.isShowing()) {
                manage.dialogNichen.dismiss();
            }
            manage.deviceman_nichen.setText(manage.nichen);
            AppCache.deviceName = manage.nichen;
        } else {
            ToastHelper.getInstance()
                    .show(manage.getString(R.string.update_info_failed));
        }
    }
}
