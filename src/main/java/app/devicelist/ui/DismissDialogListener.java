/*
 * Click handler that closes the activity's myDialog and does nothing else.
 */
package app.devicelist.ui;

import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class DismissDialogListener implements View.OnClickListener{
    public final ActivityDeviceList activity;
    public DismissDialogListener(ActivityDeviceList activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.myDialog.close();
    }
}
