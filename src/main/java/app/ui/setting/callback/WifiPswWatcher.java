/*
 * Text watcher that hides change_psw_error on every edit and enables net_setting_btn only when the
 * typed text, the trimmed wifi_device_et_ssid and the trimmed wifi_device_et_new_psw all exceed 5
 * characters. The other two fields are read from the activity at each change.
 */
package app.ui.setting.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

public class WifiPswWatcher implements TextWatcher {

    public final ActivityUserCenterPswSetting activity;

    public WifiPswWatcher(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.change_psw_error.setVisibility(View.GONE);
        // Example: 6 typed characters with a 6-character ssid but a 5-character password leave the
        // button disabled.
        if (s.length() > 5 && this.activity.wifi_device_et_ssid.getText().toString().trim().length() > 5
                && this.activity.wifi_device_et_new_psw.getText().toString().trim().length() > 5) {
            this.activity.net_setting_btn.setEnabled(true);
        } else {
            this.activity.net_setting_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
