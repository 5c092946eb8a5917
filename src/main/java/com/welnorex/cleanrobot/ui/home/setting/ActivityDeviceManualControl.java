/*
 * Hosts the manual-driving screen: initViews registers this activity as BridgeService.messagePtr,
 * inflates a ControlView and gives it ManualControlListener as its click listener. NetMessage
 * records the device's workMode from successful replies to messages 3500 and 3002. onDestroy uses
 * that value to decide whether to send a final DeviceAutoClean call, then detaches the listener
 * from the view.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.ImageView;

import app.robot.core.util.AppCache;
import app.robot.core.util.DisplayUtils;
import app.robot.core.widget.ControlViewListener;
import app.ui.setting.callback.ManualControlListener;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.views.ControlView;

import symbo.home.orange.R;

// 手动控制
public class ActivityDeviceManualControl extends BaseActivity {

	/**
	 * Built during field initialisation with this activity; onDestroy nulls it and removes it from
	 * control_view.
	 */
	public ControlViewListener mListener = new ManualControlListener(this);

	public ImageView control_iv_back;

	/**
	 * Last workMode read from a successful reply; it stays 0 until one arrives.
	 */
	public int workMode;

	public ControlView control_view;

	/**
	 * 前进
	 */
	public static final int manual_forward = 0x01;
	/**
	 * 左转
	 */
	public static final int manual_left = 0x02;

	/**
	 * 右转
	 */
	public static final int manual_right = 0x03;

	/**
	 * 后退
	 */
	public static final int manual_back = 0x04;
	/**
	 * 停止
	 */
	public static final int manual_stop = 0x05;
	/**
	 * 退出手动控制
	 */
	public static final int manual_exit = 0x0a;

	/**
	 * 方向
	 */

	public static int manual_current;

	@Override
	public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
		super.NetMessage(msgId, result, devId, bMsg, len);
		if (rsp == null)
			return;
		if (result == 0 && rsp == null)
			return;
		switch (msgId) {
			case 3500:
			case 3002:
					// A non-zero result leaves workMode unchanged.
					if (rsp.getResult() != 0)
						return;
					workMode = rsp.getInfo().get("workMode").asInt();
					switch (workMode) {
						case 4:
							break;
					}
				break;
		}
	}

	@Override
	public void onDestroy() {

		mListener = null;
		// DeviceAutoClean is sent for AppCache.deviceId with 0 only when the last reported
		// workMode was 2, and before the view is torn down.
		if (workMode == 2) {
			NativeCaller.DeviceAutoClean(AppCache.deviceId, 0);
		}
		control_view.setControlViewClickListener(null);
		super.onDestroy();
	}

	@Override
	public void setListeners() {
		control_iv_back.setOnClickListener(this);
	}

	@Override
	public void initViews() {

		BridgeService.messagePtr = this;
		setContentView(R.layout.activity_device_manual_control);
		control_iv_back = findViewById(R.id.control_iv_back);
		control_view = findViewById(R.id.control_view);
		control_view.setControlViewLanguage(DisplayUtils.getLanguage(this));
		control_view.setControlViewClickListener(mListener);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.control_iv_back:
				finish();
				break;

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any control in progress whenever the screen leaves the foreground, not only when
		// it is destroyed.
		if (control_view != null) {
			control_view.stopControl();
		}
	}
}
