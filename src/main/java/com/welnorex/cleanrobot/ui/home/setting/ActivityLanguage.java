/*
 * Lets the user pick the app language from seven rows, each with a check icon. onCreate marks the
 * row that matches the current language code. onClick marks the tapped row, disables it, posts a
 * progress dialog task and calls switchLanguage. switchLanguage changes the resource locale, saves
 * the code, broadcasts the change, refreshes the two labels set in init, and posts
 * LanguageSwitchTask one second later on DeviceControlManager's timeoutHandler. Every selection
 * first clears all checks and re-enables all rows, so at most one row is checked and unclickable
 * at a time.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.control.DeviceControlManager;
import app.ui.setting.callback.LanguageSwitchTask;
import app.ui.setting.callback.ProgressDialogTask;
import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.util.DisplayUtils;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Locale;

import symbo.home.orange.R;

/**
 * 程序的多语言设置
 */
public class ActivityLanguage extends BaseActivity implements View.OnClickListener {

	// 界面控件
	public LinearLayout setting_language_ll_back;// 返回控件
	public RelativeLayout setting_tv_chinese;// 中文设置
	public RelativeLayout setting_tv_english;// 英文设置
	public RelativeLayout setting_tv_czech;// 捷克文设置
	public RelativeLayout setting_tv_slovak;// 斯洛伐克设置
	public RelativeLayout setting_tv_polish;// 波兰语设置
	public RelativeLayout setting_tv_de;// 德语设置
	public RelativeLayout setting_tv_ro;// 罗马尼亚设置
	public ImageView laguage_img_select_cn;// 对钩图标
	public ImageView laguage_img_select_en;// 对钩图标
	public ImageView laguage_img_select_cz;// 对钩图标
	public ImageView laguage_img_select_sk;// 对钩图标
	public ImageView laguage_img_select_pl;// 对钩图标
	public ImageView laguage_img_select_de;// 对钩图标
	public ImageView laguage_img_select_ro;// 对钩图标

	/**
	 * dm, resources and config are filled in by switchLanguage on each call and stay null before
	 * the first switch.
	 */
	public DisplayMetrics dm;
	/**
	 * Holds the code read in onCreate; switchLanguage's parameter of the same name shadows it, so
	 * switching does not update this field.
	 */
	public String lan = "";
	public Resources resources;
	public Configuration config;

	/**
	 * onDestroy dismisses and clears it when it is non-null.
	 */
	public Dialog progressDialog;

	public TextView language_tv_title;

	public TextView language_tv_zh;

	public Intent intent;

	/**
	 * 初始化应用程序
	 */
	private void init() {
		setting_language_ll_back = findViewById(R.id.setting_language_ll_back);
		setting_tv_chinese = findViewById(R.id.setting_tv_chinese);
		setting_tv_english = findViewById(R.id.setting_tv_english);
		setting_tv_czech = findViewById(R.id.setting_tv_czech);
		setting_tv_slovak = findViewById(R.id.setting_tv_slovak);
		setting_tv_polish = findViewById(R.id.setting_tv_polish);
		setting_tv_de = findViewById(R.id.setting_tv_de);
		setting_tv_ro = findViewById(R.id.setting_tv_ro);
		laguage_img_select_cn = findViewById(R.id.laguage_img_select_cn);
		laguage_img_select_en = findViewById(R.id.laguage_img_select_en);
		laguage_img_select_cz = findViewById(R.id.laguage_img_select_cz);
		laguage_img_select_sk = findViewById(R.id.laguage_img_select_sk);
		laguage_img_select_pl = findViewById(R.id.laguage_img_select_pl);
		laguage_img_select_de = findViewById(R.id.laguage_img_select_de);
		laguage_img_select_ro = findViewById(R.id.laguage_img_select_ro);
		language_tv_title = findViewById(R.id.language_tv_title);
		language_tv_zh = findViewById(R.id.language_tv_zh);

		// These two labels are set in code, and switchLanguage sets them again after the locale
		// changes, because text that is already inflated does not reload by itself.
		language_tv_title.setText(getString(R.string.app_laguage));
		language_tv_zh.setText(getString(R.string.app_laguage_cn));

		// 添加事件
		setting_language_ll_back.setOnClickListener(this);
		// setOnClickListener also makes each row clickable, so every row responds until onCreate
		// disables one.
		setting_tv_chinese.setOnClickListener(this);
		setting_tv_english.setOnClickListener(this);
		setting_tv_czech.setOnClickListener(this);
		setting_tv_slovak.setOnClickListener(this);
		setting_tv_polish.setOnClickListener(this);
		setting_tv_de.setOnClickListener(this);
		setting_tv_ro.setOnClickListener(this);
	}

	/**
	 * 设置图标为空
	 */
	private void setBackgroundNull() {
		// Passing 0 removes the background, which is where the check icon is drawn.
		laguage_img_select_cn.setBackgroundResource(0);
		laguage_img_select_en.setBackgroundResource(0);
		laguage_img_select_cz.setBackgroundResource(0);
		laguage_img_select_sk.setBackgroundResource(0);
		laguage_img_select_pl.setBackgroundResource(0);
		laguage_img_select_de.setBackgroundResource(0);
		laguage_img_select_ro.setBackgroundResource(0);
	}

	/**
	 * 设置为可点击
	 */
	private void setClickable() {
		// Re-enables every row, so the previously selected row can be tapped again once another
		// language is chosen.
		setting_tv_chinese.setClickable(true);
		setting_tv_english.setClickable(true);
		setting_tv_czech.setClickable(true);
		setting_tv_slovak.setClickable(true);
		setting_tv_polish.setClickable(true);
		setting_tv_de.setClickable(true);
		setting_tv_ro.setClickable(true);
	}

