/*
 * Runs the home screen of the opened robot. It refreshes the map, sends user actions as numbered
 * commands through send, and turns each reply in NetMessage into state and posted ui.home.tasks
 * Runnables. mCurrentModel is the mode chosen on screen, changed on clicks and restored from
 * modeBeforeCommand when a mode command is refused. robotWorkMode is what the robot last reported
 * and is set only in applyWorkMode. Settings from replies go into the "cleanRobot" preferences,
 * which initData reads back onto the buttons. Map requests are scheduled as message 1 on mHandler,
 * which onPause and onDestroy remove.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.data.ResponseInfo;
import app.device.control.DeviceControlManager;
import app.robot.core.util.AppCache;
import app.robot.core.util.DeviceCache;
import app.robot.core.util.ToastHelper;
import app.ui.ModeAdapter;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.ModeInfo;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.views.GlobalMapView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import symbo.home.orange.R;
import ui.home.tasks.AreaCleanFlagTask;
import ui.home.tasks.AreaCleanResultTask;
import ui.home.tasks.AreaCleanStartTask;
import ui.home.tasks.AreaSetModeTask;
import ui.home.tasks.ChargeCancelTask;
import ui.home.tasks.CleanPreferenceResultTask;
import ui.home.tasks.CornersModeTask;
import ui.home.tasks.DeviceSetFailedToastTask;
import ui.home.tasks.InitDataTask;
import ui.home.tasks.MapCacheRestoreTask;
import ui.home.tasks.MoppingModeTask;
import ui.home.tasks.NavigationPauseTask;
import ui.home.tasks.NavigationStartTask;
import ui.home.tasks.ParamSetFailedToastTask;
import ui.home.tasks.PuntualModeTask;
import ui.home.tasks.ResetMapResultTask;
import ui.home.tasks.SetResultErrorTask;
import ui.home.tasks.VoiceSwitchImageTask;
import ui.home.tasks.WallManagerTask;
import ui.home.tasks.WallModeRefreshTask;

/**
 * Home screen: the robot's map and its cleaning controls. Modes (mCurrentModel): 1 auto,
 * 3 navigation, 4 virtual wall, 5 area, 6 edge (corners), 7 spot (puntual), 8 mopping.
 * Robot work modes (3002 / 3022 "workMode"): 0 idle, 1 auto cleaning, 2 paused, 3 navigating,
 * 4 heading home, 5 area, 6 edge, 7 spot, 8 mopping, 9 charging. Replies post the ui.home.tasks
 * Runnables through DeviceControlManager's handler.
 */
