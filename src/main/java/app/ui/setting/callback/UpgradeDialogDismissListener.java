/*
 * Click listener that dismisses upgradeDialog and sets the field to null; because of the null
 * check, repeated clicks skip the dismiss.
 */
package app.ui.setting.callback;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class UpgradeDialogDismissListener implements View.OnClickListener {

    public final ActivityDeviceManage manage;

    public UpgradeDialogDismissListener(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void onClick(View v) {
        if (manage.upgradeDialog != null) {
            manage.upgradeDialog.dismiss();
            manage.upgradeDialog = null;
        }
    }
}
