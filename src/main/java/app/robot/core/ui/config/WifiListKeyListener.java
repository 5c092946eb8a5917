package app.robot.core.ui.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

/**
 * Back key on the hotspot list: the screen's own rule decides (leave, or refuse with a message).
 */
public class WifiListKeyListener implements DialogInterface.OnKeyListener {
    private final ActivityConfigingAP3 activity;

    public WifiListKeyListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.onKeyDown(keyCode, event);
        }
        return true;
    }
}
