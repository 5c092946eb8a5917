/*
 * Runs on the reset screen once a response is stored in activity.rsp, and turns its result code
 * into an error tip through activity.errorPswTip.
 */
package com.welnorex.cleanrobot.ui.login;

import symbo.home.orange.R;

/**
 * Handles only four result codes. Any other code, such as 10003 or 13002, shows no tip on this
 * screen.
 */
public class ResetResultHandler implements Runnable {
    public final ActivityReset activity;

    public ResetResultHandler(final ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // rsp must be set before run. Unlike the register handler, 10002, 10004 and 10017 are not
        // listed here, so 10017, for example, shows nothing.
        switch (activity.rsp.getResult()) {

            case 10008:
                activity.errorPswTip(activity.getResources().getString(R.string.user_not_exists));
                break;
            case 10010:     //验证码使用次数超过
                activity.errorPswTip(activity.getResources().getString(R.string.error_too_many_times));
                break;
            case 10011:     //重复请求验证码
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_input_again));
                break;
            case 10012:     //验证码不存在
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_not_exist));
                break;
        }

    }
}
