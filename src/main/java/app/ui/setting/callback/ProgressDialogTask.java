/*
 * Builds the busy dialog on first use and keeps it on the activity, so LanguageSwitchTask can
 * dismiss that same instance. Later runs skip the build and only show it again.
 */
package app.ui.setting.callback;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

import symbo.home.orange.R;

/**
 * Shows the language screen's busy dialog (the app's loading animation) while a language switch
 * is applied; LanguageSwitchTask closes it.
 */
public class ProgressDialogTask implements Runnable {

    public final ActivityLanguage activity;

    public ProgressDialogTask(ActivityLanguage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so the
        // task does nothing then.
        if (activity.isFinishing()) {
            return;
        }
        // Built only on the first run; the loading animation is started on the image at that
        // point.
        if (activity.progressDialog == null) {
            activity.progressDialog = new Dialog(activity, R.style.CustomProgressDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.loading, null);
            ImageView imageView = view.findViewById(R.id.img);
            imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_anim));
            activity.progressDialog.setContentView(view);
            // Non-cancelable, so the back key cannot close it; only code dismisses it.
            activity.progressDialog.setCancelable(false);
        }
        activity.progressDialog.show();
    }
}
