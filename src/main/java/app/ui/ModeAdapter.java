/*
 * Shows a list of ModeInfo entries, each as an image and a text label. An enabled entry gets its
 * enable image and any other its disable image, and the label comes from the entry's text
 * resource. Row views are inflated once, and their views are kept in a ModeHolder stored as the
 * view's tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.bean.ModeInfo;

import java.util.List;

import symbo.home.orange.R;

/**
 * 清扫模式adapter
 *
 */
public class ModeAdapter extends BaseAdapter{
    public Context context;
    /**
     * Raw list that is read directly on every call; getView casts each element to ModeInfo.
     */
    public List list;
    public ModeAdapter(Context context, List list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_clean_mode,null);
            holder=new ModeHolder(this);
            RelativeLayout bg=convertView.findViewById(R.id.clean_mode_layout);
            holder.image=convertView.findViewById(R.id.clean_mode_image);
            holder.text=convertView.findViewById(R.id.clean_mode_text);
            /**
             * 给converView设置一个Tag标识
             */
            convertView.setTag(holder);
        }else {
            // A reused holder still shows the earlier row, so the image, color and text below must
            // be set for every row.
            holder= (ModeHolder) convertView.getTag();
        }
        /**
         * 设置模式选中与否的显示
         */
        if (((ModeInfo)list.get(position)).isEnable()){
            holder.image.setImageResource(((ModeInfo)list.get(position)).getEnableImageResId());
            holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        }else {
            holder.image.setImageResource(((ModeInfo)list.get(position)).getDisableImageResId());
            holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        holder.text.setText(((ModeInfo)list.get(position)).getTextResId());
        return convertView;
    }
}
