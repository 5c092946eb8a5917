/*
 * When the first password field loses focus holding one to five trimmed characters, shows the
 * psw_length toast; gaining focus does nothing.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * 第一个密码输入框焦点
 */
public class RegisterPswFocusListener implements View.OnFocusChangeListener {
    public final ActivityRegisterUser activity;
    public RegisterPswFocusListener(ActivityRegisterUser activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {

            // Trimming happens before both checks, so "   " counts as empty and shows nothing,
            // while " 12345 " trims to 5 and shows the toast.
            if (!TextUtils.isEmpty(activity.register_login_psw_edt_psw.getText().toString().trim())
                    && activity.register_login_psw_edt_psw.getText().toString().trim().length() < 6) {

                ToastHelper.getInstance().show(activity.getString(R.string.psw_length));

            }
        }
    }
}
