/*
 * Binds weight records, grouped by month, to an expandable list. `groups` supplies one entity per
 * group row, which shows its year-month and an arrow for its expanded state. `childrenMap` maps
 * each group position to the records listed under that group. Each child row shows a record's
 * month-day and a weight read from a JSON string. Both row kinds reuse `convertView` through one
 * `ViewHolder` kept as the view tag. The keys of `childrenMap` must line up with the positions in
 * `groups`.
 */
package com.jalnolor.shecare.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.http.postreq.HealthWeigthEntity;
import com.jalnolor.shecare.http.postreq.HealthWeigthListEntity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 体重记录适配器
 */

public class HealthWeightAdapter extends BaseExpandableListAdapter {
    /**
     * Its index is the group position and its size is the group count; no member checks it for
     * null, so it must be non-null for the adapter's lifetime.
     */
    private List<HealthWeigthListEntity> groups;
    /**
     * Keyed by group position; a position with no key, or a null or empty map, gives that group
     * zero children.
     */
    private Map<Integer, List<HealthWeigthListEntity>> childrenMap;

    private Context context;

    public HealthWeightAdapter(Context context, List<HealthWeigthListEntity> groups, Map<Integer, List<HealthWeigthListEntity>> childrenMap) {
        this.context = context;
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    /**
     * Removes every square bracket, so a one-element JSON array becomes one object that Gson maps
     * to HealthWeigthEntity; the result is `getW()` and `getU()` joined by a space, so values "a"
     * and "b" give "a b".
     */
    private String formatWeight(String s) {
        String weight = s.replaceAll("[\\[\\]]", "");
        HealthWeigthEntity weigthEntity = new Gson().fromJson(weight, HealthWeigthEntity.class);
        return weigthEntity.getW() + " " + weigthEntity.getU();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childrenMap == null || childrenMap.isEmpty()) {
            return null;
        }

        List<HealthWeigthListEntity> childContains = childrenMap.get(groupPosition);
        if (childContains != null) {
            // The list asks only for child positions below `getChildrenCount`, so this index stays
            // within the list.
            return childContains.get(childPosition);
        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_health_weight_child, null);
            holder = new ViewHolder();
            holder.childTime = convertView
                    .findViewById(R.id.tv_health_weight_item_child_time);
            holder.childValue = convertView
                    .findViewById(R.id.tv_health_weight_item_child_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getChild there is no null guard here; the list only binds children that
        // getChildrenCount reported, which is zero when no list exists.
        HealthWeigthListEntity weigthListEntity = childrenMap.get(groupPosition).get(childPosition);
        holder.childTime.setText(weigthListEntity.getRecordeDateMD());
        holder.childValue.setText(formatWeight(weigthListEntity.getWeight()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childrenMap == null || childrenMap.isEmpty()) {
            return 0;
        }

        List<HealthWeigthListEntity> childContains = childrenMap.get(groupPosition);
        if (childContains != null) {
            return childContains.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_health_weight_parent, null);
            holder = new ViewHolder();
            holder.groupTitle = convertView
                    .findViewById(R.id.tv_health_weight_item_parent);
            holder.arrowIcon = convertView.findViewById(R.id.iv_health_weight_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // `getLanguage()` returns only the language code, so both zh_CN and zh_TW add the "月"
        // suffix.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            holder.groupTitle.setText(groups.get(groupPosition).getRecordeDateYM() + "月");
        } else {
            holder.groupTitle.setText(groups.get(groupPosition).getRecordeDateYM());
        }

        // Set on every bind because a recycled row keeps the icon from the group it showed before.
        if (!isExpanded) {
            // 收起
            holder.arrowIcon.setBackgroundResource(R.drawable.arrow_right);
        } else {
            // 展开
            holder.arrowIcon.setBackgroundResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    /**
     * One holder class serves both row kinds: group rows fill `groupTitle` and `arrowIcon`, child
     * rows fill `childTime` and `childValue`, and the other fields stay null.
     */
    public class ViewHolder {
        private TextView groupTitle;
        private TextView childValue;
        private TextView childTime;
        private ImageView arrowIcon;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
