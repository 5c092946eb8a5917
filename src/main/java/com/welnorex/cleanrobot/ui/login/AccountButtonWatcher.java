/*
 * Sets the login button's enabled state on every text change: AccountFormHolder.updateButton is
 * called first with the held form, then the button is set from the new text's length and the
 * static ActivityWelcome.FLAG_SURE.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class AccountButtonWatcher implements TextWatcher {
    public final AccountFormHolder holder;

    public AccountButtonWatcher(AccountFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // updateButton runs first and is then overridden. Enabling needs more than five characters
        // and ActivityWelcome.FLAG_SURE set.
        AccountFormHolder.updateButton(holder);
        // Length is taken untrimmed, so six characters pass even if they are spaces, while five
        // disable the button.
        if (s.toString().length() > 5 && ActivityWelcome.FLAG_SURE) {
            holder.loginButton.setEnabled(true);
        } else {
            holder.loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
