/*
 * Watches the code field on ActivityFindPswSendCode, enabling find_psw_btn_next only for six or
 * more characters and clearing the error tip on each change.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 检测code的watcher
 */
public class SendCodeTextWatcher implements TextWatcher {
    public final ActivityFindPswSendCode activity;
    public SendCodeTextWatcher(ActivityFindPswSendCode activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Five characters keep the button disabled here, though RegisterCodeWatcher already
        // enables its button at five.
        if (s.toString().length() > 5) {
            activity.find_psw_btn_next.setEnabled(true);
        } else {
            activity.find_psw_btn_next.setEnabled(false);

        }
        activity.removeErrorPswTip();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
