/*
 * Device settings screen for the selected cleaning robot. It shows the robot's name, id and
 * firmware version with a row of switches, and turns taps into commands sent through
 * DeviceControlManager.dispatchCommand or NativeCaller. Replies come back through NetMessage,
 * which switches on the message id and hands the outcome to small task objects that receive this
 * activity and its public fields; these are posted to DeviceControlManager's timeoutHandler or run
 * on the UI thread. Switch states live both in int fields and in the "cleanRobot" shared
 * preferences, and onResume reloads the fields from preferences and redraws the switches. Dialogs
 * are cached in fields, reused, and dismissed in onDestroy along with the two helper threads.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.storage.prefs.helper.PrefsHelper;
import app.device.control.DeviceControlManager;
import app.robot.main.ui.setting.callback.ReleaseControlTask;
import app.robot.main.ui.setting.callback.UpgradeControlFailedTask;
import app.robot.main.ui.setting.callback.UpgradeTimeoutTask;
import app.robot.main.ui.setting.callback.VersionResultTask;
import app.robot.main.ui.setting.callback.ResetCompleteTask;
import app.robot.main.ui.setting.callback.TimeThread;
import app.robot.main.ui.setting.callback.MobThread;
import app.ui.setting.callback.ResetFailedToastTask;
import app.ui.setting.callback.SetSuccessKickoutTask;
import app.ui.setting.callback.SetFailedToastTask;
import app.ui.setting.callback.ToggleWuraoTask;
import app.ui.setting.callback.SetFailedNoticeTask;
import app.ui.setting.callback.AutoUpgradeTask;
import app.ui.setting.callback.ToggleAutoUpgradeTask;
import app.ui.setting.callback.NichenDialogDismissListener;
import app.ui.setting.callback.NichenSubmitListener;
import app.ui.setting.callback.UpgradeDialogDismissListener;
import app.ui.setting.callback.VolumeSeekBarListener;
import app.ui.setting.callback.UpgradeConfirmListener;
import app.ui.setting.callback.DialogCloseListener;
import app.ui.setting.callback.DialogCloseSendListener;
import app.ui.setting.callback.WuraoOffListener;
import app.ui.setting.callback.DialogConfirmSendListener;
import app.ui.setting.callback.DialogDismissListener;
import app.ui.setting.callback.DialogCloseResetListener;
import app.ui.setting.callback.RestartToDeviceListListener;
import app.ui.setting.callback.StopMobThreadListener;
import app.ui.setting.callback.SyncTimeListener;
import app.ui.setting.callback.TimeSetResultTask;
import app.ui.setting.callback.DeviceManageHandler;
import app.ui.setting.callback.NichenUpdateTask;
import app.ui.setting.callback.StatusResponseTask;
import app.robot.core.util.AppCache;
import app.robot.core.util.MessageDialog;
import app.robot.core.util.ToastHelper;
import app.robot.core.util.AppConstants;
import app.robot.core.util.DisplayUtils;
import app.robot.main.util.FeatureSupport;
import app.robot.core.util.DeviceCache;
import common.log.LogUtils;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import symbo.home.orange.R;

/**
 * Fields are public so the listener, task and handler classes given this activity can read and
 * change them. The switch ints use 1 for on and 0 for off.
 */
