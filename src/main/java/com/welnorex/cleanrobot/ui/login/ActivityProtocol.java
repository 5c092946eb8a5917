/*
 * Shows the user agreement as scrollable text, with a back control that closes the screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;

import symbo.home.orange.R;

public class ActivityProtocol extends BaseActivity {
    public LinearLayout ll_back;
    public TextView tv_protocol;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_protocol);
        ll_back = findViewById(R.id.ll_back);
        tv_protocol = findViewById(R.id.tv_protocol);
        // ScrollingMovementMethod lets the TextView scroll its own text when the text is longer
        // than the view.
        tv_protocol.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click closes the screen; only ll_back is given this listener.
        finish();
    }
}
