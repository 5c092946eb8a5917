package app.robot.main.ui.setting.callback;

import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * Shows the robot's clock on the settings screen: once a second it sends message 1 with the
 * clock text to the screen's handler. The clock runs on from the last deviceTime (epoch seconds)
 * that the robot reported or that was set; nothing is sent until one is known.
 */
public class TimeThread extends Thread {

    public final ActivityDeviceManage manage;

    public TimeThread(ActivityDeviceManage manage) {
        this.manage = manage;
    }

    @Override
    public void run() {
        long baseTime = 0;
        long baseElapsed = 0;
        while (!isInterrupted()) {
            long deviceTime = manage.deviceTime;
            if (deviceTime != baseTime) {
                // A new device time arrived (3030 reply or a sync): count on from it.
                baseTime = deviceTime;
                baseElapsed = SystemClock.elapsedRealtime();
            }
            if (baseTime != 0) {
                manage.sysTime = baseTime * 1000 + (SystemClock.elapsedRealtime() - baseElapsed);
                manage.sysTimeStr = DateFormat.format("yyyy/MM/dd HH:mm:ss", manage.sysTime);
                Message msg = manage.mHandler.obtainMessage(1, manage.sysTimeStr.toString());
                manage.mHandler.sendMessage(msg);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Catching clears the interrupt flag, so leave the loop here.
                break;
            }
        }
    }
}
