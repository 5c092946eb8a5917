/*
 * At startup the application stores itself as the process-wide instance, registers an activity
 * lifecycle listener and reads the current network into netInfo. It then registers a connectivity
 * receiver. On each broadcast the receiver reads the network again and calls onNetChange, which
 * passes the type, the state and the formatted address to NativeCaller.SetNetStatus.
 */
package com.welnorex.cleanrobot.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.lifecycle.AppLifecycleListener;
import app.net.NetChangeListener;
import app.util.NetUtils;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities, the started-activity count and the phone's network state, which a
 * connectivity receiver keeps current and hands to the native layer through NetChangeListener.
 */
public class RobotApplication extends Application implements NetChangeListener {
    public static final String TAG = "RobotApplication";

    private static RobotApplication instance;
    public static boolean newVersionPending = false;

    public final List<Activity> activities = new ArrayList<Activity>();
    public int activityCount = 0;
    /**
     * Means "no network" (type 0, state 0, address 0) until onCreate reads the real state.
     */
    public NetInfo netInfo = new NetInfo(0, 0, 0);

    public static RobotApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs; until this line, getInstance returns null, and
        // ToastHelper depends on it for its context.
        instance = this;
        registerActivityLifecycleCallbacks(new AppLifecycleListener(this));
        // onNetChange is not called here; the native layer is told only from the receiver below.
        netInfo = readNetInfo();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // netInfo is replaced before onNetChange runs, so the type, state and address sent
                // all come from one read.
                netInfo = readNetInfo();
                onNetChange(netInfo.getType());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void addActivity(Activity activity) {
        // contains uses equals, so adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 网络变化时把当前网络状态交给native层 */
    @Override
    public void onNetChange(int status) {
        NativeCaller.SetNetStatus(status, netInfo.getState(), NetUtils.format(netInfo.getAddress()));
    }

    private NetInfo readNetInfo() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give type 0, state 0 and address 0.
        if (info == null || !info.isConnected()) {
            return new NetInfo(0, 0, 0);
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return new NetInfo(1, 1, wm == null ? 0 : wm.getConnectionInfo().getIpAddress());
        }
        // Any other connected network, such as mobile, is reported as type 2 with state 1 and
        // address 0.
        return new NetInfo(2, 1, 0);
    }

    /** type: 0 none, 1 Wi-Fi, 2 mobile; state: 1 connected; address: IPv4 as the Wi-Fi stack gives it. */
    public static class NetInfo {
        /**
         * Final fields make each NetInfo a fixed snapshot; the application replaces the whole
         * object rather than changing one.
         */
        private final int type;
        private final int state;
        private final int address;

        public NetInfo(int type, int state, int address) {
            this.type = type;
            this.state = state;
            this.address = address;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public int getAddress() {
            return address;
        }
    }
}
