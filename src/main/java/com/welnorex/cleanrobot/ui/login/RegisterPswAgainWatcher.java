/*
 * Recomputes the register button on each change to the watched text, after clearing the error tip.
 * The button is enabled only when the new text and the trimmed confirm field both have more than
 * five characters.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

public class RegisterPswAgainWatcher implements TextWatcher {
    public final ActivityRegisterUser activity;
    public RegisterPswAgainWatcher(ActivityRegisterUser activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tip is cleared even when the button ends disabled.
        activity.removeErrorPswTip();
        // s is counted untrimmed, while the confirm field is trimmed.
        if (s.length() > 5 && activity.register_login_psw_edt_psw_again.getText().toString().trim().length() > 5) {
            activity.register_psw_btn.setEnabled(true);
        } else {
            activity.register_psw_btn.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
