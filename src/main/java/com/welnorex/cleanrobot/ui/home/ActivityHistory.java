/*
 * Shows the robot's cleaning history. Each resume sends 3005; the reply is parsed in NetMessage
 * into HistoryMapInfo records. A posted Runnable then replaces records, redraws every map into
 * bitmapCache and regroups the records into one list row per local day. Picking a row sets
 * selectedDay and shows that day's maps in the pager. The delete button confirms the map on the
 * current page and sends 3006, keeping the record in pendingDelete until the reply. records,
 * bitmapCache, selectedDay and pendingDelete change only in listeners and in Runnables posted to
 * timeoutHandler.
 */
package com.welnorex.cleanrobot.ui.home;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.views.GlobalMapView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.device.control.DeviceControlManager;
import app.robot.core.util.DisplayUtils;
import app.robot.core.util.MessageDialog;
import app.robot.core.util.ToastHelper;
import app.ui.HistoryAdapter;
import app.ui.MapImagePagerAdapter;
import symbo.home.orange.R;

/**
 * 清扫历史：3005 取回清扫记录，按天分组显示在 HistoryAdapter；选中那天的每条记录的地图
 * 画成位图（以 taskId 为键）显示在 MapImagePagerAdapter，点击放大；3006 按 taskId 删除。
 */
