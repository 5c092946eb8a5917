/*
 * Sign-in screen. AccountFormHolder keeps the login button enabled only while the agreement flag
 * is set and both fields are long enough. The checkbox writes that flag and rechecks the button. A
 * tap sends the account, password, an is-e-mail flag and the app type as command 2001. The reply
 * is judged inside a task posted to the timeout handler. On success, loginSuccess stores the user
 * id and account, then replaces this screen with the device list. On failure, loginFailed shows a
 * toast. The text links open the register, find-password, protocol and privacy screens.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

import java.util.ArrayList;
import java.util.List;

import app.clean.core.util.AccountValidator;
import app.device.control.DeviceControlManager;
import app.robot.core.util.AppConstants;
import app.robot.core.util.ToastHelper;
import app.storage.prefs.helper.PrefsHelper;
import com.welnorex.cleanrobot.ui.login.AccountFormHolder;
import symbo.home.orange.R;

/**
 * 启动页 / 登录: the login form, the agreement check and the links to register, forgotten
 * password, the user protocol and the privacy policy.
 */
public class ActivityWelcome extends BaseActivity {
    public static final String TAG = "ActivityWelcome";

    /** The user has agreed to the protocol and the privacy policy; login needs it. */
    public static boolean FLAG_SURE = false;

    public AccountFormHolder holder;
    public CheckBox login_cb_agree;
    public TextView login_tv_protocol;
    public TextView login_tv_privacy;
    public TextView login_tv_register;
    public TextView login_tv_forget;
    /**
     * Set on each login tap and read again by loginSuccess to store the signed-in account.
     */
    public String account; // 正在登录的账号

    @Override
    public void initViews() {
        setContentView(R.layout.activity_welcome);
        // Listed so that a password reset can close the login screens left below it.
        RobotApplication.getInstance().addActivity(this);
        holder = new AccountFormHolder(this);
        login_cb_agree = findViewById(R.id.login_cb_agree);
        login_tv_protocol = findViewById(R.id.login_tv_protocol);
        login_tv_privacy = findViewById(R.id.login_tv_privacy);
        login_tv_register = findViewById(R.id.login_tv_register);
        login_tv_forget = findViewById(R.id.login_tv_forget);

        // Restores the checkbox from the static flag before the login button's state is computed.
        login_cb_agree.setChecked(FLAG_SURE);
        // The last signed-in account is offered again.
        holder.accountEdit.setText(getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user", ""));
        // Called once here so the button matches the restored flag and account before the user
        // types anything.
        AccountFormHolder.updateButton(holder);
    }

    @Override
    public void setListeners() {
        holder.loginButton.setOnClickListener(this);
        login_tv_protocol.setOnClickListener(this);
        login_tv_privacy.setOnClickListener(this);
        login_tv_register.setOnClickListener(this);
        login_tv_forget.setOnClickListener(this);
        login_cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag changes first, because updateButton reads it.
                FLAG_SURE = isChecked;
                AccountFormHolder.updateButton(holder);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_psw_btn_login:
                login();
                break;
            case R.id.login_tv_protocol:
                startActivity(new Intent(this, ActivityProtocol.class));
                break;
            case R.id.login_tv_privacy:
                startActivity(new Intent(this, ActivityPrivacyPolicy.class));
                break;
            case R.id.login_tv_register:
                startActivity(new Intent(this, ActivityRegisterUser.class));
                break;
            case R.id.login_tv_forget:
                startActivity(new Intent(this, ActivityFindPsd.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not; the third argument is the text "true" or
        // "false".
        account = holder.accountEdit.getText().toString().trim();
        List<String> args = new ArrayList<>();
        args.add(account);
        args.add(holder.passwordEdit.getText().toString());
        args.add(String.valueOf(AccountValidator.isEmail(account))); // 邮箱登录 (true) 或手机号登录 (false)
        args.add(AppConstants.APP_TYPE);
        DeviceControlManager.getInstance().dispatchCommand(this, 2001, args);
    }

    /**
     * Stores the session of the signed-in account and opens its device list.
     */
    public void loginSuccess() {
        // The user id is taken from the "userId" entry of the response info and kept in
        // AppConstants.userId.
        AppConstants.userId = rsp.getInfo().get("userId").asInt();
        NativeCaller.SetUserInfo(AppConstants.userId, account);
        PrefsHelper.putString(this, "user_info", "user", account);
        // The account is also stored under the key "email" or "mobile", chosen by the same isEmail
        // test as the login request.
        PrefsHelper.putString(this, "appConfigue", AccountValidator.isEmail(account) ? "email" : "mobile", account);
        startActivity(new Intent(this, ActivityDeviceList.class));
        // The login screen is closed after the device list is started.
        finish();
    }

    public void loginFailed() {
        String error = rsp.getErrstr();
        // A null or empty server text falls back to login_failed.
        ToastHelper.getInstance().show(TextUtils.isEmpty(error) ? getString(R.string.login_failed) : error);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Without a response in rsp, the login reply is not handled.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2001:
                DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is read from rsp when the posted task runs, not when the
                        // message arrives.
                        if (rsp.getResult() == 0) {
                            loginSuccess();
                        } else {
                            loginFailed();
                        }
                    }
                });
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
}
