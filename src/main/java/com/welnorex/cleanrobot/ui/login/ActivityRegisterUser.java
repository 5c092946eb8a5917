/*
 * Registers a new account in two requests. The code button checks the account and sends it as
 * command 2010, typed "1" for a phone number or "2" for an e-mail address. The register button
 * checks the two passwords and sends the account, password and code as command 2011. Both replies
 * come back through NetMessage. A zero 2010 result starts the countdown on the get-code text. A
 * zero 2011 result posts RegisterSuccessRunnable. Any non-zero result of either command posts
 * RegisterResultHandler. Both commands also carry the app type and a language flag.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.List;

import app.clean.core.util.AccountValidator;
import app.clean.core.util.TimeCount;
import app.device.control.DeviceControlManager;
import app.robot.core.util.AppConstants;
import app.robot.core.util.DisplayUtils;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * 注册: account (phone number or e-mail), the code sent to it, password and its repeat.
 */
public class ActivityRegisterUser extends BaseActivity {
    public static final String TAG = "ActivityRegisterUser";

    public LinearLayout register_ll_back;
    public EditText register_edt_account;
    public EditText register_psw_edt_code;
    public TextView register_txt_get_code;
    public EditText register_login_psw_edt_psw;
    public EditText register_login_psw_edt_psw_again;
    public Button register_psw_btn;
    public RelativeLayout register_psw_error;
    /**
     * Countdown tied to the get-code text. It starts only after a successful 2010 reply and is
     * cancelled in onDestroy.
     */
    public TimeCount timeCount;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_register_user);
        register_ll_back = findViewById(R.id.register_ll_back);
        register_edt_account = findViewById(R.id.register_edt_account);
        register_psw_edt_code = findViewById(R.id.register_psw_edt_code);
        register_txt_get_code = findViewById(R.id.register_txt_get_code);
        register_login_psw_edt_psw = findViewById(R.id.register_login_psw_edt_psw);
        register_login_psw_edt_psw_again = findViewById(R.id.register_login_psw_edt_psw_again);
        register_psw_btn = findViewById(R.id.register_psw_btn);
        register_psw_error = findViewById(R.id.register_psw_error);
        // Built here because it needs the get-code text view found just above.
        timeCount = new TimeCount(this, register_txt_get_code, 91000, 1000);
    }

    @Override
    public void setListeners() {
        register_ll_back.setOnClickListener(this);
        register_txt_get_code.setOnClickListener(this);
        register_psw_btn.setOnClickListener(this);
        register_edt_account.addTextChangedListener(new RegisterUserTextWatcher(this));
        register_psw_edt_code.addTextChangedListener(new RegisterCodeWatcher(this));
        // Each password watcher reads the other field, so it sits on the field it does not read.
        register_login_psw_edt_psw.setOnFocusChangeListener(new RegisterPswFocusListener(this));
        register_login_psw_edt_psw.addTextChangedListener(new RegisterPswAgainWatcher(this));
        register_login_psw_edt_psw_again.setOnFocusChangeListener(new RegisterPswAgainFocusListener(this));
        register_login_psw_edt_psw_again.addTextChangedListener(new RegisterPswWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_ll_back:
                finish();
                break;
            case R.id.register_txt_get_code:
                getAuthCode();
                break;
            case R.id.register_psw_btn:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * 获取注册验证码: type 1 for a phone number, 2 for an e-mail address.
     */
    private void getAuthCode() {
        // Trimmed here, and trimmed the same way when register() sends it.
        String account = register_edt_account.getText().toString().trim();
        String type;
        // Each failed check shows its tip and returns before anything is sent, so the old tip is
        // cleared only on a request.
        if (TextUtils.isEmpty(account)) {
            errorPswTip(getString(R.string.account_not_null));
            return;
        } else if (AccountValidator.isNumericAccount(account)) {
            if (!AccountValidator.isPhone(account)) {
                errorPswTip(getString(R.string.input_correct_number));
                return;
            }
            type = "1";
        } else if (AccountValidator.isEmail(account)) {
            type = "2";
        } else {
            errorPswTip(getString(R.string.input_correct_email));
            return;
        }
        // Argument order is account, type, app type, then language flag.
        List<String> args = new ArrayList<>();
        args.add(account);
        args.add(type);
        args.add(AppConstants.APP_TYPE);
        args.add(languageArg());
        DeviceControlManager.getInstance().dispatchCommand(this, 2010, args);
        // Reached only after the command went out, so a previous error tip disappears once the
        // request is made.
        removeErrorPswTip();
    }

    /**
     * Checks the two passwords, then sends account, password, code, app type and language flag as
     * command 2011.
     */
    private void register() {
        String psw = register_login_psw_edt_psw.getText().toString();
        // The mismatch check comes first, so "abc" against "abd" shows psw_not_same, not the
        // length toast.
        if (!psw.equals(register_login_psw_edt_psw_again.getText().toString())) {
            errorPswTip(getString(R.string.psw_not_same));
            return;
        }
        // Equal passwords of fewer than six characters stop here: "abc12" (5) is refused with a
        // toast; "abc123" (6) goes on.
        if (psw.length() < 6) {
            ToastHelper.getInstance().show(getString(R.string.psw_length));
            return;
        }
        List<String> args = new ArrayList<>();
        // Account and code are trimmed while the password is sent as typed.
        args.add(register_edt_account.getText().toString().trim());
        args.add(psw);
        args.add(register_psw_edt_code.getText().toString().trim());
        args.add(AppConstants.APP_TYPE);
        args.add(languageArg());
        DeviceControlManager.getInstance().dispatchCommand(this, 2011, args);
    }

    /** "1" asks the server for Chinese texts, "2" for English ones. */
    private String languageArg() {
        // Uses the same rule as the find-password screen, so both send the same flag for a given
        // display language.
        return "zh".equals(DisplayUtils.getLanguage(this)) ? "1" : "2";
    }

    /**
     * 删除错误提醒
     */
    public final void removeErrorPswTip() {
        clearErrorTip(register_psw_error);
    }

    /**
     * 展示错误提醒
     */
    public final void errorPswTip(String tipText) {
        showErrorTip(register_psw_error, tipText);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Without a response in rsp, neither command is handled.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2010:
                if (rsp.getResult() == 0) {
                    DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs from the posted task, and only on a zero 2010 result.
                            timeCount.start();
                        }
                    });
                } else {
                    // Failures of 2010 and 2011 share the same handler.
                    DeviceControlManager.getInstance().timeoutHandler.post(new RegisterResultHandler(this));
                }
                break;
            case 2011:
                if (rsp.getResult() == 0) {
                    DeviceControlManager.getInstance().timeoutHandler.post(new RegisterSuccessRunnable(this));
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new RegisterResultHandler(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming makes this screen the holder of messagePtr again.
        BridgeService.messagePtr = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running when the screen goes away.
        timeCount.cancel();
    }
}
