/*
 * A ListView adapter that shows each entry of the public items list as the text of one row.
 * Callers assign items before the list asks for its size, because getCount reads it without a null
 * check. getView inflates a row only when no recycled view is offered, and keeps a WifiItemHolder
 * in the row's tag so that reused rows skip the view lookup.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import symbo.home.orange.R;

public class WifiListAdapter extends BaseAdapter {
    /**
     * Assigned directly by callers. Each entry is cast to CharSequence when its row is bound.
     */
    public List items;
    private LayoutInflater inflater;

    public WifiListAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiItemHolder wifiItemHolder;
        View view;
        // A new row stores its holder in the view's tag, and a recycled row gets the holder back
        // from that tag.
        if (convertView == null) {
            wifiItemHolder = new WifiItemHolder(this);
            view = inflater.inflate(R.layout.item_wifi_list, null);
            wifiItemHolder.wifiNameView = view.findViewById(R.id.item_wifi);
            view.setTag(wifiItemHolder);


        } else {
            wifiItemHolder = (WifiItemHolder) convertView.getTag();
            view = convertView;

        }
        wifiItemHolder.wifiNameView.setText((CharSequence) items.get(position));
        return view;
    }
}
