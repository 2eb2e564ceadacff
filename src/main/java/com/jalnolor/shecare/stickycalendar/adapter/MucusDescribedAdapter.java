/*
 * Binds the rows of a mucus-description list: each row inflates the mus_described layout with
 * three GroupButtonView groups for status, flow and color. A tap on a group stores the chosen
 * number both in the shared currentRecord and in the matching int field. refreshSelection decodes
 * the packed mucusInfo field into those three values and checks the matching buttons through the
 * holder field, so it must run after getView has filled that holder. All rows share one holder
 * field, one currentRecord and the same decoded values.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.baseview.picker.dialog.TemperatureSetDialog;
import com.jalnolor.shecare.stickycalendar.fragment.widget.GroupButtonView;
import com.jalnolor.shecare.stickycalendar.save.bean.MucusRecord;

import java.util.ArrayList;
import java.util.List;

public class MucusDescribedAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    private List<MucusRecord> records = new ArrayList<MucusRecord>();
    private ViewHolder holder;
    private MucusRecord currentRecord = new MucusRecord();
    private int mucusStatus, mucusFlow, mucusColor, mucusInfo;
    static class ViewHolder {

        private GroupButtonView statusView, flowView, colorView;
        private ImageView saveView;

    }

    public MucusDescribedAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * Extracts a bit field by shifting data_u right by bit and then masking the low length bits
     * with 2^length - 1. For 180 (binary 10110100), getData(180, 3, 4) gives 180 >> 4 = 11, and 11
     * & 7 = 3.
     */
    private int getData(int data_u, int length, int bit) {
        int afterMove = data_u >> bit;
        int dataLength = (int) (Math.pow(2, length) - 1);
        return afterMove & dataLength;
    }

    /**
     * Reads three 3-bit fields: status at bit 1, flow at bit 4 and color at bit 7. A zero
     * mucusInfo leaves the buttons untouched. Value n checks button n - 1. Status and flow accept
     * 1 to 4 and color accepts 1 to 3; any other value leaves that group as it was.
     */
    private void refreshSelection() {
        if (mucusInfo != 0) {
            mucusStatus = getData(mucusInfo, 3, 1);
            mucusFlow = getData(mucusInfo, 3, 4);
            mucusColor = getData(mucusInfo, 3, 7);
            if (mucusStatus == 1) {
                holder.statusView.setChecked(0);
            } else if (mucusStatus == 2) {
                holder.statusView.setChecked(1);
            } else if (mucusStatus == 3) {
                holder.statusView.setChecked(2);
            } else if (mucusStatus == 4) {
                holder.statusView.setChecked(3);
            }
            if (mucusFlow == 1) {
                holder.flowView.setChecked(0);
            } else if (mucusFlow == 2) {
                holder.flowView.setChecked(1);
            } else if (mucusFlow == 3) {
                holder.flowView.setChecked(2);
            } else if (mucusFlow == 4) {
                holder.flowView.setChecked(3);
            }
            if (mucusColor == 1) {
                holder.colorView.setChecked(0);
            } else if (mucusColor == 2) {
                holder.colorView.setChecked(1);
            } else if (mucusColor == 3) {
                holder.colorView.setChecked(2);
            }
        }
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is replaced on every call, and refreshSelection reads that field, so it
        // always refers to the row bound last.
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mus_described, null);
            holder.statusView = convertView.findViewById(R.id.mus_item1);
            holder.flowView = convertView.findViewById(R.id.mus_item2);
            holder.colorView = convertView.findViewById(R.id.mus_item3);
            holder.saveView = convertView.findViewById(R.id.header_view_save);

            // Each handler parses the tapped button's number string, so a non-numeric string would
            // make parseInt throw inside the click.
            holder.statusView.setEvent(new GroupButtonView.ClickEvent() {

                @Override
                public void click(String num) {
                    currentRecord.setMucusStatus(Integer.parseInt(num));
                    mucusStatus = Integer.parseInt(num);
                }
            });
            holder.flowView.setEvent(new GroupButtonView.ClickEvent() {

                @Override
                public void click(String num) {
                    currentRecord.setMucusFlow(Integer.parseInt(num));
                    mucusFlow = Integer.parseInt(num);
                }
            });
            holder.colorView.setEvent(new GroupButtonView.ClickEvent() {

                @Override
                public void click(String num) {
                    currentRecord.setMucusColor(Integer.parseInt(num));
                    mucusColor = Integer.parseInt(num);
                }
            });

            // A temperature dialog preset to 36.50 is shown and then made non-cancelable, once for
            // each newly inflated row. Its set listener has an empty body.
            TemperatureSetDialog setTDialog = new TemperatureSetDialog(context, "36.50");
            setTDialog.setOnTemperatureeSetListener(new TemperatureSetDialog.OnTemperatureSetListener() {

                @Override
                public void OnTemperatureSet(AlertDialog alertDialog, String tempValue) {
                }
            });
            setTDialog.show();
            setTDialog.setCancelable(false);
            // Selection is restored only on a fresh inflate, after the holder fields exist. A
            // recycled view keeps whatever its buttons already show.
            refreshSelection();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }
}
