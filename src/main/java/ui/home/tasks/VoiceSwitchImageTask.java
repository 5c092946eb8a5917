/*
 * Sets the voice switch image from mVoiceEnabled. A value of 1 shows the enabled icon; any other
 * value, 0 included, shows the disabled icon.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import symbo.home.orange.R;

public class VoiceSwitchImageTask implements Runnable {
    private final ActivityHomeNew activity;

    public VoiceSwitchImageTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mVoiceEnabled == 1) {
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_enable);
        } else {
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_disable);
        }
    }
}
