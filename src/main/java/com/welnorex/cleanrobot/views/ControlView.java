package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import app.robot.core.widget.ControlViewListener;
import symbo.home.orange.R;

/**
 * Direction pad of the manual control screen: forward on top, left, stop and right in the middle,
 * back below. A tap on a direction starts that move and stop ends it; the listener gets each one.
 */
public class ControlView extends LinearLayout implements View.OnClickListener {

    public Button control_forward, control_left, control_stop, control_right, control_back;

    private ControlViewListener listener;

    /** The control last sent: a direction id, or 0 after stop (nothing moving). */
    private int current = 0;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        control_forward = addButton(this, R.id.control_forward);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(HORIZONTAL);
        middle.setGravity(Gravity.CENTER);
        addView(middle);
        control_left = addButton(middle, R.id.control_left);
        control_stop = addButton(middle, R.id.control_stop);
        control_right = addButton(middle, R.id.control_right);
        control_back = addButton(this, R.id.control_back);
        setLabels(getResources());
    }

    private Button addButton(LinearLayout parent, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    private void setLabels(Resources res) {
        control_forward.setText(res.getString(R.string.control_forward));
        control_left.setText(res.getString(R.string.control_left));
        control_stop.setText(res.getString(R.string.control_stop));
        control_right.setText(res.getString(R.string.control_right));
        control_back.setText(res.getString(R.string.control_back));
    }

    /**
     * Labels the controls in the given language ("zh", "en", "cs", ...).
     */
    public void setControlViewLanguage(String lan) {
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(new Locale(lan));
        setLabels(getContext().createConfigurationContext(config).getResources());
    }

    public void setControlViewClickListener(ControlViewListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the manual control: a running move is stopped, then the control is left.
     */
    public void stopControl() {
        if (listener == null) {
            return;
        }
        if (current != 0) {
            listener.onStop();
            current = 0;
        }
        listener.onExit();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.control_forward) {
            listener.onForward();
        } else if (id == R.id.control_left) {
            listener.onLeft();
        } else if (id == R.id.control_right) {
            listener.onRight();
        } else if (id == R.id.control_back) {
            listener.onBack();
        } else if (id == R.id.control_stop) {
            listener.onStop();
            current = 0;
            return;
        }
        current = id;
    }
}
