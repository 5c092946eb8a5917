package com.welnorex.cleanrobot;

import android.os.Handler;
import android.os.Looper;

import app.robot.core.ConfigCallback;

import com.welnorex.cleanrobot.bean.Device;

import java.util.ArrayList;

/**
 * Receives the native layer's callbacks and hands each one, on the main thread, to the screen that
 * currently listens (messagePtr) or to the hotspot configuration (apConfigPtr).
 */
public class BridgeService {
    public static BaseActivity messagePtr;
    public static ConfigCallback apConfigPtr;
    public static ArrayList<Device> devices = new ArrayList<Device>();

    public static void CallBack_NetMessage(final int msgId, final int result, final String devId, final byte[] msg, final int len) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (messagePtr != null) {
                    messagePtr.NetMessage(msgId, result, devId, msg, len);
                }
            }
        });
    }

    public static void CallBack_ApConfig(final int result, final String sn) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (apConfigPtr != null) {
                    apConfigPtr.ApConfigMessage(result, sn);
                }
            }
        });
    }
}
