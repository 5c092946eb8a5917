/*
 * Shows seven weekday rows, each with a name from R.array.weeks and a checkbox whose state is
 * drawn from checkedMask and, optionally, checkedDays. Each bind attaches a WeekCheckListener for
 * the row, which updates checkedMask as the user checks or unchecks boxes.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import symbo.home.orange.R;

public class WeekAdapter extends BaseAdapter {
    public static final String TAG = "WeekAdapter";

    /**
     * Indexed by row position, so the weeks array resource needs at least seven entries.
     */
    public String[] weeks = null;
    public int checkedMask = 0;
    /**
     * Optional list of int days: a value d checks row d - 1, and a first element of 0 also checks
     * row 6, so [0, 3] checks rows 6 and 2; an empty list is replaced by null.
     */
    public ArrayList checkedDays;
    public LayoutInflater inflater;

    public WeekAdapter(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        weeks = context.getResources().getStringArray(R.array.weeks);
    }

    @Override
    public int getCount() {
        return 7;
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

        WeekHolder holder;
        View v = convertView;

        if (v == null) {
            holder = new WeekHolder(this);
            v = inflater.inflate(R.layout.item_plan_add, null);
            v.setTag(holder);
        } else {
            holder = (WeekHolder) v.getTag();
        }
        holder.name = v.findViewById(R.id.item_week);
        holder.checkBox = v.findViewById(R.id.item_check);
        // A recycled checkbox drops the earlier row's listener, then shows this row's own bit of
        // checkedMask (rows 0-5 are bits 1-6, row 6 is bit 0).
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked((checkedMask & (position == 6 ? 1 : 2 << position)) != 0);
        // These checks run while the listener is detached, so they change what is shown but add no
        // bits to checkedMask.
        if (checkedDays != null && checkedDays.size() > 0) {
            for (int i = 0; i < checkedDays.size(); i++) {
                if ((int) checkedDays.get(i) - 1 == position) {
                    holder.checkBox.setChecked(true);
                }
                if ((int) checkedDays.get(0) == 0 && position == 6) {
                    holder.checkBox.setChecked(true);
                }
            }
        } else {
            checkedDays = null;
        }

        holder.checkBox.setOnCheckedChangeListener(new WeekCheckListener(this, position));
        holder.name.setText(weeks[position]);
        return v;
    }

}
