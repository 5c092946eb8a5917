/*
 * Shows the About screen: initViews inflates the layout and wires five rows to onClick, and
 * onCreate then fills in the version label from the package manager. onClick sends each row its
 * own way: back finishes the screen, the service-agreement and privacy rows open in-app screens,
 * and the website and update rows hand a URI to whatever app handles ACTION_VIEW.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

import symbo.home.orange.R;

// 关于界面
public class ActivityAbout extends BaseActivity implements View.OnClickListener {

	// 界面控件
	public RelativeLayout about_layout_server;// 用户服务协议
	public RelativeLayout adout_rl_app_privacy;// 应用隐私协议
	public RelativeLayout about_layout_com; // 公司网址
	public TextView about_tv_version;// app 版本号
	public LinearLayout about_ll_back;
	public RelativeLayout adout_rl_app_update; // app 在线更新

	/**
	 * Shared by every onClick branch; each branch overwrites it before starting an activity.
	 */
	public Intent intent;

	private void init() {
		about_layout_com = findViewById(R.id.about_layout_com);
		about_layout_server = findViewById(R.id.about_layout_server);
		about_tv_version = findViewById(R.id.about_tv_version);
		about_ll_back = findViewById(R.id.about_ll_back);
		adout_rl_app_update = findViewById(R.id.adout_rl_app_update);
		adout_rl_app_privacy = findViewById(R.id.adout_rl_app_privacy);

		about_ll_back.setOnClickListener(this);
		about_layout_server.setOnClickListener(this);
		adout_rl_app_privacy.setOnClickListener(this);
		adout_rl_app_update.setOnClickListener(this);
		about_layout_com.setOnClickListener(this);
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public String getVersionName(Context context) {
		// Starts empty, so a missing package entry yields "" rather than null; versionName itself
		// can still be null when the manifest sets none.
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			// Flags of 0 ask for the basic PackageInfo only, which already carries the version
			// name.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	@Override
	public void setListeners() {


	}

	@Override
	public void initViews() {

		setContentView(R.layout.activity_about);
		init();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.about_ll_back:
				finish();
				break;

			case R.id.about_layout_server:
				intent = new Intent(this, ActivityProtocol.class);
				startActivity(intent);
				break;

			case R.id.about_layout_com:
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The address comes from a string resource, so it can differ per locale.
				Uri content_url = Uri.parse(getString(R.string.website));
				intent.setData(content_url);
				startActivity(intent);

				break;

			case R.id.adout_rl_app_privacy:
				intent = new Intent(this, ActivityPrivacyPolicy.class);
				startActivity(intent);

				break;

			case R.id.adout_rl_app_update:
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The Play Store details link is built from the running package name, so it
				// follows whatever package this build is installed as.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
				intent.setData(uri);
				startActivity(intent);

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// about_tv_version is used right after super.onCreate, so initViews must have run by this
		// point or setText would throw on a null field. The null check covers a manifest without a
		// version name.
		String version = getVersionName(this);
		if (version != null) {
			about_tv_version.setText(version);
		}
	}

}
