/*
 * Renders a flat list of temperature-upload records in a RecyclerView as four row kinds: titles,
 * dates, single readings and tips. Each TempRecordItem's type is used directly as the view type.
 * The caller owns the records list and the listener, and the adapter changes items in place,
 * toggling a per-row flag that expands one reading's exception text and then rebinding every row.
 * Date rows open a DialogPlus symptom editor whose save path dismisses the dialog, asks the
 * listener to refresh and resyncs cycle data. Tip rows turn two known phrases into tappable links.
 */
package com.jalnolor.shecare.activity.bbt.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.stickycalendar.adapter.SymptomAdapter;
import com.jalnolor.shecare.stickycalendar.bean.IntHolder;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.user.AppSession;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TempRecordAdapter extends RecyclerView.Adapter<TempRecordAdapter.TempRecordViewHolder> {

    /**
     * Backing list shared with the caller through getDatas; adapter positions map one-to-one onto
     * its indexes, and the adapter edits its items in place.
     */
    private ArrayList<TempRecordItem> records;
    private Activity activity;

    private String exceptionSuffix;

    /**
     * Phrases searched for inside a tip row's text; wherever one appears it becomes a clickable
     * link in onBindViewHolder, so tip texts must contain these resource strings exactly.
     */
    private String remindTip;
    private String testStripTip;

    /**
     * Most recently shown symptom dialog, kept so the SymptomAdapter callbacks can dismiss it;
     * each showPhysicalException call replaces it.
     */
    private DialogPlus dialog;
    /**
     * Set through setEvent; receives edit clicks on reading rows and a refresh request after
     * symptoms are saved.
     */
    private TempRecordListener listener;

    public TempRecordAdapter(ArrayList<TempRecordItem> records, Activity activity) {
        this.records = records;
        this.activity = activity;
        exceptionSuffix = activity.getString(R.string.upload_temp_record_exception_1_suffix);

        remindTip = activity.getString(R.string.upload_temp_record_tips_1_suffix);
        testStripTip = activity.getString(R.string.upload_temp_record_tips_4_suffix);
    }

    /**
     * Normalizes a stored reading for the user's unit preference, with 95 as the threshold: when
     * the preference is 1, a value under 95 is kept and one at or above 95 goes through
     * TemperatureUtils.convertTempStr; otherwise the rule is reversed. Example with preference 1:
     * "36.5" is padded to "36.50" and returned as 36.5. A non-numeric string makes parseDouble
     * throw NumberFormatException.
     */
    public static Double checkChildTemperature(String temperature) {
        Double mtemp = 0.0;
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) { //摄氏度
            // A four-character string such as "36.5" gets a trailing zero, and the padded string
            // feeds both the comparison and the conversion.
            if (temperature.length() == 4) {
                temperature = temperature + "0";
            }

            if (Double.parseDouble(temperature) < 95) {
                mtemp = Double.valueOf(temperature);
            } else if (Double.parseDouble(temperature) >= 95) {
                mtemp = Double.valueOf(TemperatureUtils.convertTempStr(temperature));
            }
        } else {   //华氏度

            if (Double.parseDouble(temperature) < 95) {
                mtemp = Double.valueOf(TemperatureUtils.convertTempStr(temperature));

            } else if (Double.parseDouble(temperature) >= 95) {
                mtemp = Double.valueOf((temperature));
            }
        }
        return mtemp;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show only after a
     * notify call.
     */
    public ArrayList<TempRecordItem> getDatas() {
        return records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Returns the item's own type constant, which onCreateViewHolder then maps to one of four
     * layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (records != null) {
            return records.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    public void setEvent(TempRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a centered DialogPlus that wraps a SymptomAdapter for the given day records, with a
     * single entry "1" in its symptom list. Cancel only dismisses the dialog. Save runs on the UI
     * thread: it dismisses the dialog, lets the listener reload its data, and then calls
     * CycleAlgorithm.syncCycle with the activity.
     */
    public void showPhysicalException(List<DayRecord> dayRecordList) {
        List<String> symptomList = new ArrayList<>();
        symptomList.add("1");
        ArrayList<IntHolder> mSymptomNumList = new ArrayList<>();
        mSymptomNumList.add(new IntHolder(1));
        SymptomAdapter symptomAdapter = new SymptomAdapter(activity, symptomList, dayRecordList, new SymptomAdapter.ActionListener() {
            @Override
            public void cancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void save() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.refresh();
                        }
                        CycleAlgorithm.syncCycle(activity);
                    }
                });
            }
        });
        // Assigned before show, because the callbacks read this field when they are clicked.
        dialog = DialogPlus.newDialog(activity)
                .setAdapter(symptomAdapter)
                .setGravity(Gravity.CENTER)
                .create();
        dialog.show();
    }

    /**
     * Sets the exception flag on the row at position and clears it on the other rows the loop
     * visits, so opening one reading's explanation closes any other. The loop stops one short of
     * the last index, which leaves that record's flag unchanged. The full rebind is what makes the
     * visibility change appear.
     */
    public void showTempExceptionView(int position, boolean showTempException) {
        for (int i = 0; i < records.size() - 1; i++) {
            if (i == position) {
                records.get(i).setShowTempException(showTempException);
            } else {
                records.get(i).setShowTempException(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TempRecordViewHolder viewHolder, final int position) {
        // Binds by row type, and each branch only touches views from that type's layout, because
        // the holder's other fields are null.
        int type = getItemViewType(position);

        final TempRecordItem item = records.get(position);
        if (type == TempRecordItem.TYPE_TITLE) {
            viewHolder.titleView.setText(item.getTitle());
        } else if (type == TempRecordItem.TYPE_DATE) {
            viewHolder.dateView.setText(item.getRecordDate());
            // With no exception text the label shows a default string; otherwise it shows a prefix
            // resource followed by the text. In both cases, tapping the label opens the symptom
            // dialog for that day's records.
            if (TextUtils.isEmpty(item.getRecordException())) {
                viewHolder.exceptionView.setText(R.string.upload_temp_record_date);
            } else {
                viewHolder.exceptionView.setText(activity.getString(R.string.upload_temp_record_exception) + item.getRecordException());
            }
            viewHolder.exceptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhysicalException(item.getRecordDataMsgList());
                }
            });
        } else if (type == TempRecordItem.TYPE_CONTENT) {
            viewHolder.timeView.setText(item.getRecordTime());
            // The stored double is turned into a string (36.5 becomes "36.5"), normalized by
            // checkChildTemperature, printed with two decimals in the default locale, and followed
            // by the unit from TemperatureUtils.
            viewHolder.temperatureView.setText(String.format("%.2f", checkChildTemperature("" + item.getTemperature())) + TemperatureUtils.getTempUnit());
            // INVISIBLE keeps the badge's space in the layout whether or not the badge is shown.
            viewHolder.bbtView.setVisibility(item.isBBT() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.tempExceptionIcon.setVisibility(TextUtils.isEmpty(item.getTemperatureException()) ? View.INVISIBLE : View.VISIBLE);
            viewHolder.tempExceptionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTempExceptionView(position, !item.isShowTempException());
                }
            });
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.clickChild(item.getUserTemperatureInfo());
                }
            });
            // The explanation block is GONE when closed, which collapses the row; its text is set
            // either way, so it is ready when the block is toggled open.
            viewHolder.tempExceptionView.setVisibility(item.isShowTempException() ? View.VISIBLE : View.GONE);
            viewHolder.tempExceptionContent.setText(item.getTemperatureException());
            // Draws a divider only between consecutive reading rows. The bounds check keeps
            // position + 1 inside the list, and a following title, date or tips row hides the
            // divider.
            viewHolder.lineView.setVisibility(position < records.size() - 1 && getItemViewType(position + 1) == TempRecordItem.TYPE_CONTENT ? View.VISIBLE : View.GONE);
        } else if (type == TempRecordItem.TYPE_TIPS) {
            // Plain text is used when the tip is empty or contains neither phrase; otherwise the
            // text becomes a SpannableString with a link over the first occurrence of each phrase
            // found.
            if (TextUtils.isEmpty(item.getRecordTips()) || (!item.getRecordTips().contains(remindTip) && !item.getRecordTips().contains(testStripTip))) {
                viewHolder.tipsView.setText(item.getRecordTips());
            } else {
                String tips = item.getRecordTips();
                SpannableString spannableString = new SpannableString(tips);
                if (item.getRecordTips().contains(remindTip)) {
                    int selectStart = tips.indexOf(remindTip);
                    // Holds the phrase length, not an index. The span runs from selectStart to
                    // selectStart + length, so a 6-character phrase found at 10 covers characters
                    // 10 to 16.
                    int selectEnd = remindTip.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            ARouterNavigator.go("/app/bbt/set_remind");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Recolors the link with the app's primary dark color after the
                            // default link styling has been applied.
                            ds.setColor(activity.getResources().getColor(R.color.app_primary_dark_color));
                        }
                    };
                    spannableString.setSpan(clickableSpan, selectStart, selectStart + selectEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (item.getRecordTips().contains(testStripTip)) {
                    int selectStart = tips.indexOf(testStripTip);
                    int selectEnd = testStripTip.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // Posts a TabItem on the default EventBus rather than navigating; any
                            // subscriber registered for TabItem receives it.
                            EventBus.getDefault().post(new TabItem("test_strip", 1));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(activity.getResources().getColor(R.color.app_primary_dark_color));
                        }
                    };
                    spannableString.setSpan(clickableSpan, selectStart, selectStart + selectEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tipsView.setText(spannableString);
                // A highlight color of 0 is fully transparent, so tapping a link leaves no colored
                // press background.
                viewHolder.tipsView.setHighlightColor(0);
                // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
                viewHolder.tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public TempRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated without attaching to the parent; a type outside the four constants leaves view
        // null.
        View view = null;
        if (type == TempRecordItem.TYPE_TITLE) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_upload_temp_record_title, viewGroup, false);
        } else if (type == TempRecordItem.TYPE_DATE) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_upload_temp_record_date, viewGroup, false);
        } else if (type == TempRecordItem.TYPE_CONTENT) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_upload_temp_record_content, viewGroup, false);
        } else if (type == TempRecordItem.TYPE_TIPS) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_upload_temp_record_tips, viewGroup, false);
        }
        return new TempRecordViewHolder(view);
    }

    /**
     * One holder class serves every row type. Each field is looked up in whichever layout was
     * inflated, and ids missing from that layout come back null, so only the fields of that row's
     * type may be used.
     */
    public static class TempRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView exceptionView;
        private TextView timeView;
        private TextView bbtView;
        private TextView temperatureView;
        private ImageView tempExceptionIcon;
        private ImageView editIcon;
        private View lineView;

        private View tempExceptionView;
        private TextView tempExceptionContent;

        private TextView tipsView;

        public TempRecordViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_upload_temp_record_title);
            this.dateView = itemView.findViewById(R.id.item_upload_temp_record_date);
            this.exceptionView = itemView.findViewById(R.id.item_upload_temp_record_exception);
            this.timeView = itemView.findViewById(R.id.item_upload_temp_record_time);
            this.bbtView = itemView.findViewById(R.id.item_upload_temp_record_bbt);
            this.temperatureView = itemView.findViewById(R.id.item_upload_temp_record_temperature);
            this.tempExceptionIcon = itemView.findViewById(R.id.item_upload_temp_record_temp_exception);
            this.editIcon = itemView.findViewById(R.id.item_upload_temp_record_edit);
            this.lineView = itemView.findViewById(R.id.item_upload_temp_record_line);
            this.tempExceptionView = itemView.findViewById(R.id.item_upload_temp_record_temp_exception_view);
            this.tempExceptionContent = itemView.findViewById(R.id.item_upload_temp_record_temp_exception_content);
            this.tipsView = itemView.findViewById(R.id.item_upload_temp_record_tips);
        }
    }

    /**
     * Row model shared by all four kinds, with type deciding which fields the adapter reads.
     * TYPE_TITLE reads title. TYPE_DATE reads date, exception text and day records. TYPE_CONTENT
     * reads time, temperature, BBT flag, exception text and the source UserTemperatureInfo.
     * TYPE_TIPS reads the tips text.
     */
    public static class TempRecordItem {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_DATE = 1;
        public static final int TYPE_CONTENT = 2;
        public static final int TYPE_TIPS = 3;
        private String recordTips;
        /**
         * UI state rather than record data: whether this reading's explanation is expanded,
         * changed through showTempExceptionView.
         */
        private boolean showTempException;
        private int type;
        private Spanned title;
        private String recordDate;
        private String recordException;
        private UserTemperatureInfo userTemperatureInfo;
        private List<DayRecord> recordDataMsgList;
        private String temperatureId;
        private String recordTime;
        private boolean bbt;
        private double temperature;
        private long measureTime;
        private String temperatureException;

        public long getMeasureTime() {
            return measureTime;
        }

        public List<DayRecord> getRecordDataMsgList() {
            return recordDataMsgList;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public String getRecordException() {
            return recordException;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public String getRecordTips() {
            return recordTips;
        }

        public double getTemperature() {
            return temperature;
        }

        public String getTemperatureException() {
            return temperatureException;
        }

        public String getTemperatureId() {
            return temperatureId;
        }

        public Spanned getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public UserTemperatureInfo getUserTemperatureInfo() {
            return userTemperatureInfo;
        }

        public boolean isBBT() {
            return bbt;
        }

        public boolean isShowTempException() {
            return showTempException;
        }

        public void setBBT(boolean bbt) {
            this.bbt = bbt;
        }

        public void setMeasureTime(long measureTime) {
            this.measureTime = measureTime;
        }

        public void setRecordDataMsgList(List<DayRecord> recordDataMsgList) {
            this.recordDataMsgList = recordDataMsgList;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public void setRecordException(String recordException) {
            this.recordException = recordException;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public void setRecordTips(String recordTips) {
            this.recordTips = recordTips;
        }

        public void setShowTempException(boolean showTempException) {
            this.showTempException = showTempException;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public void setTemperatureException(String temperatureException) {
            this.temperatureException = temperatureException;
        }

        public void setTemperatureId(String temperatureId) {
            this.temperatureId = temperatureId;
        }

        public void setTitle(Spanned title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserTemperatureInfo(UserTemperatureInfo userTemperatureInfo) {
            this.userTemperatureInfo = userTemperatureInfo;
        }
    }

    /**
     * Callbacks to the screen that hosts the list: clickChild gets the reading behind a tapped
     * edit icon, and refresh follows a saved symptom edit.
     */
    public interface TempRecordListener {
        void clickChild(UserTemperatureInfo item);

        void refresh();
    }
}
