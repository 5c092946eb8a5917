/*
 * Displays cleaning plans as list rows and sends plan changes to the device. getView draws each
 * row from the static ActivityPlan.planTimes list: a switch image and text colors show whether the
 * plan is enabled, one text lists its weekdays and another shows its time as HH:mm. Each bind
 * attaches a PlanCheckListener, which toggles the plan, calls saveEnableToCache and then
 * modifyPlan. changeData refills plans, which is the list the click handler and the cache save
 * read.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

import app.device.control.DeviceControlManager;
import app.robot.core.util.AppCache;
import app.robot.core.util.DeviceCache;

import java.util.ArrayList;
import java.util.List;

import symbo.home.orange.R;

public class PlanAdapter extends BaseAdapter {
    public static final String TAG = "PlanAdapter";
    /**
     * Shared flag that getView overwrites for every row it draws and that the click handler also
     * sets; modifyPlan sends whatever value it holds, so it must be set just before that call.
     */
    public boolean checked = true;
    public ArrayList plans = new ArrayList();
    public Context context;
    /**
     * Also shared: getView sets it to the row being drawn and the click handler to the clicked
     * plan, so it refers only to the plan touched last.
     */
    public PlanTime currentPlan;

    public PlanAdapter(Context context, int checked) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ActivityPlan.planTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanHolder holder;
        currentPlan = ActivityPlan.planTimes.get(position);
        Log.e(TAG, "planTime = " + currentPlan.toString());
        /**
         * 如果view未被实例化过，缓存池中没有对应的缓存
         */
        if (convertView == null) {
            holder = new PlanHolder(this);
            //View将xml中定义的布局找出来
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            /**
             * 控件的位置信息，一次性获取，和Holder绑定，方便获取，提供效率
             */
            holder.repeatText = convertView.findViewById(R.id.list_item_tv_repeat);
            holder.switchButton = convertView.findViewById(R.id.list_switchButton);
            holder.timeText = convertView.findViewById(R.id.list_item_tv_time);
            RelativeLayout relativeLayout = convertView.findViewById(R.id.plan_list_item);
            /**
             * 给converView设置一个Tag标识
             */
            convertView.setTag(holder);
        } else {
            holder = (PlanHolder) convertView.getTag();
        }
        /**
         * 适配器确认开和关是否被选中
         */
        if (currentPlan.getEnable() == 1) {
            checked = true;
            holder.switchButton.setImageResource(R.drawable.icon_black_pressed);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_text_show));
            holder.repeatText.setTextColor(context.getResources().getColor(R.color.color_text_show));
        } else {
            checked = false;
            holder.switchButton.setImageResource(R.drawable.icon_black_no_press);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_text_shadow));
            holder.repeatText.setTextColor(context.getResources().getColor(R.color.color_text_shadow));
        }
        // A new listener is attached on every bind so that a recycled switch acts on this row's
        // position and holder, not on an earlier row's.
        holder.switchButton.setOnClickListener(new PlanCheckListener(this, position, holder));
        String repeatTime = context.getString(R.string.clean_model_plan) + ",";
        if (currentPlan.getRepeat() == 1) {
            repeatTime = context.getString(R.string.clean_model_plan) + "," + context.getString(R.string.repeat) + " ";
        }
        // Weekday is a 7-bit mask; 127 sets all seven bits, and together with repeat 1 the whole
        // text becomes the daily label, dropping the repeat prefix.
        if (currentPlan.getWeekday() == 127 && currentPlan.getRepeat() == 1) {
            repeatTime = context.getString(R.string.clean_model_plan) + "," + context.getString(R.string.plan_daily);//每天
        } else {
            for (int j = 0; j < 7; j++) {
                // Bit j picks the label: bit 0 appends week_7, and bits 1 to 6 append week_1 to
                // week_6, in bit order; for weekday 5, bits 0 and 2 give week_7 then week_2.
                if (1 == (currentPlan.getWeekday() >> j & 1)) {
                    switch (j) {
                        case 0:
                            repeatTime += context.getString(R.string.week_7);
                            break;
                        case 1:
                            repeatTime += context.getString(R.string.week_1);
                            break;
                        case 2:
                            repeatTime += context.getString(R.string.week_2);
                            break;
                        case 3:
                            repeatTime += context.getString(R.string.week_3);
                            break;
                        case 4:
                            repeatTime += context.getString(R.string.week_4);
                            break;
                        case 5:
                            repeatTime += context.getString(R.string.week_5);
                            break;
                        case 6:
                            repeatTime += context.getString(R.string.week_6);
                            break;
                        default:
                            break;
                    }
                }
            }
            //将周日移到字符尾
            if (repeatTime.contains(context.getString(R.string.week_7))) {
                // replace removes every occurrence of the week_7 text before appending it once, so
                // for weekday 5 the text ends with week_2 followed by week_7.
                repeatTime = repeatTime.replace(context.getString(R.string.week_7), "");
                repeatTime += context.getString(R.string.week_7);
            }
        }
        holder.repeatText.setText(repeatTime);
        // day_time is a minute count split into hours and minutes, e.g. 510 gives "08:30"; values
        // of 1440 or more give hours past 23.
        int timeMin = currentPlan.getDay_time();
        int hour = timeMin / 60;
        int minute = timeMin % 60;
        String minuteString=String.format("%02d:%02d",hour,minute);
        holder.timeText.setText(minuteString);
        return convertView;
    }

    /**
     * Adds the parameters as strings in a fixed order (cache key, order id, switch, repeat, day
     * time, weekday) and dispatches them as command 3018 with the adapter's context. The switch
     * value comes from adapter.checked, not from the plan's own enable field.
     */
    public static void modifyPlan(PlanAdapter adapter, PlanTime plan) {
        boolean isSwitch = adapter.checked;
        Log.i(TAG, "modifyPlan: ActivityPlan    "+ isSwitch);
        boolean isRepeat = plan.getRepeat() == 1;
        List params = DeviceControlManager.getInstance().resetParams();
        params.add(AppCache.cacheKey + "");
        params.add(plan.getOrderid() + "");
        params.add(isSwitch + "");
        params.add(isRepeat + "");
        params.add(plan.getDay_time() + "");
        params.add(plan.getWeekday() + "");

        DeviceControlManager.getInstance().dispatchCommand(adapter.context, 3018, params);
    }

    /**
     * 保存计划时间列表到文件
     */
    public final void saveEnableToCache(int position, boolean isenable) {
        // Sets enable to 1 or 0 on the plan at position in plans and then saves the whole plans
        // list, not only that entry; position must be valid in plans.
        Log.i(TAG, "ActivityPlan;;saveDataToCache: position"+position+" isEnable   "+isenable);
        ((PlanTime) plans.get(position)).setEnable(isenable?1:0);
        DeviceCache.save(plans, context, "planTimeFile");
    }

    public void changeData(ArrayList planTimes) {
        // Replaces the contents in place, so references to plans stay current.
        plans.clear();
        plans.addAll(planTimes);
        Log.d(TAG, "changeData mList = " + plans);
    }
}
