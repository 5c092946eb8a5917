/*
 * Inflates the more-window layout into a popup sized to its content and keeps the twice-clean and
 * voice icons as fields. Each of the four rows sends its clicks to the home activity, which tells
 * them apart by view id.
 */
package com.welnorex.cleanrobot.ui.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import symbo.home.orange.R;

/**
 * The home screen's "more" window: twice clean, voice, reset map and find robot. Its rows report
 * their clicks to the home screen.
 */
public class MoreWindow extends PopupWindow {
    public ImageView twiceImage;
    public ImageView voiceImage;

    public MoreWindow(ActivityHomeNew activity) {
        // The true flag makes the popup focusable, so it takes key and touch input while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.window_home_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        twiceImage = view.findViewById(R.id.more_iv_twice);
        voiceImage = view.findViewById(R.id.more_iv_voice);
        view.findViewById(R.id.more_ll_twice).setOnClickListener(activity);
        view.findViewById(R.id.more_ll_voice).setOnClickListener(activity);
        view.findViewById(R.id.more_ll_reset_map).setOnClickListener(activity);
        view.findViewById(R.id.more_ll_find).setOnClickListener(activity);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
