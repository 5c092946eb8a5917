/*
 * Shows the signed-in user's profile. onResume reads the mobile number and bound email from the
 * "appConfigue" preferences, calls NativeCaller.UserGetPropertyInfo and sets this activity as
 * BridgeService.messagePtr. NetMessage only logs responses with a non-zero result. The email read
 * in onResume decides what the bind-email row does: when it is empty the binding screen opens,
 * otherwise a dialog warns that an address is already bound.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.setting.callback.EmailWarnCancelListener;
import app.ui.setting.callback.EmailWarnConfirmListener;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import symbo.home.orange.R;

/**
 * 个人中心，用户信息
 */
public class ActivityUserCenter extends BaseActivity {

	/**
	 * Log tag, for example "Robot/ActivityUserCenter".
	 */
	public static final String TAG = "Robot/" + ActivityUserCenter.class.getSimpleName();

	//	界面控件
	public LinearLayout ll_back; // 返回
	public TextView center_nichen;// 用户手机号
	public RelativeLayout center_rl_bangding_mail;// 用户绑定邮箱号码
	public RelativeLayout center_rl_change_psw;// 用户修改密码
	public TextView center_mail_name;// 邮箱号

	public Dialog dialogWarn; // 邮箱已绑定提示框
	/**
	 * Re-read on every onResume, so the check in onClick uses the value stored when the screen
	 * last came to the front.
	 */
	public String email = ""; // 绑定邮箱号码


	/**
	 * 初始化 ui
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_center);

		// Registers this screen with the application-wide activity list while the views are being
		// set up.
		RobotApplication.getInstance().addActivity(this);
		center_mail_name = findViewById(R.id.center_mail_name);// 邮箱号
		center_rl_bangding_mail = findViewById(R.id.center_rl_bangding_mail);// 用户绑定邮箱号码
		center_nichen = findViewById(R.id.center_nichen);// 用户手机号
		center_rl_change_psw = findViewById(R.id.center_rl_change_psw);// 用户修改密码
		ll_back = findViewById(R.id.ll_back);// 返回控件

	}

	/**
	 * ui 事件监听模块
	 */
	@Override
	public void setListeners() {
		center_rl_bangding_mail.setOnClickListener(this);
		center_rl_change_psw.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.center_rl_change_psw: // 设置新密码
				startActivity(new Intent(this, ActivityUserCenterPswSetting.class));
				break;

			case R.id.center_rl_bangding_mail: // 绑定邮箱

				Log.i(TAG, "center_rl_bangding_mail 111");
				// TextUtils.isEmpty treats both null and "" as empty, so a missing preference also
				// leads to the binding screen.
				if (TextUtils.isEmpty(email)) {
					Log.i(TAG, "center_rl_bangding_mail 222");
					startActivity(new Intent(this, ActivityUserCenterBingdEmail.class));
				} else {
					//弹出提示框
					showDialogWarn();
				}
				break;

			case R.id.ll_back: // 返回界面
				finish();
				break;
		}
	}

	//邮箱已绑定提示框
	private void showDialogWarn() {
		// A new dialog is built on every tap and replaces the previous reference; onDestroy
		// dismisses only the latest one.
		dialogWarn = new Dialog(this);
		dialogWarn.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWarn.setContentView(R.layout.dialog_email_yiyou);

		Button yuyue_btn_sure = dialogWarn.findViewById(R.id.dialog_cp_btn_sure_email_warn);
		Button yuyue_btn_cancel = dialogWarn.findViewById(R.id.dialog_cp_btn_cancel);
		yuyue_btn_cancel.setOnClickListener(new EmailWarnCancelListener(this));
		yuyue_btn_sure.setOnClickListener(new EmailWarnConfirmListener(this));
		// Touching outside the dialog closes it without either button firing.
		dialogWarn.setCanceledOnTouchOutside(true); //外部取消
		dialogWarn.show();
	}

	/**
	 * 网络处理回调
	 */
	@Override
	public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
		super.NetMessage(msgId, result, devId, bMsg, len);

		if (rsp == null) {
			return;
		}
		// Failures are only logged with their error string; a successful response gets no handling
		// here.
		if (rsp.getResult() != 0) {
			Log.i(TAG, "result != 0 rsp.getErrstr() = " + rsp.getErrstr());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on every resume because other screens, such as ActivityDeviceManualControl,
		// point messagePtr at themselves.
		BridgeService.messagePtr = this;
		Log.d(TAG, "initViews: 获取用户信息");
		NativeCaller.UserGetPropertyInfo();   // 获取用户信息
		SharedPreferences pref = getSharedPreferences("appConfigue", Context.MODE_PRIVATE);
		// A missing entry gives "", which leaves the label blank.
		String mobile = pref.getString("mobile", "");
		center_nichen.setText(mobile);

		email = getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getString("email", "");
		// When no email is stored the label keeps its current text instead of being cleared.
		if (!TextUtils.isEmpty(email)) {
			center_mail_name.setText(email);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialogWarn != null) {
			dialogWarn.dismiss();
		}

	}
}
