/*
 * A one-button dialog with no title bar. The constructor sets its layout and makes it
 * non-cancelable, so the back key and outside touches do not close it. setTipText and setButton
 * fill in the text and the button, and closing the dialog is left to the listener passed to
 * setButton.
 */
package app.robot.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import symbo.home.orange.R;

/**
 * A dialog with an icon, a tip text and one button. It stays until its button is pressed.
 */
public class TipDialog extends Dialog {
    public ImageView iconView;
    public TextView tipText;
    public Button tipButton;

    public TipDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        setCancelable(false);
        iconView = findViewById(R.id.iconView);
        tipText = findViewById(R.id.tipText);
        tipButton = findViewById(R.id.tipButton);
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    public void setButton(String text, View.OnClickListener listener) {
        tipButton.setText(text);
        tipButton.setOnClickListener(listener);
    }
}
