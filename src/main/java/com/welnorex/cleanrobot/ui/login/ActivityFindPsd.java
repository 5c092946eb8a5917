/*
 * First step of finding a lost password. The account typed in is checked, and an error tip
 * explains what is wrong with it. A phone number is sent with type 5 and an e-mail address with
 * type 6, as command 2003. The account is kept in the number field. When the reply to 2003 has
 * result 0, the send-code screen is opened with that account as the "number" extra. Any other
 * result posts FindPsdResultHandler to the timeout handler.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.List;

import app.clean.core.util.AccountValidator;
import app.device.control.DeviceControlManager;
import app.robot.core.util.AppConstants;
import app.robot.core.util.DisplayUtils;
import symbo.home.orange.R;

/**
 * 找回密码, first step: the account that gets the code (type 5 phone, 6 e-mail, as on the
 * send-code screen). On success the send-code screen opens with the account.
 */
public class ActivityFindPsd extends BaseActivity {
    public LinearLayout find_ll_back;
    public EditText login_find_psw_edt_account;
    public Button find_psw_btn_next;
    /**
     * Error tip area, shown by errorPswTip and hidden by removeErrorPswTip.
     */
    public RelativeLayout find_psw_error;
    /**
     * Trimmed account from the last Next tap; getAuthCode and the success task both read it.
     */
    public String number;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_psd);
        find_ll_back = findViewById(R.id.find_ll_back);
        login_find_psw_edt_account = findViewById(R.id.login_find_psw_edt_account);
        find_psw_btn_next = findViewById(R.id.find_psw_btn_next);
        find_psw_error = findViewById(R.id.find_psw_error);
    }

    @Override
    public void setListeners() {
        find_ll_back.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
        login_find_psw_edt_account.addTextChangedListener(new FindPsdAccountWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                break;
            case R.id.find_psw_btn_next:
                // Trimmed, so spaces around the account neither fail the checks nor reach the
                // server.
                number = login_find_psw_edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    errorPswTip(getString(R.string.account_not_null));
                } else if (AccountValidator.isNumericAccount(number)) {
                    if (AccountValidator.isPhone(number)) {
                        getAuthCode(5);
                    } else {
                        errorPswTip(getString(R.string.input_correct_number));
                    }
                } else if (AccountValidator.isEmail(number)) {
                    getAuthCode(6);
                } else {
                    errorPswTip(getString(R.string.input_correct_email));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the account, its type, the app type and a language flag as command 2003, then clears
     * any error tip shown before.
     */
    private void getAuthCode(int type) {
        List<String> args = new ArrayList<>();
        args.add(number);
        args.add("" + type);
        args.add(AppConstants.APP_TYPE);
        // "1" when the display language is "zh", "2" for every other language.
        args.add("zh".equals(DisplayUtils.getLanguage(this)) ? "1" : "2");
        DeviceControlManager.getInstance().dispatchCommand(this, 2003, args);
        removeErrorPswTip();
    }

    /**
     * 删除错误提醒
     */
    public final void removeErrorPswTip() {
        clearErrorTip(find_psw_error);
    }

    /**
     * 展示错误提醒
     */
    public final void errorPswTip(String tipText) {
        showErrorTip(find_psw_error, tipText);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // The rest of the method acts only on a response left in rsp.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2003:
                if (rsp.getResult() == 0) {
                    DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the number field when the task runs, so it carries the account
                            // of the latest Next tap.
                            Intent intent = new Intent(ActivityFindPsd.this, ActivityFindPswSendCode.class);
                            intent.putExtra("number", number);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Every non-zero result goes to FindPsdResultHandler.
                    DeviceControlManager.getInstance().timeoutHandler.post(new FindPsdResultHandler(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes this screen the one held in messagePtr.
        BridgeService.messagePtr = this;
    }
}
