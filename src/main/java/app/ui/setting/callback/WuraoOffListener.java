/*
 * Click listener that dismisses myDialog and sets wuraoEnable to 0 with the not-pressed icon;
 * unlike ToggleWuraoTask, it writes no cleanRobot preference.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import symbo.home.orange.R;

public class WuraoOffListener implements View.OnClickListener {
    public final ActivityDeviceManage manage;

    public WuraoOffListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        manage.myDialog.dismiss();
        manage.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        manage.wuraoEnable = 0;
    }
}
