package app.robot.main.ui.setting.callback;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * Runs while the time-sync dialog is open: once a second it sends message 2, on which the
 * screen's handler shows the phone's current clock in the dialog.
 */
public class MobThread extends Thread {

    public final ActivityDeviceManage manage;

    public MobThread(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            manage.mHandler.sendEmptyMessage(2);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
