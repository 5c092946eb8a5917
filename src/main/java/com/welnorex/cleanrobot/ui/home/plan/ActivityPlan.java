/*
 * Shows the scheduled-clean list loaded from the cached planTimeFile and switches between that
 * list and an editor on one screen. Saving builds a PlanTime from the time picker and week mask
 * and hands it to PlanAdapter.modifyPlan. Deleting sends command 3020 with the plan's orderid.
 * Either way the plan waits in pendingPlan until a 3018 or 3020 reply reaches NetMessage, and only
 * a successful reply changes planTimes and writes it to the cache. editIndex, set when the editor
 * opens, decides whether that reply replaces, appends or removes a plan.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.ArrayList;
import java.util.List;

import app.device.control.DeviceControlManager;
import app.robot.core.util.AppCache;
import app.robot.core.util.DeviceCache;
import app.robot.core.util.ToastHelper;
import app.ui.PlanAdapter;
import app.ui.WeekAdapter;
import symbo.home.orange.R;

/**
 * 预约清扫计划：列表来自 "planTimeFile" 缓存；开关由 PlanCheckListener 发送 3018，
 * 新增/编辑（时间 + 星期掩码）发送 3018，删除发送 3020，回复成功后写回缓存。
 */
public class ActivityPlan extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = ActivityPlan.class.getSimpleName();
    public static final String PLAN_FILE = "planTimeFile";

    /**
     * This is static, so it outlives the screen and is shared with any code that reads it;
     * initViews clears it and reloads it from the cache each time.
     */
    public static ArrayList<PlanTime> planTimes = new ArrayList<>();

    public LinearLayout plan_ll_back;
    public TextView plan_tv_add;
    public LinearLayout plan_ll_list;
    public ListView plan_lv;
    public TextView plan_tv_empty;
    public LinearLayout plan_ll_edit;
    public TimePicker plan_time_picker;
    public ListView plan_lv_week;
    public TextView plan_btn_cancel;
    public TextView plan_btn_delete;
    public TextView plan_btn_save;

    public PlanAdapter planAdapter;
    public WeekAdapter weekAdapter;
    /** 正在编辑的计划下标，-1 表示新增 */
    public int editIndex = -1;
    /** 已发送 3018/3020、等待回复的计划 */
    public PlanTime pendingPlan;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_plan);
        plan_ll_back = findViewById(R.id.plan_ll_back);
        plan_tv_add = findViewById(R.id.plan_tv_add);
        plan_ll_list = findViewById(R.id.plan_ll_list);
        plan_lv = findViewById(R.id.plan_lv);
        plan_tv_empty = findViewById(R.id.plan_tv_empty);
        plan_ll_edit = findViewById(R.id.plan_ll_edit);
        plan_time_picker = findViewById(R.id.plan_time_picker);
        plan_lv_week = findViewById(R.id.plan_lv_week);
        plan_btn_cancel = findViewById(R.id.plan_btn_cancel);
        plan_btn_delete = findViewById(R.id.plan_btn_delete);
        plan_btn_save = findViewById(R.id.plan_btn_save);
        plan_time_picker.setIs24HourView(true);

        // Clearing first stops entries from an earlier visit doubling up with the reloaded cache;
        // a cached value that is not a List leaves the list empty.
        planTimes.clear();
        Object cached = DeviceCache.load(this, PLAN_FILE);
        if (cached instanceof List) {
            planTimes.addAll((List<PlanTime>) cached);
        }
        planAdapter = new PlanAdapter(this, 0);
        planAdapter.changeData(planTimes);
        plan_lv.setAdapter(planAdapter);
        plan_lv.setEmptyView(plan_tv_empty);
    }

    @Override
    public void setListeners() {
        plan_ll_back.setOnClickListener(this);
        plan_tv_add.setOnClickListener(this);
        plan_btn_cancel.setOnClickListener(this);
        plan_btn_delete.setOnClickListener(this);
        plan_btn_save.setOnClickListener(this);
        plan_lv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points BridgeService.messagePtr at this screen each time it comes to the front,
        // replacing whichever screen held it before.
        BridgeService.messagePtr = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_ll_back:
                // With the editor open, back closes it and returns to the list instead of leaving;
                // onBackPressed does the same for the system key.
                if (plan_ll_edit.getVisibility() == View.VISIBLE) {
                    showList();
                } else {
                    finish();
                }
                break;
            case R.id.plan_tv_add:
                showEditor(-1);
                break;
            case R.id.plan_btn_cancel:
                showList();
                break;
            case R.id.plan_btn_save:
                savePlan();
                break;
            case R.id.plan_btn_delete:
                deletePlan();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showEditor(position);
    }

    @Override
    public void onBackPressed() {
        if (plan_ll_edit.getVisibility() == View.VISIBLE) {
            showList();
        } else {
            super.onBackPressed();
        }
    }

    /** 打开编辑区：position 为 -1 时新增，否则按该计划预置时间和星期 */
    public void showEditor(int position) {
        editIndex = position;
        // A fresh WeekAdapter is made on every opening, so a new plan starts with no days checked.
        weekAdapter = new WeekAdapter(this);
        if (position >= 0) {
            PlanTime plan = planTimes.get(position);
            // day_time counts minutes from midnight, so 450 sets the picker to 7:30 (450 / 60 = 7,
            // 450 % 60 = 30).
            plan_time_picker.setCurrentHour(plan.getDay_time() / 60);
            plan_time_picker.setCurrentMinute(plan.getDay_time() % 60);
            // 第 0 位是周日（值 0，排在最前），第 1~6 位是周一到周六（值 1~6）
            ArrayList<Integer> days = new ArrayList<>();
            // Each set bit j adds day j; for example, mask 34 (binary 0100010) gives days [1, 5].
            for (int j = 0; j < 7; j++) {
                if ((plan.getWeekday() >> j & 1) == 1) {
                    days.add(j);
                }
            }
            weekAdapter.checkedDays = days;
            // 预选的勾选发生在监听器挂上之前，所以掩码在这里直接给出
            weekAdapter.checkedMask = plan.getWeekday();
        }
        plan_lv_week.setAdapter(weekAdapter);
        // Delete is shown only for an existing plan, so deletePlan runs with editIndex at 0 or
        // above.
        plan_btn_delete.setVisibility(position >= 0 ? View.VISIBLE : View.GONE);
        plan_ll_list.setVisibility(View.GONE);
        plan_tv_add.setVisibility(View.GONE);
        plan_ll_edit.setVisibility(View.VISIBLE);
    }

    public void showList() {
        plan_ll_edit.setVisibility(View.GONE);
        plan_ll_list.setVisibility(View.VISIBLE);
        plan_tv_add.setVisibility(View.VISIBLE);
        planAdapter.changeData(planTimes);
        planAdapter.notifyDataSetChanged();
    }

    public void savePlan() {
        PlanTime plan = new PlanTime();
        if (editIndex >= 0) {
            // An edited plan keeps its own orderid; a new one takes one more than the largest in
            // the list, so orderids 2 and 5 give 6 and an empty list gives 1.
            plan.setOrderid(planTimes.get(editIndex).getOrderid());
        } else {
            int orderid = 0;
            for (PlanTime p : planTimes) {
                orderid = Math.max(orderid, p.getOrderid());
            }
            plan.setOrderid(orderid + 1);
        }
        // The picker is read back into minutes from midnight, so 7:30 becomes 7 * 60 + 30 = 450.
        plan.setDay_time(plan_time_picker.getCurrentHour() * 60 + plan_time_picker.getCurrentMinute());
        plan.setWeekday(weekAdapter.checkedMask);
        // 没选星期时只执行一次
        plan.setRepeat(weekAdapter.checkedMask != 0 ? 1 : 0);
        plan.setEnable(1);
        // The new object is kept apart from planTimes, so the list stays unchanged until a reply
        // confirms it.
        pendingPlan = plan;
        planAdapter.checked = true;
        PlanAdapter.modifyPlan(planAdapter, plan);
    }

    public void deletePlan() {
        pendingPlan = planTimes.get(editIndex);
        // The 3020 parameters are the cache key followed by the plan's orderid, both as strings.
        List params = DeviceControlManager.getInstance().resetParams();
        params.add(AppCache.cacheKey + "");
        params.add(pendingPlan.getOrderid() + "");
        DeviceControlManager.getInstance().dispatchCommand(this, 3020, params);
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        if (msgId != 3018 && msgId != 3020) {
            return;
        }
        // Success means a non-null rsp with result 0; a null rsp counts as failure.
        final boolean ok = rsp != null && rsp.getResult() == 0;
        DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                onPlanReply(msgId, ok);
            }
        });
    }

    /** 3018/3020 的回复：成功时更新列表并写回缓存；开关（无 pendingPlan）已由 PlanAdapter 保存 */
    public void onPlanReply(int msgId, boolean ok) {
        // On failure the pending plan is dropped and the editor stays open, so the user can try
        // again or cancel.
        if (!ok) {
            ToastHelper.getInstance().show(getString(R.string.set_failed));
            pendingPlan = null;
            return;
        }
        // A successful reply with nothing pending comes from a switch toggle and changes nothing
        // here.
        if (pendingPlan == null) {
            return;
        }
        if (msgId == 3020) {
            // pendingPlan is the same object that deletePlan took from planTimes, so remove finds
            // it.
            planTimes.remove(pendingPlan);
        } else if (editIndex >= 0) {
            planTimes.set(editIndex, pendingPlan);
        } else {
            planTimes.add(pendingPlan);
        }
        pendingPlan = null;
        // The cache is written only after a successful reply, so planTimeFile holds only confirmed
        // changes.
        DeviceCache.save(planTimes, this, PLAN_FILE);
        showList();
    }
}
