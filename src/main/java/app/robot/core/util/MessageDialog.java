/*
 * Builds a light-themed dialog from one layout and exposes its title, message and two buttons as
 * public views. Callers fill the text with setContent, attach click handlers with
 * setNegativeButton and setPositiveButton, then show the dialog. close dismisses it only while it
 * is on screen.
 */
package app.robot.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import symbo.home.orange.R;

/**
 * A notice with a title, a message and up to two buttons.
 */
public class MessageDialog extends Dialog {
    public TextView titleText;
    public TextView messageText;
    public Button negativeButton;
    public Button positiveButton;

    public MessageDialog(Context context) {
        super(context, R.style.Theme_Light_Dialog);
        // The layout must be set before the findViewById calls below; without it they find no
        // views and return null.
        setContentView(R.layout.dialog_message);
        titleText = findViewById(R.id.dialog_message_title);
        messageText = findViewById(R.id.dialog_message_text);
        negativeButton = findViewById(R.id.dialog_message_cancel);
        positiveButton = findViewById(R.id.dialog_message_ok);
    }

    /** twoButtons false leaves only the positive button. */
    public void setContent(String title, String message, boolean twoButtons) {
        titleText.setText(title);
        messageText.setText(message);
        // GONE rather than INVISIBLE, so the hidden negative button also takes no space in the
        // layout.
        negativeButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void close() {
        // The isShowing check makes close do nothing on a dialog that was never shown or is
        // already dismissed.
        if (isShowing()) {
            dismiss();
        }
    }
}
