/*
 * Copies the account field's text into the shared AppConstants.account after each edit and, on
 * each change, restores a language-specific hint when the field is cleared, then lets
 * AccountFormHolder.updateButton recompute the button state.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import app.robot.core.util.AppConstants;
import symbo.home.orange.R;

public class AccountTextWatcher implements TextWatcher {
    public final AccountFormHolder holder;

    public AccountTextWatcher(AccountFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs after onTextChanged, so the static copy holds the full text once
        // each edit is done.
        AppConstants.account = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only an empty field gets its hint reset; AppConstants.isChinese picks which of the two
        // strings is used.
        if (s.toString().equals("")) {
            if (AppConstants.isChinese) {
                holder.accountEdit.setHint(holder.getString(R.string.hint_account));
            } else {
                holder.accountEdit.setHint(holder.getString(R.string.hint_account_en));
            }
        }
        AccountFormHolder.updateButton(holder);

    }


}
