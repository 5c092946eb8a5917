package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;

/**
 * Cancel button of the call dialog: closes it without calling.
 */
public class PhoneCancelListener implements View.OnClickListener {

    public final ActivitySupport activity;

    public PhoneCancelListener(ActivitySupport activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
    }
}
