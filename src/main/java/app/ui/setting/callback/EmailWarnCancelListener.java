package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

/**
 * Closes the "e-mail already bound" dialog and keeps the bound address.
 */
public class EmailWarnCancelListener implements View.OnClickListener {

    public final ActivityUserCenter activity;

    public EmailWarnCancelListener(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogWarn.dismiss();
    }
}