public class ActivityDeviceManage  extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityDeviceManage.class.getSimpleName();
    public LinearLayout ll_back;
    public RelativeLayout deveiceman_rl_reset_setting,deviceman_voice_ctrl,deviceman_rl_divice_zero,
                deviceman_rl_broken_clean,deviceman_rl_divice_choose,deviceman_rl_manual_control,deviceman_rl_wurao,deviceman_divice_upgrade_time,
                deviceman_rl_memory_map,deviceman_rl_auto_upgrade_layout;
    public TextView deveiceman_tv_time,deviceman_tv_did, deviceman_tv_version_name;
    public SeekBar deviceman_seekbar;
    public RelativeLayout deviceman_divice_upgrade, deviceman_rl_nichen;
    public ImageView center_img_nicheng_go, center_img_broken_clean, deviceman_iv_new_version, deviceman_img_wurao, deviceman_iv_memory_map,deviceman_img_auto_upgrade;
    public TextView deviceman_nichen;
    /**
     * Replaced with a new thread each time the time-sync dialog opens.
     */
    public MobThread mobThread;
    /**
     * volume is the one-based value stored under "volume"; the seek bar shows it as volume - 1, so
     * the stored default 10 appears as progress 9.
     */
    public int currentProgress, volume;
    //专用进行声音播报  0 表示 关
    //专用进行声音播报  1 表示 开
    public int voiceMode = 1;
    // 0表示没有开启破碎清扫，1表示开启
    public int brokenEnable = 0;
    // 0表示没有开启静音时时ing，1表示开启
    public int wuraoEnable = 0;
    //是否开启历史地图
    public int historymap_enable = 0;
    /**
     * Device clock from the time reply, in seconds; it is multiplied by 1000 before formatting.
     */
    public long deviceTime;
    public View deviceman_rl_line3,devicelist_img_line4,deviceman_rl_line_wurao,deviceman_rl_zero_line,
                deviceman_rl_line_memory_map,deviceman_rl_auto_upgrade_line;
    public long sysTime;
    public CharSequence sysTimeStr;
    public long mobTime;
    public CharSequence mobTimeStr;
    /**
     * 当前状态
     */
    public int currentStatus = 0;
    //是否自动升级
    public int mAutoUpgrade = 1;
    /**
     * One MessageDialog shared by several prompts; see showDialogWarnReset.
     */
    public MessageDialog myDialog;
    public Dialog dialogNichen = null, restartDialog;
    public Dialog upgradeDialog = null;
    public Dialog dialogReboot = null;
    public String nichen = "";
    public EditText dialog_cp_et_msg;
    /**
     * NetMessage acts on the 3015 reply only while this is true; nothing in this class sets it.
     */
    public boolean isUpdating= false;
    /**
     * Started in initViews and interrupted in onDestroy.
     */
    public TimeThread timethread;

    /**
     * Loaded at most once for the reboot dialog and recycled in onDestroy.
     */
    public GifDrawable gifFromAssets;
    public String lan; //当前语言
    /**
     * Built with this activity, so the handler can reach its views and fields.
     */
    public Handler mHandler = new DeviceManageHandler(this);

    @Override
    public void initViews() {
        Log.d(TAG, "home;;;initViews: ActivityDeviceManage ");
        NativeCaller.GetdeviceGlobalInfo(AppCache.deviceId);
        setContentView(R.layout.activity_device_man);

        // init() binds every view field, so no line below may touch a view before it runs; until
        // then the fields are still null.
        init();
        //每次进来都去同步设备的系统时间
        NativeCaller.UserGetDeviceTime();

        // TimeThread is given this activity and runs until onDestroy interrupts it.
        timethread = new TimeThread(ActivityDeviceManage.this);
        timethread.start();
        // The thumb offset is a quarter of the thumb's intrinsic width, e.g. a 40 px thumb gives
        // 10 px.
        deviceman_seekbar.setThumbOffset(deviceman_seekbar.getThumb().getIntrinsicWidth() / 4);
        deviceman_seekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        //从fragment跳转过来是否需要展示升级弹框
        Intent intent = getIntent();
        // The extra defaults to true, so an intent without "update" still opens the upgrade
        // dialog; only a caller that passes false skips it. forceUpgrade defaults to 0, which
        // keeps the cancel button.
        boolean update = intent.getBooleanExtra("update", true);
        int forceUpgrade = intent.getIntExtra("forceUpgrade",0); //强制更新
        if (update) {
            showDialogWarnUpdate(forceUpgrade);
        }
        // The memory-map row and its divider are shown or hidden together, based only on the
        // cached device model.
        if (FeatureSupport.supportsMemoryMap(AppCache.deviceModel)) {
            deviceman_rl_memory_map.setVisibility(View.VISIBLE);
            deviceman_rl_line_memory_map.setVisibility(View.VISIBLE);
        } else {
            deviceman_rl_memory_map.setVisibility(View.GONE);
            deviceman_rl_line_memory_map.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        // Every view routes to this activity's onClick, which switches on the view id. For broken
        // clean, quiet hours, memory map and auto upgrade only the image is clickable, not the
        // row.
        ll_back.setOnClickListener(this);
        deviceman_rl_nichen.setOnClickListener(this);
        center_img_nicheng_go.setOnClickListener(this);
        center_img_broken_clean.setOnClickListener(this);
        deviceman_rl_divice_choose.setOnClickListener(this);
        deviceman_divice_upgrade.setOnClickListener(this);
        deveiceman_rl_reset_setting.setOnClickListener(this);
        deviceman_rl_divice_zero.setOnClickListener(this);
        deviceman_rl_manual_control.setOnClickListener(this);
        deviceman_img_wurao.setOnClickListener(this);
        deviceman_divice_upgrade_time.setOnClickListener(this);
        deviceman_iv_memory_map.setOnClickListener(this);
        deviceman_img_auto_upgrade.setOnClickListener(this);
    }

    /**
     * Binds the views from activity_device_man and fills in the name and id from AppCache; it must
     * run after setContentView.
     */
    private void init() {
        ll_back = findViewById(R.id.ll_back);
        deviceman_rl_nichen = findViewById(R.id.deviceman_rl_nichen);
        deviceman_divice_upgrade_time = findViewById(R.id.deviceman_divice_upgrade_time);
        deviceman_nichen = findViewById(R.id.deviceman_nichen);
        deviceman_tv_did = findViewById(R.id.deviceman_tv_did);
        center_img_nicheng_go = findViewById(R.id.center_img_nicheng_go);
        deviceman_rl_broken_clean = findViewById(R.id.deviceman_rl_broken_clean);
        center_img_broken_clean = findViewById(R.id.center_img_broken_clean);
        deviceman_rl_divice_choose = findViewById(R.id.deviceman_rl_divice_choose);
        deviceman_divice_upgrade = findViewById(R.id.deviceman_divice_upgrade);
        deveiceman_rl_reset_setting = findViewById(R.id.deveiceman_rl_reset_setting);
        deviceman_tv_version_name = findViewById(R.id.deviceman_tv_version_name);
        deviceman_iv_new_version = findViewById(R.id.deviceman_iv_new_version);
        deviceman_seekbar = findViewById(R.id.deviceman_seekbar);
        deviceman_voice_ctrl = findViewById( R.id.deviceman_voice_ctrl);
        deviceman_rl_divice_zero = findViewById( R.id.deviceman_rl_divice_zero);
        deviceman_rl_wurao = findViewById( R.id.deviceman_rl_wurao);
        deviceman_rl_manual_control = findViewById( R.id.deviceman_rl_manual_control);
        deviceman_img_wurao = findViewById( R.id.deviceman_img_wurao);
        deviceman_rl_line3 = findViewById(R.id.deviceman_rl_line3);
        devicelist_img_line4 = findViewById(R.id.devicelist_img_line4);
        deviceman_rl_line_wurao = findViewById(R.id.deviceman_rl_line_wurao);
        deviceman_rl_zero_line = findViewById(R.id.deviceman_rl_zero_line);
        deveiceman_tv_time = findViewById(R.id.deveiceman_tv_time);
        deviceman_iv_memory_map = findViewById( R.id.deviceman_iv_memory_map);
        deviceman_rl_memory_map = findViewById( R.id.deviceman_rl_memory_map);
        deviceman_rl_line_memory_map = findViewById(R.id.deviceman_rl_line_memory_map);
        deviceman_img_auto_upgrade = findViewById(R.id.deviceman_img_auto_upgrade);
        deviceman_rl_auto_upgrade_layout = findViewById(R.id.deviceman_rl_auto_upgrade_layout);
        deviceman_rl_auto_upgrade_line = findViewById(R.id.deviceman_rl_auto_upgrade_line);
        String name = AppCache.deviceName;
        deviceman_nichen.setText(name);
        deviceman_tv_did.setText(AppCache.did);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a dialog, flips a setting or leaves the screen; device commands are sent
        // from the helper methods, not inline here.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.deviceman_rl_nichen:
                //修改设备昵称
                showDialogNichen();
                break;
            case R.id.center_img_nicheng_go:
                //专用语音播报
                setVoiceStatus();
                break;
            case R.id.center_img_broken_clean:
                //边角刷破碎清扫
                setBrokenClean();
                break;

            case R.id.deviceman_rl_divice_choose:
                //选择其他设备
                NativeCaller.UserGetDeviceLists(AppConstants.userId);
                Intent intent = new Intent(ActivityDeviceManage.this, ActivityDeviceList.class);
                startActivity(intent);
                finish();
                break;
            case R.id.deviceman_divice_upgrade:
                //设备固件升级
                int forceUpgrade = getSharedPreferences("cleanRobot", MODE_PRIVATE).getInt("forceUpgrade", 0);
                Log.d(TAG, "onClick: 固件升级  "+forceUpgrade);
                if (getSharedPreferences("cleanRobot", MODE_PRIVATE).getInt("newVersion", 0) == 1) {
                    showDialogWarnUpdate(forceUpgrade);
                }else {
                    String systemVersion = getSharedPreferences("cleanRobot", MODE_PRIVATE).getString("systemVersion", "");
                    if (!TextUtils.isEmpty(systemVersion)) {
                        ToastHelper.getInstance().show(systemVersion + getString(R.string.the_latest_version));
                    }
                }
                break;
            case R.id.deviceman_divice_upgrade_time:
                //同步系统时间
                Log.e(TAG, "onClick:  synchronization_time" + System.currentTimeMillis());
                Log.e(TAG, "onClick:  synchronization_time ---  " + new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(System.currentTimeMillis()));
                showDialogResetTime();
                break;
            case R.id.deveiceman_rl_reset_setting:
                //重置设备
                showDialogWarnReset();
                break;

            case R.id.deviceman_iv_memory_map:
                //记忆地图开关
                setMemoryMap();
                break;
            case R.id.deviceman_rl_divice_zero:
                //设备原点
                showDialogDeviceZeroCalibration();
                break;
            case R.id.deviceman_rl_manual_control:
                // The manual-control screen starts without finishing this one, so onResume runs
                // again when the user comes back.
                Intent intent1 = new Intent(ActivityDeviceManage.this, ActivityDeviceManualControl.class);
                startActivity(intent1);
                break;
            case R.id.deviceman_img_auto_upgrade:
                setAutoUpgrade();
                break;
            case R.id.deviceman_img_wurao:
                setQuietHours();
                break;
            default:
                break;
        }
    }

    /**
     * Removes every character outside the allowed class and trims the result. The class holds
     * ASCII letters and digits, the listed ASCII and full-width punctuation, CJK ideographs U+4E00
     * to U+9FA5, and space. For example, "ab😀c " becomes "abc", because neither surrogate half of
     * the emoji is in the class.
     */
    public String stringFilter(String str) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014-\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\u4e00-\u9fa5 ]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 遍历筛选出自定义的特殊字符和emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as isEmojiCharacter rejects one char, and false for an empty
        // string. Each char is checked on its own, so an emoji stored as a surrogate pair is
        // caught at its first half: "a😀" returns true at index 1.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) //如果不能匹配,则该字符是Emoji表情
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 特殊字符判断
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF and CR, plus the ranges 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
        // Because a char is 16 bits, surrogate halves 0xD800 to 0xDFFF are rejected, and so are
        // controls such as 0x01.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityDeviceManage");
        // Each thread is interrupted and dropped; the isInterrupted check only skips a thread
        // whose flag is already set.
        if (mobThread != null && !mobThread.isInterrupted()) {
            mobThread.interrupt();
            mobThread = null;
        }
        if (timethread != null && !timethread.isInterrupted()) {
            timethread.interrupt();
            timethread = null;
        }
        // The GIF is recycled to free its native frame memory before the reboot dialog is dropped.
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        // Each cached dialog is dismissed and its field nulled, so none is left showing over a
        // destroyed window.
        if (dialogReboot != null) {
            dialogReboot.dismiss();
            dialogReboot = null;
        }
        if (restartDialog != null) {
            restartDialog.dismiss();
            restartDialog = null;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown 111");
        // Back finishes the screen, but the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown 222");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // BridgeService.messagePtr is set on every resume, not only at creation, so it is set
        // again after returning from screens opened here.
        BridgeService.messagePtr = this;
        Log.d(TAG, "home;;;onResume: ActivityDeviceManage");
        // The default of 10 matches the value written back after a device reset.
        volume = PrefsHelper.getInt(RobotApplication.getInstance().getContext(), "cleanRobot", "volume", 10);
        deviceman_seekbar.setProgress(volume - 1);
        SharedPreferences prefs = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE); //私有数据
        voiceMode = prefs.getInt("voiceMode", 1);
        // These defaults of 1 replace the field initialisers of 0 on every resume, so a device
        // with nothing stored shows each switch as on.
        brokenEnable = prefs.getInt("brokenEnable", 1);
        wuraoEnable = prefs.getInt("wuraoEnable", 1);
        historymap_enable = prefs.getInt("historyMapEnable",1);
        String systemVersion = prefs.getString("systemVersion", "");
        // Both branches enable the upgrade row. newVersion only decides whether the new-version
        // badge shows, and the stored version text is shown whenever it is non-empty.
        if (prefs.getInt("newVersion", 0) == 1) {
            deviceman_divice_upgrade.setEnabled(true);
            deviceman_iv_new_version.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(systemVersion)) {
                deviceman_tv_version_name.setText(systemVersion);
            }
        }else{
            deviceman_divice_upgrade.setEnabled(true);
            deviceman_iv_new_version.setVisibility(View.GONE);
            Log.d(TAG, "home;;;  initViews: ActivityDeviceManage  softversion "+systemVersion);
            if (!TextUtils.isEmpty(systemVersion)) {
                deviceman_tv_version_name.setText(systemVersion);
            }
        }
        // With voice broadcast off, the volume block is dimmed to 35% opacity and the seek bar is
        // disabled.
        if (voiceMode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
            deviceman_voice_ctrl.setAlpha(1f);
            deviceman_seekbar.setEnabled(true);
        } else {
            deviceman_voice_ctrl.setAlpha(0.35f);
            deviceman_seekbar.setEnabled(false);
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
        }
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
        }
        updateHistoryMapImg(historymap_enable);
        if (wuraoEnable == 1) {
            deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
        } else {
            deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    private void setMemoryMap() {
        // The request asks for the opposite of the current state: historymap_enable 1 gives status
        // 0, which sends ["7","0"]. historymap_enable itself is not changed here.
        int status = historymap_enable == 1 ? 0 : 1; //已开启地图切换成关闭,反之
        Log.e(TAG, "setMemoryMap: historymap_enable = " + historymap_enable );
        // 4 records the memory map as the setting sent with the next 3027 command.
        currentStatus = 4;
        if (status != 0)
        {
            setHistoryMapEnable(true);
        }
        else
        {
            setHistoryMapEnable(false);
        }
    }

    private void setHistoryMapEnable(boolean flag) {
        // Parameters for command 3027 are the setting selector "7" followed by "1" or "0".
        List<String> param = new ArrayList<String>();
        param.add("7");
        if (flag)
        {
            param.add("1");
        }
        else
        {
            param.add("0");
        }
        DeviceControlManager.getInstance().dispatchCommand(this, 3027, param);
    }

    @Override
    public void NetMessage(int msgId, int result, final String devId, final byte[] bMsg, int len) {
        // The base class handles the message first; the switch below reads the inherited rsp and
        // nothing is handled when it is null.
        super.NetMessage(msgId, result, devId, bMsg, len);
        if (rsp == null) return;
        switch (msgId) {
            case 2023:
                DeviceControlManager.getInstance().timeoutHandler.post(new NichenUpdateTask(this));
                break;
            case 3015:
                // The 3015 reply is ignored unless isUpdating is true. When it is, a 120000 ms
                // (two-minute) timeout task is armed first; then a result of 0 requests the
                // version, and any other result selects the device again.
                if (isUpdating) {
                    DeviceControlManager.getInstance().timeoutHandler.postDelayed(new UpgradeTimeoutTask(this), 120000);
                    if (rsp.getResult() == 0) {
                        NativeCaller.DeviceCtrlVersion(AppCache.deviceId);
                    } else {
                        NativeCaller.SelectedDeviceId(AppCache.deviceId);
                    }
                } else {
                    return;
                }
                break;
            case 3023:
                // On success the upgrade-pending flags in preferences and RobotApplication are
                // cleared, so the next onResume hides the badge. Control is released 45000 ms (45
                // s) later. A failure only posts UpgradeControlFailedTask.
                if (rsp.getResult() == 0) {
                    Log.d(TAG, "run: 设备升级控制响应  释放控制权");
                    DeviceControlManager.getInstance().timeoutHandler.postDelayed(new ReleaseControlTask(this), 45000);
                    PrefsHelper.put(this, "cleanRobot", "newVersion", 0);
                    PrefsHelper.put(this, "cleanRobot", "forceUpgrade", 0);
                    RobotApplication.newVersionPending = false;
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new UpgradeControlFailedTask(this));
                }
                break;
            case 3029:
                DeviceControlManager.getInstance().timeoutHandler.post(new TimeSetResultTask(this));
                break;
            case 3030:
                try {
                    // deviceTime is in seconds and is scaled by 1000 for Calendar and the
                    // formatter, e.g. 90 becomes 90000 ms. A non-zero result requests the time
                    // again, and a parse error is swallowed so deviceTime keeps its last value.
                    if (rsp.getResult() == 0) {
                        deviceTime = rsp.getInfo().get("deviceTime").getAsLong();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(deviceTime * 1000);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time_format = df.format(calendar.getTime());
                        Log.d(TAG, "NetMessage: "+time_format);
                        Log.e(TAG, "NetMessage: USER_GET_DEVICE_TIME  " + deviceTime + "  , int " + (int) deviceTime + " ,  " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(deviceTime * 1000));
                    } else {
                        NativeCaller.UserGetDeviceTime();
                    }
                } catch (Exception e) {
                    // 解析失败时忽略
                }
                break;
            case 3014:
                Log.d(TAG, "handle_Msg_Cb DEVICE_RESET_CONF_CTRL  ");
                // Reset succeeded: the plan cache is cleared, ecoMode is removed and then written
                // back as 1, and each setting returns to the default onResume assumes (voice 1,
                // volume 10, broken clean 1, quiet hours 1, history map 1). The completion task
                // runs 1000 ms later; a failure only posts a toast task.
                if (rsp != null && rsp.getResult() == 0) {
                    DeviceCache.clearCache(this, "planTimeFile");
                    SharedPreferences prefs = getSharedPreferences("cleanRobot", MODE_PRIVATE);
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove("ecoMode");
                        editor.commit();
                    }
                    PrefsHelper.putString(this, "cleanRobot", "firstPlan", "");
                    PrefsHelper.put(this, "cleanRobot", "voiceMode", 1);
                    PrefsHelper.put(this, "cleanRobot", "ecoMode", 1);
                    PrefsHelper.put(this, "cleanRobot", "volume", 10);
                    PrefsHelper.put(this, "cleanRobot", "brokenEnable", 1);
                    PrefsHelper.put(this, "cleanRobot", "wuraoEnable", 1);
                    PrefsHelper.put(this, "cleanRobot", "historyMapEnable",1);
                    DeviceControlManager.getInstance().timeoutHandler.postDelayed(new ResetCompleteTask(this), 1000);
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new ResetFailedToastTask(this));
                }
                break;
            case 3034:
                if (rsp.getResult() == 0) {
                    // 3034 only reports success or failure through the two posted tasks.
                    DeviceControlManager.getInstance().timeoutHandler.post(new SetSuccessKickoutTask(this));
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new SetFailedToastTask(this));
                }
                break;
            case 3025:
            case 3027:
                // Replies 3025 and 3027 share one task. currentStatus, set before each 3027
                // dispatch, is the only record here of which switch was sent.
                DeviceControlManager.getInstance().timeoutHandler.post(new StatusResponseTask(this));
                break;
            case 3001:
                if (rsp.getResult() == 0) {
                    try {
                        // The bare string, so the stored version carries no JSON quotes; an
                        // empty softversion is left unsaved.
                        String version = rsp.getInfo().get("softversion").asString();
                        Log.e(TAG, "NetMessage: version=" + version + ",");
                        Log.e(TAG, "NetMessage: TextUtils.isEmpty(version) = " + TextUtils.isEmpty(version));
                        // The device whose id matches AppCache.deviceId gets the new version, and
                        // the whole device list is saved to "deviceList". A version that is
                        // exactly two double-quote characters is not stored.
                        if (!TextUtils.isEmpty(version)) {
                            Iterator<Device> iterator = BridgeService.devices.iterator();
                            while (iterator.hasNext()) {
                                Device device = iterator.next();
                                if (device.getDevid() == AppCache.deviceId) {
                                    Log.e(TAG, "NetMessage: version.equals = " + version.equals("\"\""));
                                    if (!version.equals("\"\"")) {
                                        device.setVersion(version);
                                        DeviceCache.save(BridgeService.devices, getApplicationContext(), "deviceList");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "NetMessage: " + e.toString());
                    }

                    // versionLoaded is set and VersionResultTask is posted after any result-0
                    // reply, even when parsing threw above. A non-zero result requests the version
                    // again.
                    AppCache.versionLoaded = true;
                    DeviceControlManager.getInstance().timeoutHandler.post(new VersionResultTask(this));
                } else {
                    NativeCaller.DeviceCtrlVersion(AppCache.deviceId);
                }
                break;
            case 3509:
                if (rsp.getResult() != 0) {
                    return;
                }
                try {
                    // check_upgrade is passed to AutoUpgradeTask on the UI thread. A non-zero
                    // result or a parse failure leaves the screen as it is, and the failure is
                    // logged.
                    int version = rsp.getInfo().get("check_upgrade").asInt();
                    runOnUiThread(new AutoUpgradeTask(this, version));
                } catch (Exception e) {
                    LogUtils.error(TAG, "DeviceGetCheckStatus", e);
                }
                break;
            case 3035:
                // 3035 answers both setQuietHours and the quiet-hours confirm dialog.
                if (rsp.getResult() == 0) {
                    DeviceControlManager.getInstance().timeoutHandler.post(new ToggleWuraoTask(this));
                } else {
                    DeviceControlManager.getInstance().timeoutHandler.post(new SetFailedNoticeTask(this));
                }
                break;
            case 3510:
                // 3510 is handled the same way whatever its result.
                runOnUiThread(new ToggleAutoUpgradeTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * 恢复出厂设置的dialog
     */
    private void showDialogWarnReset() {
        // myDialog is shared by the reset, quiet-hours, zero-point and time-sync prompts. Each
        // call rewrites its title, text, colour and both buttons before showing it, so the last
        // caller decides what it does.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_reset),
                true);
        myDialog.messageText.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogCloseListener(this));
        myDialog.setPositiveButton(getResources()
                .getString(R.string.ensure), new DialogCloseSendListener(this));
        myDialog.show();
    }

    /**
     * 静音时间段的dialog
     */

    private void showDialogWurao() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_wurao),
                true);
        myDialog.messageText.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        // Cancel goes through WuraoOffListener and ensure through DialogConfirmSendListener, which
        // is where the quiet-hours request is sent from this prompt.
        myDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new WuraoOffListener(this));
        myDialog.setPositiveButton(getResources()
                .getString(R.string.ensure), new DialogConfirmSendListener(this));
        myDialog.show();
    }

    /**
     * 设备原点
     */
    private void showDialogDeviceZeroCalibration() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.zero_calibration_notice),
                true);
        // Only this prompt uses the title colour for its message.
        myDialog.messageText.setTextColor(getResources().getColor(R.color.color_title_black));
        myDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogDismissListener(this));
        myDialog.setPositiveButton(getResources()
                .getString(R.string.ensure), new DialogCloseResetListener(this));
        myDialog.show();
    }

    /**
     * 固件升级
     */
    private void showDialogWarnUpdate(int forceUpgrade) {
        // Built once and reused. forceUpgrade is applied only when the dialog is first built, so a
        // later call with another value keeps the first cancel-button state. The dialog cannot be
        // closed by back or by a touch outside.
        if (upgradeDialog == null) {
            upgradeDialog = new Dialog(this);
            upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            upgradeDialog.setContentView(R.layout.dialog_dev_upgrade);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);
            Button dialog_cp_btn_cancel = upgradeDialog.findViewById(R.id.dialog_upgrade_btn_cancel);
            Button dialog_cp_btn_upgrade = upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok);
            dialog_cp_btn_cancel.setOnClickListener(new UpgradeDialogDismissListener(this));
            if (forceUpgrade == 1) {
                // A forced upgrade hides cancel, leaving the upgrade button as the only way out of
                // the dialog.
                dialog_cp_btn_cancel.setVisibility(View.GONE);
            }
            dialog_cp_btn_upgrade.setOnClickListener(new UpgradeConfirmListener(this));
        }
        upgradeDialog.show();
    }

    /**
     * 设备里昵称修改的dialog
     */
    public void showDialogNichen() {
        // A new dialog is built on every call, and dialog_cp_et_msg is pointed at its input field.
        dialogNichen = new Dialog(this);
        dialogNichen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNichen.setContentView(R.layout.dialog_change_nichen);
        dialogNichen.setCanceledOnTouchOutside(false);
        Button dialog_cp_btn_cancel = dialogNichen.findViewById(R.id.dialog_cp_btn_cancel);
        Button dialog_cp_btn_sure = dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn);
        dialog_cp_et_msg = dialogNichen.findViewById(R.id.dialog_cp_et_msg);
        // Names longer than 22 characters open with an empty field. Shorter ones are prefilled
        // with the cursor at the end, e.g. a 10-character name gets selection 10.
        if (AppCache.deviceName.length() > 22) {
            dialog_cp_et_msg.setText("");
        } else {
            dialog_cp_et_msg.setText( AppCache.deviceName);
            dialog_cp_et_msg.setSelection(AppCache.deviceName.length());
        }
        dialog_cp_btn_cancel.setOnClickListener(new NichenDialogDismissListener(this));
        dialog_cp_btn_sure.setOnClickListener(new NichenSubmitListener(this));
        dialogNichen.show();
    }

    private void showDialogResetTime() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        // The phone time is captured when the dialog opens; MobThread then refreshes it every
        // second while the dialog stays open.
        final String phoneTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(System.currentTimeMillis());
        // Each call starts a new MobThread and stores it in mobThread. Cancel goes through
        // StopMobThreadListener, and onDestroy interrupts whichever thread is stored.
        mobThread = new MobThread(ActivityDeviceManage.this);
        mobThread.start();
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.mobile_phone_time) + phoneTime + getResources().getString(R.string.device_reset_time),
                true);
        myDialog.messageText.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new StopMobThreadListener(this));
        myDialog.setPositiveButton(getResources().getString(R.string.ensure),
                new SyncTimeListener(this));
        myDialog.show();
    }

    public final void changeGetVoiceStatus() {
        // Redraws the voice switch from the stored voiceMode (default 1) without touching the
        // voiceMode field.
        SharedPreferences prefs = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        int mode = prefs.getInt("voiceMode", 1);
        if (mode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    private void changeBrokenCleanStatus() {
        SharedPreferences prefs = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        // This local brokenEnable shadows the field, so only the image changes.
        int brokenEnable = prefs.getInt("brokenEnable", 1);
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    private void setVoiceStatus() {
        // The switch and voiceMode flip before the command is sent, so the screen shows the
        // requested state before any reply arrives.
        if (voiceMode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
            voiceMode = 0;
        } else {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
            voiceMode = 1;
        }
        // 2 records voice broadcast as the setting being sent; setBrokenClean uses 5 and
        // setMemoryMap uses 4.
        currentStatus = 2;
        // Parameters are selector "3" and then the new state, e.g. turning voice off sends
        // ["3","0"].
        List<String> list = new ArrayList<>();
        list.add("3");
        if (voiceMode == 1) {
            list.add("1");
        } else {
            list.add("0");
        }
        DeviceControlManager.getInstance().dispatchCommand(this, 3027, list);
    }

    private void setBrokenClean() {
        // Same flow as setVoiceStatus with selector "5", e.g. enabling sends ["5","1"].
        currentStatus = 5;
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
            brokenEnable = 0;
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
            brokenEnable = 1;
        }
        List<String> list = new ArrayList<>();
        list.add("5");
        if (brokenEnable == 1) {
            list.add("1");
        } else {
            list.add("0");
        }
        DeviceControlManager.getInstance().dispatchCommand(this, 3027, list);
    }

    private void setAutoUpgrade() {
        // Requests the opposite of mAutoUpgrade as command 3510: 1 sends "0", any other value
        // sends "1". mAutoUpgrade is not changed here.
        boolean auto_on = mAutoUpgrade == 1;
        LogUtils.debug(TAG, "setAutoUpgrade :---> " + auto_on);
        // The list comes from DeviceControlManager.resetParams(), and the new state is appended to
        // it.
        List<String> list = DeviceControlManager.getInstance().resetParams();
        if (!auto_on) {
            list.add("1");
        } else {
            list.add("0");
        }
        DeviceControlManager.getInstance().dispatchCommand(this, 3510, list);
    }

    public final void showDialogReboot() {
        // Built once. The GIF is picked by language code: cs, sk and pl have their own asset, and
        // every other language uses update_en.gif. A gifFromAssets that is already loaded is
        // reused.
        if (dialogReboot == null) {
            dialogReboot = new Dialog(this);
            dialogReboot.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            GifImageView dialog_update = view.findViewById(R.id.update);
            lan = DisplayUtils.getLanguage(this);
            Log.d("tttt","onCreate: 当前语言  当前语言" + lan);
            if(lan.equals("cs")){
                try{
                    if(gifFromAssets ==null){
                        gifFromAssets = new GifDrawable(getAssets().openFd("update_cs.gif"));
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }else if(lan.equals("sk")){
                try{
                    if(gifFromAssets ==null){
                        gifFromAssets = new GifDrawable(getAssets().openFd("update_sk.gif"));
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }else if(lan.equals("pl")){
                try{
                    if(gifFromAssets ==null){
                        gifFromAssets = new GifDrawable(getAssets().openFd("update_pl.gif"));
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }else{
                try{
                    if(gifFromAssets ==null){
                        gifFromAssets = new GifDrawable(getAssets().openFd("update_en.gif"));
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            dialog_update.setImageDrawable(gifFromAssets);
            // The GIF loops up to 1000 times, and the dialog cannot be cancelled.
            gifFromAssets.setLoopCount(1000);
            gifFromAssets.start();
            dialogReboot.setContentView(view);
            dialogReboot.setCancelable(false);
        }
        dialogReboot.show();
    }

    public final void showUserKickoutDialog() {
        // Built once and not cancelable. Its single button is labelled with the ensure text and
        // wired to RestartToDeviceListListener.
        if (restartDialog == null) {
            restartDialog = new Dialog(this);
            restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            restartDialog.setContentView(R.layout.dialog_user_kickoutl);
            restartDialog.setCancelable(false);
            TextView dialog_cp_tv_msg = restartDialog.findViewById(R.id.dialog_kickout_tv_msg);
            dialog_cp_tv_msg.setText(R.string.restart_device);
            Button dialog_cp_btn_kik = restartDialog.findViewById(R.id.dialog_cp_btn_kik);
            dialog_cp_btn_kik.setText(R.string.ensure);
            dialog_cp_btn_kik.setOnClickListener(new RestartToDeviceListListener(this));
        }
        restartDialog.show();
    }

    private void setQuietHours() {
        Log.e(TAG, "setQuietHours: wuraoEnable=" + wuraoEnable );
        // Turning quiet hours off is sent at once as 3035 with ["0"]; turning it on goes through
        // the confirm dialog first. wuraoEnable is only read here.
        if (wuraoEnable == 1) {
            List<String> list = new ArrayList<>();
            list.add("0");
            DeviceControlManager.getInstance().dispatchCommand(this, 3035, list);
        } else {
            showDialogWurao();
        }
    }

    public final void setAutoUpgradeImage(int status) {
        // 1 shows the pressed image; any other value, including 0, shows the unpressed one.
        if (status == 1) {
            deviceman_img_auto_upgrade.setImageResource(R.drawable.icon_black_pressed);
        } else {
            deviceman_img_auto_upgrade.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    public final void updateHistoryMapImg(int status) {
        // Same rule as setAutoUpgradeImage; onResume calls it with the stored historyMapEnable.
        if (status == 1) {
            deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_pressed);
        } else {
            deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_no_press);
        }
    }

}
