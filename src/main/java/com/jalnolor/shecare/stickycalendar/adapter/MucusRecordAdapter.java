/*
 * Drives the mucus entry form for one day. Each row inflates the mus_described layout with status,
 * flow and color groups plus save and cancel buttons. The day comes from the first DayRecord
 * passed in, and refreshSelection re-reads that day's stored record from UserDataDao for the
 * session user, then checks the buttons that match its packed mucusInfo. Save gathers the three
 * choices into currentRecord, passes the accumulated records list to MucusRecordSaver along with
 * the caller's listener, and posts the record on EventBus. Cancel posts an empty MucusRecord and
 * calls listener.cancel. The holder and the decoded values are shared fields, so getView must fill
 * the holder before refreshSelection runs.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.fragment.widget.GroupButtonView;
import com.jalnolor.shecare.stickycalendar.save.MucusRecordSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.MucusRecord;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MucusRecordAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares one DAO, and each constructor call replaces it with one
     * built on its own context.
     */
    private static UserDataDao manager;
    private Context context;
    private List<String> labels;
    private List<MucusRecord> records = new ArrayList<MucusRecord>();
    private List<DayRecord> dateRecords;
    private ViewHolder holder;
    private MucusRecord currentRecord = new MucusRecord();
    private OnMucusActionListener listener;
    private int mucusStatus, mucusFlow, mucusColor, mucusInfo;

    private UserRecordData userRecord = new UserRecordData();

    /**
     * list must hold at least one DayRecord, because its first entry gives the initial mucusInfo
     * and the date that refreshSelection and save use. An empty list throws
     * IndexOutOfBoundsException here.
     */
    public MucusRecordAdapter(Context context, List<String> labels, List<DayRecord> list,
                              OnMucusActionListener listener) {
        this.context = context;
        this.labels = labels;
        this.dateRecords = list;
        this.listener = listener;
        mucusInfo = list.get(0).getMucusInfo();
        manager = new UserDataDao(context);
    }

    /**
     * Takes length bits starting at position bit. For 180 (binary 10110100), bits 1-3 give (180 >>
     * 1) & 7 = 90 & 7 = 2, bits 4-6 give 3, and bits 7-9 give 1.
     */
    private int getData(int data_u, int length, int bit) {
        int afterMove = data_u >> bit;
        int dataLength = (int) (Math.pow(2, length) - 1);
        return afterMove & dataLength;
    }

    /**
     * Passed to MucusRecordSaver on save. cancel() is called directly from the cancel button, and
     * a null listener is skipped there.
     */
    public interface OnMucusActionListener {
        void save();

        void cancel();
    }

    static class ViewHolder {

        private GroupButtonView statusView, flowView, colorView;
        private TextView saveView, cancelView;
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

    /**
     * Reads the stored record fresh on each call, so the buttons follow the database rather than
     * the last click. Status and flow map values 1 to 4 to buttons 0 to 3, and color maps 1 to 3
     * to buttons 0 to 2. A zero mucusInfo or an out-of-range field leaves that group as it is.
     */
    private void refreshSelection() {
        userRecord = manager.getSelectedDayRecordData(AppSession.getInstance().getUserName(), dateRecords.get(0).getDateRecord());
        mucusInfo = userRecord.getMucusInfo();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is swapped on every call, and the save handler reads it when clicked,
        // so it reads the groups of the row bound most recently.
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mus_described, null);
            holder.statusView = convertView.findViewById(R.id.mus_item1);
            holder.flowView = convertView.findViewById(R.id.mus_item2);
            holder.colorView = convertView.findViewById(R.id.mus_item3);
            holder.cancelView = convertView.findViewById(R.id.cacelBtn);
            holder.saveView = convertView.findViewById(R.id.saveBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are attached again on each bind. The null checks cover a layout that has no
        // save or cancel button.
        if (holder.saveView != null) {
            holder.saveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each group's getData must return a numeric string, or parseInt throws inside
                    // the click.
                    String staus = holder.statusView.getData();
                    currentRecord.setMucusStatus(Integer.parseInt(staus));
                    mucusStatus = Integer.parseInt(staus);
                    String flow = holder.flowView.getData();
                    currentRecord.setMucusFlow(Integer.parseInt(flow));
                    mucusFlow = Integer.parseInt(flow);
                    String color = holder.colorView.getData();
                    currentRecord.setMucusColor(Integer.parseInt(color));
                    mucusColor = Integer.parseInt(color);
                    currentRecord.setDateRecord(dateRecords.get(0).getDateRecord());
                    // records only grows, and currentRecord is one shared object, so each further
                    // save appends that same object again and the saver receives every entry added
                    // so far.
                    records.add(currentRecord);
                    // Packs the choices back into the layout that refreshSelection decodes: status
                    // 2, flow 3 and color 1 give 4 | 48 | 128 = 180. A value above 7 would spill
                    // into the next field.
                    mucusInfo = (mucusStatus << 1) | (mucusFlow << 4) | (mucusColor << 7);
                    currentRecord.setMucusStatus(mucusStatus);
                    // The listener is handed to the saver, and this adapter itself calls only
                    // cancel().
                    MucusRecordSaver mucusRecordSaver = new MucusRecordSaver(context, records, listener);
                    mucusRecordSaver.saveSelectedDayRecord();
                    // Subscribers receive the same currentRecord instance that later saves keep
                    // modifying.
                    EventBus.getDefault().post(currentRecord);
                }
            });
        }
        if (holder.cancelView != null) {
            holder.cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel posts a new, empty MucusRecord before calling the listener.
                    EventBus.getDefault().post(new MucusRecord());
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }
        // Runs after the holder is set for this row, so the stored selection is applied again on
        // every bind.
        refreshSelection();
        return convertView;
    }

}
