/*
 * Flips wuraoEnable without checking any reply: 1 becomes 0 with the not-pressed icon, any other
 * value becomes 1 with the pressed icon, and the result is stored under cleanRobot/wuraoEnable.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.storage.prefs.helper.PrefsHelper;
import symbo.home.orange.R;

public class ToggleWuraoTask implements Runnable {

    public final ActivityDeviceManage manage;

    public ToggleWuraoTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (manage.wuraoEnable == 1) {
            manage.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
            manage.wuraoEnable = 0;
        } else {
            manage.deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
            manage.wuraoEnable = 1;
        }

        // The preference is written after the flip, so it holds the new value.
        PrefsHelper.put(manage, "cleanRobot", "wuraoEnable", manage.wuraoEnable);
    }
}
