package app.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

/**
 * Ends a language switch a second after it was chosen by closing the busy dialog. The language is
 * stored by then; the screens left open below rebuild in it when shown again, and new screens
 * open in it.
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
    }
}
