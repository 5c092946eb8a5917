/*
 * Runnable that turns the result code in activity.rsp into an error message on the register screen
 * through activity.errorPswTip. It reads the response only when run executes, so rsp must already
 * hold the reply. Codes outside the switch produce no message.
 */
package com.welnorex.cleanrobot.ui.login;

import symbo.home.orange.R;

public class RegisterResultHandler implements Runnable {

    public final ActivityRegisterUser activity;
    public RegisterResultHandler(ActivityRegisterUser activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (activity.rsp.getResult()) {
            // Here 10002 shows error_psw_or_username, whereas the find-password handler shows
            // error_psw for it.
            case 10002:
                activity.errorPswTip(activity.getString(R.string.error_psw_or_username));
                break;
            case 10003:     //密码无效
                activity.errorPswTip(activity.getString(R.string.error_psw));
                break;
            // Of the three result handlers, only this one handles 10004, shown as
            // user_already_exists.
            case 10004:     //用户名已存在
                activity.errorPswTip(activity.getString(R.string.user_already_exists));
                break;
            case 10008:
                activity.errorPswTip(activity.getString(R.string.user_not_exists));
                break;
            case 10010:     //验证码使用次数超过
                activity.errorPswTip(activity.getString(R.string.error_too_many_times));
                break;
            case 10011:     //重复请求验证码
                activity.errorPswTip(activity.getString(R.string.error_code_input_again));
                break;
            case 10012:     //验证码不存在
                activity.errorPswTip(activity.getString(R.string.error_code_not_exist));
                break;
            case 10017:     //超过最大限制
                activity.errorPswTip(activity.getString(R.string.error_more_than_min));
                break;
            // There is no default branch, so an unlisted code such as 10005 calls nothing and the
            // screen keeps whatever tip it already had.
            case 13002:     //无效请求参数
                activity.errorPswTip(activity.getString(R.string.invalid_request_parameter));
                break;
        }

    }
}
