/*
 * Shows the register_success toast, then finishes ActivityRegisterUser so the register screen
 * closes.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class RegisterSuccessRunnable implements Runnable {
    public final ActivityRegisterUser activity;

    public RegisterSuccessRunnable(ActivityRegisterUser activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast text is read from the activity before finish is called.
        ToastHelper.getInstance().show(activity.getString(R.string.register_success));

        activity.finish();
    }


}
