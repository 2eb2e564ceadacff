/*
 * Binds ovulation option rows from ChooseItem entries. Each row shows the item's image and title
 * from the ca_re_more_ovulation layout, plus an indicator icon chosen from the item's choose
 * value. A recycled view reuses the ViewHolder stored in its tag, and the holder field is
 * overwritten on each bind.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;

import java.util.List;

public class OvulationOptionAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder holder;
    private List<ChooseItem> items;
    private List<DayRecord> dateRecords;

    public OvulationOptionAdapter(Context context, List<ChooseItem> items, List<DayRecord> list) {
        this.context = context;
        this.items = items;
        this.dateRecords = list;
    }

    public class ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private ImageView chooseView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View convertView;
    private int selectedIndex = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ca_re_more_ovulation, null);
            holder.titleView = convertView.findViewById(R.id.ca_re_ovulation_title);
            holder.imageView = convertView.findViewById(R.id.ca_re_ovulation_img);
            holder.chooseView = convertView.findViewById(R.id.ca_re_ovulation_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image, title and icon are set on every bind, recycled or not, so a reused row shows only
        // the current item.
        holder.imageView.setImageResource(items.get(position).getImg());
        holder.titleView.setText(items.get(position).getTitle());
        // A choose value above 1 gives red_ovulation_state when odd and red_ovulation_state_no
        // when even, so 3 shows red and 2 shows red-no. A value of 1 or below gives
        // green_ovulation_state when odd (1, or a negative odd value, since Java's % keeps the
        // sign) and red_ovulation_state_no otherwise, as for 0.
        if (items.get(position).getChoose() > 1) {
            if (items.get(position).getChoose() % 2 != 0) {
                holder.chooseView.setImageResource(R.drawable.red_ovulation_state);
            } else {
                holder.chooseView.setImageResource(R.drawable.red_ovulation_state_no);
            }
        } else {
            if (items.get(position).getChoose() % 2 != 0) {
                holder.chooseView.setImageResource(R.drawable.green_ovulation_state);
            } else {
                holder.chooseView.setImageResource(R.drawable.red_ovulation_state_no);
            }
        }

        return convertView;
    }

}
