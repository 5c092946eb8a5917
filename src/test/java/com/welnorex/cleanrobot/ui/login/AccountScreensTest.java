/*
 * Walks the account screens from sign-up through password reset and change, moving between screens
 * the way the app does. next() takes the intent a screen just started, checks its target and opens
 * that activity with it, so each flow is followed screen by screen. Auth codes are read from
 * NativeCaller.lastAuthCode after a request, and idle() lets each server reply reach the screen
 * before asserting. The end result is checked by logging in through
 * TestSupport.loginThroughScreen, which gives null on failure and the started intent on success.
 */
package com.welnorex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmail;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.clean.core.util.AccountValidator;
import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Each call consumes one started intent from the shadow's queue, then opens the checked class
     * with it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return TestSupport.open(cls, intent);
    }

    /**
     * The error container must hold a TextView as its first child; its text is the shown message.
     */
    private static String tip(ViewGroup box) {
        return ((TextView) box.getChildAt(0)).getText().toString();
    }

    @Test
    public void registerWithCodeClosesWithSuccess() {
        // nanoTime keeps the account from matching one made earlier in the run.
        String account = "new" + System.nanoTime() + "@mail.test";
        ActivityRegisterUser register = TestSupport.open(ActivityRegisterUser.class);
        register.register_edt_account.setText(account);
        register.register_txt_get_code.performClick();
        TestSupport.idle();
        assertFalse(register.register_txt_get_code.isEnabled());
        // The code produced by the request is taken from lastAuthCode, as a user would read it
        // from the message.
        register.register_psw_edt_code.setText(NativeCaller.lastAuthCode);
        register.register_login_psw_edt_psw.setText("secret1");
        register.register_login_psw_edt_psw_again.setText("secret1");
        assertTrue(register.register_psw_btn.isEnabled());
        register.register_psw_btn.performClick();
        TestSupport.idle();
        assertEquals(register.getString(R.string.register_success), TestSupport.lastToast());
        assertTrue(register.isFinishing());
        // Logging in with the new account proves that it was created with this password.
        assertNotNull(TestSupport.loginThroughScreen(account, "secret1"));
    }

    @Test
    public void registerRejectsExistingAccountShortAndDifferentPasswords() {
        ActivityRegisterUser register = TestSupport.open(ActivityRegisterUser.class);
        // newAccount creates the account first, so asking for a code is refused and
        // user_already_exists appears in the error box.
        register.register_edt_account.setText(TestSupport.newAccount("secret1"));
        register.register_txt_get_code.performClick();
        TestSupport.idle();
        assertEquals(register.getString(R.string.user_already_exists), tip(register.register_psw_error));

        // Moving focus away from a three-character password is what produces the psw_length toast.
        register.register_login_psw_edt_psw.requestFocus();
        register.register_login_psw_edt_psw.setText("123");
        register.register_login_psw_edt_psw_again.requestFocus();
        assertEquals(register.getString(R.string.psw_length), TestSupport.lastToast());

        register.register_login_psw_edt_psw.setText("secret1");
        register.register_login_psw_edt_psw_again.setText("secret2");
        // Unequal passwords are caught when the button is pressed and shown in the error box.
        register.register_psw_btn.performClick();
        assertEquals(register.getString(R.string.psw_not_same), tip(register.register_psw_error));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        String account = TestSupport.newAccount("oldpass1");
        ActivityWelcome welcome = TestSupport.open(ActivityWelcome.class);
        welcome.login_tv_forget.performClick();
        // Each next() both checks and opens the started screen, so the chain of welcome, find,
        // send code and reset follows the app's own navigation.
        ActivityFindPsd find = next(welcome, ActivityFindPsd.class);
        find.login_find_psw_edt_account.setText(account);
        find.find_psw_btn_next.performClick();
        TestSupport.idle();
        ActivityFindPswSendCode send = next(find, ActivityFindPswSendCode.class);
        send.find_psw_edt_code.setText(NativeCaller.lastAuthCode);
        // No idle() comes before moving on, and the wrong-code test gives the reset screen its
        // code as an extra, so the code is judged only when the new password is sent.
        send.find_psw_btn_next.performClick();
        ActivityReset reset = next(send, ActivityReset.class);
        reset.login_psw_edt_psw.setText("newpass1");
        reset.reset_login_psw_edt_psw_again.setText("newpass1");
        reset.fragment_psw_btn_login.performClick();
        TestSupport.idle();
        assertEquals(reset.getString(R.string.reset_psw_success), TestSupport.lastToast());
        // A successful reset is expected to finish the welcome screen left below; the OK button
        // then starts a new one.
        assertTrue(welcome.isFinishing());
        reset.dialogSetOK.findViewById(R.id.dialog_reset_btn_ok).performClick();
        assertFalse(reset.dialogSetOK.isShowing());
        next(reset, ActivityWelcome.class);
        assertNull(TestSupport.loginThroughScreen(account, "oldpass1"));
        assertNotNull(TestSupport.loginThroughScreen(account, "newpass1"));
    }

    @Test
    public void wrongCodeIsShownAndCodesAreResentToPhoneAndEmail() {
        // A code that was never sent, so the reset is refused and error_code_not_exist appears in
        // the error box.
        Intent intent = new Intent().putExtra("number", TestSupport.newAccount("oldpass1")).putExtra("code", "000000x");
        ActivityReset reset = TestSupport.open(ActivityReset.class, intent);
        reset.login_psw_edt_psw.setText("newpass1");
        reset.reset_login_psw_edt_psw_again.setText("newpass1");
        reset.fragment_psw_btn_login.performClick();
        TestSupport.idle();
        assertEquals(reset.getString(R.string.error_code_not_exist), tip(reset.reset_psw_error));

        // nanoTime % 9000 + 1000 lies in 1000..9999 for a non-negative nanoTime, giving eleven
        // digits such as 13800004321.
        String phone = "1380000" + (System.nanoTime() % 9000 + 1000);
        // Requests a register code for the phone and registers with it, so a phone account exists
        // alongside the e-mail one.
        NativeCaller.UserGetAuthcode(phone, 1, 1, 2);
        NativeCaller.UserRegister(phone, "secret1", NativeCaller.lastAuthCode, 1, 2, true);
        for (String number : new String[]{phone, intent.getStringExtra("number")}) {
            ActivityFindPswSendCode send = TestSupport.open(ActivityFindPswSendCode.class, new Intent().putExtra("number", number));
            // The resend link starts disabled; 92 seconds of main-looper time run so that it
            // becomes enabled without real waiting.
            assertFalse(send.login_find_psw_txt_get_find_psw.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(92));
            assertTrue(send.login_find_psw_txt_get_find_psw.isEnabled());
            // Clearing lastAuthCode first shows that the click itself requested the new code.
            NativeCaller.lastAuthCode = null;
            send.login_find_psw_txt_get_find_psw.performClick();
            TestSupport.idle();
            assertNotNull(NativeCaller.lastAuthCode);
            assertEquals(0, send.find_psw_code_error.getChildCount());
        }
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        String account = TestSupport.signedInUser();
        ActivityUserCenter center = TestSupport.open(ActivityUserCenter.class);
        center.center_rl_change_psw.performClick();
        ActivityUserCenterPswSetting setting = next(center, ActivityUserCenterPswSetting.class);
        // wifi_device_et_new_psw and setting_et_new_psw_again take the new password and
        // wifi_device_et_ssid takes the old one; "chan" keeps the button disabled.
        setting.wifi_device_et_new_psw.setText("chan");
        setting.setting_et_new_psw_again.setText("changed1");
        setting.wifi_device_et_ssid.setText("wrong11");
        assertFalse(setting.net_setting_btn.isEnabled()); // the new password is too short
        setting.wifi_device_et_new_psw.setText("changed1");
        // With an old password that does not match, the change must fail and change_psw_error must
        // show.
        setting.net_setting_btn.performClick();
        TestSupport.idle();
        assertTrue(setting.change_psw_error.isShown());

        setting.wifi_device_et_ssid.setText("secret1");
        setting.net_setting_btn.performClick();
        TestSupport.idle();
        assertEquals(setting.getString(R.string.update_psw_success), TestSupport.lastToast());
        // After the change the user is sent back to welcome, and only the new password logs in,
        // landing on the device list.
        next(setting, ActivityWelcome.class);
        assertNull(TestSupport.loginThroughScreen(account, "secret1"));
        assertEquals(ActivityDeviceList.class.getName(),
                TestSupport.loginThroughScreen(account, "changed1").getComponent().getClassName());
    }

    @Test
    public void boundEmailShowsInUserCenterAndItsDialogWorks() {
        TestSupport.signedInUser();
        // Built with a controller so the test can pause and resume it after binding.
        ActivityController<ActivityUserCenter> controller = Robolectric.buildActivity(ActivityUserCenter.class).setup();
        ActivityUserCenter center = controller.get();
        center.center_rl_bangding_mail.performClick();
        ActivityUserCenterBingdEmail bind = next(center, ActivityUserCenterBingdEmail.class);
        bind.bind_email_edt_email.setText("me@mail.test");
        bind.bind_email_btn.performClick();
        assertTrue(bind.isFinishing());
        // pause().resume() runs onResume again, where the user center is expected to show the
        // newly bound address.
        controller.pause().resume();
        assertEquals("me@mail.test", center.center_mail_name.getText().toString());

        // Once an address is bound, the row asks first: cancel closes the dialog without leaving,
        // and confirm opens the bind screen again.
        center.center_rl_bangding_mail.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cp_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(center).getNextStartedActivity());
        center.center_rl_bangding_mail.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
        next(center, ActivityUserCenterBingdEmail.class);
    }

    @Test
    public void accountRules() {
        // Examples the validator must accept or refuse: eleven digits are numeric and a phone,
        // five digits are not a phone, and an address without a dotted domain is not an e-mail.
        assertTrue(AccountValidator.isNumericAccount("13800001111"));
        assertFalse(AccountValidator.isNumericAccount("me@mail.test"));
        assertTrue(AccountValidator.isPhone("13800001111"));
        assertFalse(AccountValidator.isPhone("12345"));
        assertTrue(AccountValidator.isEmail("me.x@mail.test"));
        assertFalse(AccountValidator.isEmail("me@mail"));
    }
}
