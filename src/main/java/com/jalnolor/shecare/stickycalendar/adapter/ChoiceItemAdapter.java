/*
 * Lists ChooseItem entries as rows of a title and a state image, filled when the item's choose
 * value is 1 and empty otherwise. Each row keeps its looked-up views in a holder stored in the
 * view's tag, so recycled rows rebind without new lookups.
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

import java.util.List;

public class ChoiceItemAdapter extends BaseAdapter {
    private Context          context;
    private List<ChooseItem> items;                      // 每个ITEM
    /**
     * Overwritten on every getView call, so it only ever refers to the row bound last.
     */
    private ChoiceViewHolder holder;                     // 每个ITEM网格

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ChoiceItemAdapter(Context context, List<ChooseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A fresh holder is built on every call, but for a recycled view it is replaced by the one
        // in the tag, so only new views use it.
        holder = new ChoiceViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ca_re_more_sex, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.ca_re_ovulation_title);
            holder.chooseImage = (ImageView) convertView.findViewById(R.id.ca_re_ovulation_choose);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).getTitle());
        // Only the value 1 counts as chosen; every other value shows the empty state, and both
        // branches set the image so recycled rows are reset.
        if (items.get(position).getChoose() == 1) {
            holder.chooseImage.setImageResource(R.drawable.red_ovulation_state);
        } else {
            holder.chooseImage.setImageResource(R.drawable.red_ovulation_state_no);
        }
        return convertView;
    }

    public class ChoiceViewHolder {
        private TextView  titleText;
        private ImageView chooseImage;
    }

}
