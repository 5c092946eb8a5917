/*
 * Caches one history row's text views so recycled rows skip view lookups.
 */
package app.ui;

import android.widget.TextView;

public class HistoryHolder {
    public TextView dateText;
    public TextView dateDesText;
    public TextView areaText;
    public TextView timeText;

    public HistoryHolder(HistoryAdapter adapter) {}
}
