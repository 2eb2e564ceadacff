/*
 * Lists recorded temperatures grouped under month headings in an expandable list. groupList
 * supplies one entry per group, and childMap holds that group's readings keyed by group position.
 * Group rows show the month and an arrow for the expanded state. Child rows show the date and a
 * temperature string. Bit 3 of the reading's type and the session's temperature preference decide
 * whether the stored value is shown as is or converted through TemperatureUtils.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;
import java.util.Map;

/**
 * 温度列表适配器
 *
 */
public class TemperatureExpandableAdapter extends BaseExpandableListAdapter {
    private Context                                 context;
    private List<UserTemperatureInfo>               groupList;
    /**
     * Keyed by group position, not by any month value, so it must line up with groupList order.
     */
    private Map<Integer, List<UserTemperatureInfo>> childMap;

    public TemperatureExpandableAdapter(Context context, List<UserTemperatureInfo> groupList, Map<Integer, List<UserTemperatureInfo>> resultMap) {
        this.context = context;
        this.groupList = groupList;
        childMap = resultMap;
    }

    /**
     * Shifts right by position and masks the low length bits; e.g. data 12 with length 1 and
     * position 3 gives 1, and data 5 gives 0.
     */
    private int extractBits(int data, int length, int position) {
        return (data >> position) & (int)(Math.pow(2, length) - 1);
    }

    /**
     * Returns null, rather than throwing, when the map is missing or empty or the group has no
     * list.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (childMap == null || childMap.isEmpty()) {
            AppLogger.e("childMap == null || childMap.isEmpty()");
            return null;
        }
        List<UserTemperatureInfo> childList = childMap.get(groupPosition);
        if (childList != null) {
            return childList.get(childPosition);
        } else {
            return null;
        }
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        UserTemperatureInfo temperature = childMap.get(groupPosition).get(childPosition);

        TemperatureViewHolder item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbt_expandable_list_child_item, null);
            item = new TemperatureViewHolder();
            item.childDate = (TextView)convertView.findViewById(R.id.child_date);
            item.childTemperature = (TextView)convertView.findViewById(R.id.child_temperature);
            convertView.setTag(item);
        } else {
            item = (TemperatureViewHolder)convertView.getTag();
        }
        // When preference 1 meets type bit 0, or another preference meets bit 1, the stored value
        // is shown as is; the other two pairings pass it through a TemperatureUtils conversion.
        String tempStr = String.valueOf(temperature.getTemperature());
        int type = temperature.getType();
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            // A four-character value such as "36.5" gets a trailing zero, giving "36.50", so
            // readings share two decimals under preference 1.
            if (tempStr.length() == 4) {
                tempStr = tempStr + "0";
            }
            if (extractBits(type, 1, 3) == 0) {
                item.childTemperature.setText(tempStr + TemperatureUtils.getTempUnit());
            } else if (extractBits(type, 1, 3) == 1) {
                item.childTemperature.setText(TemperatureUtils.convertTempStr(tempStr) + TemperatureUtils.getTempUnit());
            }
        } else {
            if (extractBits(type, 1, 3) == 0) {
                item.childTemperature.setText(TemperatureUtils.getTempStr(tempStr) + TemperatureUtils.getTempUnit());
            } else if (extractBits(type, 1, 3) == 1) {
                item.childTemperature.setText(tempStr + TemperatureUtils.getTempUnit());
            }
        }
        item.childDate.setText(temperature.getRecordeDateMD());
        return convertView;
    }

    /**
     * Logs and reports no children when the map is null or empty, and also when the group has no
     * list.
     */
    public int getChildrenCount(int groupPosition) {
        if (childMap == null || childMap.isEmpty()) {
            AppLogger.e("childMap == null || childMap.isEmpty()");
            return 0;
        }
        List<UserTemperatureInfo> childList = childMap.get(groupPosition);
        if (childList != null) {
            return childList.size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * Ids are plain positions, as they are for children.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        TemperatureViewHolder item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbt_expandable_list_parent_item, null);
            item = new TemperatureViewHolder();
            item.parentDate = (TextView)convertView.findViewById(R.id.parent_date);
            item.rightArrow = (ImageView)convertView.findViewById(R.id.parent_right_arrow);
            convertView.setTag(item);
        } else {
            item = (TemperatureViewHolder)convertView.getTag();
        }
        // For the "zh" language a month suffix is appended; otherwise the value is turned into
        // text as is.
        if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
            item.parentDate.setText(groupList.get(groupPosition).getRecordeDateYM() + "月");
        } else {
            item.parentDate.setText("" + groupList.get(groupPosition).getRecordeDateYM());
        }
        // The arrow points right when collapsed and down when expanded, redrawn on each bind.
        if (!isExpand) {
            item.rightArrow.setBackgroundResource(R.drawable.arrow_right);
        } else {
            item.rightArrow.setBackgroundResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by both row types: group rows fill parentDate and rightArrow, and child rows fill
     * childDate and childTemperature.
     */
    public class TemperatureViewHolder {
        private TextView  childDate;
        private TextView  childTemperature;
        private TextView  parentDate;
        private ImageView rightArrow;
    }
}
