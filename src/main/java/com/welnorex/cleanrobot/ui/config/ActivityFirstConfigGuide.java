/*
 * Shows the provisioning help screen, whose fourth image is chosen by app language: Chinese,
 * Czech, Slovak and Polish have their own images, and any other code gets the English one. The
 * back row closes the screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.robot.core.util.DisplayUtils;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import symbo.home.orange.R;

/**
 * 配网引导页，第四张图片按应用语言显示
 */

public class ActivityFirstConfigGuide extends BaseActivity {

    public LinearLayout ll_back;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_first_config);
        RobotApplication.getInstance().addActivity(this);
        ll_back = findViewById(R.id.ll_back);
        ImageView imgFour = findViewById(R.id.img_four);

        // Each branch compares the code exactly, so a value such as "zh-CN" would not match "zh"
        // and would get the English image.
        lan = DisplayUtils.getLanguage(this);
        if (lan.equals("zh")) {
            imgFour.setImageResource(R.drawable.help_4);
        } else if (lan.equals("cs")) {
            imgFour.setImageResource(R.drawable.help_4_cs);
        } else if (lan.equals("sk")) {
            imgFour.setImageResource(R.drawable.help_4_sk);
        } else if (lan.equals("pl")) {
            imgFour.setImageResource(R.drawable.help_4_pl);
        } else {
            imgFour.setImageResource(R.drawable.help_4_en);
        }
    }

    @Override
    public void setListeners() {
        // The activity handles clicks on the back row itself; onClick finishes only for that id
        // and ignores any other view.
        ll_back.setOnClickListener(this);
    }

    public String lan;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
