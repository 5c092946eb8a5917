/*
 * Provisions a device over its own Wi-Fi hotspot. On Android 8.0 (API 26) and later it starts the
 * background connect thread idle and asks the user to join the hotspot in system settings. On
 * older releases it posts START_CONNECT to ConnectHandler at once. The Wi-Fi credentials reach the
 * device through NativeCaller.ApModeConnect, either from initSocket once the phone's SSID contains
 * apSsid or from onResume after the user returns from settings. The device's answer comes back
 * through ApConfigMessage, which stores the serial number and starts the add-device timer task.
 * NetMessage replies then fill AppCache, record the Device and post the UI update. FLAG, mhandler
 * and the lazily built dialogs are shared by these steps, and onDestroy tears them down.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.common.data.ResponseInfo;
import app.storage.prefs.helper.PrefsHelper;
import app.robot.core.ConfigCallback;
import app.ui.WifiListAdapter;
import app.device.control.DeviceControlManager;
import app.robot.core.ui.config.ConnectHandler;
import app.robot.core.ui.config.ConnectTimerTask;
import app.robot.core.ui.config.FailCancelClickListener;
import app.robot.core.ui.config.FailRetryClickListener;
import app.robot.core.ui.config.GoSettingClickListener;
import app.robot.core.ui.config.PermissionKickClickListener;
import app.robot.core.ui.config.RefreshClickListener;
import app.robot.core.ui.config.SearchFailCancelClickListener;
import app.robot.core.ui.config.SearchFailGoSettingClickListener;
import app.robot.core.ui.config.SuccessConfirmClickListener;
import app.robot.core.ui.config.TimeoutHandler;
import app.robot.core.ui.config.UiUpdateRunnable;
import app.robot.core.ui.config.WifiItemClickListener;
import app.robot.core.ui.config.WifiListCancelButtonListener;
import app.robot.core.ui.config.WifiListCancelClickListener;
import app.robot.core.ui.config.WifiListEnsureClickListener;
import app.robot.core.ui.config.WifiListKeyListener;
import app.robot.core.util.AppCache;
import app.robot.core.util.AppConstants;
import app.robot.core.util.DeviceCache;
import app.robot.core.util.DisplayUtils;
import app.robot.core.util.MessageDialog;
import app.robot.core.util.TipDialog;
import app.robot.core.util.ToastHelper;
import app.robot.core.util.WifiUtils;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import symbo.home.orange.R;

/**
 * 通过设备热点（AP模式）给设备配网
 */

public class ActivityConfigingAP3 extends BaseActivity implements ConfigCallback {
    public static final String TAG = "Robot/" + ActivityConfigingAP3.class.getSimpleName();
    /**
     * These message codes are shared by mhandler (TimeoutHandler) and threadHandler
     * (ConnectHandler). This class itself only posts TIMEOUT (90 s after onResume sends the
     * credentials), removes TIMEOUT on a successful 2013 reply or on destroy, removes NO_THIS_WIFI
     * once the hotspot is seen, and posts OK and START_CONNECT to the connect thread.
     */
    public static final int MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT = 3;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI = 4;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_OK = 5;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI = 6;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI = 7;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP = 8;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST = 9;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP = 10;
    public static final int MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = 11;
    /**
     * startAddDevice sets this to true; it is cleared once a successful 3015 reply has asked to
     * add the device, and again in onDestroy.
     */
    public boolean timerbool = true;
    /**
     * Built when the activity object is constructed and set to null in onDestroy, after its
     * pending TIMEOUT message has been removed.
     */
    public Handler mhandler = new TimeoutHandler(this);
    public MessageDialog myDialog;
    public Dialog dialog_user_permission;
    /**
     * While this is non-null, startAddDevice schedules nothing new, so at most one
     * ConnectTimerTask runs until onDestroy cancels and clears it.
     */
    public Timer timerAddDevice;
    public final int timeAddGet = 2000;
    /**
     * Becomes true only when a 3007 reply with result 0 carries a deviceID above 0; startAddDevice
     * resets it.
     */
    public boolean addDeviceStatus = false;

