/*
 * Tracks whether any Activity is started by counting onActivityStarted and onActivityStopped calls
 * in RobotApplication.activityCount. When the count rises to 1, it logs that the app came to the
 * foreground and, unless the stored network type is 0, pushes the cached network type, state and
 * formatted address to the native layer. When the count falls to 0, it logs the move to the
 * background. The other callbacks do nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.NetUtils;
import common.log.LogUtils;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

public class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final RobotApplication app;

    public AppLifecycleListener(RobotApplication app) {
        this.app = app;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one Activity opens another, Android starts the new one before stopping the old one.
        // The count goes 1 to 2 to 1, so neither the foreground work nor the background log runs.
        app.activityCount++;  //已启动的Activity计数加1

        if (app.activityCount > 1) // 计数大于1说明应用之前已在前台
            return;

        LogUtils.info(RobotApplication.TAG,"App is foreground !");

        if(0 == app.netInfo.getType()){
            return;
        }
        NativeCaller.SetNetStatus(app.netInfo.getType(),app.netInfo.getState(),NetUtils.format(app.netInfo.getAddress()));

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        app.activityCount--; //已启动的Activity计数减1
        if (app.activityCount > 0) // 仍有Activity在前台
            return;

        LogUtils.info(RobotApplication.TAG,"App is background !");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
