/*
 * Sends app requests, identified by numeric codes, to the native layer through NativeCaller, and
 * wraps each one in an 8-second timeout and a loading dialog. dispatchCommand sets isBusy and
 * schedules message 12 on timeoutHandler, a ControlMessageHandler on the main looper. It then
 * posts a ShowLoadingTask to that same handler and maps the code to one native call. That handler
 * later calls back into handleNetError, onDeviceControlTimeout, dismissDialog and the
 * ctrlDeviceTimes accessors. So isBusy, ctrlDeviceTimes, context and progressDialog are shared
 * between the dispatching code and main-thread callbacks. getInstance builds one instance lazily
 * from the application context.
 */
package app.device.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.robot.core.util.AppCache;
import app.robot.core.util.ToastHelper;
import common.log.LogUtils;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

import symbo.home.orange.R;

public class DeviceControlManager {
    public static final String TAG = DeviceControlManager.class.getSimpleName();

    private static DeviceControlManager instance;
    /**
     * A single list that resetParams empties and hands back, so callers fill it and pass it
     * straight into dispatchCommand.
     */
    private ArrayList pendingParams = new ArrayList();
    private Dialog progressDialog;
    /**
     * Set by every dispatch and cleared by a response, a network error or the final 3015 timeout.
     * Together with previousRsp it decides whether a repeated request is dropped.
     */
    public boolean isBusy = false;
    /**
     * Holds the last dispatched code. The starting value differs from every code in the switch, so
     * the first request is never treated as a repeat.
     */
    private int previousRsp = -9999;
    /**
     * Counts consecutive 3015 timeouts. ControlMessageHandler reads it, resets it after the last
     * resend, and resets it on every response.
     */
    private int ctrlDeviceTimes = 0;
    /**
     * Replaced by each dispatchCommand call. handleNetError uses it for the toast, and
     * dismissDialog checks it.
     */
    private Context context = null;
    /**
     * Bound to the main looper, so timeout handling and the dialog task run on the UI thread
     * whatever thread dispatches.
     */
    public final Handler timeoutHandler = new ControlMessageHandler(this, Looper.getMainLooper());

    public DeviceControlManager(Context context) {
        this.context = context;
    }

