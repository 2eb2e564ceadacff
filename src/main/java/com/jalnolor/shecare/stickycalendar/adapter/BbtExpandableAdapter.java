/*
 * Feeds an ExpandableListView with temperature records. Each group row is an entry of the groups
 * list, and its children are the list stored in the children map under that group's position
 * index. Group rows show a month-style date plus either a formatted temperature with an arrow, or
 * an add icon when no positive temperature is recorded. Child rows are bound from a list sorted by
 * measure time and carry a BBT label. Taps on the add icon and on child rows are passed to the
 * ExpandableClickListener given to setEvent, and are dropped while no listener is set.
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
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Bbt column expandableListViewAdapter
 */

public class BbtExpandableAdapter extends BaseExpandableListAdapter {
    private Context                          context;
    private List<UserTemperatureInfo> groups;
    /**
     * Keyed by group position, so a key must equal the index of its group in groups; a group with
     * no entry has zero children.
     */
    private Map<Integer, List<UserTemperatureInfo>> children;
    private ExpandableClickListener    listener;

    /**
     * Delegates to the base implementation, so all group rows share one view type and any recycled
     * group view fits any group.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    public BbtExpandableAdapter(Context context, List<UserTemperatureInfo> groups, Map<Integer, List<UserTemperatureInfo>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty map and a missing key all give 0, so groups without readings simply show
        // no children.
        if (children == null || children.isEmpty()) {
            return 0;
        }
        List<UserTemperatureInfo> userTemperatureInfos = children.get(groupPosition);
        return userTemperatureInfos != null ? userTemperatureInfos.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public UserTemperatureInfo getChild(int groupPosition, int childPosition) {
        if (children == null || children.isEmpty()) {
            return null;
        }
        List<UserTemperatureInfo> userTemperatureInfos = children.get(groupPosition);
        // Sorts the stored child list in place on every call, comparing the String forms of the
        // measure times lexically. Because the map's own list is reordered, childPosition indexes
        // the sorted order, and getChildView relies on that.
        Collections.sort(userTemperatureInfos, new Comparator<UserTemperatureInfo>() {
            @Override public int compare(UserTemperatureInfo u1, UserTemperatureInfo u2) {
                return String.valueOf(u1.getMeasureTime()).compareTo(String.valueOf(u2.getMeasureTime()));
            }
        });

        return userTemperatureInfos != null ? userTemperatureInfos.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: a group's id is its index and a child's id is its index inside its
        // group, so child ids repeat across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final UserTemperatureInfo parentInfo = groups.get(groupPosition);

        final ExpandableViewHolder expandableViewHolder;
        // A new row view is inflated only when none is recycled; its holder is kept in the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbt_expandable_list_parent_item, null);
            expandableViewHolder = new ExpandableViewHolder();
            expandableViewHolder.dateText = (TextView) convertView.findViewById(R.id.parent_date);
            expandableViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.parent_right_arrow);
            expandableViewHolder.bbtText = (TextView) convertView.findViewById(R.id.parent_bbt_tv);
            expandableViewHolder.addImage = (ImageView) convertView.findViewById(R.id.addTemperature);
            convertView.setTag(expandableViewHolder);
        } else {
            expandableViewHolder = (ExpandableViewHolder) convertView.getTag();
        }

        if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
            expandableViewHolder.dateText.setText(String.valueOf(parentInfo.getRecordeDateYM()));
        } else {
            expandableViewHolder.dateText.setText(String.valueOf(parentInfo.getRecordeDateYM()));
        }

        // Only a positive temperature counts as a recorded reading; zero or a negative value takes
        // the add-icon branch below.
        double temperatureValue = parentInfo.getTemperature();
        if (temperatureValue > 0) {
            String bbtValue = String.valueOf(temperatureValue);
            // With preference type 1, values under 95 are shown as stored and values of 95 or more
            // go through convertTempStr. For any other type the roles swap: under 95 goes through
            // getTempStr and 95 or more is shown as stored.
            if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                // Pads a single decimal to two, e.g. 36.5 gives "36.5" (length 4) and becomes
                // "36.50", while 36.55 (length 5) is left as it is.
                if (bbtValue.length() == 4) {
                    bbtValue = bbtValue + "0";
                }
                if (Double.parseDouble(bbtValue) < 95) {
                    expandableViewHolder.bbtText.setText(bbtValue + TemperatureUtils.getTempUnit());
                } else if (Double.parseDouble(bbtValue) >= 95) {
                    expandableViewHolder.bbtText.setText(TemperatureUtils.convertTempStr(bbtValue) + TemperatureUtils.getTempUnit());
                }
            } else {
                if (Double.parseDouble(bbtValue) < 95) {
                    expandableViewHolder.bbtText.setText(TemperatureUtils.getTempStr(bbtValue) + TemperatureUtils.getTempUnit());
                } else if (Double.parseDouble(bbtValue) >= 95) {
                    expandableViewHolder.bbtText.setText(bbtValue + TemperatureUtils.getTempUnit());
                }
            }
            // A collapsed group shows its temperature and a right arrow. An expanded one clears
            // the text instead of hiding it and shows a down arrow, since the children then list
            // the readings.
            if (!isExpanded) {
                expandableViewHolder.bbtText.setVisibility(View.VISIBLE);
                expandableViewHolder.arrowImage.setBackgroundResource(R.drawable.arrow_right);
            } else {
                expandableViewHolder.bbtText.setText("");
                expandableViewHolder.arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
            // Every branch sets the text, icon and visibility it relies on, because a recycled
            // view still carries the previous group's state.
            expandableViewHolder.addImage.setBackground(null);
            expandableViewHolder.addImage.setVisibility(View.INVISIBLE);
            expandableViewHolder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            expandableViewHolder.bbtText.setText("");
            expandableViewHolder.addImage.setVisibility(View.VISIBLE);
            expandableViewHolder.arrowImage.setVisibility(View.GONE);
            expandableViewHolder.addImage.setBackgroundResource(R.drawable.add_icon);
        }

        if (expandableViewHolder.addImage != null) {
            // Set again on each bind so the closure holds this group's record and position, not
            // those of the group the view was last used for. The listener field is read at tap
            // time, so a listener set after binding still receives the tap.
            expandableViewHolder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.clickParent(parentInfo, groupPosition);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Goes through getChild so the row matches the sorted order of the child list.
        final UserTemperatureInfo temperatureInfo = getChild(groupPosition, childPosition); //得到你的数据
        ExpandableViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbt_expandable_list_child_item, null);
            viewHolder = new ExpandableViewHolder();
            viewHolder.childDateText = (TextView) convertView.findViewById(R.id.child_date);
            viewHolder.childTemperatureText = (TextView) convertView.findViewById(R.id.child_temperature);
            viewHolder.childBbtFlagText = (TextView) convertView.findViewById(R.id.child_bbt_flag_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpandableViewHolder) convertView.getTag();
        }

        // Uses the same padding and 95 threshold rules as the group row, so a reading looks the
        // same in both places.
        String temperatureValue = String.valueOf(temperatureInfo.getTemperature());
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            // 补足两位小数
            if (temperatureValue.length() == 4) {
                temperatureValue = temperatureValue + "0";
            }
            if (Double.parseDouble(temperatureValue) < 95) {
                viewHolder.childTemperatureText.setText(temperatureValue + TemperatureUtils.getTempUnit());
            } else if (Double.parseDouble(temperatureValue) >= 95) {
                viewHolder.childTemperatureText.setText(TemperatureUtils.convertTempStr(temperatureValue) + TemperatureUtils.getTempUnit());
            }
        } else {
            if (Double.parseDouble(temperatureValue) < 95) {
                viewHolder.childTemperatureText.setText(TemperatureUtils.getTempStr(temperatureValue) + TemperatureUtils.getTempUnit());
            } else if (Double.parseDouble(temperatureValue) >= 95) {
                viewHolder.childTemperatureText.setText(temperatureValue + TemperatureUtils.getTempUnit());
            }
        }

        viewHolder.childDateText.setText(temperatureInfo.getRecordeDateMD());

        // A flag of 1 shows the "BBT" label; any other value clears it, so recycled rows do not
        // keep a stale label.
        if (temperatureInfo.getIsBBT() == 1) {
            viewHolder.childBbtFlagText.setText("BBT");
        } else {
            viewHolder.childBbtFlagText.setText("");
        }

        // The whole row reports the tap, passing the group position rather than the child
        // position; callers identify the reading by the record itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickChild(temperatureInfo, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver taps on child rows.
        return true;
    }

    public void setEvent(ExpandableClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the group position; clickParent comes only from the add icon, which
     * is visible only on groups without a positive temperature.
     */
    public interface ExpandableClickListener {
        void clickChild(UserTemperatureInfo temperatureInfo, int position);

        void clickParent(UserTemperatureInfo temperatureInfo, int position);
    }

    /**
     * Shared by both row kinds: group rows fill only the first four views and child rows only the
     * last three, so each holder leaves the other kind's fields null.
     */
    public class ExpandableViewHolder {
        private TextView  dateText;
        private TextView  bbtText;
        private ImageView arrowImage;
        private ImageView addImage;
        private TextView  childDateText;
        private TextView  childTemperatureText;
        private TextView  childBbtFlagText;
    }
}
