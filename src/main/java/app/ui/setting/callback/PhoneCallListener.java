package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;

/**
 * Number button of the call dialog: closes it and calls the service number.
 */
public class PhoneCallListener implements View.OnClickListener {

    public final ActivitySupport activity;

    public PhoneCallListener(ActivitySupport activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
        activity.takeMobile();
    }
}
