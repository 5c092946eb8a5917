/*
 * Runs after a successful password reset. It finishes every open ActivityWelcome in the
 * application's activity list, shows a success toast, clears stored user data and then shows the
 * reset dialog on the reset screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.app.Activity;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class ResetPswSuccessRunnable implements Runnable {

    public final ActivityReset activity;

    public ResetPswSuccessRunnable(final ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Only instances of ActivityWelcome are finished, and all other open activities are left
        // as they are.
        for (Activity open : RobotApplication.getInstance().activities) {

            if (open instanceof ActivityWelcome) {
                open.finish();
            }

        }

        ToastHelper.getInstance().show(activity.getString(R.string.reset_psw_success));
        // Stored user_info and the native user info are both cleared before the dialog appears.
        PrefsHelper.clear(activity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        activity.showResetPswSuccessDialog();


    }
}
