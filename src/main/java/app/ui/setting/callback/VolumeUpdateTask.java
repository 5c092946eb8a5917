/*
 * Runnable posted by VolumeSeekBarListener with the chosen volume: it shows current_volume_value
 * followed by the number and stores the volume under cleanRobot/volume through the application
 * context. It runs before the device reply, and a failed reply later overwrites the stored value.
 */
package app.ui.setting.callback;

import com.welnorex.cleanrobot.application.RobotApplication;

import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class VolumeUpdateTask implements Runnable {

    public final VolumeSeekBarListener listener;
    public final int volume;

    public VolumeUpdateTask(VolumeSeekBarListener listener, int volume) {
        this.listener = listener;
        this.volume = volume;
    }

    @Override
    public void run() {
        ToastHelper.getInstance()
                .show(listener.manage.getString(R.string.current_volume_value) + volume);
        PrefsHelper.put(RobotApplication.getInstance().getContext(), "cleanRobot", "volume", volume);
    }
}
