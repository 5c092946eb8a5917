/*
 * Tests the login screen: when the login button is enabled, a full sign-in that stores the account
 * and opens the device list, the server's error text on failure, and the protocol and privacy
 * screens reached from it. Views are driven directly, and idle() delivers the login reply before
 * the started intent and stored preferences are checked.
 */
package com.welnorex.cleanrobot.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.robot.core.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeTest {

    @Test
    public void loginNeedsAgreementAndLengthsThenOpensDeviceList() {
        String account = TestSupport.newAccount("secret1");
        // FLAG_SURE is static, so it is cleared to start with no agreement; one click on
        // login_cb_agree then gives agreement, and each later click toggles it.
        ActivityWelcome.FLAG_SURE = false;
        ActivityWelcome welcome = TestSupport.open(ActivityWelcome.class);
        welcome.holder.accountEdit.setText(account);
        // A five-character password keeps the button disabled even with agreement; seven
        // characters enable it.
        welcome.holder.passwordEdit.setText("secre");
        welcome.login_cb_agree.performClick();
        assertFalse(welcome.holder.loginButton.isEnabled());
        welcome.holder.passwordEdit.setText("secret1");
        assertTrue(welcome.holder.loginButton.isEnabled());
        welcome.login_cb_agree.performClick();
        assertFalse(welcome.holder.loginButton.isEnabled());
        welcome.login_cb_agree.performClick();

        welcome.holder.loginButton.performClick();
        TestSupport.idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // A successful login sets the static AppConstants.userId and stores the account under
        // user_info/user and appConfigue/email.
        assertTrue(AppConstants.userId > 0);
        assertEquals(account, welcome.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user", ""));
        assertEquals(account, welcome.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheServerError() {
        String account = TestSupport.newAccount("secret1");
        // The toast shows the server's own error text rather than a resource string.
        assertNull(TestSupport.loginThroughScreen(account, "secret2"));
        assertEquals("wrong password", TestSupport.lastToast());
        assertNull(TestSupport.loginThroughScreen("nobody@mail.test", "secret1"));
        assertEquals("user does not exist", TestSupport.lastToast());
    }

    @Test
    public void protocolAndPrivacyPolicyOpenFromLoginAndCloseWithBack() {
        ActivityWelcome welcome = TestSupport.open(ActivityWelcome.class);
        welcome.login_tv_protocol.performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityProtocol.class.getName(), intent.getComponent().getClassName());
        ActivityProtocol protocol = TestSupport.open(ActivityProtocol.class, intent);
        // More than 100 characters shows that the protocol text was loaded and not left empty.
        assertTrue(protocol.tv_protocol.getText().length() > 100);
        protocol.ll_back.performClick();
        assertTrue(protocol.isFinishing());

        welcome.login_tv_privacy.performClick();
        intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityPrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        ActivityPrivacyPolicy policy = TestSupport.open(ActivityPrivacyPolicy.class, intent);
        policy.ll_back.performClick();
        assertTrue(policy.isFinishing());
    }
}
