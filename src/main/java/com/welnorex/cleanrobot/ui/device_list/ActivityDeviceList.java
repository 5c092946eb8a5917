/*
 * Lists the user's robots and acts on the chosen one. It sends numbered commands through
 * DeviceControlManager and handles their replies in NetMessage. Each resume asks for the list
 * (2012); the reply is read into Device objects, handed to DeviceListView through posted tasks,
 * and also checked for a newer app version. Picking a robot sends 2024 and, once accepted, stores
 * that robot in AppCache before the home screen opens. Delete (2014) and logout (2004) replies are
 * handled the same way. deviceListView.currentDevice is the robot that both the 2024 request and
 * its reply read.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.common.data.PropertyValue;
import app.common.data.ResponseInfo;
import app.device.control.DeviceControlManager;
import app.devicelist.ui.DeleteDeviceTask;
import app.devicelist.ui.DeviceListView;
import app.devicelist.ui.DismissDialogListener;
import app.devicelist.ui.GetDeviceListTask;
import app.devicelist.ui.NoDeviceTask;
import app.devicelist.ui.OpenStoreListener;
import app.devicelist.ui.RefreshDevicesTask;
import app.devicelist.ui.UpdateDeviceListTask;
import app.devicelist.ui.UpdateDialogHandler;
import app.robot.core.util.AppCache;
import app.robot.core.util.MessageDialog;
import app.robot.core.util.ToastHelper;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import symbo.home.orange.R;

/**
 * 设备列表：按页显示用户的设备，进入首页、删除设备、添加设备和退出登录
 */
