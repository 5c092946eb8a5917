/*
 * A Runnable that dispatchCommand posts to the main-looper handler. It carries the manager,
 * context and request code, and when run it asks the manager to show the loading dialog.
 */
package app.device.control;

import android.content.Context;

public class ShowLoadingTask implements Runnable {

    private final DeviceControlManager manager;
    private final Context context;
    private final int responseCode;

    public ShowLoadingTask(DeviceControlManager manager, Context context, int responseCode) {
        this.manager = manager;
        this.context = context;
        this.responseCode = responseCode;
    }

    @Override
    public void run() {
        manager.showLoadingTask(context, responseCode);
    }
}
