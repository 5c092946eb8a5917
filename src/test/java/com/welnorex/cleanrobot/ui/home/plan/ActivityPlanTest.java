/*
 * Tests the cleaning plan screen against the test server: adding, listing, switching on and off,
 * offline refusal, deleting and editing plans. Each plan is read back both from the list rows and
 * from the robot through TestSupport.plan. addPlan drives the editor: it opens the activity,
 * presses add, sets the time picker, ticks weekday rows, saves and returns the activity for
 * further checks. setUp clears the "planTimeFile" cache so plans saved by an earlier test are not
 * loaded. In these tests the robot's record is an int array whose first value is hour*60+minute
 * and whose second follows the on/off switch.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.robot.core.util.DeviceCache;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlanTest {
    private int robotId;

    @Before
    public void setUp() {
        TestSupport.signedInUser();
        robotId = TestSupport.addRobot("Robo");
        DeviceCache.clearCache(RuntimeEnvironment.getApplication(), "planTimeFile");
    }

    /**
     * A ListView creates row views only when laid out, so it is measured and laid out at 480x800
     * first; the index is a child index, which matches the list position only while the list is
     * unscrolled.
     */
    private static View row(android.widget.ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /** Adds a plan at hour:minute on the given weekday rows (0 = Monday) through the editor. */
    private ActivityPlan addPlan(int hour, int minute, int... days) {
        ActivityPlan a = TestSupport.open(ActivityPlan.class);
        a.plan_tv_add.performClick();
        a.plan_time_picker.setCurrentHour(hour);
        a.plan_time_picker.setCurrentMinute(minute);
        // Rows are tapped rather than set, so a day passed twice would be ticked and then unticked
        // again.
        for (int day : days) {
            ((CheckBox) row(a.plan_lv_week, day).findViewById(R.id.item_check)).performClick();
        }
        a.plan_btn_save.performClick();
        TestSupport.idle();
        return a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addedPlanIsListedAndStaysAfterReopening() {
        ActivityPlan a = addPlan(9, 5, 0, 2);
        View item = row(a.plan_lv, 0);
        assertEquals("09:05", text(item, R.id.list_item_tv_time));
        assertTrue(text(item, R.id.list_item_tv_repeat).contains("Mon Wed"));
        // 9*60+5 = 545, and the last value is a weekday mask, here 10 for rows 0 and 2; across the
        // tests row 6 alone gives 1 and rows 0 and 6 give 3, so row n sets bit (n+1) mod 7.
        assertArrayEquals(new int[]{545, 1, 1, 10}, TestSupport.plan(robotId, 1));

        // planTimes is static, so it is cleared to make the reopened screen rebuild its list from
        // the saved cache.
        ActivityPlan.planTimes.clear();
        ActivityPlan reopened = TestSupport.open(ActivityPlan.class);
        assertEquals(1, reopened.plan_lv.getCount());
        assertEquals("09:05", text(row(reopened.plan_lv, 0), R.id.list_item_tv_time));
    }

    @Test
    public void switchTurnsPlanOffAndOnAndStaysOffline() {
        ActivityPlan a = addPlan(7, 30, 6);
        View item = row(a.plan_lv, 0);
        ImageView sw = item.findViewById(R.id.list_switchButton);
        TextView time = item.findViewById(R.id.list_item_tv_time);

        // Switching off greys the time text and writes 0 as the second value, while 7*60+30 = 450
        // stays.
        sw.performClick();
        TestSupport.idle();
        assertEquals(R.drawable.icon_black_no_press, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertEquals(a.getResources().getColor(R.color.color_text_shadow), time.getCurrentTextColor());
        assertArrayEquals(new int[]{450, 0, 1, 1}, TestSupport.plan(robotId, 1));

        sw.performClick();
        TestSupport.idle();
        assertEquals(R.drawable.icon_black_pressed, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertEquals(a.getResources().getColor(R.color.color_text_show), time.getCurrentTextColor());
        assertArrayEquals(new int[]{450, 1, 1, 1}, TestSupport.plan(robotId, 1));

        // Clearing the active network and sending the connectivity broadcast tells the screen it
        // is offline; the next toggle is refused with a toast, and neither the icon nor the
        // robot's record changes.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        sw.performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.please_check_net), TestSupport.lastToast());
        assertEquals(R.drawable.icon_black_pressed, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertArrayEquals(new int[]{450, 1, 1, 1}, TestSupport.plan(robotId, 1));
    }

    @Test
    public void deletedPlanLeavesListCacheAndRobot() {
        // A plan with no days ticked; clicking its row opens it in the editor, and delete removes
        // it from the list, the robot and the saved cache.
        ActivityPlan a = addPlan(22, 0);
        a.plan_lv.performItemClick(row(a.plan_lv, 0), 0, 0);
        a.plan_btn_delete.performClick();
        TestSupport.idle();
        assertEquals(0, a.plan_lv.getCount());
        assertEquals(View.VISIBLE, a.plan_tv_empty.getVisibility());
        assertNull(TestSupport.plan(robotId, 1));
        assertEquals(0, ((java.util.List) DeviceCache.load(a, "planTimeFile")).size());
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void editKeepsOrderIdAndDaysAndRefusedChangeIsNotSaved() {
        ActivityPlan a = addPlan(8, 0, 0, 6);
        a.plan_lv.performItemClick(row(a.plan_lv, 0), 0, 0);
        // scrolled on a short screen, the reused rows show their own day and keep the other days' bits
        TestSupport.idle();
        ListView week = a.plan_lv_week;
        week.scrollListBy(week.getHeight());
        for (int i = 0; i < week.getChildCount(); i++) {
            assertEquals(week.getFirstVisiblePosition() + i == 6, ((CheckBox) week.getChildAt(i).findViewById(R.id.item_check)).isChecked());
        }
        assertTrue(((CheckBox) row(a.plan_lv_week, 6).findViewById(R.id.item_check)).isChecked());
        // Only the hour changes: 600 = 10*60, the mask stays 3 for rows 0 and 6, and the plan
        // stays robot entry 1.
        a.plan_time_picker.setCurrentHour(10);
        a.plan_btn_save.performClick();
        TestSupport.idle();
        assertArrayEquals(new int[]{600, 1, 1, 3}, TestSupport.plan(robotId, 1));
        assertEquals("10:00", text(row(a.plan_lv, 0), R.id.list_item_tv_time));

        // After logout a new plan's save is refused with set_failed and the list still holds one
        // plan, so a refused save is not added locally.
        NativeCaller.UserLogout(); // the robot no longer answers this user
        TestSupport.idle();
        a.plan_tv_add.performClick();
        a.plan_btn_save.performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.set_failed), TestSupport.lastToast());
        assertEquals(1, a.plan_lv.getCount());
    }
}