    public static DeviceControlManager getInstance() {
        if (null == instance) {
            instance = new DeviceControlManager(RobotApplication.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Post-increment: the caller gets the old count, and the stored count is one higher
     * afterwards.
     */
    public int incrementCtrlDeviceTimes() {
        return ctrlDeviceTimes++;
    }

    public int getCtrlDeviceTimes() {
        return ctrlDeviceTimes;
    }

    public void setCtrlDeviceTimes(int ctrlDeviceTimes) {
        this.ctrlDeviceTimes = ctrlDeviceTimes;
    }

    /**
     * Returns the same shared list rather than a new one, so anyone still holding an earlier
     * reference sees it emptied.
     */
    public synchronized ArrayList resetParams() {
        pendingParams.clear();
        return pendingParams;
    }

    public final void dismissDialog() {
        try {
            // Only a dialog that is still showing is dismissed and dropped. Clearing the field
            // makes the next showLoadingDialog build a new one.
            if (null != progressDialog && progressDialog.isShowing() && context != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "removeDialog: " + e.getMessage());
        }
    }

    /**
     * 按rsp启动8秒超时计时、显示加载框，并调用对应的native接口
     */
    public void dispatchCommand(Context context, int rsp, List params) {

        // While a request is pending, only an exact repeat of the previous code is dropped. For
        // example, a second 3010 during a pending 3010 returns here, while a 2012 goes through and
        // replaces previousRsp. Code 160 is never dropped.
        if (isBusy && 160 != rsp) {
            if (previousRsp == rsp) {
                Log.e(TAG, "is started!!!!!!!还有请求正在等待回应 previousRsp = " + previousRsp);
                return;
            }
        }
        // The context is replaced before the dialog task captures it, so the dialog appears over
        // the caller's screen.
        this.context = context;
        Log.d(TAG, "111 startTimer rsp = " + rsp);
        isBusy = true;
        Message msg = Message.obtain();
        msg.what = 12;
        msg.arg1 = rsp;
        // Code 160 gets no timeout, so nothing clears isBusy for it except a response. Every other
        // code is reported 8000 ms later unless message 13 removes it first.
        if (160 != rsp) {
            Log.d(TAG, "222 startTimer rsp = " + rsp);
            timeoutHandler.sendMessageDelayed(msg, 8 * 1000);
        }
        // Code 3015, which the timeout path resends on its own, gets no loading dialog. Every
        // other code has its dialog built later on the main thread through the posted task.
        if (3015 != rsp) {
            timeoutHandler.post(new ShowLoadingTask(this, context, rsp));
        }

        if (null != params) {
            Log.i(TAG, "rsp = "+rsp +" invokeNative ----params count = " + params.size());
        } else {
            Log.i(TAG, "rsp = "+rsp +" invokeNative ----params =  mMinuts = ");
        }

        previousRsp = rsp;
        // The entries in params are Strings in positional order and are parsed here. A cast
        // failure or a NumberFormatException thrown at this point comes after isBusy and the
        // timeout were set, so for codes other than 160 the timeout still clears the busy state.
        // Cases that read params throw if it is null. Codes missing from the switch still get the
        // timer and dialog but make no native call.
        switch (rsp) {

            //无需调用native接口
            case 3509:
            // These two codes only start the timer and dialog.
            case 3510:

                break;
            //用户注册
            case 2011:

                NativeCaller.UserRegister((String) params.get(0), (String) params.get(1),
                        (String) params.get(2), Integer.parseInt((String) params.get(3)),
                        Integer.parseInt((String) params.get(4)), true);

                break;
            //用户常规登录
            case 2001:

                NativeCaller.UserLogin((String) params.get(0), (String) params.get(1),
                        Boolean.parseBoolean((String) params.get(2)),
                        Integer.parseInt((String) params.get(3)));

                break;
            //用户一般注册
            case 180:

                NativeCaller.UserNormalRegister((String) params.get(0), (String) params.get(1),
                        Integer.parseInt((String) params.get(2)), Integer.parseInt((String) params.get(3)),
                        true);

                break;
            //用户登出
            case 2004:

                NativeCaller.UserLogout();

                break;
            //修改密码
            case 2005:

                NativeCaller.UserChangePassword((String) params.get(0),
                        (String) params.get(1));

                break;
            //重置密码
            case 2006:

                NativeCaller.UserResetPassword((String) params.get(0), (String) params.get(1),
                        (String) params.get(2), Integer.parseInt((String) params.get(3)));

                break;
            //获取验证码
            case 2003:
            case 2007:
            case 2010:
                NativeCaller.UserGetAuthcode((String)  params.get(0),
                        Integer.parseInt((String) params.get(1)),
                        Integer.parseInt((String) params.get(2)),
                        Integer.parseInt((String) params.get(3)));

                break;
            //获取设备列表
            case 2012:

                NativeCaller.UserGetDeviceLists(Integer.parseInt((String) params.get(0)));

                break;
            //请求设备控制权
            case 3015:

                // params[0] is the device id. onDeviceControlTimeout fills it from
                // AppCache.deviceId when it resends.
                NativeCaller.SelectedDeviceId(Integer.parseInt((String) params.get(0)));

                break;
            //设置默认机器人
            case 2024:

                NativeCaller.UserSetDefaultOptdevice(Integer.parseInt((String) params.get(0)));

                break;
            //删除设备
            case 2014:

                NativeCaller.UserDeleteDevice(Integer.parseInt((String) params.get(0)));

                break;
            //修改设备昵称
            case 2023:

                NativeCaller.ModifyDeviceNickname(Integer.parseInt((String) params.get(0)),
                        (String) params.get(1));

                break;
            //启动清扫
            case 3010:

                // Device commands in this part of the switch take the target id from
                // AppCache.deviceId rather than from params.
                NativeCaller.DeviceAutoClean(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //设备充电
            case 3008:

                NativeCaller.DeviceBackCharge(AppCache.deviceId,
                        Boolean.parseBoolean((String) params.get(0)));

                break;
            //点到点导航
            case 3011:

                NativeCaller.DeviceNavigateMove(AppCache.deviceId, 1,
                        Integer.parseInt((String) params.get(0)),
                        Float.parseFloat((String) params.get(1)),
                        Float.parseFloat((String) params.get(2)), 0.0F);

                break;
            //局部导航清扫
            case 3013:

                NativeCaller.DevicePointClean(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //区域导航清扫
            case 3009:

                NativeCaller.DeviceAreaClean(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //寻找机器人
            case 3040:

                NativeCaller.DeviceSeekLocaltion(AppCache.deviceId);

                break;
            //获取设备系统全局信息
            case 3022:

                NativeCaller.GetdeviceGlobalInfo(Integer.parseInt((String) params.get(0)));

                break;
            //清除历史地图记录
            case 3504:
                NativeCaller.DeviceMapIDClearHisttoryMap();

                break;
            //沿边清扫
            case 3041:

                NativeCaller.DeviceBorderClean(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //拖地清扫
            case 3042:

                NativeCaller.DeviceMopFloorClean(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //获取清扫配置信息
            case 3043:

                NativeCaller.DeviceScrewCleanInfo(AppCache.deviceId,
                        Integer.parseInt((String) params.get(0)));

                break;
            //设置清扫配置信息
            case 3044:

                NativeCaller.DeviceSetCleanPerferenceInfo(
                        Integer.parseInt((String) params.get(0)),
                        Integer.parseInt((String) params.get(1)));

                break;
            //设置常规设置参数
            case 3025:
            case 3027:

                NativeCaller.DeviceParamsSetting(
                        Integer.parseInt((String) params.get(0)),
                        Integer.parseInt((String) params.get(1)));

                break;
            //获取清扫记录
            case 3005:

                NativeCaller.GetdeviceCleanRecords();

                break;
            //删除清扫记录
            case 3006:

                // A first entry of "TaskId" deletes by the task id in params[1]. Any other first
                // entry passes params[1] and params[2] to the time-based delete.
                if (((String) params.get(0)).equals("TaskId")) {
                    NativeCaller.DeleteCleanRecordByTaskid(Integer.parseInt((String) params.get(1)));
                } else {
                    NativeCaller.DeleteCleanRecordByTime(Integer.parseInt((String) params.get(1)),
                            Integer.parseInt((String) params.get(2)));
                }

                break;
            //设置预约记录
            case 3018:

                NativeCaller.UserSetdeviceOrderRecord(
                        Integer.parseInt((String) params.get(0)),
                        Integer.parseInt((String) params.get(1)),
                        Boolean.parseBoolean((String) params.get(2)),
                        Boolean.parseBoolean((String) params.get(3)),
                        Integer.parseInt((String) params.get(4)),
                        Integer.parseInt((String) params.get(5)));

                break;
            //删除预约记录
            case 3020:

                NativeCaller.UserDeletedeviceOrderRecord(
                        Integer.parseInt((String) params.get(0)),
                        Integer.parseInt((String) params.get(1)));

                break;
            //零点校正
            case 3034:

                // Passes a fixed 1 and reads nothing from params.
                NativeCaller.DeviceZeroCalibration(
                        1);

                break;
            //设置设备时间
            case 3029:

                NativeCaller.UserSetDeviceTime(
                        Integer.parseInt((String) params.get(0)),
                        Integer.parseInt((String) params.get(1)),
                        Boolean.parseBoolean((String) params.get(2)));

                break;

            case 3023://允许升级
                NativeCaller.DeviceEnableUpGrade();

                break;
            case 3014://恢复出厂设置
                NativeCaller.DeviceResetDefaultSetting(1);

                break;
            case 3035://免打扰时间段设置
                // Only the first argument comes from params. The other two are fixed in the call.
                NativeCaller.DeviceQuietHours(Integer.parseInt((String) params.get(0)),
                        1320, 420);

                break;
        }

    }

    /**
     * Runs for any timed-out code other than 3015. It shows the please_check_net toast, clears
     * isBusy and closes the dialog. The context must already be set by a dispatch, because
     * getString is called on it directly.
     */
    public void handleNetError(int rsp) {

        Log.d(TAG, "请检查网络连接----------------" + context.getString(R.string.please_check_net));
        ToastHelper.getInstance().show(context.getResources().getString(R.string.please_check_net));
        isBusy = false;
        dismissDialog();

    }

    public void onDeviceControlTimeout() {
        Log.d(TAG, "devCtrlTimeoutHandle");
        // isBusy is cleared before the resend because previousRsp is already 3015. Without this,
        // the guard at the top of dispatchCommand would drop the repeat. The resend reuses
        // pendingParams with the current device id as a string.
        isBusy = false;
        ArrayList params = resetParams();
        params.add("" + AppCache.deviceId);
        dispatchCommand(context, 3015, params);
    }

    /**
     * 动画加载框
     */
    private void showLoadingDialog(Context context, int rsp) {
        Log.d(TAG, "processThread ---- 222");

        // Any earlier dialog is dismissed first, so at most one loading dialog is referenced at a
        // time.
        if (null != progressDialog) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                LogUtils.error(TAG, "progressDialog dismiss Exception", ex);
            }

            progressDialog = null;
        }

        if (null == context) {
            Log.d(TAG, "context is null");
            return;
        }

        // A dialog needs an Activity window, so nothing is shown for a null, non-Activity or
        // finishing context. In that case progressDialog stays null.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        Log.d(TAG, "processThread ---- 111");

        progressDialog = new Dialog(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        ImageView imageView = view.findViewById(R.id.img);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        imageView.startAnimation(animation);
        progressDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The dialog cannot be cancelled by the user, so only dismissDialog closes it: on a
        // response, a network error or the next showLoadingDialog.
        progressDialog.setCancelable(false);

        // If show throws, the failure is logged and the unshown dialog stays in progressDialog
        // until the next dismiss or show.
        try {
            progressDialog.show();
        } catch (Exception ex) {
            LogUtils.error(TAG, "show Dialog Exception", ex);
        }
    }

    /**
     * Entry point that ShowLoadingTask calls on the main thread.
     */
    public void showLoadingTask(Context context, int rsp) {
        showLoadingDialog(context, rsp);
    }
}
