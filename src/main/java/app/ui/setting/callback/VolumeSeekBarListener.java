/*
 * Seek bar listener for the device volume, where volume is progress + 1. Releasing the thumb sets
 * currentStatus to 3 and dispatches command 3027 with "4" and the volume. It then posts
 * VolumeUpdateTask on DeviceControlManager's timeoutHandler, and StatusResponseTask later handles
 * the reply for status 3.
 */
package app.ui.setting.callback;

import android.util.Log;
import android.widget.SeekBar;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.control.DeviceControlManager;

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ActivityDeviceManage manage;

    public VolumeSeekBarListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // currentProgress holds the volume, not the raw progress, at the start of a drag; for
        // example, progress 2 stores 3.
        manage.currentProgress = seekBar.getProgress() + 1;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(ActivityDeviceManage.TAG, "onProgressChanged:  onStopTrackingTouch  " + seekBar.getProgress());
        manage.currentStatus = 3;
        final int volume = seekBar.getProgress() + 1;
        // Arrays.asList is copied into an ArrayList so that add can extend it, because the
        // fixed-size list would throw on add.
        List<String> params = new ArrayList<String>(Arrays.asList(
                "4"
        ));
        params.add("" + volume);
        DeviceControlManager.getInstance().dispatchCommand(manage, 3027, params);
        // The toast and the stored volume are posted right after dispatch, before any reply; on
        // failure, StatusResponseTask writes manage.volume back.
        DeviceControlManager.getInstance().timeoutHandler.post(new VolumeUpdateTask(this, volume));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
