/*
 * On click, dismisses ActivityReset's dialogSetOK if one exists, then starts ActivityWelcome from
 * the reset screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class ResetDialogClickListener implements View.OnClickListener {
    public final ActivityReset activity;

    public ResetDialogClickListener(final ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        // The null check lets the click still reach the welcome screen when no dialog was created.
        if (activity.dialogSetOK != null) {

            activity.dialogSetOK.dismiss();
        }

        Intent welcomeIntent = new Intent(activity, ActivityWelcome.class);

        activity.startActivity(welcomeIntent);

    }
}