public class ActivityHomeNew extends BaseActivity implements AdapterView.OnItemClickListener,
        GlobalMapView.OnMapTapListener {
    public static final String TAG = "Robot/ActivityHomeNew";
    /**
     * Static, so the chosen mode outlives this screen instance and is what a reopened home screen
     * starts from.
     */
    public static int mCurrentModel = 1;
    /** The map is asked for again this often while the screen shows. */
    public static final long MAP_PERIOD = 5000;
    /**
     * Order of the mode list rows: row i shows MODE_TEXTS[i] and onItemClick maps it back through
     * MODES[i], so both arrays must change together.
     */
    private static final int[] MODES = {5, 7, 6, 8, 3, 4};
    private static final int[] MODE_TEXTS = {R.string.area_clean, R.string.puntual, R.string.corners,
            R.string.mopping, R.string.clean_navigation, R.string.wall};
    /**
     * Indexed by cleanPerference, so only 0, 1 and 2 are valid there.
     */
    private static final int[] PREF_TEXTS = {R.string.eco, R.string.normal, R.string.powerful};
    private static final int[] PREF_ICONS = {R.mipmap.eco_enable, R.mipmap.normal_enable, R.mipmap.powerful};

    public TextView home_tv_clean_mode, home_tv_mode_area_choose, home_tv_charge, home_tv_clean, home_tv_eco;
    public TextView home_iv_back, home_iv_menu, home_iv_more, home_tv_area_ok, home_tv_area_delete, home_tv_wall_tip;
    public ImageView home_iv_mode_area_choose, home_iv_clean, home_iv_eco;
    public LinearLayout home_ll_mode, home_ll_plan, home_ll_vwall_plan, home_ll_clean, home_ll_charge,
            home_ll_eco, home_ll_menu;
    public ListView home_lv_mode;
    public GlobalMapView mGlobalView;
    public MoreWindow moreWindow;
    public ImageView mVoiceImage;
    public ModeAdapter modeAdapter;
    public List<ModeInfo> modeInfos = new ArrayList<>();
    public Handler mHandler = new HomeHandler(this);

    /**
     * Last map and charge-position bytes, loaded from DeviceCache at start and replaced and saved
     * on each good 3503 reply.
     */
    public byte[] cacheGlobal, cacheCharge;
    /**
     * Set from the 3047 reply and reset to 0 when leaving area mode; AreaCleanFlagTask is posted
     * after each change.
     */
    public int areaCleanFlag = 0;
    /**
     * True while the pending 3009 clears the area ("0"), false when it carries a new rectangle.
     */
    public boolean isDeleteRect = false;
    /** What the buttons show: 0 stopped, 1 cleaning, 5 heading to the dock, 7 navigation. */
    public int currentAutoCleanStatus = 0;
    /** The robot's last reported work mode. */
    public int robotWorkMode = 0;
    /** 4: the pending 3044 is the twice toggle; 2: it is the cleaning preference. */
    public int paramsSettingFlag = 0;
    /**
     * Twice-clean switch, 0 or 1, read from the "twiceClean" preference by initData.
     */
    public int twiceEnable = 0;
    /** Preference the robot holds: 0 eco, 1 normal, 2 powerful. */
    public int cleanPerference = 1;
    /** Preference asked for by the pending 3044. */
    public int mCleanPerferencePosition = 1;
    /**
     * Set when wall mode is picked from the list and cleared by doWallManager.
     */
    public boolean mIsClickWall = false;
    /**
     * Voice switch, 1 on and 0 off; read by initData and flipped only on a successful 3027 reply.
     */
    public int mVoiceEnabled = 1;
    /** Mode to go back to when the robot refuses a mode command. */
    public int modeBeforeCommand = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_home_new);
        home_tv_clean_mode = findViewById(R.id.home_tv_clean_mode);
        home_iv_back = findViewById(R.id.home_iv_back);
        home_iv_menu = findViewById(R.id.home_iv_menu);
        home_iv_more = findViewById(R.id.home_iv_more);
        home_ll_mode = findViewById(R.id.home_ll_mode);
        home_ll_plan = findViewById(R.id.home_ll_plan);
        home_ll_vwall_plan = findViewById(R.id.home_ll_vwall_plan);
        home_ll_clean = findViewById(R.id.home_ll_clean);
        home_ll_charge = findViewById(R.id.home_ll_charge);
        home_ll_eco = findViewById(R.id.home_ll_eco);
        home_ll_menu = findViewById(R.id.home_ll_menu);
        home_iv_mode_area_choose = findViewById(R.id.home_iv_mode_area_choose);
        home_tv_mode_area_choose = findViewById(R.id.home_tv_mode_area_choose);
        home_tv_area_ok = findViewById(R.id.home_tv_area_ok);
        home_tv_area_delete = findViewById(R.id.home_tv_area_delete);
        home_tv_wall_tip = findViewById(R.id.home_tv_wall_tip);
        home_tv_charge = findViewById(R.id.home_tv_charge);
        home_iv_clean = findViewById(R.id.home_iv_clean);
        home_tv_clean = findViewById(R.id.home_tv_clean);
        home_tv_eco = findViewById(R.id.home_tv_eco);
        home_iv_eco = findViewById(R.id.home_iv_eco);
        home_lv_mode = findViewById(R.id.home_lv_mode);
        mGlobalView = findViewById(R.id.home_map_view);
        moreWindow = new MoreWindow(this);
        mVoiceImage = moreWindow.voiceImage;
        modeAdapter = new ModeAdapter(this, modeInfos);
        home_lv_mode.setAdapter(modeAdapter);

        // The cached maps are loaded before MapCacheRestoreTask is posted, so the task finds them
        // in place.
        cacheGlobal = loadCache("globalMap");
        cacheCharge = loadCache("chargePositionMap");
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        handler.post(new MapCacheRestoreTask(this));
        handler.post(new InitDataTask(this));
        send(3015, "" + AppCache.deviceId);  // asks for control of the opened robot
    }

    @Override
    public void setListeners() {
        View[] views = {home_iv_back, home_iv_menu, home_iv_more, home_ll_mode, home_ll_clean, home_ll_charge,
                home_ll_eco, home_iv_mode_area_choose, home_tv_mode_area_choose, home_tv_area_ok, home_tv_area_delete};
        for (View view : views) {
            view.setOnClickListener(this);
        }
        // Every child of the menu row shares onClick; ids that no case matches reach openMenu
        // through the default branch.
        for (int i = 0; i < home_ll_menu.getChildCount(); i++) {
            home_ll_menu.getChildAt(i).setOnClickListener(this);
        }
        home_lv_mode.setOnItemClickListener(this);
        mGlobalView.setOnMapTapListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts this screen back into BridgeService.messagePtr on each resume, as the other screens
        // do on theirs.
        BridgeService.messagePtr = this;
        NativeCaller.GetdeviceGlobalInfo(AppCache.deviceId);
        // Type 6 is the one used here and after a map reset; the request restarts on each resume
        // because onPause cancels it.
        getGlobalMapData(6);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelGetMapTimer();
    }

    @Override
    public void onDestroy() {
        // The map timer is removed before super.onDestroy, so no map request stays scheduled for a
        // closed screen.
        cancelGetMapTimer();
        moreWindow.dismiss();
        super.onDestroy();
    }

    /** Settings kept in "cleanRobot" (written from the robot's replies) shown on the screen. */
    public void initData() {
        // Missing keys fall back to voice on, twice off and the normal preference. The voice icon
        // is set through a posted task, while the twice icon and the preference label are set
        // directly.
        SharedPreferences prefs = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        mVoiceEnabled = prefs.getInt("voiceMode", 1);
        twiceEnable = prefs.getInt("twiceClean", 0);
        cleanPerference = prefs.getInt("ecoMode", 1);
        DeviceControlManager.getInstance().timeoutHandler.post(new VoiceSwitchImageTask(this));
        moreWindow.twiceImage.setImageResource(twiceEnable == 1 ? R.drawable.icon_more_twice_enable : R.drawable.icon_more_twice);
        home_tv_eco.setText(PREF_TEXTS[cleanPerference]);
        home_iv_eco.setImageResource(PREF_ICONS[cleanPerference]);
    }

    /** Asks for the map now and again every MAP_PERIOD until cancelGetMapTimer. */
    public void getGlobalMapData(int type) {
        NativeCaller.DeviceGetMapData(type);
        // An earlier pending message 1 is removed first, so repeated calls leave one timer rather
        // than several; the type travels in arg1.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, type, 0), MAP_PERIOD);
    }

    public void cancelGetMapTimer() {
        mHandler.removeMessages(1);
    }

    public void setButtonEnable() {
        for (View view : new View[]{home_ll_clean, home_ll_charge, home_ll_eco, home_ll_mode}) {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /** Disables cleaning, mode and preference; the charge button stays usable when keepCharge. */
    public void setButtonDisable(boolean keepCharge) {
        // Example: keepCharge true leaves only home_ll_charge enabled at full alpha, and false
        // greys out all four at 0.4.
        for (View view : new View[]{home_ll_clean, home_ll_eco, home_ll_mode, home_ll_charge}) {
            boolean enabled = keepCharge && view == home_ll_charge;
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /** true: the map keeps showing the robot's area outside area mode, for view only. */
    public void doAreaShowOnly(boolean show) {
        mGlobalView.setAreaShowOnly(show);
    }

    public void doWallManager() {
        mIsClickWall = false;
        DeviceControlManager.getInstance().timeoutHandler.post(new WallManagerTask(this));
    }

    @Override
    public void onClick(View v) {
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        switch (v.getId()) {
            case R.id.home_ll_clean:
                // Start/stop follows the last reported work mode: a running robot gets "0", any
                // other gets "1".
                send(3010, isRunning() ? "0" : "1");
                break;
            case R.id.home_ll_charge:
                // Status 5 means the robot is on its way to the dock, so the same button cancels
                // that with "false"; otherwise "true" sends the robot home.
                send(3008, currentAutoCleanStatus == 5 ? "false" : "true");
                break;
            case R.id.home_ll_eco:
                // The preference steps round eco, normal, powerful, and from powerful (2) it wraps
                // to eco (0). cleanPerference changes only when the 3044 reply succeeds.
                paramsSettingFlag = 2;
                mCleanPerferencePosition = (cleanPerference + 1) % 3;
                send(3044, "2", "" + mCleanPerferencePosition);
                break;
            case R.id.home_ll_mode:
                showModeList(home_lv_mode.getVisibility() != View.VISIBLE);
                break;
            case R.id.home_iv_more:
                moreWindow.showAsDropDown(home_iv_more);
                break;
            case R.id.home_iv_menu:
                home_ll_menu.setVisibility(home_ll_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.home_iv_back:
                leaveMode();
                break;
            case R.id.home_iv_mode_area_choose:
            case R.id.home_tv_mode_area_choose:
                // In area mode this opens the rectangle editor; from any other mode it first
                // enters area mode.
                if (mCurrentModel == 5) {
                    showAreaButtons(true);
                    mGlobalView.setAreaEdit(true);
                    handler.post(new AreaSetModeTask(this));
                } else {
                    handler.post(new AreaCleanStartTask(this));
                }
                break;
            case R.id.home_tv_area_ok:
                RectF rect = mGlobalView.getAreaRect();
                // Without a drawn rectangle nothing is sent.
                if (rect != null) {
                    isDeleteRect = false;
                    send(3009, "" + packArea(rect));
                }
                break;
            case R.id.home_tv_area_delete:
                isDeleteRect = true;
                send(3009, "0");
                break;
            case R.id.more_ll_twice:
                // Flag 4 tells the 3044 reply that this request toggles twice cleaning.
                paramsSettingFlag = 4;
                send(3044, "4", twiceEnable == 1 ? "0" : "1");
                break;
            case R.id.more_ll_voice:
                // 3027 with "3" carries the voice switch, sending the opposite of the current
                // value.
                send(3027, "3", mVoiceEnabled == 1 ? "0" : "1");
                break;
            case R.id.more_ll_reset_map:
                send(3504);
                break;
            case R.id.more_ll_find:
                send(3040);
                break;
            default:
                openMenu(v.getId());
                break;
        }
    }

    private void openMenu(int id) {
        // Unknown ids return before the menu closes. For the device list, home is finished after
        // starting it, because that list starts a new home screen when a robot is chosen.
        Class<?> target = null;
        switch (id) {
            case R.id.home_menu_device: target = ActivityDeviceManage.class; break;
            case R.id.home_menu_plan: target = ActivityPlan.class; break;
            case R.id.home_menu_history: target = ActivityHistory.class; break;
            case R.id.home_menu_user: target = ActivityUserCenter.class; break;
            case R.id.home_menu_language: target = ActivityLanguage.class; break;
            case R.id.home_menu_support: target = ActivitySupport.class; break;
            case R.id.home_menu_about: target = ActivityAbout.class; break;
            case R.id.home_menu_devices: target = ActivityDeviceList.class; break;
            default: return;
        }
        home_ll_menu.setVisibility(View.GONE);
        Intent intent = new Intent(this, target);
        if (target == ActivityDeviceManage.class) {
            intent.putExtra("update", false);  // no upgrade dialog when opened from the menu
        }
        startActivity(intent);
        if (target == ActivityDeviceList.class) {
            finish();
        }
    }

    private void showModeList(boolean show) {
        // Rows are rebuilt on every call, so the marked row matches mCurrentModel at that moment.
        modeInfos.clear();
        for (int i = 0; i < MODES.length; i++) {
            modeInfos.add(new ModeInfo(MODES[i] == mCurrentModel, R.mipmap.mode_enable, R.mipmap.mode_disable, MODE_TEXTS[i]));
        }
        modeAdapter.notifyDataSetChanged();
        home_lv_mode.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showModeList(false);
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        switch (MODES[position]) {
            case 5:
                handler.post(new AreaCleanStartTask(this));
                break;
            case 7:
                // Spot, edge and mopping each have their own command with "1" to start; a refused
                // reply restores the previous mode.
                switchMode(7, 3013, "1");
                break;
            case 6:
                switchMode(6, 3041, "1");
                break;
            case 8:
                switchMode(8, 3042, "1");
                break;
            case 3:
                handler.post(new NavigationStartTask(this));
                break;
            case 4:
                // Walls are shown while the robot stands still: a cleaning robot is paused first,
                // and its pause status then opens the wall view (WallModeRefreshTask).
                showAreaButtons(false);
                mIsClickWall = true;
                mCurrentModel = 4;
                if (isRunning()) {
                    send(3010, "0");
                } else {
                    handler.post(new WallModeRefreshTask(this));
                }
                break;
            default:
                break;
        }
    }

    /** The shared edit row holds the area buttons, or the wall hint in wall mode. */
    private void showAreaButtons(boolean area) {
        home_tv_area_ok.setVisibility(area ? View.VISIBLE : View.GONE);
        home_tv_area_delete.setVisibility(area ? View.VISIBLE : View.GONE);
        home_tv_wall_tip.setVisibility(area ? View.GONE : View.VISIBLE);
    }

    /** home_iv_back: back from a special mode to auto. */
    private void leaveMode() {
        // Spot, edge and mopping send their command with "0" and aim for auto (1); a refusal puts
        // the special mode back through modeBeforeCommand.
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        switch (mCurrentModel) {
            case 6:
                switchMode(1, 3041, "0");
                break;
            case 7:
                switchMode(1, 3013, "0");
                break;
            case 8:
                switchMode(1, 3042, "0");
                break;
            case 5:
                // From the rectangle editor back to area cleaning, from there back to auto.
                if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                    mGlobalView.setAreaEdit(false);
                    handler.post(new AreaCleanStartTask(this));
                } else {
                    // An area clean under way goes on as the auto clean.
                    if (robotWorkMode == 5) {
                        send(3010, "1");
                    }
                    // areaCleanFlag is reset before AreaCleanFlagTask is posted, so the task sees
                    // area mode as ended.
                    areaCleanFlag = 0;
                    handler.post(new AreaCleanFlagTask(this));
                }
                break;
            case 4:
                // mCurrentModel is set to auto before doWallManager and applyWorkMode run, so both
                // see the mode being returned to.
                mCurrentModel = 1;
                doWallManager();
                applyWorkMode(robotWorkMode);
                break;
            // Covers navigation (3), and also auto (1) and any other value.
            default:
                // Leaving navigation stops the trip.
                mCurrentModel = 1;
                // Only an actual trip (work mode 3) is stopped with 3010 "0"; otherwise the screen
                // just refreshes.
                if (robotWorkMode == 3) {
                    send(3010, "0");
                } else {
                    handler.post(new WallModeRefreshTask(this));
                }
                break;
        }
    }

    private void switchMode(int mode, int command, String param) {
        // Example: in auto (1), picking spot sets modeBeforeCommand to 1 and mCurrentModel to 7
        // before 3013 "1" goes out; a refused reply sets mCurrentModel back to 1.
        modeBeforeCommand = mCurrentModel;
        mCurrentModel = mode;
        send(command, param);
    }

    @Override
    public void onMapTap(float x, float y) {
        // The tapped point is kept in AppCache before 3011 is sent with "1", x and y as decimal
        // strings.
        AppCache.targetX = x;
        AppCache.targetY = y;
        send(3011, "1", "" + x, "" + y);
    }

    private void send(int command, String... params) {
        // resetParams supplies the list and the given strings are appended in order; with no
        // strings, the command goes out with only what resetParams left.
        ArrayList list = DeviceControlManager.getInstance().resetParams();
        Collections.addAll(list, params);
        DeviceControlManager.getInstance().dispatchCommand(this, command, list);
    }

    public boolean isRunning() {
        // Running covers auto cleaning, navigating, and area, edge, spot and mopping (1, 3, 5 to
        // 8); idle, paused, heading home and charging are not running.
        int s = robotWorkMode;
        return s == 1 || s == 3 || (s >= 5 && s <= 8);
    }

    /** Area rectangle in cells packed as left, top, right, bottom bytes (0 means no area). */
    public static int packArea(RectF r) {
        // Each edge must be 0 to 255 cells or it spills into the next byte. Example: left 10, top
        // 20, right 30, bottom 40 gives 167772160 + 1310720 + 7680 + 40 = 169090600. A rectangle
        // with all four edges at 0 packs to 0, which unpackArea reads as no area.
        return ((int) r.left << 24) | ((int) r.top << 16) | ((int) r.right << 8) | (int) r.bottom;
    }

    public static RectF unpackArea(int a) {
        // The top byte is read with >>>, so a left edge of 128 or more, which makes the int
        // negative, still comes back as 128 to 255.
        return a == 0 ? null : new RectF(a >>> 24, (a >> 16) & 0xFF, (a >> 8) & 0xFF, a & 0xFF);
    }

    /** Shows the robot's work mode on the buttons and, for trips and pauses, on the mode labels. */
    public void applyWorkMode(int workMode) {
        // Heading home, navigating, and a pause during navigation are each handed to their own
        // task. Every other mode re-enables the buttons and sets the clean button from isRunning.
        // Example: work mode 2 in auto gives status 0 and posts WallModeRefreshTask.
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        // Stored first, so isRunning below and the posted tasks see the new mode.
        robotWorkMode = workMode;
        if (workMode == 4) {
            handler.post(new ChargeCancelTask(this));
        } else if (workMode == 3) {
            handler.post(new NavigationPauseTask(this));
        } else if (workMode == 2 && mCurrentModel == 3) {
            handler.post(new NavigationStartTask(this));
        } else {
            setButtonEnable();
            home_tv_charge.setText(R.string.charge);
            currentAutoCleanStatus = isRunning() ? 1 : 0;
            if (isRunning()) {
                home_iv_clean.setImageResource(R.mipmap.pause);
                home_tv_clean.setText(R.string.pause);
            } else {
                handler.post(new WallModeRefreshTask(this));
            }
        }
    }

    private byte[] loadCache(String file) {
        // Anything other than a byte array, including nothing stored, gives null.
        Object data = DeviceCache.load(this, file);
        return data instanceof byte[] ? (byte[]) data : null;
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Replies without a parsed rsp are dropped.
        if (rsp == null) {
            return;
        }
        Handler handler = DeviceControlManager.getInstance().timeoutHandler;
        boolean ok = rsp.getResult() == 0;
        ResponseInfo info = rsp.getInfo();
        switch (msgId) {
            case 3503:
                if (ok) {
                    // A good map reply is saved to DeviceCache, so the next start can show it at
                    // once, and is also handed to the map view.
                    cacheGlobal = info.get("map").asBytes();
                    cacheCharge = info.get("charge").asBytes();
                    DeviceCache.save(cacheGlobal, this, "globalMap");
                    DeviceCache.save(cacheCharge, this, "chargePositionMap");
                    mGlobalView.setGlobalMapData(cacheGlobal);
                    mGlobalView.setChargeData(cacheCharge);
                }
                break;
            case 3002:
            case 3500:
                if (ok) {
                    // 3002 and 3500 carry the work mode, which is all that is read from them.
                    applyWorkMode(info.get("workMode").asInt());
                }
                break;
            case 3022:
                if (ok) {
                    // saveGlobalInfo writes the preferences before InitDataTask is posted.
                    saveGlobalInfo(info);
                    handler.post(new InitDataTask(this));
                    // applyWorkMode sets robotWorkMode, which the area check right after reads.
                    applyWorkMode(info.get("workMode").asInt());
                    if (robotWorkMode == 5) {
                        NativeCaller.DeviceGetAreaCleanInfo();  // an area clean under way shows with its rectangle
                    }
                }
                break;
            case 3008:
            case 3010:
            case 3011:
                // Posted for every reply to the start/stop, dock and go-to commands, whatever the
                // result.
                handler.post(new SetResultErrorTask(this));
                break;
            case 3013:
            case 3041:
            case 3042:
                if (!ok) {
                    // Puts back the mode saved by switchMode; the matching task is posted on
                    // success and failure alike.
                    mCurrentModel = modeBeforeCommand;
                }
                handler.post(msgId == 3013 ? new PuntualModeTask(this)
                        : msgId == 3041 ? new CornersModeTask(this) : new MoppingModeTask(this));
                break;
            case 3009:
                handler.post(new AreaCleanResultTask(this));
                break;
            case 3047:
                if (ok) {
                    areaCleanFlag = info.get("areaCleanFlag").asInt();
                    // The area comes packed as in packArea, and 0 gives null.
                    mGlobalView.setAreaRect(unpackArea(info.get("area").asInt()));
                    handler.post(new AreaCleanFlagTask(this));
                }
                break;
            case 3046:
                if (ok) {
                    JSONArray walls = info.get("walls").asArray();
                    int[] cells = new int[walls.length()];
                    for (int i = 0; i < cells.length; i++) {
                        // optInt turns a non-number entry into 0 instead of throwing.
                        cells[i] = walls.optInt(i);
                    }
                    mGlobalView.setWallData(cells);
                }
                break;
            case 3044:
                if (ok) {
                    SharedPreferences.Editor editor = getSharedPreferences("cleanRobot", MODE_PRIVATE).edit();
                    // paramsSettingFlag tells which 3044 was pending: 4 stores the flipped twice
                    // value, and anything else makes the requested preference the held one.
                    // CleanPreferenceResultTask runs whatever the result.
                    if (paramsSettingFlag == 4) {
                        editor.putInt("twiceClean", 1 - twiceEnable);
                    } else {
                        cleanPerference = mCleanPerferencePosition;
                        editor.putInt("ecoMode", cleanPerference);
                    }
                    editor.apply();
                }
                handler.post(new CleanPreferenceResultTask(this));
                break;
            case 3027:
                if (ok) {
                    // Flipped only after the robot accepts, then saved so initData shows the same
                    // value.
                    mVoiceEnabled = 1 - mVoiceEnabled;
                    getSharedPreferences("cleanRobot", MODE_PRIVATE).edit().putInt("voiceMode", mVoiceEnabled).apply();
                    handler.post(new VoiceSwitchImageTask(this));
                } else {
                    handler.post(new ParamSetFailedToastTask(this));
                }
                break;
            case 3504:
                if (ok) {
                    // The saved maps are dropped and the map is requested again at once with type
                    // 6.
                    DeviceCache.clearCache(this, "globalMap");
                    DeviceCache.clearCache(this, "chargePositionMap");
                    getGlobalMapData(6);
                }
                handler.post(new ResetMapResultTask(this));
                break;
            case 3040:
                if (ok) {
                    ToastHelper.getInstance().show(getString(R.string.find_robot_ok));
                } else {
                    handler.post(new DeviceSetFailedToastTask(this));
                }
                break;
            default:
                break;
        }
    }

    /** Keeps the robot's settings and firmware report; a newly reported update is marked pending. */
    private void saveGlobalInfo(ResponseInfo info) {
        // newVersion is 1 when the reported string is non-empty. newVersionPending is set only
        // when that differs from the stored flag: a stored 0 with a non-empty report sets it, a
        // stored 1 does not. The stored flag is rewritten in the same edit, so the next identical
        // report does not set it again.
        SharedPreferences prefs = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        int newVersion = info.get("newVersion").asString().isEmpty() ? 0 : 1;
        if (newVersion == 1 && prefs.getInt("newVersion", 0) != 1) {
            RobotApplication.newVersionPending = true;
        }
        prefs.edit().putInt("voiceMode", info.get("voice").asInt())
                .putInt("ecoMode", info.get("cleanPerference").asInt())
                .putInt("twiceClean", info.get("twice").asInt())
                .putInt("brokenEnable", info.get("brokenEnable").asInt())
                .putInt("historyMapEnable", info.get("historyMapEnable").asInt())
                .putInt("wuraoEnable", info.get("wuraoEnable").asInt())
                .putInt("volume", info.get("volume").asInt())
                .putString("systemVersion", info.get("softversion").asString())
                .putInt("newVersion", newVersion)
                .putInt("forceUpgrade", info.get("forceUpgrade").asInt())
                .apply();
        Log.d(TAG, "saveGlobalInfo: newVersion = " + newVersion);
    }
}
