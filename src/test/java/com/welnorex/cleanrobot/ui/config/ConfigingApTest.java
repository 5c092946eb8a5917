/*
 * Robolectric tests of ActivityConfigingAP3, the screen that passes home Wi-Fi credentials to a
 * robot over its hotspot and waits for it to come online. Each test opens the screen for the
 * network HomeNet, steers the phone's Wi-Fi through ShadowWifiManager (joined network and scan
 * results) and drives the screen's dialogs by clicking their buttons. Work on the screen's connect
 * thread runs when that thread's looper is idled and then the main looper; waitFor polls with real
 * sleeps for steps that finish outside both. The @After hook destroys any screen still alive, so
 * its thread and timers end between tests.
 */
package com.welnorex.cleanrobot.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import app.robot.core.util.AppCache;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigingApTest {
    private ActivityController<ActivityConfigingAP3> controller;
    private ActivityConfigingAP3 a;

    @After
    public void close() {
        // leavingBeforeTheHotspotIsJoinedEndsTheConnectThread calls close itself, so this check
        // keeps the lifecycle from being driven a second time.
        if (!a.isDestroyed()) {
            controller.pause().stop().destroy(); // stops the screen's connect thread and add-device timer
        }
    }

    private static ShadowWifiManager wifi() {
        return shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    private static void join(String ssid) {
        join(ssid, -1);
    }

    private static void join(String ssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID gets surrounding quotes, the form WifiInfo reports for named networks.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        // -1 means no saved network id; a real id lets a test check which network the screen
        // switches back to.
        shadowOf(info).setNetworkId(networkId);
        wifi().setConnectionInfo(info);
    }

    private static void around(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String s : ssids) {
            // Only the SSID is filled in, and repeated names are kept as given.
            ScanResult r = new ScanResult();
            r.SSID = s;
            results.add(r);
        }
        wifi().setScanResults(results);
    }

    /** Opens the screen for the home Wi-Fi "HomeNet" with this password. */
    private void start(String password) {
        TestSupport.signedInUser();
        Intent intent = new Intent().putExtra("ssid", "HomeNet").putExtra("password", password);
        // setup drives create, start and resume before the test acts on the screen.
        controller = Robolectric.buildActivity(ActivityConfigingAP3.class, intent).setup();
        a = controller.get();
        TestSupport.idle();
    }

    /** The user goes to the Wi-Fi settings from the open prompt and comes back joined to ssid. */
    private void viaSettings(View button, String ssid) {
        // The click must open the system Wi-Fi settings; pause and resume then stand for coming
        // back, when the screen reads the newly joined network.
        button.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        join(ssid);
        controller.pause().resume();
        TestSupport.idle();
    }

    /** The connect thread's work, then the main thread's. */
    private void connectThreadDone() {
        // The connect thread runs first because it posts results to the main thread, which the
        // second idle then handles.
        shadowOf(a.threadHandler.getLooper()).idle();
        TestSupport.idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times with 50 ms real sleeps, about 5 s in all, idling the main looper
        // each round; the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(done.call());
    }

    private void timeOut() {
        // Advances main-looper time by the screen's own over_time, in seconds, so its timeout
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(a.over_time));
        assertTrue(a.dialogFail.isShowing());
        assertEquals(a.getString(R.string.config_fail), a.dialog_cp_tv_title.getText().toString());
    }

    private boolean back() {
        // Back is sent as a key-down; isFinishing tells whether the screen let the user leave.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return a.isFinishing();
    }

    @Test
    public void joinedHotspotAddsTheRobotAndOpensItsHome() throws Exception {
        start("password1");
        viaSettings(a.dialogSetOK.tipButton, "Robot_AP_01");
        String success = a.getString(R.string.dialog_confige_success);
        // Polled, because the success text arrives through work outside the main looper.
        waitFor(() -> a.dialogSetOK.isShowing() && success.equals(a.dialogSetOK.tipText.getText().toString()));
        a.dialogSetOK.tipButton.performClick();
        // Confirming opens the home screen, and the added robot's id becomes the current device.
        assertEquals(ActivityHomeNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppCache.devId, AppCache.deviceId);
        assertTrue(a.isFinishing());

        // The user's device list, as the server now sends it, holds the new robot.
        BridgeService.devices.clear();
        // With the cached list cleared, the device list screen has to fetch it again.
        ActivityDeviceList list = TestSupport.open(ActivityDeviceList.class);
        assertEquals(1, list.deviceListView.devicePager.getAdapter().getCount());
        assertEquals(AppCache.devSn, BridgeService.devices.get(0).getDevsn());
    }

    @Test
    public void noAnswerInTimeShowsSetupFailedWithRetryAndCancel() {
        // A Wi-Fi password shorter than 8 characters: the robot takes it but cannot join, so it never comes online.
        start("short");
        viaSettings(a.dialogSetOK.tipButton, "Robot_AP_01");
        timeOut();

        // Retry searches for the hotspot by itself; the phone's Wi-Fi is off, so it finds none.
        a.wifiUtils.wifiManager.setWifiEnabled(false);
        // Retry now makes the screen search for the hotspot itself, and back is refused with a
        // toast while it does.
        a.dialog_fail_btn_ok.performClick();
        assertFalse(back());
        assertEquals(a.getString(R.string.net_setting_no_quit), TestSupport.lastToast());
        // The search on the connect thread finds no hotspot with Wi-Fi off and reports failure in
        // the dialog title.
        connectThreadDone();
        assertEquals(a.getString(R.string.search_device_fail), a.dialog_cp_tv_title.getText().toString());

        a.wifiUtils.wifiManager.setWifiEnabled(true);
        // With Wi-Fi on again, the failure dialog's button leads to the settings; the password is
        // still too short, so the time limit runs out once more.
        viaSettings(a.dialog_fail_btn_ok, "Robot_AP_01");
        timeOut();
        a.dialog_fail_btn_cancel.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFromSettingsWithoutHotspotAsksAgain() {
        start("password1");
        viaSettings(a.dialogSetOK.tipButton, "HomeNet");
        // HomeNet is not the robot's hotspot, so the prompt comes back naming the Robot_AP prefix.
        assertTrue(a.myDialog.isShowing());
        assertEquals(a.getString(R.string.dialog_connect_wifi_1, "Robot_AP"), a.myDialog.messageText.getText().toString());

        viaSettings(a.myDialog.positiveButton, "HomeNet");
        assertTrue(a.myDialog.isShowing());
        assertTrue(back()); // leaving is allowed once the user has been sent to the settings
    }

    @Test
    public void wifiListShowsHotspotsRefreshesAndJoinsThePickedOne() {
        start("short");
        viaSettings(a.dialogSetOK.tipButton, "Robot_AP_01");
        timeOut();
        // Kept to show later that a different robot took the credentials.
        String firstSn = AppCache.devSn;

        around("Robot_AP_01", "HomeNet", "Robot_AP_02", "Robot_AP_01");
        a.dialog_fail_btn_ok.performClick();
        connectThreadDone();
        assertTrue(a.dialogWifiList.isShowing());
        // Four scan results give two list entries: the duplicate name counts once and the home
        // network is left out.
        assertEquals(2, a.listView.getAdapter().getCount());

        around("Robot_AP_01", "Robot_AP_02", "Robot_AP_03");
        // Refresh reads the scan results again, now three hotspots.
        a.btn_refresh.performClick();
        assertEquals(3, a.listView.getAdapter().getCount());
        // Back on the list follows the screen's rule: refused while it searches by itself.
        a.dialogWifiList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.dialogWifiList.isShowing());
        assertEquals(a.getString(R.string.net_setting_no_quit), TestSupport.lastToast());

        // Joined before the click, so the screen finds the phone on the picked hotspot.
        join("Robot_AP_03");
        // Position 2 is the third entry, Robot_AP_03.
        a.listView.performItemClick(null, 2, 2);
        connectThreadDone();
        assertFalse(a.dialogWifiList.isShowing());
        WifiConfiguration picked = null;
        for (WifiConfiguration c : a.wifiUtils.wifiManager.getConfiguredNetworks()) {
            if (c.SSID.equals("\"Robot_AP_03\"")) picked = c;
        }
        // The network last enabled must be the saved configuration for the picked hotspot.
        assertEquals(picked.networkId, (int) wifi().getLastEnabledNetwork().first);
        // The robot behind the picked hotspot took the credentials; the time limit runs again.
        assertNotEquals(firstSn, AppCache.devSn);
        // The searching text is hidden and a new configuration timeout is queued.
        assertEquals(View.GONE, a.tv_searching.getVisibility());
        assertTrue(a.mhandler.hasMessages(ActivityConfigingAP3.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT));
    }

    @Test
    public void oneHotspotIsJoinedWithoutListAndThePhoneReturnsToItsNetwork() throws Exception {
        start("short");
        viaSettings(a.dialogSetOK.tipButton, "Robot_AP_01");
        timeOut();
        // Before retrying, the phone sits on HomeNet with network id 7.
        join("HomeNet", 7);
        around("HomeNet", "Robot_AP_01");
        String firstSn = AppCache.devSn;

        a.dialog_fail_btn_ok.performClick();
        waitFor(() -> a.current_network == 7); // the phone's own network, kept while it joins the hotspot
        // The phone joins the hotspot only now, after the screen has noted network 7.
        join("Robot_AP_01");
        waitFor(() -> !firstSn.equals(AppCache.devSn)); // the robot took the credentials again
        connectThreadDone();
        // A single hotspot is joined directly, so the list dialog is never built.
        assertTrue(a.dialogWifiList == null);
        // Once the robot has the credentials, the phone's own network 7 is enabled again.
        assertEquals(7, (int) wifi().getLastEnabledNetwork().first);
    }

    @Test
    public void leavingBeforeTheHotspotIsJoinedEndsTheConnectThread() throws Exception {
        start("short");
        viaSettings(a.dialogSetOK.tipButton, "Robot_AP_01");
        timeOut();
        join("HomeNet", 7);
        around("Robot_AP_01");
        a.dialog_fail_btn_ok.performClick();
        waitFor(() -> a.current_network == 7); // now waiting for the phone to join the hotspot, which it never does
        // Taken before close, because the thread is still needed after the screen is gone.
        HandlerThread thread = a.searchAndConnectWifiAPThread;
        close();
        // Waits up to 5 s for the thread to end after the screen is destroyed.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
