/*
 * Last step of resetting a password. The account and code come in as the "number" and "code"
 * extras and are kept in fields. The button checks that the password equals its repeat, then sends
 * account, code, new password and app type as command 2006. A zero reply posts
 * ResetPswSuccessRunnable, and any other result posts ResetResultHandler.
 * showResetPswSuccessDialog builds the success dialog that onDestroy dismisses if it was created.
 */
package com.welnorex.cleanrobot.ui.login;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.List;

import app.device.control.DeviceControlManager;
import app.robot.core.util.AppConstants;
import symbo.home.orange.R;

/**
 * 重置密码, last step: the new password and its repeat, sent with the account ("number") and the
 * code ("code") of the send-code screen.
 */
public class ActivityReset extends BaseActivity {
    public LinearLayout reset_ll_back;
    public EditText login_psw_edt_psw;
    public EditText reset_login_psw_edt_psw_again;
    public Button fragment_psw_btn_login;
    public RelativeLayout reset_psw_error;
    /**
     * Null until showResetPswSuccessDialog runs, hence the null check in onDestroy.
     */
    public Dialog dialogSetOK; // 重置成功提示框
    public String number;
    public String code;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_reset);
        reset_ll_back = findViewById(R.id.reset_ll_back);
        login_psw_edt_psw = findViewById(R.id.login_psw_edt_psw);
        reset_login_psw_edt_psw_again = findViewById(R.id.reset_login_psw_edt_psw_again);
        fragment_psw_btn_login = findViewById(R.id.fragment_psw_btn_login);
        reset_psw_error = findViewById(R.id.reset_psw_error);
        // getStringExtra gives null when the extra is absent, and that null is then added to the
        // 2006 arguments as it stands.
        number = getIntent().getStringExtra("number");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void setListeners() {
        reset_ll_back.setOnClickListener(this);
        fragment_psw_btn_login.setOnClickListener(this);
        // Each watcher reads the other field, so it sits on the field it does not read.
        login_psw_edt_psw.setOnFocusChangeListener(new ResetPswFocusListener(this));
        login_psw_edt_psw.addTextChangedListener(new ResetPswAgainWatcher(this));
        reset_login_psw_edt_psw_again.addTextChangedListener(new ResetPswWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_ll_back:
                finish();
                break;
            case R.id.fragment_psw_btn_login:
                // Taken as typed, so spaces are part of the new password.
                String psw = login_psw_edt_psw.getText().toString();
                // Only equality is checked before sending: "abc123" against "abc12" shows
                // psw_not_same.
                if (!psw.equals(reset_login_psw_edt_psw_again.getText().toString())) {
                    errorPswTip(getString(R.string.psw_not_same));
                    return;
                }
                // Argument order is account, code, new password, then app type.
                List<String> args = new ArrayList<>();
                args.add(number);
                args.add(code);
                args.add(psw);
                args.add(AppConstants.APP_TYPE);
                DeviceControlManager.getInstance().dispatchCommand(this, 2006, args);
                break;
            default:
                break;
        }
    }

    /**
     * 重置成功提示框: its button returns to the login screen.
     */
    public void showResetPswSuccessDialog() {
        // A new Dialog each call; the field keeps only the last one, which is the one onDestroy
        // dismisses.
        dialogSetOK = new Dialog(this);
        dialogSetOK.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSetOK.setContentView(R.layout.dialog_reset_success);
        // Back and outside taps do not close it, so only its button leaves the dialog.
        dialogSetOK.setCancelable(false);
        dialogSetOK.findViewById(R.id.dialog_reset_btn_ok).setOnClickListener(new ResetDialogClickListener(this));
        dialogSetOK.show();
    }

    /**
     * 删除错误提醒
     */
    public final void removeErrorPswTip() {
        clearErrorTip(reset_psw_error);
    }

    /**
     * 展示错误提醒
     */
    public final void errorPswTip(String tipText) {
        showErrorTip(reset_psw_error, tipText);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Nothing is handled unless the base class left a response in rsp.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2006:
                if (rsp.getResult() == 0) {
                    // Result 0 counts as success; every other value goes to ResetResultHandler.
                    DeviceControlManager.getInstance().timeoutHandler.post(new ResetPswSuccessRunnable(this));
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new ResetResultHandler(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes this screen the holder of messagePtr.
        BridgeService.messagePtr = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog still showing does not outlive the activity's window.
        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
        }
    }
}
