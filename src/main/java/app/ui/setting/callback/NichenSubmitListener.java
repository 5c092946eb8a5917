/*
 * Click listener that reads the trimmed text of dialog_cp_et_msg into manage.nichen; if it is
 * non-empty and unchanged by stringFilter, it dispatches command 2023 and closes dialogNichen,
 * otherwise it shows a toast and leaves the dialog open. NichenUpdateTask later reads the same
 * nichen field when the reply arrives.
 */
package app.ui.setting.callback;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.ArrayList;

import app.device.control.DeviceControlManager;
import app.robot.core.util.AppCache;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class NichenSubmitListener implements View.OnClickListener {

    public final ActivityDeviceManage manage;

    public NichenSubmitListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        String newnichen = manage.dialog_cp_et_msg.getText().toString().trim();
        // nichen is assigned before validation, so an empty or rejected value still replaces the
        // field's previous content.
        manage.nichen = newnichen;
        if (!TextUtils.isEmpty(manage.nichen)) {
            // The value passes only if stringFilter returns it unchanged; any character it alters
            // or drops leads to the niceng_not_support toast.
            if (manage.nichen.equals(manage.stringFilter(manage.nichen))) {
                Log.d("=====", "onClick: //" +
                        "        修改设备昵称" + newnichen);
                ArrayList<String> strings = DeviceControlManager.getInstance().resetParams();
                // Arguments go device id first, then the new text; the id is turned into a string
                // by concatenation.
                strings.add(AppCache.deviceId + "");
                strings.add(newnichen);
                DeviceControlManager.getInstance().dispatchCommand(manage, 2023, strings);
                // The dialog closes right after dispatch, before any reply.
                manage.dialogNichen.dismiss();
            } else {
                ToastHelper
                        .getInstance()
                        .show(manage.getString(R.string.niceng_not_support));
            }
        } else {
            ToastHelper.getInstance()
                    .show(manage.getString(R.string.niceng_not_null));
        }
    }
}
