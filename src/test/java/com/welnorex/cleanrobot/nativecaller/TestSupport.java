package com.welnorex.cleanrobot.nativecaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.device.control.DeviceControlManager;
import app.robot.core.util.AppCache;
import app.robot.core.util.AppConstants;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: sets up accounts and robots in the stand-in and opens screens. */
public final class TestSupport {
    private static int counter = 0;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new account in the stand-in; returns its name (an e-mail address). */
    public static String newAccount(String password) {
        String name = "user" + (++counter) + "x" + System.nanoTime() % 100000 + "@mail.test";
        NativeCaller.createAccount(name, password);
        return name;
    }

    /** A new account, signed in at the stand-in and in the app's session, as a login leaves it. */
    public static String signedInUser() {
        String name = newAccount("secret1");
        NativeCaller.Account account = NativeCaller.accounts.get(name);
        NativeCaller.current = account;
        AppConstants.userId = account.userId;
        AppConstants.account = name;
        RobotApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user", name).apply();
        BridgeService.devices.clear();
        DeviceControlManager.getInstance().isBusy = false;
        return name;
    }

    /** A robot of the signed-in user; it becomes the app's current device. Returns its id. */
    public static int addRobot(String alias) {
        NativeCaller.Robot robot = new NativeCaller.Robot();
        robot.id = NativeCaller.nextDeviceId++;
        robot.sn = "RB" + (200000 + robot.id);
        robot.alias = alias;
        robot.owner = NativeCaller.current.userId;
        NativeCaller.robots.put(robot.id, robot);
        NativeCaller.current.devices.add(robot.id);
        NativeCaller.selectedDevice = robot.id;
        AppCache.deviceId = robot.id;
        AppCache.deviceName = alias;
        AppCache.deviceModel = robot.deviceType;
        return robot.id;
    }

    public static NativeCaller.Robot robot(int id) {
        return NativeCaller.robots.get(id);
    }

    public static int pushedNetType() {
        return NativeCaller.netType;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        DeviceControlManager.getInstance().isBusy = false;
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The robot's plan orderid as {dayTime, enable, repeat, weekday}, or null. */
    public static int[] plan(int robotId, int orderid) {
        for (NativeCaller.Plan p : NativeCaller.robots.get(robotId).plans) {
            if (p.orderid == orderid) {
                return new int[]{p.dayTime, p.enable ? 1 : 0, p.repeat ? 1 : 0, p.weekday};
            }
        }
        return null;
    }

    /** Logs in through the login screen's real views; returns the intent it starts (null if none). */
    public static Intent loginThroughScreen(String account, String password) {
        com.welnorex.cleanrobot.ui.welcome.ActivityWelcome welcome = open(com.welnorex.cleanrobot.ui.welcome.ActivityWelcome.class);
        welcome.holder.accountEdit.setText(account);
        welcome.holder.passwordEdit.setText(password);
        if (!welcome.login_cb_agree.isChecked()) {
            welcome.login_cb_agree.performClick();
        }
        welcome.holder.loginButton.performClick();
        idle();
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Settings: the robot finds new firmware; reads of what the robot holds. */
    public static void offerFirmware(int id, String version) {
        robot(id).availableVersion = version;
    }

    public static int lastMove(int id) {
        return robot(id).lastMove;
    }

    public static int robotParam(int id, int key) {
        return robot(id).params.get(key);
    }

    public static int quietHours(int id) {
        return robot(id).quietHours;
    }
}
