/*
 * Shows a single-row form for one day's copulation record, with a GroupButtonView choice plus save
 * and cancel buttons. The constructor loads the stored day record for the session user and the
 * given date, then binds a view once. Each newly inflated view has its choice preset from one-bit
 * fields of the record's copulation info. Save reports a SexInfo carrying the chosen value and a
 * message flag of 1, and cancel reports one marked only to close the dialog, both through
 * SexActionListener.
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
import com.jalnolor.shecare.stickycalendar.fragment.widget.GroupButtonView;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;

public class SexSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String>        items;
    private UserRecordData      recordData;
    private SexViewHolder       holder;
    private SexActionListener listener;

    public SexSelectAdapter(Context context, List<String> items, String recordeDate, SexActionListener listener) {
        this.context = context;
        this.items = items;
        // May be null when no record exists for that date; initView then leaves the buttons
        // unchecked.
        recordData = ServerManager.getInstance(context).getDBManager().getSelectedDayRecordData(AppSession.getInstance().getUserName(), recordeDate);
        this.listener = listener;
        // Inflates a throwaway view right away and runs initView on it, leaving the holder field
        // pointing at that view; the returned view is discarded.
        getView(0, null, null);
    }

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

    @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Replaced by the tagged holder when a view is recycled, so a new holder object is only
        // used for new views.
        holder = new SexViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.sex_described, null);
            holder.groupButtons = (GroupButtonView) convertView.findViewById(R.id.item1);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.cacelBtn);
            holder.saveButton = (TextView) convertView.findViewById(R.id.saveBtn);
            convertView.setTag(holder);
            // initView applies the stored selection to a new view only, so user choices survive
            // a rebind of this view.
            initView();
        } else {
            holder = (SexViewHolder) convertView.getTag();
        }

        // Captured in a final local because the holder field changes with later binds; the save
        // handler must read this row's buttons.
        final SexViewHolder rowHolder = holder;
        if (holder.saveButton != null) {
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        // The button group's data must parse as an integer. A parse failure, or
                        // any other exception, is swallowed, so the save is silently not reported.
                        int value = Integer.valueOf(rowHolder.groupButtons.getData());
                        SexInfo sexInfo = new SexInfo();
                        sexInfo.setSexType(value);
                        sexInfo.setSexMsgFlag(1);
                        if (listener != null) {
                            listener.save(sexInfo);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        if (holder.cancelButton != null) {
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The cancel result carries only the close-dialog flag; sexType and sexMsgFlag
                    // stay at 0.
                    SexInfo sexInfo = new SexInfo();
                    sexInfo.setOnlyCacelDialog(true);
                    if (listener != null) {
                        listener.cacel(sexInfo);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Maps the copulation bits to a choice. If the offset-0 field is not 1, pos stays 0. If it is
     * 1, offset 1 gives pos 2, else offset 2 gives 3, else offset 3 gives 4, else pos is 1. For
     * example, fields 1,0,1,x at offsets 0 to 3 give pos 3. Returns the checked button's trimmed
     * text, or "" when there is no record.
     */
    public String initView() {
        if (recordData != null) {
            int pos = 0;
            int flag = BitUtil.divideBytes(recordData.getCopulationInfo(), 1, 0);
            if (flag == 1) {
                pos = 1;
                flag = BitUtil.divideBytes(recordData.getCopulationInfo(), 1, 1);
                if (flag == 1) {
                    pos = 2;
                } else {
                    flag = BitUtil.divideBytes(recordData.getCopulationInfo(), 1, 2);
                    if (flag == 1) {
                        pos = 3;
                    } else {
                        flag = BitUtil.divideBytes(recordData.getCopulationInfo(), 1, 3);
                        if (flag == 1) {
                            pos = 4;
                        }
                    }
                }
            }
            return applySelection(pos);
        } else {
            return "";
        }
    }

    /**
     * Positions 1 to 4 check buttons 0 to 3 of the view held in the holder field. Pos 0 checks
     * nothing and returns "", and so does a null context.
     */
    private String applySelection(int pos) {
        if (context == null) {
            return "";
        }

        StringBuilder temp = new StringBuilder();
        if (pos == 1) {
            if (holder != null) {
                holder.groupButtons.setChecked(0);
            }
        } else if (pos == 2) {
            if (holder != null) {
                holder.groupButtons.setChecked(1);
            }
        } else if (pos == 3) {
            if (holder != null) {
                holder.groupButtons.setChecked(2);
            }
        } else if (pos == 4) {
            if (holder != null) {
                holder.groupButtons.setChecked(3);
            }
        }
        // The text is read only after a button has been checked, so it names the current
        // selection.
        if (pos != 0) {
            if (holder != null) {
                temp.append(holder.groupButtons.getText().trim());
            }
        }
        return temp.toString();
    }

    /**
     * Carries either a chosen value with its message flag, set by save, or the close-dialog
     * marker, set by cancel.
     */
    public static class SexInfo {
        private boolean onlyCancelDialog;
        private int     sexType;
        private int     sexMsgFlag;

        public int getSexMsgFlag() {
            return sexMsgFlag;
        }

        public int getSexType() {
            return sexType;
        }

        public boolean isOnlyCacelDialog() {
            return onlyCancelDialog;
        }

        public void setOnlyCacelDialog(boolean onlyCancelDialog) {
            this.onlyCancelDialog = onlyCancelDialog;
        }

        public void setSexMsgFlag(int sexMsgFlag) {
            this.sexMsgFlag = sexMsgFlag;
        }

        public void setSexType(int sexType) {
            this.sexType = sexType;
        }
    }

    /**
     * save receives the chosen value with sexMsgFlag 1; cacel receives only the close-dialog flag.
     */
    public interface SexActionListener {
        void save(SexInfo sexInfo);

        void cacel(SexInfo sexInfo);
    }

    static class SexViewHolder {
        private GroupButtonView groupButtons;
        private TextView        cancelButton;
        private TextView        saveButton;
    }



}