    public GifImageView gif_configing;
    public GifDrawable gifFromAssets = null;
    /**
     * SSIDs are matched with contains, so any network whose name includes this text counts as the
     * device hotspot.
     */
    public String apSsid = AppConstants.AP_SSID;
    /**
     * Seconds; onResume multiplies by 1000, giving a 90 000 ms delay for the TIMEOUT message.
     */
    public final int over_time = 90;
    public WifiUtils wifiUtils;
    public String ssid;
    public String password;
    /**
     * Single worker thread whose looper runs ConnectHandler, so the blocking changeWifi and
     * initSocket loops stay off the UI thread.
     */
    public HandlerThread searchAndConnectWifiAPThread;
    /**
     * Written on the UI thread in onDestroy and read inside the worker-thread loops; volatile
     * makes the false value visible to those loops.
     */
    public volatile boolean FLAG = true;
    public Handler threadHandler;

    public Dialog dialogWifiList = null;
    public ListView listView;
    public Button btn_refresh, dialog_cp_btn_cancel;
    /**
     * Holds distinct hotspot SSIDs as Strings; adapter.items is pointed at this same list object,
     * so clearing or filling it changes what the adapter holds.
     */
    public List ssidList = new ArrayList<>();
    public WifiListAdapter adapter;
    public TextView tv_searching;

    public Dialog dialogFail = null;
    public TextView dialog_cp_tv_title, dialog_cp_et_msg;
    public Button dialog_fail_btn_cancel, dialog_fail_btn_ok;

    public int current_network = -1;
    /**
     * Number of list entries the wifi-list window was last sized for; setWindowSize only ever
     * enlarges the window.
     */
    public int current_size = 0;
    /**
     * When true, onResume checks whether the phone joined the hotspot; it also lets the back key
     * close the screen.
     */
    public boolean GoSetting = false;
    /**
     * Set by showGoToConnectDialog so the back key may finish the screen while the user is asked
     * to connect by hand.
     */
    public boolean mIsBack = false;
    public String apAddress = "";
    public TipDialog dialogSetOK;


