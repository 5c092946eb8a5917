package app.ui.setting.callback;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmail;

/**
 * Closes the "e-mail already bound" dialog and opens the bind screen to replace the address.
 */
public class EmailWarnConfirmListener implements View.OnClickListener {

    public final ActivityUserCenter activity;

    public EmailWarnConfirmListener(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogWarn.dismiss();
        activity.startActivity(new Intent(activity, ActivityUserCenterBingdEmail.class));
    }
}
