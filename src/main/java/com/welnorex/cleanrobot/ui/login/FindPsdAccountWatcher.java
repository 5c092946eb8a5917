/*
 * Watches the account field on the find-password screen: an emptied field gets its hint back in
 * the current language, find_psw_btn_next is enabled only for six or more characters, and the
 * error tip is cleared on every change.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import app.robot.core.util.AppConstants;
import symbo.home.orange.R;

/**
 * 输入用户名的watcher
 */
public class FindPsdAccountWatcher implements TextWatcher {
    public final ActivityFindPsd activity;
    public FindPsdAccountWatcher(ActivityFindPsd activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
            if (AppConstants.isChinese) {
                activity.login_find_psw_edt_account.setHint(activity.getString(R.string.find_account_psw));
            } else {
                activity.login_find_psw_edt_account.setHint(activity.getString(R.string.find_account_psw_en));
            }
        }

        // Length is counted untrimmed, so "12345" (5) keeps the button disabled, "123456" (6)
        // enables it, and spaces count as characters.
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
