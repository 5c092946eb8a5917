/*
 * Robolectric tests of DeviceControlManager's command dispatch, busy flag, timeouts and
 * control-request resends, of network-state pushes to NativeCaller, and of Response parsing. Each
 * test starts from setUp's signed-in user, a robot made the current device and an open
 * ActivityProtocol set as BridgeService.messagePtr. Time moves only when the main looper is idled,
 * either until it is empty or for a set number of seconds, which makes the timeout paths
 * repeatable.
 */
package com.welnorex.cleanrobot.nativecaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.common.data.PropertyValue;
import app.device.control.DeviceControlManager;

import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private DeviceControlManager dcm;
    private ActivityProtocol screen;
    private int robotId;

    @Before
    public void setUp() {
        TestSupport.signedInUser();
        robotId = TestSupport.addRobot("Robo");
        screen = TestSupport.open(ActivityProtocol.class);
        BridgeService.messagePtr = screen;
        dcm = DeviceControlManager.getInstance();
    }

    private void send(int id, String... params) {
        // resetParams returns the manager's parameter list, which is filled before dispatchCommand
        // receives it with the command id.
        List<String> list = dcm.resetParams();
        list.addAll(Arrays.asList(params));
        dcm.dispatchCommand(screen, id, list);
    }

    private void waitSeconds(int seconds) {
        // Runs the main-looper tasks that come due within the given seconds of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void commandShowsLoadingUntilItsReplyOrTimesOut() {
        send(3040);
        // Runs only one queued task, so the loading dialog can be seen before the reply is
        // handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // After a full idle the reply has arrived: the dialog is closed and the manager is no
        // longer busy.
        TestSupport.idle();
        assertFalse(loading.isShowing());
        assertFalse(dcm.isBusy);

        send(3509); // needs no native call, so no reply comes
        TestSupport.idle();
        assertTrue(dcm.isBusy);
        // With no reply, the manager stays busy until its timeout; 8 simulated seconds reach it,
        // which shows the network toast, clears isBusy and closes the dialog.
        waitSeconds(8);
        assertEquals(screen.getString(symbo.home.orange.R.string.please_check_net), TestSupport.lastToast());
        assertFalse(dcm.isBusy);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void controlRequestIsResentAfterTimeoutsUntilTheRobotAnswers() {
        // An offline robot leaves request 3015 unanswered, and message 12 on timeoutHandler stands
        // for the next scheduled resend.
        TestSupport.robot(robotId).online = false;
        send(3015, "" + robotId);
        waitSeconds(16);
        assertTrue(dcm.timeoutHandler.hasMessages(12));
        // Once the robot is online, a resend within 8 seconds is answered: no further message 12,
        // the manager is free and the reply's result is 0.
        TestSupport.robot(robotId).online = true;
        waitSeconds(8);
        assertFalse(dcm.timeoutHandler.hasMessages(12));
        assertFalse(dcm.isBusy);
        assertEquals(0, screen.rsp.getResult());
    }

    @Test
    public void openedRobotIsAskedForControlUntilFiveResendsWentUnanswered() {
        TestSupport.robot(robotId).online = false;
        // Opening the home screen starts the control requests by itself, with no send call.
        TestSupport.open(ActivityHomeNew.class);
        assertTrue(dcm.timeoutHandler.hasMessages(12));
        waitSeconds(40);
        assertTrue(dcm.timeoutHandler.hasMessages(12));
        waitSeconds(8);
        assertFalse(dcm.timeoutHandler.hasMessages(12));
        assertFalse(dcm.isBusy);
        // After the last unanswered resend, the control counter is back at 0.
        assertEquals(0, dcm.getCtrlDeviceTimes());
    }

    @Test
    public void networkStateReachesTheNativeLayerOnForegroundAndOnChange() {
        assertEquals(2, TestSupport.pushedNetType()); // mobile data, pushed when the first screen started
        // Resetting the recorded type to -1 shows whether the next screen pushes anything.
        NativeCaller.SetNetStatus(-1, 0, "");
        TestSupport.open(ActivityProtocol.class); // a second started screen: no push
        assertEquals(-1, TestSupport.pushedNetType());

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi broadcast must push type 1 and make NetConnctStatus true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertEquals(1, TestSupport.pushedNetType());
        assertTrue(NativeCaller.NetConnctStatus());

        // With no active network the broadcast pushes type 0 and the status turns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertEquals(0, TestSupport.pushedNetType());
        assertFalse(NativeCaller.NetConnctStatus());
    }

    @Test
    public void busyManagerRejectsOnlyARepeatOfTheWaitingCommand() {
        // The first 3018 leaves the manager busy waiting for it; the comments below give the rule
        // for what follows, and after idling the robot must hold no plans.
        send(3018, "0", "1", "true", "false", "545", "2");
        send(3018, "0", "2", "true", "false", "600", "4"); // same command while busy: dropped
        send(3020, "0", "1");                             // another command goes through
        TestSupport.idle();
        assertTrue(TestSupport.robot(robotId).plans.isEmpty());
    }

    @Test
    public void repliesAreParsedWithAndWithoutPayload() {
        // One reply with result, errstr and a nested info object; deviceTime is beyond int range,
        // so it is read as a long.
        byte[] json = "{\"result\":10002,\"errstr\":\"wrong\",\"info\":{\"alias\":\"A\",\"deviceID\":7,\"deviceTime\":1700000000123}}".getBytes();
        Response rsp = Response.parse(json, json.length);
        assertEquals(10002, rsp.getResult());
        assertEquals("wrong", rsp.getErrstr());
        assertEquals(7, ((PropertyValue) rsp.getInfo().values.get("deviceID")).asInt());
        assertEquals(1700000000123L, rsp.getInfo().get("deviceTime").getAsLong());
        // toString gives the JSON form with quotes, asString the bare value.
        assertEquals("\"A\"", rsp.getInfo().get("alias").toString());
        assertEquals("A", rsp.getInfo().get("alias").asString());
        assertNull(rsp.getInfo().get("missing"));
        // Null input and bytes that are not JSON both come back as null, not as an exception.
        assertNull(Response.parse(null, 0));
        assertNull(Response.parse("not json".getBytes(), 8));
    }
}
