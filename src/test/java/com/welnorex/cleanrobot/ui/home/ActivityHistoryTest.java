/*
 * Exercises the cleaning history screen against the test server. clean() runs one whole cleaning
 * at a chosen robot clock time; ActivityHistory is then opened, and its day rows, per-day map
 * pager, zoom dialog gestures and delete are checked, along with the failure path after logout.
 * setUp signs a user in and adds one robot whose id every cleaning uses. Rows and pager pages are
 * read through child(), because their child views exist only after a layout pass. The zoom checks
 * read the image matrix and scales through static accessors on the pager adapter, so drags and
 * taps on the dialog image are measured there rather than on the view.
 */
package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.MapImagePagerAdapter;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import symbo.home.orange.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {
    private int robotId;

    @Before
    public void setUp() {
        TestSupport.signedInUser();
        robotId = TestSupport.addRobot("Robo");
    }

    /** One whole cleaning, started when the robot's clock reads epochSeconds. */
    private void clean(long epochSeconds) {
        BridgeService.messagePtr = null;
        // The robot clock is set before the cleaning starts, so a value one day back puts that
        // cleaning on a separate, earlier row.
        NativeCaller.UserSetDeviceTime((int) epochSeconds, 0, false);
        NativeCaller.DeviceAutoClean(robotId, 1);
        // A hundred map requests after auto clean starts let the cleaning run through, and the
        // final idle delivers the resulting callbacks.
        for (int i = 0; i < 100; i++) {
            NativeCaller.DeviceGetMapData(6);
        }
        TestSupport.idle();
    }

    /**
     * A ListView or ViewPager adds its children only during layout, so the group is measured and
     * laid out at 480x480 first; a position that does not fit in that area returns null.
     */
    private static View child(ViewGroup group, int index) {
        group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 480, 480);
        return group.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Index 2 of the nine matrix values is Matrix.MTRANS_X, the horizontal offset of the map
     * image.
     */
    private static float translateX(ActivityHistory a) {
        float[] values = new float[9];
        MapImagePagerAdapter.getMatrix(a.pagerAdapter).getValues(values);
        return values[2];
    }

    /**
     * Sends down, a move of dx pixels and up, 20 ms apart, then advances the looper a second so
     * any settle-back animation after release ends before the offset is read.
     */
    private static void drag(View view, long t, float dx) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cleaningsAreListedPerDayWithMapsZoomAndDelete() {
        long now = System.currentTimeMillis() / 1000;
        // One cleaning yesterday and two today give two rows, with today first; today's area of
        // 168.0m is the sum of two cleanings of 84.0m each, the value yesterday's row shows.
        clean(now - 86400);
        clean(now);
        clean(now);
        ActivityHistory a = TestSupport.open(ActivityHistory.class);

        assertEquals(2, a.history_lv.getCount());
        View today = child(a.history_lv, 0);
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(now * 1000)), text(today, R.id.history_clean_date));
        assertEquals("168.0m", text(today, R.id.history_clean_area));
        assertEquals("112min", text(today, R.id.history_clean_time));
        assertEquals("84.0m", text(child(a.history_lv, 1), R.id.history_clean_area));

        // There is one map page per day row, so two rows give two pages.
        assertEquals(2, a.pagerAdapter.getCount());
        ImageView map = child(a.history_viewpager, 0).findViewById(R.id.img_share_history);
        assertNotNull(map.getDrawable());
        // Clicking a map opens the zoom dialog with a matrix-scaled image; idling lets it compute
        // the fitted scale, which is also the scale it starts at.
        map.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ImageView big = zoom.findViewById(R.id.iv_dialog_image);
        assertEquals(ImageView.ScaleType.MATRIX, big.getScaleType());
        TestSupport.idle();
        float fit = MapImagePagerAdapter.getScale(a.pagerAdapter);
        assertTrue(fit > 0);
        assertEquals(fit, MapImagePagerAdapter.getCurrentScale(a.pagerAdapter), 0.001);
        // a drag moves the map as far as the finger, and back again once its edge is inside
        float x = translateX(a);
        // The 0.5 pixel tolerance absorbs float rounding in the matrix translation.
        drag(big, 1000, -30);
        assertEquals(x - 30, translateX(a), 0.5);
        drag(big, 2000, 30);
        assertEquals(x, translateX(a), 0.5);
        // a double tap on a map as wide as the view zooms out to half the fitted scale, in steps
        long t = SystemClock.uptimeMillis() + 3000;
        big.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(fit / 2, MapImagePagerAdapter.getCurrentScale(a.pagerAdapter), 0.001);
        zoom.dismiss();

        // Delete acts on the first row, today's, leaving yesterday's 84.0m row and one map page;
        // reopening shows the record was removed on the server and not only from the adapter.
        a.history_tv_delete.performClick();
        a.deleteDialog.positiveButton.performClick();
        TestSupport.idle();
        assertEquals("84.0m", text(child(a.history_lv, 0), R.id.history_clean_area));
        assertEquals(1, a.pagerAdapter.getCount());
        ActivityHistory reopened = TestSupport.open(ActivityHistory.class);
        assertEquals("84.0m", text(child(reopened.history_lv, 0), R.id.history_clean_area));
    }

    @Test
    public void refusedRequestShowsToastAndNoRecords() {
        clean(System.currentTimeMillis() / 1000);
        // Logging out after the cleaning makes the history request fail, so the screen shows the
        // load-failed toast and no rows, and hides the delete action.
        NativeCaller.UserLogout();
        ActivityHistory a = TestSupport.open(ActivityHistory.class);
        assertEquals(a.getString(R.string.history_load_failed), TestSupport.lastToast());
        assertEquals(0, a.history_lv.getCount());
        assertEquals(View.GONE, a.history_tv_delete.getVisibility());
    }
}
