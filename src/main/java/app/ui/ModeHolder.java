/*
 * Keeps one mode row's image and label so recycled rows skip lookups.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ModeHolder {
    /**
     * 定义控件
     */
    public ImageView image;
    public TextView text;

    public ModeHolder(ModeAdapter adapter) {}
}
