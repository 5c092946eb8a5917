/*
 * Text watcher for the repeat-password field: every edit hides change_psw_error, and
 * net_setting_btn is enabled only when both the typed repeat text and the trimmed new-password
 * field exceed 5 characters. Only onTextChanged acts; the other two callbacks are empty.
 */
package app.ui.setting.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

public class SettingPswAgainWatcher implements TextWatcher {

    public final ActivityUserCenterPswSetting activity;

    public SettingPswAgainWatcher(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.change_psw_error.setVisibility(View.GONE);
        // s is counted as typed, spaces included; the new-password field is read from the view and
        // trimmed first.
        if (s.length() > 5 &&
                this.activity.wifi_device_et_new_psw.getText().toString().trim().length() > 5) {
            // Example: a repeat value of "abcdef" (6) with a new password of "abc123" enables the
            // button; "abcde" (5) in either field disables it.
            this.activity.net_setting_btn.setEnabled(true);
        } else {
            this.activity.net_setting_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
