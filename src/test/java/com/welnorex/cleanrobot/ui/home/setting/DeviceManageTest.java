/*
 * Drives the device settings screen under Robolectric for a signed-in user with one added robot.
 * The tests check what the screen shows, what the robot holds and what the cleanRobot preferences
 * hold. Each test builds the screen through open(), clicks views directly, then calls idle() so
 * replies posted to the main looper reach the screen before it asserts. Robot state is read back
 * through TestSupport using the id kept from setup. The screen is held in a field so close() can
 * take it through pause, stop and destroy after each test.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import static com.welnorex.cleanrobot.nativecaller.TestSupport.idle;
import static com.welnorex.cleanrobot.nativecaller.TestSupport.lastToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import app.device.control.DeviceControlManager;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    /**
     * Id of the robot added in signIn(); tests use it to read that robot's params, quiet hours and
     * firmware back through TestSupport.
     */
    private int id;

    @Before
    public void signIn() {
        // The runner does not reset app statics between tests in a run, so this BridgeService
        // field is cleared before each sign-in.
        BridgeService.messagePtr = null;
        TestSupport.signedInUser();
        id = TestSupport.addRobot("Robo");
    }

    /**
     * Holds the screen of the current test so close() can tear it down; each open() call
     * overwrites it.
     */
    private ActivityController<ActivityDeviceManage> screen;

    /**
     * With update true the screen is expected to open with its upgrade dialog showing, as the
     * upgrade tests rely on.
     */
    private ActivityDeviceManage open(boolean update) {
        // Clears the singleton's busy flag so a value left by an earlier test in the run cannot
        // block this screen.
        DeviceControlManager.getInstance().isBusy = false;
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before any click.
        screen = Robolectric.buildActivity(ActivityDeviceManage.class, new Intent().putExtra("update", update)).setup();
        idle();
        return screen.get();
    }

    /** Closing the screen also ends its clock thread. */
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private String text(int resId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Gives -1 for a key never written, so an assertion of 0 or 1 also proves that the screen
     * stored the value.
     */
    private int prefs(ActivityDeviceManage a, String key) {
        return a.getSharedPreferences("cleanRobot", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * Uses the real dialog: the row click opens dialogNichen, its edit field takes the name, its
     * confirm button sends it, and idle() delivers the reply.
     */
    private void rename(ActivityDeviceManage a, String name) {
        a.deviceman_rl_nichen.performClick();
        a.dialog_cp_et_msg.setText(name);
        a.dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
        idle();
    }

    @Test
    public void renameShowsTheNameHereAndInTheDeviceList() {
        ActivityDeviceManage a = open(false);
        // A name made only of a space is expected to be refused as empty.
        rename(a, " ");
        assertEquals(text(R.string.niceng_not_null), lastToast());
        rename(a, "Kitchen\uD83D\uDE00");
        assertEquals(text(R.string.niceng_not_support), lastToast());
        rename(a, "Kitchen");
        assertEquals("Kitchen", a.deviceman_nichen.getText().toString());
        // Opening the device list from the intent this row started checks that the new name
        // reached the robot's record, not only this screen.
        a.deviceman_rl_divice_choose.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        ActivityDeviceList list = TestSupport.open(ActivityDeviceList.class, next);
        assertEquals("Kitchen", list.deviceListView.deviceNameText.getText().toString());
    }

    @Test
    public void voiceOffDimsTheVolumeAndARefusedVolumeIsRestored() {
        ActivityDeviceManage a = open(false);
        // The first click turns voice off, disabling the bar and dimming its container; the second
        // click turns voice back on.
        a.center_img_nicheng_go.performClick();
        idle();
        assertFalse(a.deviceman_seekbar.isEnabled());
        assertEquals(0.35f, a.deviceman_voice_ctrl.getAlpha(), 0.01f);
        a.center_img_nicheng_go.performClick();
        idle();
        assertTrue(a.deviceman_seekbar.isEnabled());
        // setProgress does not call onStopTrackingTouch, so the listener taken from the shadow is
        // called directly to act as the user releasing the bar.
        SeekBar.OnSeekBarChangeListener bar = shadowOf(a.deviceman_seekbar).getOnSeekBarChangeListener();
        a.deviceman_seekbar.setProgress(4);
        bar.onStopTrackingTouch(a.deviceman_seekbar);
        idle();
        // Progress 4 becomes volume 5 in the toast and on the robot, because the bar runs one
        // below the volume.
        assertEquals(text(R.string.current_volume_value) + 5, lastToast());
        assertEquals(5, TestSupport.robotParam(id, 4));
        // The robot was silenced elsewhere: it refuses a volume, and the bar goes back.
        NativeCaller.DeviceParamsSetting(3, 0);
        // The voice change went to the robot without the screen seeing it, so the bar stays
        // enabled for the next drag.
        idle();
        a.deviceman_seekbar.setProgress(1);
        bar.onStopTrackingTouch(a.deviceman_seekbar);
        idle();
        assertEquals(text(R.string.set_failed), lastToast());
        // After the refusal the bar goes back to the kept volume minus one, and the preference
        // still holds the kept volume.
        assertEquals(a.volume - 1, a.deviceman_seekbar.getProgress());
        assertEquals(a.volume, prefs(a, "volume"));
    }

    @Test
    public void togglesFollowTheRobotAndQuietHoursAskFirst() {
        ActivityDeviceManage a = open(false);
        // One click on each switch is expected to turn it off both in the cleanRobot preferences
        // and on the robot (params 5 and 7).
        a.center_img_broken_clean.performClick();
        idle();
        a.deviceman_iv_memory_map.performClick();
        idle();
        assertEquals(0, prefs(a, "brokenEnable"));
        assertEquals(0, prefs(a, "historyMapEnable"));
        assertEquals(0, TestSupport.robotParam(id, 5) + TestSupport.robotParam(id, 7));
        // Turning deviceman_img_wurao off takes effect at once, with no dialog.
        a.deviceman_img_wurao.performClick();
        idle();
        assertEquals(0, a.wuraoEnable);
        // Turning it back on only opens myDialog, and the robot keeps 0 until the positive button
        // is pressed.
        a.deviceman_img_wurao.performClick();
        assertTrue(a.myDialog.isShowing());
        assertEquals(0, TestSupport.quietHours(id));
        a.myDialog.positiveButton.performClick();
        idle();
        assertEquals(1, prefs(a, "wuraoEnable"));
        assertEquals(1, TestSupport.quietHours(id));
    }

    @Test
    public void switchesAndVolumeAreTheOnesTheOpenedRobotReports() {
        // The robot is changed directly before any screen opens, so the values checked must come
        // from what the robot reports.
        NativeCaller.DeviceParamsSetting(5, 0);
        NativeCaller.DeviceParamsSetting(7, 0);
        NativeCaller.DeviceParamsSetting(4, 3);
        NativeCaller.DeviceQuietHours(0, 0, 0);
        TestSupport.open(ActivityHomeNew.class);
        ActivityDeviceManage a = open(false);
        assertEquals(0, a.brokenEnable + a.historymap_enable + a.wuraoEnable);
        // Volume 3 shows as progress 2, one below, the same mapping as in the volume test.
        assertEquals(2, a.deviceman_seekbar.getProgress());
    }

    @Test
    public void upgradeShowsTheRebootDialogThenTheNewVersion() {
        // Makes version 2.0.0 available to the robot so that confirming the upgrade can succeed.
        TestSupport.offerFirmware(id, "2.0.0");
        Device device = new Device();
        device.setDevid(id);
        BridgeService.devices.add(device);
        ActivityDeviceManage a = open(true);
        assertTrue(a.upgradeDialog.isShowing());
        a.upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok).performClick();
        idle();
        assertTrue(a.dialogReboot.isShowing());
        // idleFor advances the main looper's clock by 46 seconds and runs the tasks posted for
        // that span, so the reboot wait passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertFalse(a.dialogReboot.isShowing());
        assertEquals("2.0.0", a.deviceman_tv_version_name.getText().toString());
        assertEquals(text(R.string.upgrade_success), lastToast());
    }

    @Test
    public void upgradeWithoutNewFirmwareFails() {
        // No firmware was offered, so confirming must fail: nothing left updating, no reboot
        // dialog, and the upgrade_failed toast.
        ActivityDeviceManage a = open(true);
        a.upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok).performClick();
        idle();
        assertFalse(a.isUpdating || a.dialogReboot.isShowing());
        assertEquals(text(R.string.upgrade_failed), lastToast());
    }

    /** Waits for the clock thread to show a time near the expected one; returns how far off it is. */
    private long clockError(ActivityDeviceManage a, long expected) throws Exception {
        // Starts at Long.MAX_VALUE so that a clock text that stays empty, and so is never parsed,
        // fails the caller's check; 20 tries of 200 ms give the clock thread about four seconds.
        long error = Long.MAX_VALUE;
        for (int i = 0; i < 20 && error > 5000; i++) {
            Thread.sleep(200);
            idle();
            String shown = a.deveiceman_tv_time.getText().toString();
            if (!shown.isEmpty()) {
                // Parsed in the default time zone; the difference is in milliseconds, so the
                // callers' bound of 5000 allows five seconds.
                error = Math.abs(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(shown).getTime() - expected);
            }
        }
        return error;
    }

    @Test
    public void syncTimeSetsTheRobotClock() throws Exception {
        // Sets the robot's clock one hour behind the phone: the current epoch seconds minus 3600,
        // with zone offset 0.
        NativeCaller.UserSetDeviceTime((int) (System.currentTimeMillis() / 1000 - 3600), 0, true);
        idle();
        ActivityDeviceManage a = open(false);
        // The screen should show the robot's clock, so the expected time is now minus 3,600,000
        // ms, within five seconds.
        assertTrue(clockError(a, System.currentTimeMillis() - 3600000) <= 5000);
        a.deviceman_divice_upgrade_time.performClick();
        // The confirmation message is read twice, 1.1 seconds apart; a change shows that it
        // refreshes while the dialog is open.
        String first = a.myDialog.messageText.getText().toString();
        Thread.sleep(1100);
        idle();
        assertNotEquals(first, a.myDialog.messageText.getText().toString());
        a.myDialog.positiveButton.performClick();
        idle();
        assertEquals(text(R.string.set_success), lastToast());
        assertTrue(clockError(a, System.currentTimeMillis()) <= 5000);
    }

    @Test
    public void resetRestoresDefaultsAndZeroCalibrationLeadsToTheDeviceList() {
        ActivityDeviceManage a = open(false);
        // Moves the bar and turns voice off first, so the reset has values to restore.
        a.deviceman_seekbar.setProgress(2);
        a.center_img_nicheng_go.performClick();
        idle();
        a.deveiceman_rl_reset_setting.performClick();
        a.myDialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Progress 9 stands for volume 10, one below as elsewhere; voice is back on and the bar is
        // enabled.
        assertEquals(9, a.deviceman_seekbar.getProgress());
        assertTrue(a.voiceMode == 1 && a.deviceman_seekbar.isEnabled());
        assertEquals(text(R.string.reset_success), lastToast());
        // Confirming zero calibration shows restartDialog; its dialog_cp_btn_kik button must open
        // the device list and finish this screen.
        a.deviceman_rl_divice_zero.performClick();
        a.myDialog.positiveButton.performClick();
        idle();
        assertTrue(a.restartDialog.isShowing());
        a.restartDialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        assertEquals(ActivityDeviceList.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
