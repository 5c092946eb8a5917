/*
 * Focus listener for the password-setting screen that checks the activity's wifi_device_et_new_psw
 * field when focus leaves: a non-empty trimmed value shorter than 6 characters shows the
 * psw_length toast, while empty input or gaining focus shows nothing.
 */
package app.ui.setting.callback;

import android.text.TextUtils;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class NewPswFocusListener implements View.OnFocusChangeListener {

    public final ActivityUserCenterPswSetting activity;

    public NewPswFocusListener(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Example: "  abc  " trims to 3 characters and triggers the toast; "abcdef" (6) does
            // not.
            if (!TextUtils.isEmpty(this.activity.wifi_device_et_new_psw.getText().toString().trim()) &&
                    this.activity.wifi_device_et_new_psw.getText().toString().trim().length() < 6) {
                ToastHelper.getInstance().show(activity.getResources().getString(R.string.psw_length));
            }
        }
    }

}
