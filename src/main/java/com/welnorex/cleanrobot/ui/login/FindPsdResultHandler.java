/*
 * Runnable that reads the result code from activity.rsp and shows the matching error string
 * through activity.errorPswTip on the find-password screen. The code is read only when run
 * executes, so rsp must already hold the reply by then. Codes not listed in the switch leave the
 * screen unchanged.
 */
package com.welnorex.cleanrobot.ui.login;

import symbo.home.orange.R;

public class FindPsdResultHandler implements Runnable {
    public final ActivityFindPsd activity;

    public FindPsdResultHandler(final ActivityFindPsd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (activity.rsp.getResult()) {

            // 10002 and 10003 both show error_psw here, while the register and send-code handlers
            // give 10002 the error_psw_or_username text instead.
            case 10002:
                activity.errorPswTip(activity.getResources().getString(R.string.error_psw));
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
            case 13002:   //无效请求参数
                // This case calls activity.getString rather than getResources().getString; both
                // return the same resource text.
                activity.errorPswTip(activity.getString(R.string.invalid_request_parameter));
                break;
        }
    }
}
