/*
 * Offers two support channels, a phone call and an email. Tapping the phone row checks the
 * CALL_PHONE runtime permission on Android 6.0 and later, and shows a full-width call dialog once
 * the permission is held, either at once or from onRequestPermissionsResult; on older versions the
 * dialog shows directly. The dialog's buttons get PhoneCancelListener and PhoneCallListener, and
 * takeMobile dials the phone_number string. The mail row opens a mail app through a mailto URI.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.setting.callback.PhoneCallListener;
import app.ui.setting.callback.PhoneCancelListener;
import app.robot.core.util.ToastHelper;

import com.welnorex.cleanrobot.BaseActivity;

import symbo.home.orange.R;

/**
 * 反馈与帮助
 */
public class ActivitySupport extends BaseActivity {

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
	 * recognise this request.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0x01;

	public RelativeLayout support_rl_mail;
	public LinearLayout support_rl_mobile;
	public LinearLayout ll_back;

	/**
	 * dialog 的布局文件
	 */
	public View mDialogView;
	public Dialog callDialog;

	/**
	 * 电话dialog事件绑定
	 */
	private void bindDialogEvent() {
		// mDialogView must already be inflated, so this runs only at the end of showDialogCall.
		TextView btn_cancle = (TextView) mDialogView
				.findViewById(R.id.dialog_phone_btn_cancle);
		TextView btn_call = (TextView) mDialogView
				.findViewById(R.id.dialog_phone_btn_call);
		// The call button shows the phone number itself, the same string that takeMobile dials.
		btn_call.setText(getString(R.string.phone_number));
		btn_cancle.setOnClickListener(new PhoneCancelListener(this));
		btn_call.setOnClickListener(new PhoneCallListener(this));
	}

	/**
	 * 拨打电话的权限请求
	 */
	private void getCallPermission() {
		// Any exception raised in here is caught and ignored, so a failure leaves the screen
		// unchanged with no message.
		try {
			if ( ContextCompat.checkSelfPermission( this,
					Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED ) {
				// shouldShowRequestPermissionRationale is false both before the first request and
				// after the user chose not to be asked again; in the second case the request is
				// denied at once and onRequestPermissionsResult shows the toast.
				if ( !ActivityCompat.shouldShowRequestPermissionRationale( this,
						Manifest.permission.CALL_PHONE ) ) {
					ActivityCompat.requestPermissions( this,
							new String[] { Manifest.permission.CALL_PHONE },
							MY_PERMISSIONS_REQUEST_CALL_PHONE );

				} else {
					// The user has denied once before, so instead of asking again the app's
					// details settings page is opened, where the permission can be granted by
					// hand.
					ToastHelper.getInstance().show(getString(R.string.please_authorize));
					Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
					Uri uri = Uri.fromParts( "package", getPackageName(), null );
					intent.setData( uri );
					startActivity( intent );
				}
			} else {
				showDialogCall();
			}
		} catch ( Exception e ) {
		}
	}

	/**
	 * 跳转到邮件地址
	 */
	private void sendMail() {
		Intent data = new Intent( Intent.ACTION_SENDTO );
		// ACTION_SENDTO with a mailto URI limits the match to apps that handle email.
		data.setData( Uri.parse( "mailto:service@mail.example" ) );
		try {
			startActivity(data);
		} catch ( ActivityNotFoundException e ) {
			// No mail app: the address stays on the screen to be copied.
		}
	}

	/**
	 * 拨打电话
	 */
	private void showDialogCall() {
		callDialog = new AlertDialog.Builder(this, R.style.Theme_Light_Dialog).create();
		// show() comes before the window content is set, so the inflated layout replaces the
		// content the dialog built while showing.
		callDialog.show();
		mDialogView = View.inflate(getApplicationContext(), R.layout.dialog_call_phone, null);
		callDialog.getWindow().setContentView(mDialogView);
		getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attrs = callDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// MATCH_PARENT makes the dialog span the screen width, and the height wraps the layout.
		attrs.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度充满
		attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		callDialog.getWindow().setAttributes(attrs); // 设置生效
		bindDialogEvent();
	}

	@Override
	public void setListeners() {
		support_rl_mobile.setOnClickListener(this);
		support_rl_mail.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_support);

		support_rl_mobile = findViewById(R.id.support_rl_mobile);
		support_rl_mail = findViewById(R.id.support_rl_mail);
		ll_back = findViewById(R.id.ll_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.support_rl_mobile:
				// Before Android 6.0 (API 23) CALL_PHONE is granted at install, so no runtime
				// check is needed.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
					getCallPermission();
				} else {
					showDialogCall();
				}
				break;
			case R.id.ll_back:
				finish();
				break;
			case R.id.support_rl_mail:
				sendMail();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
			// grantResults can be empty when the request is interrupted, hence the length check
			// before reading index 0.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showDialogCall();
			} else {
				ToastHelper.getInstance().show(getString(R.string.please_authorize));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from leaking after the
		// activity is gone.
		if (callDialog != null) {
			callDialog.dismiss();
		}
	}

	public final void takeMobile(){
		String phone = getString(R.string.phone_number);
		Intent intent = new Intent();
		// ACTION_CALL dials without asking the user and requires CALL_PHONE; without that
		// permission startActivity throws a SecurityException.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
