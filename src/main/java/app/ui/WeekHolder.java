/*
 * Caches one weekday row's checkbox and name view.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public class WeekHolder {
    public CheckBox checkBox;
    public TextView name;

    public WeekHolder(WeekAdapter adapter) {}
}
