/*
 * Supplies one row per TitledList entry, inflated from ca_re_physical_symptoms_item, with a title
 * and four symptom TextViews cached in a ViewHolder stored as the view's tag. getView only
 * inflates or reuses the row and fills the holder; no text from items is written into those views.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.stickycalendar.bean.TitledList;

import java.util.List;

public class PhysicalSymptomsAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder holder;
    private List<TitledList> items;

    public PhysicalSymptomsAdapter(Context context, List<TitledList> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Holds the five text views so that a recycled row can skip the findViewById lookups.
     */
    static class ViewHolder {

        private TextView titleView, symptomView1, symptomView2, symptomView3, symptomView4;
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
        // The holder field is overwritten on each call. A recycled view brings back the holder
        // saved in its tag.
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ca_re_physical_symptoms_item, null);
            holder.titleView = convertView.findViewById(R.id.physical_symptoms_title);
            holder.symptomView1 = convertView.findViewById(R.id.physical_symptoms_item1);
            holder.symptomView2 = convertView.findViewById(R.id.physical_symptoms_item2);
            holder.symptomView3 = convertView.findViewById(R.id.physical_symptoms_item3);
            holder.symptomView4 = convertView.findViewById(R.id.physical_symptoms_item4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

}
