/*
 * Applies the device reply in manage.rsp to the device-manage setting pending in currentStatus.
 * VolumeSeekBarListener sets status 3 before dispatching. On success, statuses 2, 4 and 5 store
 * their value under cleanRobot and update their controls. On failure, the local value is set back
 * and the set_failed toast appears.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

/**
 * Handles the device reply for the setting named by currentStatus (2, 3, 4 or 5) and resets it to 0
 * in both branches.
 */
public class StatusResponseTask implements Runnable {

    public final ActivityDeviceManage manage;

    public StatusResponseTask(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        if (manage.rsp.getResult() == 0) {
            // Status 2 stores voiceMode as it already stands; a value of 1 makes the voice control
            // fully opaque and the seek bar usable, and any other value dims it to 0.35 and
            // disables the seek bar.
            if (manage.currentStatus == 2) {
                PrefsHelper.put(manage, "cleanRobot", "voiceMode", manage.voiceMode);
                if (manage.voiceMode == 1) {
                    manage.deviceman_voice_ctrl.setAlpha(1.0f);
                    manage.deviceman_seekbar.setEnabled(true);
                } else {
                    manage.deviceman_voice_ctrl.setAlpha(0.35f);
                    manage.deviceman_seekbar.setEnabled(false);
                }
            } else if (manage.currentStatus == 4) {
                // Status 4 flips historymap_enable only after success (1 becomes 0, anything else
                // becomes 1), whereas statuses 2 and 5 store their values as they stand.
                if (manage.historymap_enable == 1) {
                    manage.historymap_enable = 0;
                } else {
                    manage.historymap_enable = 1;
                }

                manage.updateHistoryMapImg(manage.historymap_enable);
                PrefsHelper.put(RobotApplication.getInstance().getContext(), "cleanRobot", "historyMapEnable", manage.historymap_enable);
            } else if (manage.currentStatus == 5) {
                // Status 3 has no success step here because VolumeUpdateTask has already stored
                // the volume.
                PrefsHelper.put(manage, "cleanRobot", "brokenEnable", manage.brokenEnable);
            }
            // With currentStatus at 0, a repeated run matches no branch: success does nothing and
            // failure only shows the toast.
            manage.currentStatus = 0;
        } else {
            // On failure, status 2 flips voiceMode back and restores its icon through
            // changeGetVoiceStatus, status 3 restores both seek bar and stored volume from
            // manage.volume, and status 5 flips brokenEnable and its icon back.
            if (manage.currentStatus == 2) {
                // 改变语音状态
                manage.voiceMode = 1 - manage.voiceMode;
                manage.changeGetVoiceStatus();
            } else if (manage.currentStatus == 3) {
                // 改变音量状态
                manage.deviceman_seekbar.setProgress(
                        manage.volume - 1
                );
                // The seek bar goes back to manage.volume - 1, the inverse of progress + 1 in
                // VolumeSeekBarListener (volume 5 shows as progress 4), and the value
                // VolumeUpdateTask stored is overwritten with manage.volume.
                PrefsHelper.put(RobotApplication.getInstance().getContext(), "cleanRobot", "volume", manage.volume);
            } else if (manage.currentStatus == 5) {
                // The icon is chosen from the restored value: 1 gives the pressed icon, and
                // anything else gives the not-pressed one.
                manage.brokenEnable = 1 - manage.brokenEnable;
                manage.center_img_broken_clean.setImageResource(manage.brokenEnable == 1
                        ? R.drawable.icon_black_pressed : R.drawable.icon_black_no_press);
            }
            manage.currentStatus = 0;
            // The toast follows the reset and appears for every failed status, including 0 and 4.
            ToastHelper.getInstance()
                    .show(manage.getString(R.string.set_failed));
        }
    }
}
