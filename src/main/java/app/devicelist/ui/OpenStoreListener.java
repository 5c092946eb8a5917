/*
 * Click handler that closes the activity's dialog and opens the app's store page through an
 * ACTION_VIEW intent, with the address built from the package name.
 */
package app.devicelist.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class OpenStoreListener implements View.OnClickListener{
    public final ActivityDeviceList activity;
    public OpenStoreListener(ActivityDeviceList activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.myDialog.close();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.setData(content_url);
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        activity.startActivity(intent);
    }
}
