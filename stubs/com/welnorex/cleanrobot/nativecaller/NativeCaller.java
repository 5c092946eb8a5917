/*
 * Stand-in for the robot's native library, the cloud account server behind it and the robot itself
 * (a sign-in service, a server that commands other machines and a device: none of them is rebuilt).
 * It keeps its state in memory: accounts with passwords, the auth codes it sent, each user's devices
 * and one simulated robot per device (work mode, settings, plans, cleaning records with their maps,
 * a small room map). Each call computes its reply from its input and that state and delivers it the
 * way the native library does: through BridgeService's callback, on the main looper, as JSON
 * {"result":int,"errstr":String,"info":{...}} under the message id of the command that caused it.
 * An auth code is "sent" by logging it (it stands for the SMS or e-mail); the last one stays in
 * lastAuthCode.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.util.Base64;
import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NativeCaller {
    private static final String TAG = "NativeCaller";

    // Result codes, as the app's result handlers know them
    public static final int OK = 0;
    public static final int WRONG_PASSWORD = 10002;
    public static final int INVALID_PASSWORD = 10003;
    public static final int USER_EXISTS = 10004;
    public static final int NO_SUCH_USER = 10008;
    public static final int NOT_SIGNED_IN = 10010;
    public static final int WRONG_CODE = 10012;
    public static final int INVALID_PARAMS = 13002;

    // Work modes the robot reports
    public static final int MODE_IDLE = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_PAUSED = 2;
    public static final int MODE_NAVIGATION = 3;
    public static final int MODE_RECHARGE = 4;
    public static final int MODE_AREA = 5;
    public static final int MODE_EDGE = 6;
    public static final int MODE_SPOT = 7;
    public static final int MODE_MOPPING = 8;
    public static final int MODE_CHARGING = 9;

    static class Account {
        int userId;
        String name;
        String password;
        final List<Integer> devices = new ArrayList<Integer>();
        int defaultDevice;
    }

    static class Plan {
        int orderid;
        boolean enable;
        boolean repeat;
        int dayTime;
        int weekday;
    }

    static class Record {
        long taskId;
        long beginTime;
        int cleanRate;
        int totalArea;
        byte[] map;
    }

    static class Robot {
        int id;
        String sn;
        String alias = "";
        String version = "1.0.0";
        String ctrlVersion = "1.0";
        String availableVersion = "";
        int forceUpgrade;
        int deviceType = 1;
        int owner;
        boolean online = true;
        int workMode = MODE_CHARGING;
        final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
        int cleanPreference = 1;
        int twice = 0;
        int quietHours = 0;
        long clockOffset = 0;
        final List<Plan> plans = new ArrayList<Plan>();
        final List<Record> records = new ArrayList<Record>();
        long cleanStart;
        int lastMove = -1;
        // room map: W x H cells, see mapBytes()
        final byte[][] cells = new byte[H][W];
        int robotX, robotY;
        final int chargeX = 2, chargeY = 2;
        int pausedMode;             // the cleaning a pause interrupted, resumed by the next start
        int area;                   // area rectangle: left, top, right, bottom cells in bytes; 0 = none
        int[] walls = {5, 14, 11, 14};  // virtual walls as x0, y0, x1, y1 cells

        Robot() {
            resetSettings();
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    boolean border = x == 0 || y == 0 || x == W - 1 || y == H - 1;
                    boolean table = x >= 12 && x <= 15 && y >= 8 && y <= 11;
                    cells[y][x] = (byte) (border || table ? 2 : 1);
                }
            }
            robotX = chargeX;
            robotY = chargeY;
        }

        void resetSettings() {
            params.put(3, 1);   // voice
            params.put(5, 1);   // broken-corner clean
            params.put(7, 1);   // memory (history) map
            params.put(4, 10);  // volume
            cleanPreference = 1;
            twice = 0;
            quietHours = 1;  // on, as the app assumes after a reset
        }
    }

    static final int W = 24, H = 18;
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, String> authCodes = new HashMap<String, String>();
    static final Map<Integer, Robot> robots = new LinkedHashMap<Integer, Robot>();
    static final Random random = new Random();
    public static String lastAuthCode;
    static Account current;
    static Robot configuring;
    static int selectedDevice;
    static int nextUserId = 1001;
    static int nextDeviceId = 1;
    static long nextTaskId = 1;
    static int netType, netState;
    static String netAddress = "";

    // ------------------------------------------------------------------ delivery

    static void reply(int msgId, int result, JSONObject info) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("errstr", errstr(result));
            json.put("info", info == null ? new JSONObject() : info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = json.toString().getBytes(Charset.forName("UTF-8"));
        Log.d(TAG, "reply " + msgId + " " + json);
        BridgeService.CallBack_NetMessage(msgId, result, String.valueOf(selectedDevice), bytes, bytes.length);
    }

    static void reply(int msgId, int result) {
        reply(msgId, result, null);
    }

    static String errstr(int result) {
        switch (result) {
            case OK: return "";
            case WRONG_PASSWORD: return "wrong password";
            case INVALID_PASSWORD: return "invalid password";
            case USER_EXISTS: return "user already exists";
            case NO_SUCH_USER: return "user does not exist";
            case NOT_SIGNED_IN: return "not signed in";
            case WRONG_CODE: return "wrong verification code";
            default: return "invalid request";
        }
    }

    static JSONObject info(Object... keyValues) {
        JSONObject info = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                info.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /** The signed-in user's robot with this id, or null. */
    static Robot robot(int deviceId) {
        Robot robot = robots.get(deviceId);
        return robot != null && current != null && robot.owner == current.userId ? robot : null;
    }

    /**
     * Replies msgId with the robot's answer, or INVALID_PARAMS when the user has no such robot. An
     * unreachable robot answers no robot command (3000 and up): null, and no reply.
     */
    static Robot robotOrFail(int deviceId, int msgId) {
        Robot robot = robot(deviceId);
        if (robot == null) {
            reply(msgId, INVALID_PARAMS);
        }
        return robot != null && !robot.online && msgId >= 3000 ? null : robot;
    }

    // ------------------------------------------------------------------ network

    public static boolean NetConnctStatus() {
        RobotApplication app = RobotApplication.getInstance();
        return app != null && app.netInfo.getType() != 0;
    }

    public static void SetNetStatus(int type, int state, String address) {
        netType = type;
        netState = state;
        netAddress = address;
        Log.d(TAG, "network " + type + " state " + state + " address " + address);
    }

    // ------------------------------------------------------------------ accounts

    public static void SetUserInfo(int userId, String account) {
        current = null;
        for (Account a : accounts.values()) {
            if (a.userId == userId && a.name.equals(account)) {
                current = a;
            }
        }
    }

    /** type 5: phone, 6: e-mail (reset password, reply 2003); 1: phone, 2: e-mail (register, reply 2010). */
    public static void UserGetAuthcode(String account, int type, int appType, int language) {
        int msgId = type == 5 || type == 6 ? 2003 : 2010;
        boolean email = account != null && account.contains("@");
        if (account == null || account.isEmpty() || ((type == 5 || type == 1) && email) || ((type == 6 || type == 2) && !email)) {
            reply(msgId, INVALID_PARAMS);
            return;
        }
        if (msgId == 2003 && !accounts.containsKey(account)) {
            reply(msgId, NO_SUCH_USER);
            return;
        }
        if (msgId == 2010 && accounts.containsKey(account)) {
            reply(msgId, USER_EXISTS);
            return;
        }
        lastAuthCode = String.format("%06d", random.nextInt(1000000));
        authCodes.put(account, lastAuthCode);
        Log.i(TAG, "auth code for " + account + ": " + lastAuthCode);
        reply(msgId, OK);
    }

    public static void UserRegister(String account, String password, String code, int appType, int language, boolean agree) {
        if (accounts.containsKey(account)) {
            reply(2011, USER_EXISTS);
        } else if (code == null || !code.equals(authCodes.get(account))) {
            reply(2011, WRONG_CODE);
        } else if (password == null || password.length() < 6) {
            reply(2011, INVALID_PASSWORD);
        } else {
            authCodes.remove(account);
            createAccount(account, password);
            reply(2011, OK);
        }
    }

    public static void UserNormalRegister(String account, String password, int appType, int language, boolean agree) {
        if (accounts.containsKey(account)) {
            reply(180, USER_EXISTS);
        } else if (password == null || password.length() < 6) {
            reply(180, INVALID_PASSWORD);
        } else {
            createAccount(account, password);
            reply(180, OK);
        }
    }

    static Account createAccount(String account, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.name = account;
        a.password = password;
        accounts.put(account, a);
        return a;
    }

    public static void UserLogin(String account, String password, boolean email, int appType) {
        Account a = accounts.get(account);
        if (a == null) {
            reply(2001, NO_SUCH_USER);
        } else if (!a.password.equals(password)) {
            reply(2001, WRONG_PASSWORD);
        } else {
            current = a;
            reply(2001, OK, info("userId", a.userId));
        }
    }

    public static void UserLogout() {
        current = null;
        reply(2004, OK);
    }

    public static void UserChangePassword(String oldPassword, String newPassword) {
        if (current == null) {
            reply(2005, NOT_SIGNED_IN);
        } else if (!current.password.equals(oldPassword)) {
            reply(2005, WRONG_PASSWORD);
        } else if (newPassword == null || newPassword.length() < 6) {
            reply(2005, INVALID_PASSWORD);
        } else {
            current.password = newPassword;
            reply(2005, OK);
        }
    }

    public static void UserResetPassword(String account, String code, String newPassword, int appType) {
        Account a = accounts.get(account);
        if (a == null) {
            reply(2006, NO_SUCH_USER);
        } else if (code == null || !code.equals(authCodes.get(account))) {
            reply(2006, WRONG_CODE);
        } else if (newPassword == null || newPassword.length() < 6) {
            reply(2006, INVALID_PASSWORD);
        } else {
            authCodes.remove(account);
            a.password = newPassword;
            reply(2006, OK);
        }
    }

    public static void UserGetPropertyInfo() {
        if (current == null) {
            reply(2008, NOT_SIGNED_IN);
        } else {
            reply(2008, OK, info("userId", current.userId, "account", current.name));
        }
    }

    // ------------------------------------------------------------------ devices of the user

    /** The newest app version the server offers (a versionCode), and 1 when older ones must update. */
    public static int appVersion = 1;
    public static int appForce = 0;

    public static void UserGetDeviceLists(int userId) {
        if (current == null || current.userId != userId) {
            reply(2012, NOT_SIGNED_IN);
            return;
        }
        JSONArray list = new JSONArray();
        for (int id : current.devices) {
            list.put(deviceJson(robots.get(id)));
        }
        reply(2012, OK, info("devices", list, "appVersion", appVersion, "appForce", appForce));
    }

    static JSONObject deviceJson(Robot r) {
        return info("deviceID", r.id, "alias", r.alias, "version", r.version, "deviceType", r.deviceType,
                "default", current.defaultDevice == r.id ? 1 : 0, "devsn", r.sn, "status", r.online ? 1 : 0,
                "ctrlversion", r.ctrlVersion);
    }

    public static void UserSetDefaultOptdevice(int deviceId) {
        if (robotOrFail(deviceId, 2024) != null) {
            current.defaultDevice = deviceId;
            selectedDevice = deviceId; // the default device is the one the app now operates
            reply(2024, OK);
        }
    }

    public static void UserDeleteDevice(int deviceId) {
        Robot r = robotOrFail(deviceId, 2014);
        if (r != null) {
            r.owner = 0;
            current.devices.remove(Integer.valueOf(deviceId));
            if (current.defaultDevice == deviceId) {
                current.defaultDevice = 0;
            }
            reply(2014, OK, info("deviceID", deviceId));
        }
    }

    public static void ModifyDeviceNickname(int deviceId, String nickname) {
        Robot r = robotOrFail(deviceId, 2023);
        if (r != null) {
            r.alias = nickname;
            reply(2023, OK);
        }
    }

    // ------------------------------------------------------------------ adding a robot over its hotspot

    /** The robot on the hotspot takes the home Wi-Fi's credentials and answers with its serial. */
    public static void ApModeConnect(String ssid, String password, int uid) {
        if (ssid == null || ssid.isEmpty()) {
            return; // the robot cannot join a network without a name, so it never answers
        }
        Robot r = new Robot();
        r.id = nextDeviceId++;
        r.sn = String.format("RB%06d", 100000 + r.id);
        // A WPA passphrase has 8 to 63 characters (none for an open network): with another one
        // the robot cannot join the home Wi-Fi, so it never comes online.
        int n = password == null ? 0 : password.length();
        r.online = n == 0 || (n >= 8 && n <= 63);
        robots.put(r.id, r);
        configuring = r;
        BridgeService.CallBack_ApConfig(OK, r.sn);
    }

    /** 3015: control of a robot of the user; id 0 asks for the robot just configured. */
    public static void SelectedDeviceId(int deviceId) {
        Robot r = deviceId == 0 ? configuring : robot(deviceId);
        if (r != null && !r.online) {
            return; // an unreachable robot never answers; the app's timeout asks again
        }
        if (r == null || current == null || (deviceId == 0 && r.owner != 0)) {
            reply(3015, INVALID_PARAMS);
            return;
        }
        selectedDevice = r.id;
        reply(3015, OK);
    }

    public static void UserAddDevice(String sn) {
        Robot r = configuring;
        if (current == null || r == null || !r.sn.equals(sn)) {
            reply(2013, INVALID_PARAMS);
            return;
        }
        r.owner = current.userId;
        if (!current.devices.contains(r.id)) {
            current.devices.add(r.id);
        }
        configuring = null;
        reply(3007, OK, info("deviceID", r.id));
        reply(2013, OK, deviceJson(r));
    }

    // ------------------------------------------------------------------ settings

    public static void DeviceParamsSetting(int id, int value) {
        Robot r = robot(selectedDevice);
        int msgId = id == 3 ? 3027 : 3025;
        if (r == null) {
            reply(msgId, INVALID_PARAMS);
            return;
        }
        // Switches (voice 3, broken-corner clean 5, memory map 7) take 0 or 1. The volume (4) takes
        // 1 to 10, and a robot whose voice is off refuses it.
        boolean valid = id == 4 ? value >= 1 && value <= 10 && r.params.get(3) == 1
                : id != 3 && id != 5 && id != 7 || value == 0 || value == 1;
        if (!valid) {
            reply(msgId, INVALID_PARAMS);
            return;
        }
        r.params.put(id, value);
        reply(msgId, OK, info("id", id, "value", value));
    }

    public static void GetdeviceGlobalInfo(int deviceId) {
        Robot r = robotOrFail(deviceId, 3022);
        if (r != null) {
            selectedDevice = r.id;
            reply(3022, OK, globalInfo(r));
        }
    }

    static JSONObject globalInfo(Robot r) {
        return info("workMode", r.workMode, "voice", r.params.get(3), "brokenEnable", r.params.get(5),
                "historyMapEnable", r.params.get(7), "volume", r.params.get(4), "cleanPerference", r.cleanPreference,
                "twice", r.twice, "wuraoEnable", r.quietHours, "softversion", r.version,
                "newVersion", r.availableVersion, "forceUpgrade", r.forceUpgrade);
    }

    public static void UserGetDeviceTime() {
        Robot r = robotOrFail(selectedDevice, 3030);
        if (r != null) {
            reply(3030, OK, info("deviceTime", System.currentTimeMillis() / 1000 + r.clockOffset));
        }
    }

    /** Sets the robot's clock to epochSeconds (the phone's time zone offset is kept with it). */
    public static void UserSetDeviceTime(int epochSeconds, int zoneOffsetSeconds, boolean daylight) {
        Robot r = robotOrFail(selectedDevice, 3029);
        if (r != null) {
            r.clockOffset = epochSeconds - System.currentTimeMillis() / 1000;
            reply(3029, OK);
        }
    }

    public static void DeviceCtrlVersion(int deviceId) {
        Robot r = robotOrFail(deviceId, 3001);
        if (r != null) {
            selectedDevice = r.id;
            reply(3001, OK, info("softversion", r.version));
        }
    }

    /** Installs the firmware the robot has found; it reboots and answers with its new version. */
    public static void DeviceEnableUpGrade() {
        Robot r = robotOrFail(selectedDevice, 3023);
        if (r == null) {
            return;
        }
        if (r.availableVersion.isEmpty()) {
            reply(3023, INVALID_PARAMS);
            return;
        }
        r.version = r.availableVersion;
        r.availableVersion = "";
        r.forceUpgrade = 0;
        reply(3023, OK);
    }

    public static void DeviceResetDefaultSetting(int flag) {
        Robot r = robotOrFail(selectedDevice, 3014);
        if (r != null) {
            r.resetSettings();
            r.plans.clear();
            reply(3014, OK);
        }
    }

    public static void DeviceZeroCalibration(int flag) {
        Robot r = robotOrFail(selectedDevice, 3034);
        if (r != null) {
            r.robotX = r.chargeX;
            r.robotY = r.chargeY;
            reply(3034, OK);
        }
    }

    public static void DeviceQuietHours(int enable, int startMinute, int endMinute) {
        Robot r = robotOrFail(selectedDevice, 3035);
        if (r != null) {
            r.quietHours = enable;
            reply(3035, OK, info("wuraoEnable", enable, "start", startMinute, "end", endMinute));
        }
    }

    // ------------------------------------------------------------------ cleaning

    static void setMode(Robot r, int mode, int msgId) {
        if (mode != MODE_IDLE && mode != MODE_PAUSED && mode != MODE_CHARGING && mode != MODE_RECHARGE
                && r.cleanStart == 0) {
            r.cleanStart = System.currentTimeMillis();
        }
        r.workMode = mode;
        reply(msgId, OK, info("workMode", mode));
        reply(3002, OK, info("workMode", mode));
    }

    /** action 1 starts the automatic clean or resumes the paused one, 0 pauses it. */
    public static void DeviceAutoClean(int deviceId, int action) {
        Robot r = robotOrFail(deviceId, 3010);
        if (r == null) {
            return;
        }
        if (action == 1) {
            setMode(r, r.workMode == MODE_PAUSED && r.pausedMode != 0 ? r.pausedMode : MODE_AUTO, 3010);
        } else {
            r.pausedMode = r.workMode == MODE_PAUSED ? r.pausedMode : r.workMode;
            setMode(r, MODE_PAUSED, 3010);
        }
    }

    /** Special cleanings are refused while the robot is on its way to the dock. */
    static Robot cleaningRobot(int deviceId, int msgId) {
        Robot r = robotOrFail(deviceId, msgId);
        if (r != null && r.workMode == MODE_RECHARGE) {
            reply(msgId, INVALID_PARAMS);
            return null;
        }
        return r;
    }

    public static void DeviceBackCharge(int deviceId, boolean go) {
        Robot r = robotOrFail(deviceId, 3008);
        if (r != null) {
            setMode(r, go ? MODE_RECHARGE : MODE_IDLE, 3008);
        }
    }

    public static void DeviceNavigateMove(int deviceId, int type, int action, float x, float y, float angle) {
        Robot r = robotOrFail(deviceId, 3011);
        if (r == null) {
            return;
        }
        int cx = Math.round(x), cy = Math.round(y);
        if (cx < 0 || cy < 0 || cx >= W || cy >= H || r.cells[cy][cx] == 2) {
            reply(3011, INVALID_PARAMS);
            return;
        }
        r.robotX = cx;
        r.robotY = cy;
        setMode(r, action == 1 ? MODE_NAVIGATION : MODE_PAUSED, 3011);
    }

    public static void DevicePointClean(int deviceId, int action) {
        Robot r = cleaningRobot(deviceId, 3013);
        if (r != null) {
            setMode(r, action == 1 ? MODE_SPOT : MODE_AUTO, 3013);
        }
    }

    /**
     * area: the rectangle as left, top, right, bottom cells (one byte each): the robot cleans it.
     * 0 deletes the rectangle (an area clean under way pauses).
     */
    public static void DeviceAreaClean(int deviceId, int area) {
        Robot r = cleaningRobot(deviceId, 3009);
        if (r == null) {
            return;
        }
        int left = area >>> 24, top = (area >> 16) & 0xFF, right = (area >> 8) & 0xFF, bottom = area & 0xFF;
        if (area != 0 && (left >= right || top >= bottom || right > W || bottom > H)) {
            reply(3009, INVALID_PARAMS);
            return;
        }
        r.area = area;
        if (area != 0) {
            setMode(r, MODE_AREA, 3009);
        } else if (r.workMode == MODE_AREA) {
            setMode(r, MODE_PAUSED, 3009);
        } else {
            reply(3009, OK);
        }
    }

    public static void DeviceBorderClean(int deviceId, int action) {
        Robot r = cleaningRobot(deviceId, 3041);
        if (r != null) {
            setMode(r, action == 1 ? MODE_EDGE : MODE_AUTO, 3041);
        }
    }

    public static void DeviceMopFloorClean(int deviceId, int action) {
        Robot r = cleaningRobot(deviceId, 3042);
        if (r != null) {
            setMode(r, action == 1 ? MODE_MOPPING : MODE_AUTO, 3042);
        }
    }

    public static void DeviceSeekLocaltion(int deviceId) {
        Robot r = robotOrFail(deviceId, 3040);
        if (r != null) {
            Log.i(TAG, "robot " + r.sn + " plays its locator sound");
            reply(3040, OK);
        }
    }

    public static void DeviceScrewCleanInfo(int deviceId, int type) {
        Robot r = robotOrFail(deviceId, 3043);
        if (r != null) {
            reply(3043, OK, info("cleanPerference", r.cleanPreference, "twice", r.twice));
        }
    }

    /**
     * Manual control: 1 forward, 2 left, 3 right, 4 back move the robot one cell where the floor
     * allows (it reports work mode 2, driven by hand); 5 stops it there; 10 ends manual control.
     */
    public static void DeviceManualMove(int deviceId, int direction) {
        Robot r = robot(deviceId);
        if (r == null) {
            return;
        }
        r.lastMove = direction;
        int x = r.robotX + (direction == 2 ? -1 : direction == 3 ? 1 : 0);
        int y = r.robotY + (direction == 1 ? -1 : direction == 4 ? 1 : 0);
        if (x >= 0 && y >= 0 && x < W && y < H && r.cells[y][x] != 2) {
            r.robotX = x;
            r.robotY = y;
        }
        r.workMode = direction == 10 ? MODE_IDLE : MODE_PAUSED;
        reply(3002, OK, info("workMode", r.workMode));
    }

    /** type 4 sets twice clean (value 0/1); any other type sets the suction level (0 eco, 1 normal, 2 strong). */
    public static void DeviceSetCleanPerferenceInfo(int type, int value) {
        Robot r = robotOrFail(selectedDevice, 3044);
        if (r == null) {
            return;
        }
        if (r.workMode == MODE_MOPPING || value < 0 || value > (type == 4 ? 1 : 2)) {
            reply(3044, INVALID_PARAMS);  // the mop runs without suction or twice passes
            return;
        }
        if (type == 4) {
            r.twice = value;
        } else {
            r.cleanPreference = value;
        }
        reply(3044, OK, info("cleanPerference", r.cleanPreference, "twice", r.twice));
    }

    public static void DeviceMapIDClearHisttoryMap() {
        Robot r = robotOrFail(selectedDevice, 3504);
        if (r != null) {
            for (byte[] row : r.cells) {
                for (int x = 0; x < W; x++) {
                    if (row[x] == 3) {
                        row[x] = 1;
                    }
                }
            }
            reply(3504, OK);
        }
    }

    public static void DeviceGetVirwallData() {
        Robot r = robotOrFail(selectedDevice, 3046);
        if (r != null) {
            JSONArray walls = new JSONArray();
            for (int w : r.walls) {
                walls.put(w);
            }
            reply(3046, OK, info("walls", walls));
        }
    }

    public static void DeviceGetAreaCleanInfo() {
        Robot r = robotOrFail(selectedDevice, 3047);
        if (r != null) {
            reply(3047, OK, info("areaCleanFlag", r.workMode == MODE_AREA ? 1 : 0, "area", r.area));
        }
    }

    /**
     * 3503: the room map and the charger. While the robot cleans, each request moves it on by a
     * few cells and marks them cleaned; when no floor is left it records the cleaning and docks.
     */
    public static void DeviceGetMapData(int type) {
        Robot r = robotOrFail(selectedDevice, 3503);
        if (r == null) {
            return;
        }
        if (r.workMode == MODE_AUTO || r.workMode == MODE_AREA || r.workMode == MODE_EDGE
                || r.workMode == MODE_SPOT || r.workMode == MODE_MOPPING) {
            advance(r, 6);
        }
        byte[] charge = {0, (byte) r.chargeX, 0, (byte) r.chargeY};
        reply(3503, OK, info("map", Base64.encodeToString(mapBytes(r), Base64.NO_WRAP),
                "charge", Base64.encodeToString(charge, Base64.NO_WRAP)));
    }

    static void advance(Robot r, int steps) {
        for (int i = 0; i < steps; i++) {
            int[] next = null;
            boolean inArea = r.workMode == MODE_AREA && r.area != 0;  // an area clean stays in its rectangle
            for (int y = inArea ? (r.area >> 16) & 0xFF : 0; y < (inArea ? r.area & 0xFF : H) && next == null; y++) {
                for (int x = inArea ? r.area >>> 24 : 0; x < (inArea ? (r.area >> 8) & 0xFF : W) && next == null; x++) {
                    if (r.cells[y][x] == 1) {
                        next = new int[]{x, y};
                    }
                }
            }
            if (next == null) {
                finishCleaning(r);
                return;
            }
            r.cells[next[1]][next[0]] = 3;
            r.robotX = next[0];
            r.robotY = next[1];
        }
    }

    static void finishCleaning(Robot r) {
        Record record = new Record();
        record.taskId = nextTaskId++;
        record.beginTime = r.cleanStart / 1000 + r.clockOffset;  // stamped by the robot's own clock
        int cleaned = 0;
        for (byte[] row : r.cells) {
            for (byte c : row) {
                cleaned += c == 3 ? 1 : 0;
            }
        }
        record.cleanRate = cleaned / 6;   // minutes: the robot cleans six cells a minute
        record.totalArea = cleaned * 25;  // in 0.01 m2: a cell is half a metre square
        record.map = mapBytes(r);
        r.records.add(record);
        r.cleanStart = 0;
        r.robotX = r.chargeX;
        r.robotY = r.chargeY;
        r.workMode = MODE_CHARGING;
        reply(3002, OK, info("workMode", r.workMode));
    }

    static byte[] mapBytes(Robot r) {
        byte[] out = new byte[4 + W * H + 4];
        out[1] = (byte) W;
        out[3] = (byte) H;
        for (int y = 0; y < H; y++) {
            System.arraycopy(r.cells[y], 0, out, 4 + y * W, W);
        }
        out[4 + W * H + 1] = (byte) r.robotX;
        out[4 + W * H + 3] = (byte) r.robotY;
        return out;
    }

    // ------------------------------------------------------------------ plans and records

    public static void UserSetdeviceOrderRecord(int cacheKey, int orderid, boolean enable, boolean repeat, int dayTime, int weekday) {
        Robot r = robotOrFail(selectedDevice, 3018);
        if (r == null) {
            return;
        }
        Plan plan = null;
        for (Plan p : r.plans) {
            if (p.orderid == orderid) {
                plan = p;
            }
        }
        if (plan == null) {
            plan = new Plan();
            plan.orderid = orderid;
            r.plans.add(plan);
        }
        plan.enable = enable;
        plan.repeat = repeat;
        plan.dayTime = dayTime;
        plan.weekday = weekday;
        reply(3018, OK, info("orderid", orderid));
    }

    public static void UserDeletedeviceOrderRecord(int cacheKey, int orderid) {
        Robot r = robotOrFail(selectedDevice, 3020);
        if (r == null) {
            return;
        }
        for (Iterator<Plan> it = r.plans.iterator(); it.hasNext(); ) {
            if (it.next().orderid == orderid) {
                it.remove();
                reply(3020, OK, info("orderid", orderid));
                return;
            }
        }
        reply(3020, INVALID_PARAMS);
    }

    public static void GetdeviceCleanRecords() {
        Robot r = robotOrFail(selectedDevice, 3005);
        if (r == null) {
            return;
        }
        JSONArray list = new JSONArray();
        byte[] charge = {0, (byte) r.chargeX, 0, (byte) r.chargeY};
        for (Record record : r.records) {
            list.put(info("taskId", record.taskId, "beginTime", record.beginTime, "cleanRate", record.cleanRate,
                    "totalArea", record.totalArea, "map", Base64.encodeToString(record.map, Base64.NO_WRAP),
                    "charge", Base64.encodeToString(charge, Base64.NO_WRAP)));
        }
        reply(3005, OK, info("records", list));
    }

    public static void DeleteCleanRecordByTaskid(int taskId) {
        Robot r = robotOrFail(selectedDevice, 3006);
        if (r == null) {
            return;
        }
        for (Iterator<Record> it = r.records.iterator(); it.hasNext(); ) {
            if (it.next().taskId == taskId) {
                it.remove();
                reply(3006, OK, info("taskId", taskId));
                return;
            }
        }
        reply(3006, INVALID_PARAMS);
    }

    /** Deletes the records that began between the two times (seconds). */
    public static void DeleteCleanRecordByTime(int from, int to) {
        Robot r = robotOrFail(selectedDevice, 3006);
        if (r == null) {
            return;
        }
        for (Iterator<Record> it = r.records.iterator(); it.hasNext(); ) {
            long begin = it.next().beginTime;
            if (begin >= from && begin <= to) {
                it.remove();
            }
        }
        reply(3006, OK);
    }
}