public class ActivityDeviceList extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityDeviceList.class.getSimpleName();

    /**
     * Owns the pager, buttons and dialogs of this screen; its currentDevice is what the action
     * button opens.
     */
    public DeviceListView deviceListView;
    /** The app-update dialog. */
    public MessageDialog myDialog;
    /** 1: the installed app is too old to go on and must be updated. */
    public int is_force = 0;
    /**
     * Receives message 1 from checkAppVersion; onDestroy removes any such message that is still
     * pending.
     */
    public Handler updateDialogHandler = new UpdateDialogHandler(this);
    /** The update dialog is offered once per visit of this screen. */
    public boolean versionChecked = false;

    public Dialog wifiDialog;
    /**
     * Inputs of wifiDialog. They are found once when the dialog is built and read when its OK
     * button is pressed.
     */
    public EditText dialog_wifi_et_ssid, dialog_wifi_et_psw;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_device_list);
        RobotApplication.getInstance().addActivity(this);
        deviceListView = new DeviceListView(this);
    }

    @Override
    public void setListeners() {
        deviceListView.actionButton.setOnClickListener(this);
        deviceListView.addDeviceButton.setOnClickListener(this);
        deviceListView.addDeviceIcon.setOnClickListener(this);
        deviceListView.addButton.setOnClickListener(this);
        deviceListView.deleteButton.setOnClickListener(this);
        deviceListView.logoutButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts this screen back into BridgeService.messagePtr on each resume, because every other
        // screen shown here writes itself there on its own resume.
        BridgeService.messagePtr = this;
        // Adding a robot meanwhile puts it into the shared list: the pager must learn of it first.
        if (deviceListView.pagerAdapter != null) {
            deviceListView.pagerAdapter.notifyDataSetChanged();
        }
        // The list is asked for on every resume, not only the first, so changes made on other
        // screens show up.
        requestDeviceList();
    }

    /**
     * 显示刷新进度，向服务器取设备列表（2012）
     */
    public void requestDeviceList() {
        // The progress view and the disabled action button stay until the 2012 reply. Any such
        // reply with a parsed rsp posts UpdateDeviceListTask from its finally block, whatever its
        // result.
        deviceListView.progressView.setVisibility(View.VISIBLE);
        deviceListView.actionButton.setEnabled(false);
        DeviceControlManager.getInstance().timeoutHandler.post(new GetDeviceListTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                // 有设备时进入首页，没有设备时添加设备
                if (BridgeService.devices.isEmpty()) {
                    startAddDevice();
                } else {
                    openCurrentDevice();
                }
                break;
            case R.id.addDeviceButton:
            case R.id.addDeviceIcon:
            case R.id.addButton:
                startAddDevice();
                break;
            case R.id.deleteButton:
                deviceListView.showDeleteDialog();
                break;
            case R.id.logoutButton:
                deviceListView.showLogoutDialog();
                break;
            case R.id.dialog_wifi_btn_cancel:
                wifiDialog.dismiss();
                break;
            case R.id.dialog_wifi_btn_ok:
                wifiDialog.dismiss();
                // The SSID and password typed into wifiDialog go to ActivityConfigingAP3 as the
                // extras "ssid" and "password"; empty fields pass empty strings.
                Intent intent = new Intent(this, ActivityConfigingAP3.class);
                intent.putExtra("ssid", dialog_wifi_et_ssid.getText().toString());
                intent.putExtra("password", dialog_wifi_et_psw.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * 设为默认设备（2024），回复成功后进入首页
     */
    private void openCurrentDevice() {
        // Does nothing when no robot is selected. The 2024 reply reads currentDevice again, so the
        // selection has to stay the same until that reply arrives.
        Device device = deviceListView.currentDevice;
        if (device == null) {
            return;
        }
        // Takes the list from resetParams and adds the robot's deviceID as a decimal string.
        ArrayList<String> params = DeviceControlManager.getInstance().resetParams();
        params.add(String.valueOf(device.getDevid()));
        DeviceControlManager.getInstance().dispatchCommand(this, 2024, params);
    }

    /**
     * 打开配网引导页，返回后在输入框里填家里 Wi-Fi 的名称和密码
     */
    private void startAddDevice() {
        // Builds the dialog once and keeps it, so later opens reuse the same views and whatever
        // text was typed before.
        if (wifiDialog == null) {
            wifiDialog = new Dialog(this, R.style.Theme_Light_Dialog);
            wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wifiDialog.setContentView(R.layout.dialog_device_wifi);
            dialog_wifi_et_ssid = wifiDialog.findViewById(R.id.dialog_wifi_et_ssid);
            dialog_wifi_et_psw = wifiDialog.findViewById(R.id.dialog_wifi_et_psw);
            wifiDialog.findViewById(R.id.dialog_wifi_btn_cancel).setOnClickListener(this);
            wifiDialog.findViewById(R.id.dialog_wifi_btn_ok).setOnClickListener(this);
        }
        wifiDialog.show();
        startActivity(new Intent(this, ActivityFirstConfigGuide.class));
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        // super.NetMessage runs first and rsp is read after it; with no rsp, every message is
        // ignored.
        super.NetMessage(msgId, result, devId, bMsg, len);
        Log.i(TAG, "_device_list;;;    ;; NetMessage msgId = " + msgId);
        if (rsp == null) return;
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        switch (msgId) {
            case 2012:
                try {
                    // A failed reply still reaches the finally block, since a break inside try
                    // runs finally before leaving the switch.
                    if (rsp.getResult() != 0) {
                        ToastHelper.getInstance().show(getString(R.string.device_list_failed));
                        handler.post(new NoDeviceTask(this));
                        break;
                    }
                    // An empty list and a failed reply both end in NoDeviceTask; only a non-empty
                    // list posts RefreshDevicesTask.
                    ArrayList<Device> list = readDevices(rsp.getInfo());
                    if (list.isEmpty()) {
                        handler.post(new NoDeviceTask(this));
                    } else {
                        handler.post(new RefreshDevicesTask(this, list));
                    }
                    checkAppVersion(rsp.getInfo());
                } catch (Exception e) {
                    Log.e(TAG, "_device_list;;;    ;; device list reply", e);
                    handler.post(new NoDeviceTask(this));
                } finally {
                    handler.post(new UpdateDeviceListTask(this));
                }
                break;
            case 2014:
                if (rsp.getResult() == 0) {
                    handler.post(new DeleteDeviceTask(this));
                } else {
                    ToastHelper.getInstance().show(getString(R.string.device_delete_failed));
                }
                break;
            case 2024:
                if (rsp.getResult() == 0) {
                    // The robot comes from currentDevice at reply time; if none is selected by
                    // then, the accepted reply opens nothing.
                    Device device = deviceListView.currentDevice;
                    if (device != null) {
                        AppCache.deviceId = device.getDevid();
                        // A robot with an empty alias is named by its devsn instead.
                        AppCache.deviceName = TextUtils.isEmpty(device.getAlias()) ? device.getDevsn() : device.getAlias();
                        AppCache.did = device.getDevsn();
                        AppCache.deviceModel = device.getDeviceType();
                        startActivity(new Intent(this, ActivityHomeNew.class));
                        // The home screen's menu opens a new device list, so one of the two stays open.
                        finish();
                    }
                } else {
                    ToastHelper.getInstance().show(getString(R.string.set_failed));
                }
                break;
            case 2004:
                if (rsp.getResult() == 0) {
                    // 退出登录：结束本地会话，回到登录页
                    NativeCaller.SetUserInfo(0, "");
                    // The shared list is cleared and the pager told at once, so no old robot shows
                    // while the screen closes.
                    BridgeService.devices.clear();
                    if (deviceListView.pagerAdapter != null) {
                        deviceListView.pagerAdapter.notifyDataSetChanged();
                    }
                    Intent intent = new Intent(this, ActivityWelcome.class);
                    // NEW_TASK with CLEAR_TASK starts the welcome screen in a fresh task and
                    // removes every screen under it, so Back cannot return to a logged-in screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.getInstance().show(getString(R.string.set_failed));
                }
                break;
        }
    }

    /**
     * info {"devices":[{"deviceID","alias","version","deviceType","default","devsn","status"}...]}
     */
    private ArrayList<Device> readDevices(ResponseInfo info) throws Exception {
        // Only deviceID is required: getInt throws when it is missing or not a number, and the
        // caller's catch handles that. The other keys use opt reads, so a missing one becomes an
        // empty string or 0. Example: {"deviceID":7,"alias":"Kitchen"} gives devid 7, alias
        // Kitchen, an empty version and status 0.
        JSONArray array = info.get("devices").asArray();
        ArrayList<Device> list = new ArrayList<Device>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Device device = new Device();
            device.setDevid(item.getInt("deviceID"));
            device.setAlias(item.optString("alias"));
            device.setVersion(item.optString("version"));
            device.setDeviceType(item.optInt("deviceType"));
            device.setDefaultID(item.optInt("default"));
            device.setDevsn(item.optString("devsn"));
            device.setStatus(item.optInt("status"));
            list.add(device);
        }
        return list;
    }

    /**
     * The list reply names the newest app version ("appVersion") and whether older ones must update
     * ("appForce"); a newer one than installed asks once through UpdateDialogHandler.
     */
    private void checkAppVersion(ResponseInfo info) throws PackageManager.NameNotFoundException {
        // A reply without appVersion leaves versionChecked false, so a later reply can still run
        // the check. Example: an installed versionCode of 12 and an appVersion of 13 set is_force
        // from appForce (0 when absent) and send message 1. An appVersion of 12 sends nothing.
        PropertyValue latest = info.get("appVersion");
        if (versionChecked || latest == null) {
            return;
        }
        // Set before the comparison, so after one checked reply every later reply returns at once,
        // even when no update was offered.
        versionChecked = true;
        // getPackageInfo can throw NameNotFoundException, which the 2012 handler catches.
        int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        if (latest.asInt() > installed) {
            PropertyValue force = info.get("appForce");
            // is_force is set before message 1 is sent.
            is_force = force == null ? 0 : force.asInt();
            updateDialogHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Optional update: canLater makes the dialog cancelable, so Back closes it.
     */
    public void showDialogUpdateApp() {
        showUpdateDialog(getString(R.string.app_update_message), true);
    }

    /**
     * Forced update: the dialog is not cancelable, though it still gets both buttons from
     * showUpdateDialog.
     */
    public void showDialogUpdateAppForce() {
        showUpdateDialog(getString(R.string.app_update_force_message), false);
    }

    private void showUpdateDialog(String message, boolean canLater) {
        // One dialog is built lazily and reused; each call rewrites its text, its cancelability
        // and both buttons.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setContent(getString(R.string.app_update_title), message, canLater);
        myDialog.setCancelable(canLater);
        myDialog.setNegativeButton(getString(R.string.app_update_later), new DismissDialogListener(this));
        myDialog.setPositiveButton(getString(R.string.app_update_now), new OpenStoreListener(this));
        myDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a still-pending message 1 so no update dialog is asked for after the screen is
        // gone, then dismisses every dialog this screen may have open.
        updateDialogHandler.removeMessages(1);
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (wifiDialog != null) {
            wifiDialog.dismiss();
        }
        if (deviceListView.deviceDialog != null) {
            deviceListView.deviceDialog.dismiss();
        }
    }
}
