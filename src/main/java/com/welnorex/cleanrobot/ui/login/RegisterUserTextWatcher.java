/*
 * Watches a register-screen field only to clear the activity's error tip on each change; it never
 * touches button state, which RegisterCodeWatcher and RegisterPswWatcher handle.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

public class RegisterUserTextWatcher implements TextWatcher {
    public final ActivityRegisterUser activity;

    public RegisterUserTextWatcher(ActivityRegisterUser activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.removeErrorPswTip();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
