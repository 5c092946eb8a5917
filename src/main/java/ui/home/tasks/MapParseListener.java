package ui.home.tasks;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.views.GlobalMapView;

/**
 * Set by MapCacheRestoreTask: once the map view has parsed new map bytes, it asks for a redraw on
 * the UI thread, so the map shows whichever thread handed the bytes over.
 */
public class MapParseListener implements GlobalMapView.MapDataParseListener {
    private final MapCacheRestoreTask source;

    public MapParseListener(MapCacheRestoreTask source) {
        this.source = source;
    }

    @Override
    public void onMapParsed(GlobalMapView view) {
        Log.d(ActivityHomeNew.TAG, "onMapParsed: listener set by " + source.getClass().getSimpleName());
        view.postInvalidate();
    }
}
