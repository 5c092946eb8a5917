/*
 * Each change on the register screen first clears the error tip, then enables register_psw_btn
 * only when both length checks pass.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

public class RegisterPswWatcher implements TextWatcher {
    public final ActivityRegisterUser activity;

    public RegisterPswWatcher(final ActivityRegisterUser activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.removeErrorPswTip();
        // The edited text s is measured untrimmed but register_login_psw_edt_psw is trimmed, so
        // six spaces pass the first test and fail the second, keeping the button disabled.
        if (s.length() > 5 && activity.register_login_psw_edt_psw.getText().toString().trim().length() > 5) {
            activity.register_psw_btn.setEnabled(true);
        } else {
            activity.register_psw_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
