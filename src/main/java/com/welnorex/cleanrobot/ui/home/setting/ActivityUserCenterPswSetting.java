/*
 * Changes the account's password. The button tap reads the three fields and stops with an error
 * line if the new password and its repeat differ. Otherwise it sends the old and new passwords as
 * command 2005. The reply comes back through NetMessage under the same id. A zero result posts
 * PswUpdateSuccessTask to the timeout handler; any other result shows the server's error text, or
 * a default message, in the error line. onResume points BridgeService.messagePtr at this screen
 * each time it comes to the front.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.List;

import app.device.control.DeviceControlManager;
import app.ui.setting.callback.NewPswFocusListener;
import app.ui.setting.callback.PswUpdateSuccessTask;
import app.ui.setting.callback.SettingPswAgainWatcher;
import app.ui.setting.callback.SettingPswWatcher;
import app.ui.setting.callback.WifiPswWatcher;
import symbo.home.orange.R;

/**
 * 修改密码: the old password (wifi_device_et_ssid), the new one and its repeat.
 */
public class ActivityUserCenterPswSetting extends BaseActivity {
    public static final String TAG = "ActivityUserCenterPswSetting";

    public LinearLayout ll_back;
    public EditText wifi_device_et_ssid; // 旧密码
    public EditText wifi_device_et_new_psw; // 新密码
    public EditText setting_et_new_psw_again; // 确认新密码
    public Button net_setting_btn;
    /**
     * Error line under the form; showError fills it and makes it visible.
     */
    public TextView change_psw_error;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_center_psw_setting);
        ll_back = findViewById(R.id.ll_back);
        wifi_device_et_ssid = findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_new_psw = findViewById(R.id.wifi_device_et_new_psw);
        setting_et_new_psw_again = findViewById(R.id.setting_et_new_psw_again);
        net_setting_btn = findViewById(R.id.net_setting_btn);
        change_psw_error = findViewById(R.id.change_psw_error);
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        net_setting_btn.setOnClickListener(this);
        // Each watcher sits on a field it does not read: the old password's reads the new one, the
        // new one's reads the repeat, and the repeat's reads the other two.
        wifi_device_et_ssid.addTextChangedListener(new SettingPswAgainWatcher(this));
        wifi_device_et_new_psw.setOnFocusChangeListener(new NewPswFocusListener(this));
        wifi_device_et_new_psw.addTextChangedListener(new SettingPswWatcher(this));
        setting_et_new_psw_again.addTextChangedListener(new WifiPswWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.net_setting_btn:
                // Not trimmed, so spaces count as password characters on both sides of the
                // comparison.
                String newPsw = wifi_device_et_new_psw.getText().toString();
                // Only equality is checked here: "abc123" against "abc124" stops with
                // psw_not_same, and nothing is sent.
                if (!newPsw.equals(setting_et_new_psw_again.getText().toString())) {
                    showError(getString(R.string.psw_not_same));
                    return;
                }
                // Argument order is old password, then new password.
                List<String> args = new ArrayList<>();
                args.add(wifi_device_et_ssid.getText().toString());
                args.add(newPsw);
                // The answer is handled in NetMessage under case 2005.
                DeviceControlManager.getInstance().dispatchCommand(this, 2005, args);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the text in the error line.
     */
    public void showError(String text) {
        change_psw_error.setText(text);
        change_psw_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        // The base class runs first; this method then reads the response in the rsp field.
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Without a response there is nothing to act on, whatever the msgId.
        if (rsp == null) {
            return;
        }
        switch (msgId) {
            case 2005:
                // Result 0 counts as success; any other value is a failure.
                if (rsp.getResult() == 0) {
                    DeviceControlManager.getInstance().timeoutHandler.post(new PswUpdateSuccessTask(this));
                } else {
                    // Taken now, so the posted task shows this response's text even if rsp changes
                    // before it runs.
                    final String error = rsp.getErrstr();
                    DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty server text falls back to change_psw_failed.
                            showError(TextUtils.isEmpty(error) ? getString(R.string.change_psw_failed) : error);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so the screen in front last is the one held in messagePtr.
        BridgeService.messagePtr = this;
    }
}
