package com.welnorex.cleanrobot.ui.login;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import symbo.home.orange.R;

/**
 * The login form of the welcome screen: account, password and the login button, with the two
 * watchers that keep the button's state.
 */
public class AccountFormHolder {
    public final Activity activity;
    public final EditText accountEdit;
    public final EditText passwordEdit;
    public final Button loginButton;

    public AccountFormHolder(Activity activity) {
        this.activity = activity;
        accountEdit = activity.findViewById(R.id.login_edt_account);
        passwordEdit = activity.findViewById(R.id.login_psw_edt_psw);
        loginButton = activity.findViewById(R.id.fragment_psw_btn_login);
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new AccountButtonWatcher(this));
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Login is possible once the agreement is checked and both fields hold at least six
     * characters.
     */
    public static void updateButton(AccountFormHolder holder) {
        holder.loginButton.setEnabled(ActivityWelcome.FLAG_SURE
                && holder.accountEdit.getText().toString().trim().length() > 5
                && holder.passwordEdit.getText().toString().length() > 5);
    }
}
