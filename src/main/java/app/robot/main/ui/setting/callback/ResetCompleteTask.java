/*
 * Reads five settings from the "cleanRobot" preferences into the screen's fields, with 10 as the
 * default volume and 1 (on) as the default for each flag. It then updates the seek bar, the voice
 * control, three toggle icons and the memory-map image from those values, and toasts success.
 * Because it touches views, it has to run on the main thread.
 */
package app.robot.main.ui.setting.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Runs after a factory reset, once the defaults are stored: shows the stored defaults on the
 * screen (volume, voice, broken-corner clean, quiet hours, memory map) and confirms the reset.
 */
public class ResetCompleteTask implements Runnable {

    public final ActivityDeviceManage manage;

    public ResetCompleteTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        SharedPreferences prefs = manage.getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
        manage.volume = prefs.getInt("volume", 10);
        manage.voiceMode = prefs.getInt("voiceMode", 1);
        manage.brokenEnable = prefs.getInt("brokenEnable", 1);
        manage.wuraoEnable = prefs.getInt("wuraoEnable", 1);
        manage.historymap_enable = prefs.getInt("historyMapEnable", 1);
        // Progress is the volume minus one, so the bar counts from zero: the default volume 10
        // puts it at 9.
        manage.deviceman_seekbar.setProgress(manage.volume - 1);
        // The volume bar works only when voiceMode is 1; otherwise the voice control is also
        // dimmed to 35% opacity.
        manage.deviceman_seekbar.setEnabled(manage.voiceMode == 1);
        manage.deviceman_voice_ctrl.setAlpha(manage.voiceMode == 1 ? 1f : 0.35f);
        manage.center_img_nicheng_go.setImageResource(icon(manage.voiceMode));
        manage.center_img_broken_clean.setImageResource(icon(manage.brokenEnable));
        manage.deviceman_img_wurao.setImageResource(icon(manage.wuraoEnable));
        manage.updateHistoryMapImg(manage.historymap_enable);
        ToastHelper.getInstance().show(manage.getString(R.string.reset_success));
    }

    /**
     * Only 1 counts as on; 0 or any other stored value gets the unpressed icon.
     */
    private static int icon(int enabled) {
        return enabled == 1 ? R.drawable.icon_black_pressed : R.drawable.icon_black_no_press;
    }
}
