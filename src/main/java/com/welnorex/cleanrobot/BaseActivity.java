package com.welnorex.cleanrobot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.control.DeviceControlManager;
import app.robot.core.util.DisplayUtils;
import app.storage.prefs.helper.PrefsHelper;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Response;

import java.util.Locale;

/**
 * Base of every screen: opens in the stored language, builds its views (initViews, then
 * setListeners) and turns each native reply into rsp.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public Response rsp;
    private boolean languageChanged = false;

    private final BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            languageChanged = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyLanguage(DisplayUtils.getLanguage(this));
        super.onCreate(savedInstanceState);
        registerReceiver(languageReceiver, new IntentFilter("com.action.LAGUAGE_CHANGED"));
        initViews();
        setListeners();
    }

    public abstract void initViews();

    public abstract void setListeners();

    /**
     * Parses the reply {"result":..,"errstr":..,"info":{..}} into rsp (null without a payload) and
     * ends the waiting command: message 13 clears its timeout, busy flag and loading dialog.
     */
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        rsp = Response.parse(bMsg, len);
        DeviceControlManager.getInstance().timeoutHandler.sendEmptyMessage(13);
    }

    /** Clears the error tip shown in box. */
    protected final void clearErrorTip(RelativeLayout box) {
        if (box != null && box.getChildCount() > 0) {
            box.removeAllViews();
        }
    }

    /** Shows tipText in red as the only error tip in box. */
    protected final void showErrorTip(RelativeLayout box, String tipText) {
        clearErrorTip(box);
        TextView errorText = new TextView(this);
        errorText.setText(tipText);
        errorText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        box.addView(errorText, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void switchLanguage(String lan) {
        PrefsHelper.putString(this, "appConfigue", "language", lan);
        applyLanguage(lan);
        recreate();
    }

    private void applyLanguage(String lan) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lan);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Screens left open below the language screen are rebuilt in the new language when shown again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (languageChanged) {
            languageChanged = false;
            recreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(languageReceiver);
        RobotApplication.getInstance().activities.remove(this);
        if (BridgeService.messagePtr == this) {
            BridgeService.messagePtr = null;
        }
    }
}
