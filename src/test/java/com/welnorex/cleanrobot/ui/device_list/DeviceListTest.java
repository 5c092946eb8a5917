/*
 * Drives the robot list screen through Robolectric against the server that TestSupport sets up. It
 * checks pages and page dots, the empty state, choosing the default robot, deleting, logging out,
 * device setup and the app update prompt. Each test signs a user in, adds robots and then calls
 * open(), which builds a fresh activity and rebinds the list and view fields, so a test that
 * reopens must read those fields again. Dialog confirmations go through confirmDeviceDialog, which
 * drains the looper so the server reply lands before the asserts. The version fields on
 * NativeCaller are static and are restored after every test.
 */
package com.welnorex.cleanrobot.ui.device_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.devicelist.ui.DeviceListView;
import app.robot.core.util.AppCache;
import app.robot.core.util.AppConstants;
import app.robot.core.util.MessageDialog;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private ActivityDeviceList list;
    private DeviceListView view;

    /**
     * Puts the static version fields back to 1 and 0, so a test that raises them cannot leave the
     * update prompt showing for the tests that follow.
     */
    @After
    public void resetServer() {
        NativeCaller.appVersion = 1;
        NativeCaller.appForce = 0;
    }

    /**
     * Each call builds and shows a new activity and replaces both fields, so any handle taken
     * before a reopen still refers to the old screen.
     */
    private void open() {
        list = TestSupport.open(ActivityDeviceList.class);
        view = list.deviceListView;
    }

    private String name() {
        return view.deviceNameText.getText().toString();
    }

    /**
     * Returns the drawable resource id that Robolectric recorded when the view's background was
     * created, which is how the selected and unselected dots are told apart.
     */
    private int drawableOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row yield the first
     * activity started and then the second.
     */
    private String nextStarted() {
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fails if the shared device dialog is not up; after the positive button is pressed the looper
     * is drained so the server request and the list refresh finish before the caller asserts.
     */
    private void confirmDeviceDialog() {
        MessageDialog dialog = view.deviceDialog;
        assertTrue(dialog.isShowing());
        dialog.positiveButton.performClick();
        TestSupport.idle();
    }

    @Test
    public void listShowsOnePagePerDeviceAndTheDotsFollowThePage() {
        TestSupport.signedInUser();
        TestSupport.addRobot("Kitchen");
        // An empty alias, so the second page has to fall back to showing the robot's serial
        // number.
        TestSupport.addRobot("");
        open();

        assertEquals(2, view.devicePager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.devicePager.getVisibility());
        assertEquals("Kitchen", name());
        ViewGroup dots = (ViewGroup) view.indicatorLayout;
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.shape_tip_selected, drawableOf(dots.getChildAt(0)));

        // Switching pages without smooth scrolling and then idling lets the page-change handling
        // update the name and move the selected dot from the first child to the second.
        view.devicePager.setCurrentItem(1, false);
        TestSupport.idle();
        assertEquals(BridgeService.devices.get(1).getDevsn(), name()); // no alias: the serial
        assertTrue(name().startsWith("RB"));
        assertEquals(R.drawable.shape_tip_no_selected, drawableOf(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_tip_selected, drawableOf(dots.getChildAt(1)));
    }

    @Test
    public void withoutDevicesTheEmptyStateOffersAddingOne() {
        TestSupport.signedInUser();
        open();

        assertEquals(View.VISIBLE, view.noDeviceText.getVisibility());
        assertEquals(View.VISIBLE, view.addDeviceIcon.getVisibility());
        assertEquals(View.VISIBLE, view.addDeviceButton.getVisibility());
        assertEquals(View.INVISIBLE, view.devicePager.getVisibility());
        assertEquals(list.getString(R.string.add_device), view.actionButton.getText().toString());
        assertTrue(view.actionButton.isEnabled());

        // Adding from the empty state starts the guide screen and also leaves the Wi-Fi dialog
        // showing on the list.
        view.addDeviceIcon.performClick();
        assertEquals(ActivityFirstConfigGuide.class.getName(), nextStarted());
        assertTrue(list.wifiDialog.isShowing());
    }

    @Test
    public void actionButtonOpensHomeForTheShownDeviceAndMakesItDefault() {
        TestSupport.signedInUser();
        int first = TestSupport.addRobot("Hall");
        TestSupport.addRobot("Bedroom");
        open();

        // The pager is still on its first page, so the button acts for "Hall"; AppCache then holds
        // that robot's id and name, and the list finishes behind the home screen.
        view.actionButton.performClick();
        TestSupport.idle();
        assertEquals(ActivityHomeNew.class.getName(), nextStarted());
        assertEquals(first, AppCache.deviceId);
        assertEquals("Hall", AppCache.deviceName);
        assertTrue(list.isFinishing());

        open(); // the list again: the server now names it the default
        assertEquals(1, BridgeService.devices.get(0).getDefaultID());
        assertEquals(0, BridgeService.devices.get(1).getDefaultID());
    }

    @Test
    public void deletingRemovesTheDeviceAndTheLastOneLeavesTheEmptyState() {
        TestSupport.signedInUser();
        TestSupport.addRobot("Hall");
        TestSupport.addRobot("Bedroom");
        open();

        // Deleting acts on the page in view, here the first, so "Bedroom" takes its place; the
        // second deletion empties the list and also hides the settings area.
        view.deleteButton.performClick();
        confirmDeviceDialog();
        assertEquals(1, view.devicePager.getAdapter().getCount());
        assertEquals("Bedroom", name());

        view.deleteButton.performClick();
        confirmDeviceDialog();
        assertTrue(BridgeService.devices.isEmpty());
        assertEquals(View.VISIBLE, view.noDeviceText.getVisibility());
        assertEquals(View.INVISIBLE, view.devicePager.getVisibility());
        assertEquals(View.INVISIBLE, view.deviceSettingsView.getVisibility());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        TestSupport.signedInUser();
        TestSupport.addRobot("Hall");
        open();

        // Confirming logout empties the shared device list and finishes this screen in favour of
        // the welcome screen.
        view.logoutButton.performClick();
        confirmDeviceDialog();
        assertEquals(ActivityWelcome.class.getName(), nextStarted());
        assertTrue(list.isFinishing());
        assertTrue(BridgeService.devices.isEmpty());
    }

    @Test
    public void addDeviceOpensTheGuideAndPassesTheWifiToTheSetupScreen() {
        TestSupport.signedInUser();
        TestSupport.addRobot("Hall");
        open();

        // The guide starts first while the Wi-Fi dialog stays open on the list; its OK button then
        // starts the setup screen with the typed values as the "ssid" and "password" extras and
        // closes the dialog.
        view.addButton.performClick();
        assertEquals(ActivityFirstConfigGuide.class.getName(), nextStarted());
        list.dialog_wifi_et_ssid.setText("HomeNet");
        list.dialog_wifi_et_psw.setText("pass1234");
        list.wifiDialog.findViewById(R.id.dialog_wifi_btn_ok).performClick();

        Intent setup = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityConfigingAP3.class.getName(), setup.getComponent().getClassName());
        assertEquals("HomeNet", setup.getStringExtra("ssid"));
        assertEquals("pass1234", setup.getStringExtra("password"));
        assertFalse(list.wifiDialog.isShowing());

        // commit() writes synchronously, so the guide opened next already reads "cs" and must pick
        // the help image with the _cs suffix for its fourth step.
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfigue", Context.MODE_PRIVATE)
                .edit().putString("language", "cs").commit();
        ActivityFirstConfigGuide guide = TestSupport.open(ActivityFirstConfigGuide.class);
        ImageView image = (ImageView) guide.findViewById(R.id.img_four);
        assertEquals(R.drawable.help_4_cs, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewerAppAsksToUpdateAndAForcedOneCannotBePutOff() {
        TestSupport.signedInUser();
        // A server version above the reset value of 1 makes the list show the update dialog on
        // open; while the update is not forced, the negative button is visible and dismisses it.
        NativeCaller.appVersion = 2;
        open();
        assertTrue(list.myDialog.isShowing());
        assertEquals(View.VISIBLE, list.myDialog.negativeButton.getVisibility());
        list.myDialog.negativeButton.performClick();
        assertFalse(list.myDialog.isShowing());

        // With appForce set, the negative button is GONE, so the positive button is the only way
        // on; it opens a view intent whose data ends in this app's package id.
        NativeCaller.appForce = 1;
        open();
        assertEquals(View.GONE, list.myDialog.negativeButton.getVisibility());
        list.myDialog.positiveButton.performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + list.getPackageName()));
    }

    @Test
    public void aFailedListRequestSaysSoAndShowsTheEmptyState() {
        TestSupport.signedInUser();
        // The refused request must produce the device_list_failed toast and the same empty state
        // as a list with no robots.
        AppConstants.userId = -1; // the server does not know this session
        open();
        assertEquals(list.getString(R.string.device_list_failed), TestSupport.lastToast());
        assertEquals(View.VISIBLE, view.noDeviceText.getVisibility());
    }
}
