package app.ui.setting.callback;

import android.app.Activity;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

import java.util.ArrayList;

/**
 * Ends a language switch a second after it was chosen: closes the busy dialog and rebuilds the
 * other open screens, which then load their texts in the stored language. New screens read it
 * when they open.
 */
public class LanguageSwitchTask implements Runnable {

    public final ActivityLanguage activity;

    public LanguageSwitchTask(ActivityLanguage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        for (Activity other : new ArrayList<Activity>(RobotApplication.getInstance().activities)) {
            if (other != activity && !other.isFinishing()) {
                other.recreate();
            }
        }
    }
}
