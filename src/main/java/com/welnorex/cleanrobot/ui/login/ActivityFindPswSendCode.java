/*
 * Runs the second step of password recovery. It reads the account from the starting intent, shows
 * where the code went, starts a resend countdown at once, and lets the user ask for a new code or
 * go on to the reset screen with the typed code. A resend sorts the account into phone (type 5) or
 * email (type 6), then sends command 2003 with the account, type, app type and a language flag
 * through DeviceControlManager. The reply comes back through NetMessage, and only a non-zero
 * result is acted on. The countdown timer is shared by initData, getAuthCode and onDestroy.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.control.DeviceControlManager;
import app.clean.core.util.AccountValidator;
import app.robot.core.util.AppConstants;
import app.robot.core.util.DisplayUtils;
import app.clean.core.util.TimeCount;
import app.robot.core.util.ToastHelper;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

import symbo.home.orange.R;

public class ActivityFindPswSendCode extends BaseActivity {
    public EditText find_psw_edt_code;
    public RelativeLayout find_psw_code_error;
    public Button find_psw_btn_next;
    public LinearLayout find_ll_back;
    public TextView login_find_psw_txt_get_find_psw;
    /**
     * Account (phone number or email) taken from the "number" intent extra in initData. Every send
     * reads it, and it is forwarded to ActivityReset.
     */
    public String number;
    public TextView text_youxiang_yifa_code;
    public TextView text_youxiang_yifa;
    public String lan;//当前系统语言类型



    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_psw_send_code);
        // init must run before initData, since initData writes to the views that init looks up.
        init();
        initData();
    }

    @Override
    public void setListeners() {
        find_ll_back.setOnClickListener(this);
        login_find_psw_txt_get_find_psw.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                break;
            case R.id.find_psw_btn_next:
                intent = new Intent(this,ActivityReset.class);
                intent.putExtra("number",number);
                // The code is trimmed before it is passed on, so " 1234 " reaches ActivityReset as
                // "1234".
                intent.putExtra("code",find_psw_edt_code.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.login_find_psw_txt_get_find_psw:
                if (TextUtils.isEmpty(number)) {
                    ToastHelper.getInstance().show(getString(R.string.account_not_null));
                    return;
                }
                // A purely numeric account is handled only as a phone. If it fails isPhone, the
                // user gets a toast and the method returns without trying the email check.
                if (AccountValidator.isNumericAccount(number)) {
                    if(AccountValidator.isPhone(number)){
                        getAuthCode(5);
                    }else{
                        ToastHelper.getInstance().show(getString(R.string.input_correct_number));
                    }
                    return;
                }
                // A non-numeric account is sent with type 6 only when it passes isEmail; otherwise
                // only a toast is shown.
                if(AccountValidator.isEmail(number)){
                    getAuthCode(6);
                }else{
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Countdown shared across the screen: created once in initData, restarted after each dispatch
     * in getAuthCode, and cancelled and cleared in onDestroy.
     */
    public TimeCount timeCount;

    private void init() {
        find_ll_back = findViewById(R.id.find_ll_back);
        login_find_psw_txt_get_find_psw = findViewById(R.id.login_find_psw_txt_get_find_psw);
        text_youxiang_yifa_code = findViewById(R.id.text_youxiang_yifa_code);
        find_psw_edt_code = findViewById(R.id.find_psw_edt_code);
        find_psw_btn_next = findViewById(R.id.find_psw_btn_next);
        find_psw_code_error = findViewById(R.id.find_psw_code_error);
        text_youxiang_yifa=findViewById(R.id.text_youxiang_yifa);
    }
    private void initData() {
        number = getIntent().getStringExtra("number");
        // The account is shown followed by the sent-to text. For a phone account the second label
        // switches to the phone wording; otherwise it keeps the text from the layout.
        text_youxiang_yifa_code.setText(number+getString(R.string.yifasongzhi_code));
        if(AccountValidator.isPhone(number)){
            text_youxiang_yifa.setText(R.string.yifasongzhi_phone);
        }
        if (timeCount == null) {
            // Built with 91000 ms in total and a 1000 ms step, tied to the resend label.
            timeCount = new TimeCount(ActivityFindPswSendCode.this ,login_find_psw_txt_get_find_psw, 91000, 1000);//构造CountDownTimer对象
        }
        // Started as soon as the screen opens, before any resend has been asked for here.
        timeCount.start();
        find_psw_edt_code.addTextChangedListener(new SendCodeTextWatcher(ActivityFindPswSendCode.this));
    }



    /**
     * 删除错误提醒
     */
    public final void removeErrorPswTip() {
        if (find_psw_code_error != null) {
            if (find_psw_code_error.getChildCount() > 0) {
                find_psw_code_error.removeAllViews();
            }
        }
    }


    /**
     * 展示错误提醒
     */
    public final void errorPswTip(String tipText) {
        // Clearing first keeps at most one tip in the container. The new red TextView goes in at
        // index 0 at full width.
        removeErrorPswTip();
        TextView errorText = new TextView(this);
        errorText.setText(tipText);
        errorText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        find_psw_code_error.addView(errorText, 0, layoutParam);
    }


    private void getAuthCode(int type) {
        // Without a network connection nothing is sent and only a toast is shown, so the countdown
        // is not restarted.
        if (NativeCaller.NetConnctStatus()) {
            List<String> args = new ArrayList<>();
            args.add(number); // mobileOrMail
            args.add(""+type);    // type:6|5->邮箱|手机号修改密码
            args.add(AppConstants.APP_TYPE); // app_type
            lan=DisplayUtils.getLanguage(ActivityFindPswSendCode.this);
            // Language flag: "zh" adds "1", and cs, sk, pl, en, de and ro add "2". Any other
            // language adds nothing, so the list then holds three entries instead of four.
            if(lan.equals("zh")){
                args.add("1");
            }else if(lan.equals("cs")){ // 捷克语
                args.add("2");
            }else if(lan.equals("sk")){//斯洛伐克语
                args.add("2");
            }else if(lan.equals("pl")){//波兰语
                args.add("2");
            }else if(lan.equals("en")){
                args.add("2");
            }else if(lan.equals("de")){//德语
                args.add("2");
            }else if(lan.equals("ro")){//罗马尼亚语
                args.add("2");
            }

            // The reply to command 2003 arrives in NetMessage with msgId 2003.
            DeviceControlManager.getInstance().dispatchCommand(ActivityFindPswSendCode.this, 2003, args);
            // The countdown restarts right after the command is handed off, before any reply
            // arrives, and any earlier error tip is cleared.
            timeCount.start();
            removeErrorPswTip();
        } else {
            ToastHelper.getInstance().show(getString(R.string.please_check_net));
        }
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // rsp is inherited from BaseActivity and is read only after the super call; when it is
        // null the message is ignored.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2003: {
                // Only a non-zero result for 2003 is handled, and a zero result does nothing here.
                // SendCodeResultHandler is posted to DeviceControlManager's timeoutHandler instead
                // of being run inline.
                if(rsp.getResult()!=0){
                    DeviceControlManager.getInstance().timeoutHandler.post(new SendCodeResultHandler(ActivityFindPswSendCode.this));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores this activity in the static BridgeService.messagePtr on each resume, replacing
        // whatever was held there before.
        BridgeService.messagePtr = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops the reference so it does not keep running after the
        // activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

}
