/*
 * Shows the ovulation test form for one date: a single GroupButtonView of options with save and
 * cancel buttons, from the ovu_described layout. The constructor loads the session user's record
 * for that date through the ServerManager database manager, then builds a first view with getView
 * so the holder exists before initView runs. initView turns the stored ovulationInfo into an
 * option, checks that option and returns its trimmed text. Save and cancel report an
 * OvulationResult to OnOvulationActionListener and write nothing themselves.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.fragment.widget.GroupButtonView;

import java.util.List;

public class OvulationTestAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    private ViewHolder holder;
    private UserRecordData userRecord;
    private OnOvulationActionListener listener;

    static class ViewHolder {

        private GroupButtonView optionView;
        private TextView cancelView, saveView;
    }

    /**
     * Result passed to the listener. Save sets ovuMsgFlag to 1 and ovuType to the chosen option's
     * number. Cancel sets only onlyCacelDialog and leaves both ints at 0.
     */
    public static class OvulationResult {

        private int ovuMsgFlag;
        private boolean onlyCacelDialog;
        private int ovuType;

        public int getOvuMsgFlag() {
            return ovuMsgFlag;
        }

        public int getOvuType() {
            return ovuType;
        }

        public boolean isOnlyCacelDialog() {
            return onlyCacelDialog;
        }

        public void setOnlyCacelDialog(boolean onlyCacelDialog) {
            this.onlyCacelDialog = onlyCacelDialog;
        }

        public void setOvuMsgFlag(int ovuMsgFlag) {
            this.ovuMsgFlag = ovuMsgFlag;
        }

        public void setOvuType(int ovuType) {
            this.ovuType = ovuType;
        }
    }

    public interface OnOvulationActionListener {

        void save(OvulationResult ovulationResult);

        void cacel(OvulationResult ovulationResult);
    }

    /**
     * listener is assigned before the getView call, which needs context and the loaded userRecord.
     * The view returned there is dropped; only the holder field it leaves behind is used
     * afterwards.
     */
    public OvulationTestAdapter(Context context, List<String> labels, String date, OnOvulationActionListener listener) {
        this.context = context;
        this.labels = labels;
        userRecord = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName
                (), date);
        this.listener = listener;
        this.getView(0, null, null);
    }

    /**
     * Returns an empty string when no record was loaded. switchFlag and ovulationInfo hold the
     * same value, and position 0 is read as the on switch. When it is off, the value 0 selects
     * nothing and gives an empty string.
     */
    public String initView() {

        if (userRecord != null) {
            int ovulationInfo = userRecord.getOvulationInfo();
            int switchFlag = userRecord.getOvulationInfo();
            int ovulationValue = 1;

            // Positions 1, 4, 5 and 6 are tested in that order, and the first that reads 1 gives
            // values 1 to 4; if none reads 1, the value is 5.
            if (BitUtil.divideBytes(switchFlag, 1, 0) == 1) {
                if (BitUtil.divideBytes(ovulationInfo, 1, 1) == 1) {
                    ovulationValue = 1;
                } else if (BitUtil.divideBytes(ovulationInfo, 1, 4) == 1) {
                    ovulationValue = 2;
                } else if (BitUtil.divideBytes(ovulationInfo, 1, 5) == 1) {
                    ovulationValue = 3;
                } else if (BitUtil.divideBytes(ovulationInfo, 1, 6) == 1) {
                    ovulationValue = 4;
                } else {
                    ovulationValue = 5;
                }
            } else {
                ovulationValue = 0;
            }

            return formatOvulationText(ovulationValue);
        } else {
            return "";
        }
    }

    /**
     * Values 1 to 4 check options 0 to 3, and 5 also checks option 3. The return is the option
     * view's trimmed text after that check. It is empty when context or holder is null, or when
     * the value is 0.
     */
    private String formatOvulationText(int ovulationValue) {
        if (context == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        if (ovulationValue == 1) {
            if (holder != null) {
                holder.optionView.setChecked(0);
            }

        } else if (ovulationValue == 2) {
            if (holder != null) {
                holder.optionView.setChecked(1);
            }
        } else if (ovulationValue == 3) {
            if (holder != null) {
                holder.optionView.setChecked(2);
            }

        } else if (ovulationValue == 4) {
            if (holder != null) {
                holder.optionView.setChecked(3);
            }
        } else if (ovulationValue == 5) {
             if (holder != null) {
                holder.optionView.setChecked(3);
             }
        }

        if (ovulationValue != 0) {
               if (holder != null) {
                   builder.append(holder.optionView.getText().trim());
               }
        }

        return builder.toString();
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
        // holder is replaced on every call, including the constructor's. initView and the save
        // handler read this field, so they act on the row bound last.
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ovu_described, null);
            holder.optionView = convertView.findViewById(R.id.item1);
            holder.cancelView = convertView.findViewById(R.id.cacelBtn);
            holder.saveView = convertView.findViewById(R.id.saveBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.saveView != null) {
            holder.saveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Integer.valueOf throws for a non-numeric getData value, and the catch
                        // below then ends the click without calling the listener.
                        int result = Integer.valueOf(holder.optionView.getData());
                        OvulationResult ovulationResult = new OvulationResult();
                        ovulationResult.setOvuMsgFlag(1);
                        ovulationResult.setOvuType(result);
                        if (listener != null){
                            listener.save(ovulationResult);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        if (holder.cancelView != null) {
            holder.cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OvulationResult ovulationResult = new OvulationResult();
                    ovulationResult.setOnlyCacelDialog(true);
                    if (listener != null) {
                        listener.cacel(ovulationResult);
                    }
                }
            });
        }
        // 排卵试纸结果，显示已选状态
        if (context != null) {
            // The text initView returns is discarded here. The call only checks the stored option
            // on this row's holder.
            initView();
        }
        return convertView;
    }
}
