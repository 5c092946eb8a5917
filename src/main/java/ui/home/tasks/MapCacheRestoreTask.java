/*
 * Restores the map view from cached data. It registers a parse listener built around this task,
 * then hands over the cached global map and the cached charge data. Each array is passed only when
 * it is non-null and non-empty.
 */
package ui.home.tasks;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class MapCacheRestoreTask implements Runnable {
    private final ActivityHomeNew activity;

    public MapCacheRestoreTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before any data is given to the view, so the listener is already in place at that
        // moment.
        activity.mGlobalView.setMapDataParseListener(new MapParseListener(this));
        if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0) {
            activity.mGlobalView.setGlobalMapData(activity.cacheGlobal);
        }
        if (activity.cacheCharge != null && activity.cacheCharge.length > 0) {
            activity.mGlobalView.setChargeData(activity.cacheCharge);
        }
    }
}
