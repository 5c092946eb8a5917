/*
 * Caches a plan row's switch and two text views for recycled rows.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class PlanHolder {
    public TextView repeatText;
    public TextView timeText;
    public ImageView switchButton;

    public PlanHolder(PlanAdapter adapter) {}
}
