/*
 * Lets the user enter an e-mail address. Once AccountValidator accepts it, the screen saves it
 * under "appConfigue"/"email" through PrefsHelper and closes. The address is stored on the device
 * only, since this screen sends no command, and the stored value is never read back into the
 * field.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;

import app.clean.core.util.AccountValidator;
import app.robot.core.util.ToastHelper;
import app.storage.prefs.helper.PrefsHelper;
import symbo.home.orange.R;

/**
 * 绑定邮箱: stores the e-mail address that the user center shows ("appConfigue"/"email").
 */
public class ActivityUserCenterBingdEmail extends BaseActivity {
    public LinearLayout ll_back;
    public EditText bind_email_edt_email;
    public Button bind_email_btn;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_center_bingd_email);
        ll_back = findViewById(R.id.ll_back);
        bind_email_edt_email = findViewById(R.id.bind_email_edt_email);
        bind_email_btn = findViewById(R.id.bind_email_btn);
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        bind_email_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bind_email_btn:
                String email = bind_email_edt_email.getText().toString().trim();
                // An invalid address shows a toast and returns before saving, which leaves the
                // screen open with the text as typed.
                if (!AccountValidator.isEmail(email)) {
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                    return;
                }
                PrefsHelper.putString(this, "appConfigue", "email", email);
                ToastHelper.getInstance().show(getString(R.string.bind_email_success));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this screen BridgeService.messagePtr on each resume, replacing the previous
        // screen's entry.
        BridgeService.messagePtr = this;
    }
}
