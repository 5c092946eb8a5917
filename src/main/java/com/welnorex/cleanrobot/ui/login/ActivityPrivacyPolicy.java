/*
 * Shows the privacy policy in a WebView, picking the page from the system language, with a back
 * control that closes the screen. The WebView is torn down by hand in onDestroy before the
 * superclass's onDestroy runs.
 */
package com.welnorex.cleanrobot.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.robot.core.util.DisplayUtils;

import com.welnorex.cleanrobot.BaseActivity;

import symbo.home.orange.R;

public class ActivityPrivacyPolicy extends BaseActivity {
    public LinearLayout ll_back;
    public WebView web_view;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_privacy_policy);
        ll_back = findViewById(R.id.ll_back);
        web_view = findViewById(R.id.web_view);


        // Czech, Slovak and Polish each get their own page. Every other language, English
        // included, falls through to the English page.
        if(DisplayUtils.getLanguage(this).equals("cs")){
            web_view.loadUrl("https://www.vendor.example/cs/zasady-ochrany-osobnich-udaju/");
        }else if(DisplayUtils.getLanguage(this).equals("sk")){
            web_view.loadUrl("https://www.vendor.example/sk/zasady-ochrany-osobnych-udajov/");
        }else if(DisplayUtils.getLanguage(this).equals("pl")){
            web_view.loadUrl("https://www.vendor.example/pl/zasady-ochrany-osobnich-udaju/");
        }else{
            web_view.loadUrl("https://www.vendor.example/en/privacy-policy/");
        }
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        web_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (web_view != null) {
            // The WebView is detached from its parent before destroy() is called; its client,
            // cache and child views are cleared in between.
            if (web_view.getParent() != null) {
                ((ViewGroup) web_view.getParent()).removeView(web_view);
            }
            web_view.setWebViewClient(null);
            web_view.clearCache(true);
            web_view.freeMemory();
            web_view.removeAllViews();
            web_view.destroy();
        }
        // The field is cleared before super.onDestroy runs.
        web_view = null;
        super.onDestroy();
    }
}
