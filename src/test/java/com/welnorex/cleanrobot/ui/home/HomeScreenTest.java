/*
 * Tests the home screen against the test server's robot. It covers map and charger drawing and
 * caching, start and pause, recharge, the mode list, area and navigation modes drawn on the map,
 * suction and twice-clean settings, the more popup's actions, the side menu and the firmware
 * prompt. openHome resets the static mode and pending-update flag, then signs in, adds one robot
 * and opens the activity, so each test starts in auto clean. click() drains the looper after each
 * press so the robot's answer has updated the labels before an assert. touch() turns cells of a 24
 * by 18 grid into view coordinates by fitting and centering the grid.
 */
package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.TestSupport;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.views.GlobalMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import symbo.home.orange.R;

/**
 * Native graphics mode makes Bitmap drawing real, so the pixels drawMap produces can be read back
 * with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private int robotId;
    private ActivityHomeNew home;

    @Before
    public void openHome() {
        TestSupport.signedInUser();
        robotId = TestSupport.addRobot("Robo");
        // mCurrentModel and newVersionPending are static and outlive the previous test's activity,
        // so both are reset before opening.
        ActivityHomeNew.mCurrentModel = 1;
        RobotApplication.newVersionPending = false;
        home = TestSupport.open(ActivityHomeNew.class);
    }

    private void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    /**
     * Opens the mode list and clicks the row at that position; in these tests 0 leads to the area
     * chooser, 1 is spot, 2 edge, 3 mopping, 4 navigation and 5 virtual wall.
     */
    private void pickMode(int position) {
        click(home.home_ll_mode);
        home.home_lv_mode.performItemClick(null, position, position);
        TestSupport.idle();
    }

    /**
     * Fits the 24 by 18 grid inside the view using the smaller of the two ratios, centers it, and
     * aims at the middle of the cell. On a 480x480 view the scale is min(20, 26.7) = 20 with a 60
     * pixel top margin, so cell (3,3) maps to x 70 and y 60 + 3.5*20 = 130.
     */
    private void touch(int action, int cellX, int cellY) {
        GlobalMapView map = home.mGlobalView;
        float scale = Math.min(map.getWidth() / 24f, map.getHeight() / 18f);
        float x = (map.getWidth() - 24 * scale) / 2 + (cellX + 0.5f) * scale;
        float y = (map.getHeight() - 18 * scale) / 2 + (cellY + 0.5f) * scale;
        // Down and up are sent in separate calls, each followed by idling, so rectangle and target
        // handling runs between them.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        TestSupport.idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private View more(int id) {
        return home.moreWindow.getContentView().findViewById(id);
    }

    @Test
    public void showsMapWithChargerAndReopensWithTheCachedMap() {
        byte[] map = home.mGlobalView.getGlobalMapData();
        byte[] charge = home.mGlobalView.getChargeData();
        assertEquals(24, map[1]);
        assertArrayEquals(new byte[]{0, 2, 0, 2}, charge);
        // With 24x18 cells in 240x180 pixels each cell spans 10 pixels, so pixel (21,21) lies in
        // cell (2,2) and pixel (5,5) in cell (0,0).
        Bitmap drawn = GlobalMapView.drawMap(map, charge, 240, 180);
        assertEquals(0xFF2EAA4A, drawn.getPixel(21, 21));  // the charger's cell, the robot on it
        assertEquals(0xFF505A64, drawn.getPixel(5, 5));    // a wall cell

        // The second activity therefore has to take both arrays from what the first one cached.
        ActivityHomeNew again = Robolectric.buildActivity(ActivityHomeNew.class).create().get();
        TestSupport.idle();  // not resumed: no map was asked for
        assertArrayEquals(map, again.mGlobalView.getGlobalMapData());
        assertArrayEquals(charge, again.mGlobalView.getChargeData());
    }

    @Test
    public void startPauseAndStartAgainFollowTheRobot() {
        // Each press toggles between Pause and Start, and a restart after pausing stays in auto
        // clean with model 1.
        click(home.home_ll_clean);
        assertEquals("Pause", text(home.home_tv_clean));
        click(home.home_ll_clean);
        assertEquals("Start", text(home.home_tv_clean));
        assertEquals("Auto clean", text(home.home_tv_clean_mode));
        click(home.home_ll_clean);
        assertEquals("Pause", text(home.home_tv_clean));
        assertEquals(1, ActivityHomeNew.mCurrentModel);
    }

    @Test
    public void rechargeSendsTheRobotHomeUntilCancelled() {
        // While the robot heads to the dock, the clean button is disabled; cancelling brings back
        // the Recharge label and enables it again.
        click(home.home_ll_charge);
        assertEquals("Cancel charge", text(home.home_tv_charge));
        assertFalse(home.home_ll_clean.isEnabled());
        click(home.home_ll_charge);
        assertEquals("Recharge", text(home.home_tv_charge));
        assertTrue(home.home_ll_clean.isEnabled());
    }

    @Test
    public void modeListSwitchesModesAndBackLeavesThem() {
        // Positions 1 to 3 give model codes 7, 6 and 8, and back returns each to auto clean, code
        // 1; virtual wall at position 5 is code 4 and shows its own plan row until back restores
        // the normal one.
        String[] labels = {"Spot clean", "Edge clean", "Mopping"};
        int[] modes = {7, 6, 8};
        for (int i = 0; i < 3; i++) {
            pickMode(i + 1);
            assertEquals(labels[i], text(home.home_tv_clean_mode));
            assertEquals(modes[i], ActivityHomeNew.mCurrentModel);
            assertEquals(View.VISIBLE, home.home_iv_back.getVisibility());
            click(home.home_iv_back);
            assertEquals("Auto clean", text(home.home_tv_clean_mode));
            assertEquals(1, ActivityHomeNew.mCurrentModel);
        }
        pickMode(5);
        assertEquals("Virtual wall", text(home.home_tv_clean_mode));
        assertEquals(4, ActivityHomeNew.mCurrentModel);
        assertEquals(View.VISIBLE, home.home_ll_vwall_plan.getVisibility());
        click(home.home_iv_back);
        assertEquals(1, ActivityHomeNew.mCurrentModel);
        assertEquals(View.VISIBLE, home.home_ll_plan.getVisibility());
    }

    @Test
    public void refusedModeShowsSetFailedAndKeepsTheMode() {
        // The refused request leaves both the static mode and the label unchanged.
        click(home.home_ll_charge);  // on its way to the dock the robot takes no special cleaning
        pickMode(1);
        assertEquals(home.getString(R.string.set_failed), TestSupport.lastToast());
        assertEquals(1, ActivityHomeNew.mCurrentModel);
        assertEquals("Auto clean", text(home.home_tv_clean_mode));
    }

    @Test
    public void areaRectangleIsDrawnCleanedAndDeleted() {
        pickMode(0);
        click(home.home_tv_mode_area_choose);
        assertEquals("Set area", text(home.home_tv_clean_mode));
        // Dragging from cell (3,3) to (6,5) and confirming starts an area clean, code 5; packArea
        // puts the start cell 3, 3 in the high bytes, then the end cell each plus one, 7 and 6.
        touch(MotionEvent.ACTION_DOWN, 3, 3);
        touch(MotionEvent.ACTION_UP, 6, 5);
        click(home.home_tv_area_ok);
        assertEquals("Area clean", text(home.home_tv_clean_mode));
        assertEquals(5, ActivityHomeNew.mCurrentModel);
        assertEquals("Pause", text(home.home_tv_clean));
        assertEquals((3 << 24) | (3 << 16) | (7 << 8) | 6, ActivityHomeNew.packArea(home.mGlobalView.getAreaRect()));

        // The static is set back to 1 first, so the "Area clean" label and the rectangle after
        // reopening must come from the robot's state rather than from that field.
        ActivityHomeNew.mCurrentModel = 1;
        home = TestSupport.open(ActivityHomeNew.class);  // reopened during the area clean
        assertEquals("Area clean", text(home.home_tv_clean_mode));
        assertNotNull(home.mGlobalView.getAreaRect());
        click(home.home_tv_mode_area_choose);
        click(home.home_tv_area_delete);
        assertNull(home.mGlobalView.getAreaRect());
    }

    @Test
    public void navigationGoesToATappedFloorCellOnly() {
        pickMode(4);
        assertEquals("Navigation", text(home.home_tv_clean_mode));
        touch(MotionEvent.ACTION_DOWN, 13, 9);
        touch(MotionEvent.ACTION_UP, 13, 9);  // a table leg: refused
        assertEquals(home.getString(R.string.set_failed), TestSupport.lastToast());
        // Cell (20,3) is accepted and the robot starts; after one more map fetch, index 4 + 24*18
        // + 1 = 437 holds the robot's x of 20.
        touch(MotionEvent.ACTION_DOWN, 20, 3);
        touch(MotionEvent.ACTION_UP, 20, 3);
        assertEquals("Pause", text(home.home_tv_clean));
        home.getGlobalMapData(6);
        TestSupport.idle();
        assertEquals(20, home.mGlobalView.getGlobalMapData()[4 + 24 * 18 + 1]);  // the robot's x
        click(home.home_iv_back);  // stops the trip
        assertEquals("Start", text(home.home_tv_clean));
        assertEquals("Auto clean", text(home.home_tv_clean_mode));
        // Once navigation ends, the mode selector is visible again and another mode can be picked.
        assertEquals(View.VISIBLE, home.home_ll_mode.getVisibility());
        pickMode(1);
        assertEquals("Spot clean", text(home.home_tv_clean_mode));
    }

    @Test
    public void preferenceAndTwiceCleanChangeOnlyWhenAccepted() {
        // Each accepted press steps the suction label from Normal to Powerful to Eco; twice clean
        // then turns on and shows the enable icon.
        assertEquals("Normal", text(home.home_tv_eco));
        click(home.home_ll_eco);
        assertEquals("Powerful", text(home.home_tv_eco));
        click(home.home_ll_eco);
        assertEquals("Eco", text(home.home_tv_eco));
        click(more(R.id.more_ll_twice));
        assertEquals(R.drawable.icon_more_twice_enable, shadowOf(home.moreWindow.twiceImage.getDrawable()).getCreatedFromResId());

        // In mopping mode both requests fail, so the label stays Eco and twiceEnable keeps its
        // earlier value of 1.
        pickMode(3);  // mopping: the robot refuses suction and twice changes
        click(home.home_ll_eco);
        assertEquals(home.getString(R.string.set_failed), TestSupport.lastToast());
        assertEquals("Eco", text(home.home_tv_eco));
        click(more(R.id.more_ll_twice));
        assertEquals(1, home.twiceEnable);
    }

    @Test
    public void voiceResetMapAndFindRobot() {
        // The first press turns voice off and the second turns it back on; reset map and find
        // robot are confirmed only through their toasts.
        click(more(R.id.more_ll_voice));
        assertEquals(R.drawable.icon_switch_disable, shadowOf(home.mVoiceImage.getDrawable()).getCreatedFromResId());
        click(more(R.id.more_ll_voice));
        assertEquals(R.drawable.icon_switch_enable, shadowOf(home.mVoiceImage.getDrawable()).getCreatedFromResId());
        click(more(R.id.more_ll_reset_map));
        assertEquals("The map was reset", TestSupport.lastToast());
        click(more(R.id.more_ll_find));
        assertEquals("The robot is making a sound", TestSupport.lastToast());
    }

    @Test
    public void menuOpensEachScreen() {
        // rows and screens are matched by index, and the last row, the robot list, finishes the
        // home screen.
        int[] rows = {R.id.home_menu_device, R.id.home_menu_plan, R.id.home_menu_history, R.id.home_menu_user,
                R.id.home_menu_language, R.id.home_menu_support, R.id.home_menu_about, R.id.home_menu_devices};
        Class<?>[] screens = {ActivityDeviceManage.class, ActivityPlan.class, ActivityHistory.class, ActivityUserCenter.class,
                ActivityLanguage.class, ActivitySupport.class, ActivityAbout.class, ActivityDeviceList.class};
        for (int i = 0; i < rows.length; i++) {
            click(home.home_iv_menu);
            click(home.findViewById(rows[i]));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                // The default of true means only an explicit false extra lets this pass.
                assertFalse(started.getBooleanExtra("update", true));
            }
        }
        assertTrue(home.isFinishing());  // the robot list replaces the home screen
    }

    @Test
    public void reportedFirmwareUpdateOpensDeviceSettingsWithTheDialog() {
        // A pending firmware offer for this robot makes home start device settings with update
        // true as soon as it opens, and clears the static pending flag.
        TestSupport.offerFirmware(robotId, "2.0.0");
        home = TestSupport.open(ActivityHomeNew.class);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityDeviceManage.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("update", false));
        assertFalse(RobotApplication.newVersionPending);
    }
}
