/*
 * Binds sex option rows from ChooseItem entries, showing each item's title and a marked or
 * unmarked icon from the ca_re_more_sex layout. Views are cached through a ViewHolder kept in the
 * view's tag. Title and icon are both set on every bind, so a recycled row shows only the current
 * item.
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

public class SexOptionAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder holder;
    private List<ChooseItem> items;

    public SexOptionAdapter(Context context, List<ChooseItem> items, List<DayRecord> list) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder {

        private TextView titleView;
        private ImageView chooseImage;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ca_re_more_sex, null);
            // The sex layout uses the ovulation view ids for its title and icon.
            holder.titleView = convertView.findViewById(R.id.ca_re_ovulation_title);
            holder.chooseImage = convertView.findViewById(R.id.ca_re_ovulation_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // Only a choose value of exactly 1 shows red_ovulation_state. A value of 0, 2 or any other
        // number shows red_ovulation_state_no, unlike the odd/even rule the ovulation options use.
        if (items.get(position).getChoose() == 1) {
            holder.chooseImage.setImageResource(R.drawable.red_ovulation_state);
        } else {
            holder.chooseImage.setImageResource(R.drawable.red_ovulation_state_no);
        }

        return convertView;
    }

}
