package com.welnorex.cleanrobot.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * Home screen messages. 1: the map timer asks for the map again (arg1 = map type). 2: the robot
 * reported new firmware, so device settings open with the upgrade dialog.
 */
public class HomeHandler extends Handler {
    private final ActivityHomeNew activity;

    public HomeHandler(ActivityHomeNew activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.getGlobalMapData(msg.arg1);
        } else if (msg.what == 2) {
            Intent intent = new Intent(activity, ActivityDeviceManage.class);
            intent.putExtra("update", true);
            intent.putExtra("forceUpgrade", activity.getSharedPreferences("cleanRobot", Context.MODE_PRIVATE).getInt("forceUpgrade", 0));
            activity.startActivity(intent);
        }
    }
}
