/*
 * Watches the confirm-password field on the reset screen, enabling fragment_psw_btn_login only
 * when the edited text and the trimmed reset_login_psw_edt_psw_again both exceed five characters.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

public class ResetPswAgainWatcher implements TextWatcher {
    public final ActivityReset activity;

    public ResetPswAgainWatcher(final ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 5 && activity.reset_login_psw_edt_psw_again.getText().toString().trim().length() > 5) {
            activity.fragment_psw_btn_login.setEnabled(true);
        } else {
            activity.fragment_psw_btn_login.setEnabled(false);

        }
        // The tip is cleared after the button state is set, whether the button ended up enabled or
        // disabled.
        activity.removeErrorPswTip();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
