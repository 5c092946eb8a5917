/*
 * Runnable that maps the result code in activity.rsp to an error string and shows it through
 * activity.errorPswTip on ActivityFindPswSendCode. The response is read only when run executes, so
 * rsp must already hold the reply. Codes not in the switch leave the screen as it was.
 */
package com.welnorex.cleanrobot.ui.login;

import symbo.home.orange.R;

public class SendCodeResultHandler implements Runnable {
    public final ActivityFindPswSendCode activity;

    public SendCodeResultHandler(final ActivityFindPswSendCode activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (activity.rsp.getResult()) {

            // Unlike the find-password handler, 10002 here shows error_psw_or_username, matching
            // the register handler.
            case 10002:
                activity.errorPswTip(activity.getResources().getString(R.string.error_psw_or_username));
                break;
            case 10003:   //密码无效
                activity.errorPswTip(activity.getResources().getString(R.string.error_psw));
                break;
            case 10008:
                activity.errorPswTip(activity.getResources().getString(R.string.user_not_exists));
                break;
            case 10010:   //验证码使用次数超限
                activity.errorPswTip(activity.getResources().getString(R.string.error_too_many_times));
                break;
            case 10011:   //重复请求验证码
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_input_again));
                break;
            case 10012:   //验证码不存在
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_not_exist));
                break;
            case 10017:   //超过最多限制
                activity.errorPswTip(activity.getResources().getString(R.string.error_more_than_min));
                break;
            // Only this last case uses activity.getString; the others go through
            // getResources().getString, and both give the same text.
            case 13002:   //无效请求参数
                activity.errorPswTip(activity.getString(R.string.invalid_request_parameter));
                break;
        }
    }
}