public class ActivityHistory extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = ActivityHistory.class.getSimpleName();

    public LinearLayout history_ll_back;
    public TextView history_tv_delete;
    public ViewPager history_viewpager;
    public ListView history_lv;
    public TextView history_tv_empty;

    /**
     * Its items hold one ArrayList of records per day, newest day first; selectedDay is an index
     * into them.
     */
    public HistoryAdapter historyAdapter;
    public MapImagePagerAdapter pagerAdapter;
    public MessageDialog deleteDialog;

    /** 全部记录，按开始时间从新到旧 */
    public ArrayList<HistoryMapInfo> records = new ArrayList<>();
    /** taskId(Long) -> 地图位图 */
    public HashMap<Long, Bitmap> bitmapCache = new HashMap<>();
    /** 当前在地图页里显示的那一天（HistoryAdapter 的行号） */
    public int selectedDay = 0;
    /**
     * The record a successful 3006 removes. A failed delete leaves it set until another confirm
     * replaces it.
     */
    public HistoryMapInfo pendingDelete;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_history);
        history_ll_back = findViewById(R.id.history_ll_back);
        history_tv_delete = findViewById(R.id.history_tv_delete);
        history_viewpager = findViewById(R.id.history_viewpager);
        history_lv = findViewById(R.id.history_lv);
        history_tv_empty = findViewById(R.id.history_tv_empty);

        historyAdapter = new HistoryAdapter(this);
        history_lv.setAdapter(historyAdapter);
        history_lv.setEmptyView(history_tv_empty);
        pagerAdapter = new MapImagePagerAdapter(this);
        history_viewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void setListeners() {
        history_ll_back.setOnClickListener(this);
        history_tv_delete.setOnClickListener(this);
        history_lv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        // History is fetched afresh on each resume, with only what resetParams gives as
        // parameters.
        DeviceControlManager.getInstance().dispatchCommand(this, 3005,
                DeviceControlManager.getInstance().resetParams());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_ll_back:
                finish();
                break;
            case R.id.history_tv_delete:
                confirmDelete();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedDay = position;
        showDay();
    }

    /** 删除地图页当前显示的那条记录（先确认） */
    public void confirmDelete() {
        // Nothing can be deleted when there are no day rows. The record is the pager's current
        // page within the selected day, so pager pages and day entries must stay in the same
        // order.
        if (historyAdapter.items.isEmpty()) {
            return;
        }
        List day = (List) historyAdapter.items.get(selectedDay);
        final HistoryMapInfo info = (HistoryMapInfo) day.get(history_viewpager.getCurrentItem());
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(this);
        }
        // The prompt shows the start time as MM-dd HH:mm; beginTime is in seconds, hence the *
        // 1000L.
        deleteDialog.setContent(getString(R.string.notice), getString(R.string.history_delete_confirm,
                new SimpleDateFormat("MM-dd HH:mm").format(new Date(info.getBeginTime() * 1000L))), true);
        deleteDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setPositiveButton(getString(R.string.ensure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                pendingDelete = info;
                List params = DeviceControlManager.getInstance().resetParams();
                // 3006 takes the key "TaskId" followed by the id as a decimal string.
                params.add("TaskId");
                params.add(info.getTaskId() + "");
                DeviceControlManager.getInstance().dispatchCommand(ActivityHistory.this, 3006, params);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void NetMessage(int msgId, int result, String devId, byte[] bMsg, int len) {
        super.NetMessage(msgId, result, devId, bMsg, len);
        // Other message ids are left to the base class.
        if (msgId != 3005 && msgId != 3006) {
            return;
        }
        // A missing reply and a non-zero result are treated alike: one toast naming the request
        // that failed, and no data changes.
        if (rsp == null || rsp.getResult() != 0) {
            final int text = msgId == 3005 ? R.string.history_load_failed : R.string.history_delete_failed;
            DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(getString(text));
                }
            });
            return;
        }
        if (msgId == 3006) {
            DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The pending record leaves both the list and the bitmap cache before the days
                    // are regrouped. When nothing is pending, the list is still redrawn.
                    if (pendingDelete != null) {
                        records.remove(pendingDelete);
                        bitmapCache.remove(pendingDelete.getTaskId());
                        pendingDelete = null;
                    }
                    showRecords();
                }
            });
            return;
        }
        // Parsing happens here, and only the finished list goes into the posted Runnable.
        final ArrayList<HistoryMapInfo> list = parseRecords();
        DeviceControlManager.getInstance().timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                records.clear();
                records.addAll(list);
                // The cache is rebuilt from scratch, so bitmaps of records that no longer exist
                // are dropped.
                bitmapCache.clear();
                int width = DisplayUtils.getScreenWidth(ActivityHistory.this);
                for (HistoryMapInfo info : records) {
                    if (info.getMap() != null) {
                        // Maps are drawn at screen width with a height of two thirds of it; for
                        // example, 1080 wide gives 1080 by 720. A record without a map gets no
                        // bitmap entry.
                        bitmapCache.put(info.getTaskId(),
                                GlobalMapView.drawMap(info.getMap(), info.getCharge(), width, width * 2 / 3));
                    }
                }
                showRecords();
            }
        });
    }

    /** 3005 的 info：{"records":[{"taskId","beginTime","cleanRate","totalArea","map","charge"}]}，地图为 base64 */
    public ArrayList<HistoryMapInfo> parseRecords() {
        // taskId, beginTime, cleanRate and totalArea are required; a missing one throws, and the
        // catch keeps only the records read before it. map and charge are optional base64 strings
        // decoded to raw bytes. The list is then sorted by beginTime, newest first, whatever order
        // the reply had.
        ArrayList<HistoryMapInfo> list = new ArrayList<>();
        try {
            JSONArray array = rsp.getInfo().get("records").asArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                HistoryMapInfo info = new HistoryMapInfo();
                info.setTaskId(o.getLong("taskId"));
                info.setBeginTime(o.getLong("beginTime"));
                info.setCleanRate(o.getInt("cleanRate"));
                info.setTotalArea(o.getInt("totalArea"));
                if (o.has("map")) {
                    info.setMap(Base64.decode(o.getString("map"), Base64.DEFAULT));
                }
                if (o.has("charge")) {
                    info.setCharge(Base64.decode(o.getString("charge"), Base64.DEFAULT));
                }
                list.add(info);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "parseRecords: " + e.getMessage());
        }
        Collections.sort(list, new Comparator<HistoryMapInfo>() {
            @Override
            public int compare(HistoryMapInfo a, HistoryMapInfo b) {
                return Long.compare(b.getBeginTime(), a.getBeginTime());
            }
        });
        return list;
    }

    /** 按本地日期把记录分组成 HistoryAdapter 的行，再刷新地图页 */
    public void showRecords() {
        // Consecutive records with the same local date share a row, which works because records is
        // sorted newest first. Example: starts at 10:00 and 08:00 on one day and 22:00 the day
        // before give two rows, [10:00, 08:00] and [22:00].
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        ArrayList<ArrayList<HistoryMapInfo>> days = new ArrayList<>();
        String lastDay = null;
        for (HistoryMapInfo info : records) {
            String day = dayFormat.format(new Date(info.getBeginTime() * 1000L));
            if (!day.equals(lastDay)) {
                days.add(new ArrayList<HistoryMapInfo>());
                lastDay = day;
            }
            days.get(days.size() - 1).add(info);
        }
        historyAdapter.items.clear();
        historyAdapter.items.addAll(days);
        historyAdapter.notifyDataSetChanged();
        // After a delete or a reload the old row may no longer exist, and the view falls back to
        // the newest day.
        if (selectedDay >= days.size()) {
            selectedDay = 0;
        }
        showDay();
    }

    public void showDay() {
        // With no rows the pager gets an empty day and the delete button hides.
        ArrayList day = historyAdapter.items.isEmpty() ? new ArrayList()
                : (ArrayList) historyAdapter.items.get(selectedDay);
        pagerAdapter.updateData(bitmapCache, day);
        pagerAdapter.notifyDataSetChanged();
        history_tv_delete.setVisibility(day.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
