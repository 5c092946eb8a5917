package app.clean.core.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import symbo.home.orange.R;

/**
 * Countdown on a "send the code again" text: while it runs the text shows the seconds left and
 * cannot be tapped; when it ends the text invites a resend and can be tapped again.
 */
public class TimeCount extends CountDownTimer {
    public final Context context;
    public final TextView textView;

    public TimeCount(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(context.getString(R.string.resend_code_after, String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        textView.setText(context.getString(R.string.resend_code));
        textView.setEnabled(true);
    }
}
