/*
 * Text watcher that is the counterpart of SettingPswAgainWatcher: every edit hides
 * change_psw_error, and net_setting_btn is enabled only when the typed text and the trimmed
 * setting_et_new_psw_again field both exceed 5 characters.
 */
package app.ui.setting.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

public class SettingPswWatcher implements TextWatcher {

    public final ActivityUserCenterPswSetting activity;

    public SettingPswWatcher(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.change_psw_error.setVisibility(View.GONE);
        // s is measured untrimmed, so six spaces count as 6 here, while the other field is trimmed
        // first.
        if (s.length() > 5 && this.activity.setting_et_new_psw_again.getText().toString().trim().length() > 5) {
            this.activity.net_setting_btn.setEnabled(true);
        } else {
            this.activity.net_setting_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
