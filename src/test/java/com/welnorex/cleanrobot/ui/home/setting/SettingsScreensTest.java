/*
 * Covers the manual control, language, support and about screens, each opened for a signed-in user
 * and driven by clicks under Robolectric. Results are read from the intents the screens start,
 * from toasts and dialogs, and from the robot state kept by TestSupport. The language test also
 * checks that a choice made on one screen changes the text of screens opened afterwards.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import static com.welnorex.cleanrobot.nativecaller.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void signIn() {
        BridgeService.messagePtr = null;
        TestSupport.signedInUser();
    }

    @Test
    public void manualControlSendsEachMoveAndLeavingStops() {
        // Only the manual control test needs a robot, so it is added here rather than in signIn().
        int id = TestSupport.addRobot("Robo");
        ActivityController<ActivityDeviceManualControl> c =
                Robolectric.buildActivity(ActivityDeviceManualControl.class).setup();
        ActivityDeviceManualControl m = c.get();
        // Pairs of button id and the move code the robot should record; forward comes again last
        // to show that a repeated direction is still sent.
        int[][] moves = {{R.id.control_forward, 1}, {R.id.control_left, 2}, {R.id.control_right, 3},
                {R.id.control_back, 4}, {R.id.control_stop, 5}, {R.id.control_forward, 1}};
        for (int[] move : moves) {
            m.control_view.findViewById(move[0]).performClick();
            assertEquals(move[1], TestSupport.lastMove(id));
        }
        // Leaving the screen through pause and stop must send manual_exit as the last move.
        c.pause().stop();
        assertEquals(ActivityDeviceManualControl.manual_exit, TestSupport.lastMove(id));
    }

    /**
     * Gives the resource id the background was created from, or 0 when there is no background, so
     * an unchecked row compares as 0.
     */
    private int checkOf(ImageView v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chosenLanguageIsMarkedShownAndKeptForLaterScreens() {
        ActivityLanguage l = TestSupport.open(ActivityLanguage.class);
        assertEquals(R.drawable.icon_check, checkOf(l.laguage_img_select_en));
        // Choosing German moves the check mark, makes that row unclickable and retitles this
        // screen at once.
        l.setting_tv_de.performClick();
        idle();
        assertEquals(R.drawable.icon_check, checkOf(l.laguage_img_select_de));
        assertEquals(0, checkOf(l.laguage_img_select_en));
        assertFalse(l.setting_tv_de.isClickable());
        assertEquals("Sprache", l.language_tv_title.getText().toString());
        // Screens opened later use the chosen language, and a new language screen still marks it.
        ActivityDeviceManualControl m = TestSupport.open(ActivityDeviceManualControl.class);
        assertEquals("Vorwärts", m.control_view.control_forward.getText().toString());
        ActivityLanguage again = TestSupport.open(ActivityLanguage.class);
        assertEquals(R.drawable.icon_check, checkOf(again.laguage_img_select_de));
    }

    @Test
    public void helpCallsAndMailsAndAboutShowsVersionAndLinks() {
        // With CALL_PHONE granted, the phone row opens the call dialog directly; the next test
        // covers the ungranted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivitySupport s = TestSupport.open(ActivitySupport.class);
        s.support_rl_mobile.performClick();
        assertTrue(s.callDialog.isShowing());
        s.mDialogView.findViewById(R.id.dialog_phone_btn_call).performClick();
        assertFalse(s.callDialog.isShowing());
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + s.getString(R.string.phone_number), call.getDataString());
        s.support_rl_mail.performClick();
        assertEquals("mailto:service@mail.example", shadowOf(s).getNextStartedActivity().getDataString());

        ActivityAbout a = TestSupport.open(ActivityAbout.class);
        assertEquals("1.0.0", a.about_tv_version.getText().toString());
        a.about_layout_server.performClick();
        assertEquals(ActivityProtocol.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.adout_rl_app_privacy.performClick();
        assertEquals(ActivityPrivacyPolicy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.about_layout_com.performClick();
        assertEquals(a.getString(R.string.website), shadowOf(a).getNextStartedActivity().getDataString());
        a.adout_rl_app_update.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("id=" + a.getPackageName()));
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity resolves the intent, so this click tests that
        // case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app on the phone
        s.support_rl_mail.performClick(); // the screen stays, its address shown
        assertFalse(s.isFinishing());
    }

    @Test
    public void callPermissionAnswerOpensTheDialogOrAsksForIt() {
        ActivitySupport s = TestSupport.open(ActivitySupport.class);
        s.support_rl_mobile.performClick();
        // Without the permission, the row requests CALL_PHONE instead of showing the dialog.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(s).getNextStartedActivity(); // the system's permission prompt
        String[] call = {Manifest.permission.CALL_PHONE};
        // Answers are fed straight into the callback: a denial gives the please_authorize toast
        // and a grant opens the call dialog.
        s.onRequestPermissionsResult(ActivitySupport.MY_PERMISSIONS_REQUEST_CALL_PHONE, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(s.getString(R.string.please_authorize), TestSupport.lastToast());
        s.onRequestPermissionsResult(ActivitySupport.MY_PERMISSIONS_REQUEST_CALL_PHONE, call, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(s.callDialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        s.mDialogView.findViewById(R.id.dialog_phone_btn_cancle).performClick();
        assertFalse(s.callDialog.isShowing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