    @Override
    public void initViews() {
        // Registering this screen with BridgeService before any native call routes NetMessage and
        // ApConfigMessage replies here.
        BridgeService.messagePtr = this;
        BridgeService.apConfigPtr = this;
        setContentView(R.layout.activity_configing_ap);
        RobotApplication.getInstance().addActivity(this);
        Log.e(TAG, "config_  ... initViews: ActivityConfigingAP3 创建");

        // init fills wifiUtils, ssid and password, which changeWifi, initSocket and onResume read,
        // so it must run before startConnect.
        init();
        startGifAnimation();

        NativeCaller.SelectedDeviceId(0); // 开始配网时，设置为没有选择任何设备
        // On API 26 and later the thread is prepared but no START_CONNECT is posted; the
        // manual-connect prompt is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startConnect(false);
            showGoToConnectDialog();
        } else {
            //小于android8.0  开始连接热点
            startConnect(true);
        }
    }

    @Override
    public void setListeners() {

    }

    private void init() {
        tv_searching = findViewById(R.id.tv_searching);
        gif_configing = findViewById(R.id.gif_configing);
        if (wifiUtils == null) {
            wifiUtils = new WifiUtils(this);
        }
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 开始 wifi AP 连接，flag 为 true 时立即发送开始连接的消息
     *
     * @param flag
     */
    private void startConnect(boolean flag) {
        Log.i(TAG, "config_  ... startConnect:   开始 wifi AP 连接");
        // The thread and the FLAG reset happen only once; a later call reuses the thread but
        // replaces threadHandler with a new ConnectHandler on the same looper.
        if (searchAndConnectWifiAPThread == null) {
            FLAG = true;
            searchAndConnectWifiAPThread = new HandlerThread("connect");
            searchAndConnectWifiAPThread.start();
        }
        threadHandler = new ConnectHandler(this, searchAndConnectWifiAPThread.getLooper());
        if (flag) {
            threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT);
        }
    }

    /**
     * 设备返回配网结果，保存设备序列号并开始添加设备
     *
     * @param result
     * @param sn
     */
    @Override
    public void ApConfigMessage(int result, String sn) {
        Log.e(TAG, "config；；；ApConfigMessage:   result= " + result + "  data= " + sn);
        // The 3015 branch later adds the device with this serial, and the 2013 branch stores it in
        // the Device entry.
        AppCache.devSn = sn;

        // threadHandler is non-null here because initViews always calls startConnect first.
        threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_OK); // config_ 通知配网成功

        Log.e(TAG, "ApConfigMessage: ----------------------------------------------------------------------   ");
        startAddDevice(sn); // config_   开始添加设备
    }

    private void startGifAnimation() {
        try {
            // If the asset cannot be opened, the exception is only printed and gifFromAssets stays
            // null.
            gifFromAssets = new GifDrawable(getAssets().openFd("anim_configing.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        gif_configing.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(65535);
        gifFromAssets.start();
    }


    /**
     * The flags are reset on every call, but the task is scheduled only when no timer exists. For
     * example, a second ApConfigMessage resets timerbool and addDeviceStatus yet starts no second
     * task.
     */
    private void startAddDevice(String sn) {
        timerbool = true;
        addDeviceStatus = false;
        if (timerAddDevice == null) {
            timerAddDevice = new Timer();
            // A delay of 0 runs the task once, at once, on the Timer's own thread rather than the
            // UI thread.
            timerAddDevice.schedule(new ConnectTimerTask(this, sn), 0);
        }
    }


    @Override
    public void NetMessage(int rs_cmd, int result, String s, byte[] buf, int len) {
        // rsp is inherited from BaseActivity and is read only after the superclass has handled the
        // message; if it is null, no branch below runs.
        super.NetMessage(rs_cmd, result, s, buf, len);
        Log.i(TAG, "config_  ... NetMessage rs_cmd = " + rs_cmd);

        if (null == rsp) return;

        // A successful 3015 reply triggers the native add of the device saved in AppCache.devSn
        // and marks that control is held.
        if (rs_cmd == 3015) {

            // 获取控制权后添加设备
            if (rsp.getResult() != 0) return;
            Log.d(TAG, "config_  NetMessage: 获取了控制权");
            NativeCaller.UserAddDevice(AppCache.devSn);
            AppCache.hasControl = true;
            timerbool = false;
        }

        // On success, a deviceID of 0 or less leaves AppCache.devId and addDeviceStatus unchanged.
        if (rs_cmd == 3007) {

            // 返回错误码处理
            if (rsp.getResult() == 0) {
                ResponseInfo responseInfo = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + responseInfo.toString());
                int deviceId = responseInfo.get("deviceID").asInt();
                Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceId);
                if (deviceId > 0) {
                    AppCache.devId = deviceId;
                    addDeviceStatus = true;
                }
            }
        }

        if (rs_cmd == 2013) {

            // 返回错误码处理
            if (rsp.getResult() != 0) return;
            // Removing the pending timeout keeps TimeoutHandler from reporting a timeout after the
            // device has been added.
            if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
                mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
            }

            // config_  结束已打开的首页
            try {
                if (RobotApplication.getInstance().activities.size() > 0) {
                    // Every open ActivityHomeNew in the application's activity list is finished.
                    for (Activity activity : RobotApplication.getInstance().activities) {
                        if (activity instanceof ActivityHomeNew) {
                            activity.finish();
                        }
                    }
                }

                // Any exception thrown inside this try block skips the remaining reads and the
                // device-list insert, but the code from mCurrentModel onward still runs.
                ResponseInfo responseInfo = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + responseInfo.toString());
                int deviceId = responseInfo.get("deviceID").asInt();
                String alias = responseInfo.get("alias").asString();
                String version = responseInfo.get("version").asString();
                int deviceType = responseInfo.get("deviceType").asInt();
                int defaultId = responseInfo.get("default").asInt();

                Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceId + " alia = " + alias);
                // With deviceID 0 or less, AppCache keeps its earlier id, alias, version and type,
                // and the Device below is built from those.
                if (deviceId > 0) {
                    AppCache.devId = deviceId;
                    AppCache.devVersion = version;
                    AppCache.devAlias = alias;
                    AppCache.devType = deviceType;
                }

                // config_ 获得小车版本
                AppCache.ctrlVersion = responseInfo.get("ctrlversion").asString();

                Device device = new Device();
                device.setDevid(AppCache.devId);
                device.setAlias(AppCache.devAlias);
                device.setVersion(AppCache.devVersion);
                device.setDeviceType(AppCache.devType);
                device.setDefaultID(defaultId);
                device.setDevsn(AppCache.devSn);

                // 过滤重复的设备
                if (!BridgeService.devices.contains(device)) {
                    BridgeService.devices.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivityHomeNew.mCurrentModel = 1;

            // 读取
            SharedPreferences sharedPreferences = getSharedPreferences("appConfigue", MODE_PRIVATE);
            // A missing key reads as 0. For example, the first setup of device 42 compares 42 with
            // 0, clears the stored plans and maps and records 42; setting up 42 again keeps them.
            int cacheDevId = sharedPreferences.getInt("cacheDevId", 0);
            if (AppCache.devId != cacheDevId) {
                Log.d(TAG, "onClick: 清除其他设备缓存");
                PrefsHelper.clear(this, "cleanRobot");
                DeviceCache.clearCache(ActivityConfigingAP3.this, "planTimeFile");
                DeviceCache.clearCache(ActivityConfigingAP3.this, "historyMap");
                DeviceCache.clearCache(ActivityConfigingAP3.this, "globalMap");
                DeviceCache.clearCache(ActivityConfigingAP3.this, "chargePositionMap");

                // 记录缓存的设备id，如果连接的是其他设备时，会清除缓存
                PrefsHelper.put(this, "appConfigue", "cacheDevId", AppCache.devId);
            }
            // runOnUiThread runs the update at once when already on the UI thread and otherwise
            // posts it to that thread.
            runOnUiThread(new UiUpdateRunnable(this));
        }
    }

    /**
     * Starts a scan, rebuilds ssidList from wifiUtils.scanResults through hasSSID, and points the
     * adapter at that list.
     */
    public final void changeData() {
        ssidList.clear();
        wifiUtils.startScan();
        hasSSID();
        adapter.items = ssidList;
    }

    /**
     * 添加并启用设备热点的配置，直到启用成功
     */
    public final void changeWifi() {
        Log.i(TAG, "config_  ... startConnect createWifiInfo ssid = " + apSsid
                + "  切换到热点 ， thread id = " + Thread.currentThread().getName());
        WifiConfiguration configuration = this.wifiUtils.createWifiInfo(apSsid, "", 1);
        // Blocks the calling thread until enableNetwork reports success or the screen is destroyed
        // (FLAG), retrying every 200 ms. Each failed round calls addNetwork again with the same
        // configuration, so this must not run on the UI thread.
        while (FLAG) {
            // Each round adds the same configuration again and calls saveConfiguration even when
            // enabling failed.
            int networkId = wifiUtils.wifiManager.addNetwork(configuration);
            boolean enabled = wifiUtils.wifiManager.enableNetwork(networkId, true);
            wifiUtils.wifiManager.saveConfiguration();
            if (enabled) {
                break;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "config_  ... startConnect 切换 ok!!!");
    }

    /**
     * Collects distinct hotspot SSIDs. For example, scan results "home", apSsid+"_A", apSsid+"_A"
     * and apSsid+"_B" give [apSsid_A, apSsid_B] and return true; no match gives an empty list and
     * false.
     */
    public final boolean hasSSID() {
        ssidList.clear();
        for (ScanResult scanResult : wifiUtils.scanResults) {
            if (scanResult.SSID.contains(apSsid)) {
                Log.i(TAG, "config_  ... result.SSID = " + scanResult.SSID);
                if (!ssidList.contains(scanResult.SSID)) {
                    ssidList.add(scanResult.SSID);
                }
            }
        }
        return !ssidList.isEmpty();
    }

    /**
     * 初始化dialog中控件
     */
    private void initDialog() {
        // Built once and shared by both failure dialogs, so each show method rewrites the texts
        // and listeners before showing.
        if (dialogFail == null) {
            dialogFail = new Dialog(this);
            dialogFail.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFail.setContentView(R.layout.dialog_search_wifi_fail);
            dialogFail.setCancelable(false);

            dialog_cp_tv_title = dialogFail.findViewById(R.id.dialog_cp_tv_title);
            dialog_cp_et_msg = dialogFail.findViewById(R.id.dialog_cp_et_msg);
            dialog_fail_btn_cancel = dialogFail.findViewById(R.id.dialog_fail_btn_cancel);
            dialog_fail_btn_ok = dialogFail.findViewById(R.id.dialog_fail_btn_ok);
        }
    }

    /**
     * 等待手机连入设备热点后，把 ssid 和 password 发给设备
     */
    public final void initSocket() {
        // Polls every 2 s and blocks the calling thread until Wi-Fi is on and the current SSID
        // contains apSsid. Only then are the credentials sent to the device; a destroyed screen
        // (FLAG) stops the wait and sends nothing.
        while (!wifiUtils.isEnable() || !wifiUtils.getSSID().contains(apSsid)) {
            if (!FLAG) {
                return;
            }
            Log.i(TAG, "config_  ... initSocket  wifiUtils.getSSID() = " + wifiUtils.getSSID()
                    + " wifiUtils.isEnable() = " + wifiUtils.isEnable());
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached only after the wait loop ends with the phone on the hotspot; a cleared FLAG
        // returns earlier without sending.
        NativeCaller.ApModeConnect(ssid, password, AppCache.uid);
        Log.d(TAG, "config_   NativeCaller.ApModeConnect ok!!!   ssid ： " + ssid
                + " ，password ： ***" + "，AppCache.uid ： " + AppCache.uid);
    }

    /**
     * 显示搜索设备wifi失败的提示框
     */
    public void showDialogSearchFail() {
        initDialog();

        dialog_cp_tv_title.setText(getString(R.string.search_device_fail));
        dialog_cp_et_msg.setText(getString(R.string.search_device_fail_text));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(R.string.go_setting_hand);
        dialog_fail_btn_cancel.setOnClickListener(new SearchFailCancelClickListener(this));
        dialog_fail_btn_ok.setOnClickListener(new SearchFailGoSettingClickListener(this));

        // The search-failure dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialogFail.show();
        }
    }

    /**
     * 显示配网失败的提示
     */
    public void showDialogConfigFail() {
        initDialog();

        dialog_cp_tv_title.setText(getString(R.string.config_fail));
        dialog_cp_et_msg.setText(getString(R.string.config_wifi_reason));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(getString(R.string.config_again));
        dialog_fail_btn_cancel.setOnClickListener(new FailCancelClickListener(this));
        dialog_fail_btn_ok.setOnClickListener(new FailRetryClickListener(this));

        dialogFail.show();
    }

    /**
     * 显示wifi列表dialog框
     */
    public void showDialogWifiList() {
        // 取最上层的Activity
        Activity activity = this;
        // For an activity hosted inside another, the dialog attaches to the outermost one; for an
        // ordinary activity getParent is null and this is used.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }

        // The dialog is built once; later calls only show it again, without refreshing the list or
        // its size here.
        if (dialogWifiList == null) {
            dialogWifiList = new Dialog(activity);
            dialogWifiList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWifiList.setContentView(R.layout.dialog_tip_wifilist);

            // At first build this runs before changeData fills ssidList, so with an empty list (0
            // entries, current_size 0) the window keeps its default size.
            setWindowSize();

            dialogWifiList.setCancelable(false);
            dialogWifiList.setOnKeyListener(new WifiListKeyListener(this));

            btn_refresh = dialogWifiList.findViewById(R.id.btn_refresh);
            btn_refresh.setOnClickListener(new RefreshClickListener(this));

            dialog_cp_btn_cancel = dialogWifiList.findViewById(R.id.dialog_cp_btn_cancel);
            dialog_cp_btn_cancel.setOnClickListener(new WifiListCancelButtonListener(this));

            listView = dialogWifiList.findViewById(R.id.listView);
            adapter = new WifiListAdapter(this);
            changeData();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WifiItemClickListener(this));
        }
        dialogWifiList.show();
    }

    public final void setWindowSize() {
        // 扫描到的wifi变多时，需要重新设置size
        if (ssidList.size() > current_size) {
            Window alterWindow = dialogWifiList.getWindow();
            WindowManager.LayoutParams attributes = alterWindow.getAttributes();        //获取 【布局参数】
            // Sizes scale from a 1080×1920 layout. On a 1920-pixel-high screen the title is 688
            // px, and 3 SSIDs add (3−1)×92 = 184, giving 872. A 1080-pixel-wide screen gives a
            // width of 888.
            float titleHeight = DisplayUtils.getScreenHeight(this) * 688f / 1920;
            int listHeight = (ssidList.size() - 1) * 92;
            attributes.height = Math.round(titleHeight) + listHeight;                   // 高度
            attributes.width = Math.round(DisplayUtils.getScreenWidth(this) * 888f / 1080); // 宽度
            alterWindow.setAttributes(attributes);                                      //将修改后的【布局参数】设置到Window中
            current_size = ssidList.size();
        }
    }

    /**
     * 从设置中返回时，判断是否连入指定热点
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GoSetting) {
            //已经连接了热点
            if (wifiUtils.getSSID().contains(AppConstants.AP_SSID)) {

                //说明已经连接了热点
                GoSetting = false;
                Log.i(TAG, "config_  ...  已经链接了热点");

                if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI)) {
                    mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                }
                // 去除连接热点界面
                tv_searching.setVisibility(View.GONE);

                // The 90 s timeout is posted before the credentials are sent, so a silent device
                // still ends in TIMEOUT.
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, over_time * 1000);
                // The credentials go straight from the UI thread here, without initSocket's
                // polling wait.
                NativeCaller.ApModeConnect(ssid, password, AppCache.uid);
            } else {
                //没有连接热点
                showWifiConnectDialog();
            }
        }
    }

    /**
     * 按下返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "config_  ... keyCode = " + keyCode + " event = " + event);
        // 按下的是back键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // 已经进入系统设置流程或手动配网时，允许返回
            if (GoSetting || mIsBack) {
                finish();
            } else {
                ToastHelper.getInstance().show(getString(R.string.net_setting_no_quit));
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "config_  ... onDestroy 111");
        super.onDestroy();
        if (gifFromAssets != null) gifFromAssets.recycle(); // 释放GIF动画

        // The pending timeout is dropped before mhandler is nulled further down.
        if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
            mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
        }

        if (dialogWifiList != null) {
            dialogWifiList.dismiss();
            dialogWifiList = null;
        }

        if (dialogFail != null) {
            dialogFail.dismiss();
            dialogFail = null;
        }

        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }

        if (timerAddDevice != null) {
            timerAddDevice.cancel();
            timerAddDevice = null;
        }

        // Clearing ssidList and dropping the adapter and list view releases the dialog's data once
        // the dialogs are gone.
        ssidList.clear();
        adapter = null;
        listView = null;

        // FLAG must be false before the thread quits so any loop already running on it ends
        // instead of spinning forever.
        FLAG = false;
        if (searchAndConnectWifiAPThread != null) { // config_ 结束连接线程
            // quit drops queued messages; one already running, such as the changeWifi or
            // initSocket loop, ends at its next round once FLAG is false.
            searchAndConnectWifiAPThread.quit();
            searchAndConnectWifiAPThread = null;
        }
        mhandler = null;

        timerbool = false;
        // The timer was already cancelled and nulled above, so this second block finds it null.
        if (timerAddDevice != null) {
            timerAddDevice.cancel();
        }
        timerAddDevice = null;
    }

    public final void setHistoryMapEnable() {
        NativeCaller.DeviceParamsSetting(7, 1);
    }

    private void showDialogGoSettingWifi() {
        // Built once and not cancellable; its one button is handled by
        // PermissionKickClickListener.
        if (dialog_user_permission == null) {
            dialog_user_permission = new Dialog(this);
            dialog_user_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_user_permission.setContentView(R.layout.dialog_user_permission);
            dialog_user_permission.setCancelable(false);

            Button dialog_cp_btn_kik = dialog_user_permission.findViewById(R.id.dialog_cp_btn_kik);
            dialog_cp_btn_kik.setOnClickListener(new PermissionKickClickListener(this));
        }

        dialog_user_permission.show();
    }

    /**
     * 弹出dialog提示用户去连接设备热点
     */
    private void showWifiConnectDialog() {
        // The dialog is reused, but content and both buttons are set again on every call.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        String msg = getString(R.string.dialog_connect_wifi_1, AppConstants.AP_SSID);
        myDialog.setContent(getResources().getString(R.string.notice), msg, true);
        myDialog.setNegativeButton(getResources().getString(R.string.cancel), new WifiListCancelClickListener(this));
        myDialog.setPositiveButton(getResources().getString(R.string.ensure), new WifiListEnsureClickListener(this));
        myDialog.show();
    }


    public final void showConfigSuccessDialog() {
        // dialogSetOK is shared with showGoToConnectDialog, so text, icon and button are reset on
        // each call; here the icon is shown.
        if (dialogSetOK == null) {
            dialogSetOK = new TipDialog(this);
        }
        dialogSetOK.setTipText(getString(R.string.dialog_confige_success));
        dialogSetOK.iconView.setVisibility(View.VISIBLE);
        dialogSetOK.setButton(getString(R.string.text_confirm), new SuccessConfirmClickListener(this));
        dialogSetOK.show();
    }

    private void setDefaultDevice(int id) {
        // The list from resetParams receives the new device id as its only added parameter before
        // command 2024 is dispatched.
        ArrayList<String> params = DeviceControlManager.getInstance().resetParams();
        // config_ 新添设备时，默认选中刚刚添加的设备
        params.add(String.valueOf(id));
        DeviceControlManager.getInstance().dispatchCommand(this, 2024, params);
    }

    /**
     * 提示用户去系统设置中手动连接设备热点
     */
    public final void showGoToConnectDialog() {

        if (dialogSetOK == null) {
            dialogSetOK = new TipDialog(ActivityConfigingAP3.this);
        }

        // Set before the prompt appears, so the back key can close the screen while the user is
        // sent to system settings.
        mIsBack = true;
        String prompt = getString(R.string.confige_wifi_by_hand, AppConstants.AP_SSID);
        dialogSetOK.setTipText(prompt);
        // The same TipDialog is reused for the success message, so the icon is hidden here and
        // shown again in showConfigSuccessDialog.
        dialogSetOK.iconView.setVisibility(View.GONE);
        dialogSetOK.setButton(getString(R.string.go_setting_conn), new GoSettingClickListener(this));
        dialogSetOK.show();
    }

}
