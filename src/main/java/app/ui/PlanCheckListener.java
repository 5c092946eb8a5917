/*
 * Handles a tap on a plan row's switch. When NativeCaller reports a network connection, it flips
 * the row's switch image and text colors, sets adapter.checked, saves the new enable flag and
 * sends the plan through PlanAdapter.modifyPlan. It then stores the first enabled plan's time
 * under "firstPlan". Without a connection it only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

import app.robot.core.util.ToastHelper;
import app.storage.prefs.helper.PrefsHelper;

import symbo.home.orange.R;

/**
 * 计划开关点击监听
 */
public class PlanCheckListener implements View.OnClickListener {
    public final PlanAdapter adapter;
    public final int position;
    public final PlanHolder holder;

    public PlanCheckListener(PlanAdapter adapter, int position, PlanHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The plan is read from adapter.plans at this row's position, while rows are drawn from
        // ActivityPlan.planTimes, so the tapped row and the toggled plan match only when both
        // lists hold the same plans in the same order.
        adapter.currentPlan = (PlanTime) adapter.plans.get(position);
        adapter.checked = adapter.currentPlan.getEnable() == 1;
        if (NativeCaller.NetConnctStatus()) {
            // 设置adapter信息，并取反开和关
            if (adapter.checked) {
                holder.switchButton.setImageResource(R.drawable.icon_black_no_press);
                holder.timeText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_shadow));
                holder.repeatText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_shadow));
                adapter.checked = false;
                adapter.saveEnableToCache(position,false);
                Log.i(PlanAdapter.TAG, "onClick: ActivityPlan   isChecked = true" + position);
            } else {
                holder.switchButton.setImageResource(R.drawable.icon_black_pressed);
                holder.timeText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_show));
                holder.repeatText.setTextColor(adapter.context.getResources().getColor(R.color.color_text_show));
                adapter.checked = true;
                adapter.saveEnableToCache(position,true);
                Log.i(PlanAdapter.TAG, "onClick: ActivityPlan2   isChecked = false" + position);
            }
            PlanAdapter.modifyPlan(adapter, adapter.currentPlan);
            // The first enabled plan in ActivityPlan.planTimes has its time saved as HH:mm, which
            // ends the loop; each disabled plan before it writes an empty string, so with no
            // enabled plan "firstPlan" ends empty, and with an empty list it is not written.
            for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
                if (ActivityPlan.planTimes.get(i).getEnable() == 1) {
                    int timeMin = ActivityPlan.planTimes.get(i).getDay_time();
                    int hour = timeMin / 60;
                    int minute = timeMin % 60;
                    PrefsHelper.putString(adapter.context, "cleanRobot", "firstPlan", String.format("%02d:%02d", hour, minute));
                    break;
                } else {
                    PrefsHelper.putString(adapter.context, "cleanRobot", "firstPlan", "");
                }
            }
        } else {
            ToastHelper.getInstance().show(adapter.context.getString(R.string.please_check_net));
        }
    }
}
