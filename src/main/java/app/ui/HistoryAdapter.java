/*
 * Lists cleaning history rows, where each element of items is itself a list of HistoryMapInfo
 * records merged into one row. getView sums the records' clean rate and total area, takes the
 * first non-zero begin time as the row date, and writes the results into a HistoryHolder. The
 * holder is created once per inflated row and kept in the view's tag for reuse.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import symbo.home.orange.R;

public class HistoryAdapter extends BaseAdapter {
    private static final String TAG = HistoryAdapter.class.getSimpleName();

    public ArrayList items = new ArrayList();
    public LayoutInflater inflater;

    public HistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        HistoryHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, null);
            holder = new HistoryHolder(this);
            holder.dateText = convertView.findViewById(R.id.history_clean_date);
            holder.dateDesText = convertView.findViewById(R.id.history_clean_date_des);
            holder.areaText = convertView.findViewById(R.id.history_clean_area);
            TextView areaDesText = convertView.findViewById(R.id.history_clean_area_des);
            holder.timeText = convertView.findViewById(R.id.history_clean_time);
            TextView timeDesText = convertView.findViewById(R.id.history_clean_time_des);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }

        int area = 0;
        int time=0;
        long date = 0;
        for(HistoryMapInfo info : (ArrayList<HistoryMapInfo>)items.get(position)){
            time+=info.getCleanRate();
            area += info.getTotalArea();
            // Keeps the first non-zero begin time in list order; if every record has 0, the date
            // stays 0 and is formatted as the epoch instant.
            date = (date == 0) ? info.getBeginTime() : date ;
        }

        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        // Begin times are multiplied by 1000 because Date takes milliseconds, so they are read as
        // seconds here.
        String dateStr = format.format(new Date(date * 1000));
        holder.dateText.setText(dateStr);
        holder.dateDesText.setText(R.string.clean_model_date);

        // Area is scaled by 0.01 and formatted to one decimal, e.g. 1234 gives "12.3"; below 1 the
        // pattern "#.0" drops the leading zero, so 50 gives ".5" and the check below turns it into
        // "0.5".
        String areaStr_m = new DecimalFormat("#.0").format(area * 0.01);
        if (area < 95){
            areaStr_m = "0" + areaStr_m;
        }
        holder.areaText.setText(areaStr_m+"m");
        holder.timeText.setText(time+"min");
        return convertView;
    }
}
