/*
 * Copies the just-added robot from AppCache's add-device fields into its current-robot fields,
 * then opens the home screen and finishes the setup.
 */
package app.robot.core.ui.config;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.util.AppCache;

/**
 * Button of the success dialog: opens the home screen of the robot just added.
 */
public class SuccessConfirmClickListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    public SuccessConfirmClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogSetOK.dismiss();
        AppCache.deviceId = AppCache.devId;
        // The alias names the robot when it is set; an empty or null alias falls back to the
        // serial, so alias "" with serial "A1" gives "A1".
        AppCache.deviceName = TextUtils.isEmpty(AppCache.devAlias) ? AppCache.devSn : AppCache.devAlias;
        AppCache.did = AppCache.devSn;
        AppCache.deviceModel = AppCache.devType;
        activity.startActivity(new Intent(activity, ActivityHomeNew.class));
        activity.finish();
    }
}
