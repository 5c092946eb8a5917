/*
 * Runs after a password update: it shows the success toast, clears the user_info preferences,
 * calls NativeCaller.SetUserInfo with 0 and an empty string, logs what remains under the user key,
 * and then starts ActivityWelcome from the password screen.
 */
package app.ui.setting.callback;

import android.content.Intent;
import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.util.ToastHelper;
import symbo.home.orange.R;

public class PswUpdateSuccessTask implements Runnable {

    public final ActivityUserCenterPswSetting activity;

    public PswUpdateSuccessTask(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(
                activity.getResources().getString(R.string.update_psw_success)
        );
        final String nameFile = "user_info";
        // Clearing happens before the log line, so the logged value is read from the emptied file.
        PrefsHelper.clear(activity, nameFile);
        NativeCaller.SetUserInfo(0, "");
        Log.e(ActivityUserCenterPswSetting.TAG, "run: " + PrefsHelper.get(activity, nameFile, "user"));
        final Intent intent = new Intent(
                activity,
                ActivityWelcome.class
        );
        // Only a new activity is started here; the password activity is not finished by this task.
        activity.startActivity(intent);
    }
}
