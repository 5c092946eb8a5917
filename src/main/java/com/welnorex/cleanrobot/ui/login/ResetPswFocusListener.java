package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * 设置密码输入的焦点
 */
public class ResetPswFocusListener implements View.OnFocusChangeListener {
    public final ActivityReset activity;

    public ResetPswFocusListener(final ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // This checks only on focus loss. Empty input shows nothing, and one to five trimmed
        // characters show the toast.
        if (!hasFocus) {

            if (!TextUtils.isEmpty(activity.login_psw_edt_psw.getText().toString().trim())
                    && activity.login_psw_edt_psw.getText().toString().trim().length() < 6) {
                ToastHelper.getInstance().show(activity.getResources().getString(R.string.psw_length));

            }
        }
    }
}
