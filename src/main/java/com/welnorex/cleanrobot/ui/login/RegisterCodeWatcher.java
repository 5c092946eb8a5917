/*
 * Watches the verification-code field on the register screen, enabling register_psw_btn only once
 * the code has at least five characters, and clearing the error tip on each change.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class RegisterCodeWatcher implements TextWatcher {
    public final ActivityRegisterUser activity;
    public RegisterCodeWatcher(ActivityRegisterUser activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Logs at error level under ActivityRegisterUser.TAG before every change.
        Log.e(ActivityRegisterUser.TAG, "beforeTextChanged: register_psw_edt_code");

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Five characters are enough here, while the other watchers need more than five.
        if (s.toString().length() >= 5) {
            activity.register_psw_btn.setEnabled(true);
        } else {
            activity.register_psw_btn.setEnabled(false);

        }
        activity.removeErrorPswTip();



    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