	/**
	 * 加载进度dialog
	 */
	private void showProgressDialog() {
		// Posts the dialog task to the shared timeoutHandler instead of building a dialog here; it
		// runs when that handler's looper reaches it, not inside this click.
		DeviceControlManager.getInstance().timeoutHandler.post(new ProgressDialogTask(this));
	}

	/**
	 * ui 初始化
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_language);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_language_ll_back:
				finish();
				break;

			// Each language case follows the same order: post the progress dialog, clear all
			// checks, re-enable all rows, then disable and check the tapped row so a second tap on
			// it does nothing, and finally switch. For example, tapping English while Chinese is
			// current leaves only the English row checked and unclickable, and calls
			// switchLanguage("en").
			case R.id.setting_tv_chinese:// 中文

				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_chinese.setClickable(false);
				laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
				// The codes are bare ISO 639-1 language codes with no region: zh, en, cs, sk, pl,
				// de, ro.
				switchLanguage("zh");
				break;

			case R.id.setting_tv_english:// 英文
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_english.setClickable(false);
				laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
				switchLanguage("en");
				break;

			case R.id.setting_tv_czech:// 捷克
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_czech.setClickable(false);
				laguage_img_select_cz.setBackgroundResource(R.drawable.icon_check);
				// 实现动态切换
				switchLanguage("cs");
				break;

			case R.id.setting_tv_slovak:// 斯洛伐克
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_slovak.setClickable(false);
				laguage_img_select_sk.setBackgroundResource(R.drawable.icon_check);
				// 实现动态切换
				switchLanguage("sk");
				break;

			case R.id.setting_tv_polish:// 波兰语
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_polish.setClickable(false);
				laguage_img_select_pl.setBackgroundResource(R.drawable.icon_check);
				// 实现动态切换
				switchLanguage("pl");
				break;

			case R.id.setting_tv_de:// 德语
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_de.setClickable(false);
				laguage_img_select_de.setBackgroundResource(R.drawable.icon_check);
				// 实现动态切换
				switchLanguage("de");
				break;

			case R.id.setting_tv_ro:// 罗马尼亚
				showProgressDialog();
				setBackgroundNull();
				setClickable();
				setting_tv_ro.setClickable(false);
				laguage_img_select_ro.setBackgroundResource(R.drawable.icon_check);
				// 实现动态切换
				switchLanguage("ro");
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The check icons and rows used below are looked up in init, so initViews must have run
		// during super.onCreate.
		super.onCreate(savedInstanceState);

		// Registers this screen with the application-wide activity list.
		RobotApplication.getInstance().addActivity(this);
		lan = DisplayUtils.getLanguage(this);
		// The code is compared against the seven supported codes; null or any other value, such as
		// "fr", leaves no row checked and every row clickable.
		if (lan != null) {
			if (lan.equals("zh")) {// 中文
				setBackgroundNull();
				setClickable();
				laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
				setting_tv_chinese.setClickable(false);
			} else if (lan.equals("en")) {// 英文
				setBackgroundNull();
				setClickable();
				laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
				setting_tv_english.setClickable(false);
			} else if (lan.equals("cs")) {// 捷克
				setBackgroundNull();
				setClickable();
				laguage_img_select_cz.setBackgroundResource(R.drawable.icon_check);
				setting_tv_czech.setClickable(false);
			} else if (lan.equals("sk")) {// 斯洛伐克
				setBackgroundNull();
				setClickable();
				laguage_img_select_sk.setBackgroundResource(R.drawable.icon_check);
				setting_tv_slovak.setClickable(false);
			} else if (lan.equals("pl")) {// 波兰语
				setBackgroundNull();
				setClickable();
				laguage_img_select_pl.setBackgroundResource(R.drawable.icon_check);
				setting_tv_polish.setClickable(false);
			} else if (lan.equals("de")) {// 德语
				setBackgroundNull();
				setClickable();
				laguage_img_select_de.setBackgroundResource(R.drawable.icon_check);
				setting_tv_de.setClickable(false);
			} else if (lan.equals("ro")) {// 罗马尼亚
				setBackgroundNull();
				setClickable();
				laguage_img_select_ro.setBackgroundResource(R.drawable.icon_check);
				setting_tv_ro.setClickable(false);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void setListeners() {

	}

	/**
	 * 应用切换语言
	 */
	@Override
	public void switchLanguage(String lan) {
		resources = getResources(); // 获得res资源对象
		config = resources.getConfiguration(); // 获得设置对象
		dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		// new Locale(lan) carries the language only, with no region or script.
		config.locale = new Locale(lan);
		// updateConfiguration changes this Resources object in place, so getString calls made
		// after it return text in the new language.
		resources.updateConfiguration(config, dm);
		// Stored under key "language" in the "appConfigue" preferences, the same file
		// ActivityUserCenter reads the mobile number and email from.
		PrefsHelper.putString(this, "appConfigue", "language", lan);// 存储用户选择的语言
		intent = new Intent();
		// Any receiver registered for this action gets the new code in the "msg" extra.
		intent.setAction("com.action.LAGUAGE_CHANGED");
		intent.putExtra("msg", lan);
		sendBroadcast(intent);
		// 更新textview的资源
		language_tv_title.setText(getString(R.string.app_laguage));// 多语言设置
		language_tv_zh.setText(getString(R.string.app_laguage_cn));// 中文设置
		// The task runs 1000 ms later on the same timeoutHandler that was given the progress
		// dialog task, so the dialog task is queued first.
		DeviceControlManager.getInstance().timeoutHandler.postDelayed(new LanguageSwitchTask(this), 1000 /* 延迟的时间 */);
	}

}
