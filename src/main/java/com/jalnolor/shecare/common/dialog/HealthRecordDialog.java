/*
 * Builds a bottom-anchored dialog that collects one health record value, choosing by type among
 * number pickers (days, a cycle length or range, height, weight with tenths, an interval list from
 * string resources), a date picker, or a flow of label checkboxes. Callers construct it, may call
 * mensType, setMaxDate and setMinDate, then must call builder() before setTitle, setSave,
 * setCancel or setCancelable, because those use the views and Dialog that builder() creates, and
 * finally show(). Picker indexes, the chosen date, the cycle mode and the checked labels are
 * written to static fields. Results are read back through the static getters, or through getValue,
 * getValue2 and getResult, which turn a stored index into a number or text. Every instance shares
 * and overwrites these same static values.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.DateUtils;
import com.jalnolor.shecare.record.FlowButtonLayout;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HealthRecordDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private TextView cancelView;
    private TextView titleView;
    private TextView saveView;
    private LinearLayout regularLayout;
    private CheckBox regularCheck;
    private CheckBox irregularCheck;
    private View divider;
    private NumberPicker primaryPicker;
    private NumberPicker secondaryPicker;
    private DatePicker datePicker;
    private LayoutInflater inflater;
    private FlowButtonLayout flowLayout;
    /**
     * Per-label 0/1 flags decoded from selectedBits in builder(). Position i decides whether label
     * i starts checked, and a list shorter than labelIds leaves the later labels unchecked.
     */
    private List<Integer> flagBits;
    private Calendar calendar;
    /**
     * These hold picker indexes, not the displayed numbers. Because they are static, every dialog
     * reads and overwrites the same pair, and a new dialog starts from whatever the last one left
     * unless its type sets defaults in builder().
     */
    private static int primaryValue = 1;
    private static int secondaryValue = 0;
    /**
     * The date is held with a 1-12 month. builder() fills it and the DatePicker listener updates
     * it, and it is shared across instances like the picker values.
     */
    private static int selectedYear;
    private static int selectedMonth;
    private static int selectedDay;
    /**
     * Cycle mode for TYPE_CYCLE: 0 builds the single regular picker, and any other value builds
     * the irregular two-picker range. It is static, so it persists into later dialogs until
     * mensType() or a checkbox click changes it.
     */
    private static int mensType;
    /**
     * Maps a label index to the label text for the symptom types. Unchecking stores an empty
     * string instead of removing the key, and getHealthList() relies on that to skip it.
     */
    private static Map<Integer, String> selectedLabels = new HashMap<>();
    private static List<Integer> selectedKeys = new ArrayList<>();
    private int type;
    private String initialDate;
    /**
     * String resource ids of the labels in display order. In TYPE_SYMPTOM_MULTI the last label
     * excludes all others; in TYPE_SYMPTOM_SINGLE the first one does.
     */
    private int[] labelIds;
    /**
     * Bit mask of the labels checked at start. Bit i is label i for TYPE_SYMPTOM_MULTI and label
     * i+1 for TYPE_SYMPTOM_SINGLE.
     */
    private int selectedBits;
    private Display display;
    /**
     * Defaults to the moment of construction, so the date picker stops at that time unless
     * setMaxDate() is called before builder(). A minDateMillis of -1, like any value not above
     * zero, leaves no lower bound.
     */
    private long maxDateMillis = System.currentTimeMillis();
    private long minDateMillis = -1;

    /**
     * Matches no branch in builder(), so every view keeps the visibility given by the layout, and
     * getValue() returns 0.
     */
    public static final int TYPE_UNSPECIFIED = 0;
    public static final int TYPE_DURATION = 1;
    /**
     * Has the same value as TYPE_DURATION, so it takes every TYPE_DURATION branch.
     */
    public static final int TYPE_DURATION_DEFAULT = 1;
    public static final int TYPE_CYCLE = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_HEIGHT = 4;
    public static final int TYPE_WEIGHT = 5;
    public static final int TYPE_SYMPTOM_SINGLE = 6;
    public static final int TYPE_SYMPTOM_MULTI = 7;
    public static final int TYPE_PREGNANCY_INTERVAL = 8;
    public static final int TYPE_DATE_TODAY = 9;

    /**
     * Only stores the arguments and looks up the display used for sizing; no views exist until
     * builder() runs.
     */
    public HealthRecordDialog(Context context, int type, String initialDate, int[] labelIds, int selectedBits) {
        this.context = context;
        this.type = type;
        this.initialDate = initialDate;
        this.labelIds = labelIds;
        this.selectedBits = selectedBits;
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        flagBits = new ArrayList<Integer>();
    }

    /**
     * Formats the static date as year-month-day, left-padding a one-digit month or day with a
     * zero: month 3 and day 7 become "03" and "07", while 11 stays "11". Before any date dialog is
     * built the fields are 0, which gives "0-00-00".
     */
    public static String dateResult() {
        String mMonthString;
        String mDayString;
        if (("" + selectedMonth).length() == 1) {
            mMonthString = "0" + selectedMonth;
        } else {
            mMonthString = "" + selectedMonth;
        }
        if (("" + selectedDay).length() == 1) {
            mDayString = "0" + selectedDay;
        } else {
            mDayString = "" + selectedDay;
        }
        return selectedYear + "-" + mMonthString + "-" + mDayString;
    }

    /**
     * Returns indexes of labels whose text is not empty. It rebuilds the shared static list on
     * each call, so a list kept from an earlier call changes too. When no label was ever set, the
     * list is returned empty.
     */
    public static List<Integer> getHealthList() {
        selectedKeys.clear();
        if (selectedLabels != null && selectedLabels.size() > 0) {
            if (selectedKeys.size() > 0) {
                selectedKeys.clear();
            }
            Iterator iter = selectedLabels.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Keys are label indexes, and the list follows HashMap iteration order, which need
                // not match display order.
                int key = (int) entry.getKey();

                String val = (String) entry.getValue();
                Log.d("myHealth", "key= " + key + " and value= " + val);
                if (!TextUtils.isEmpty(val)) {
                    selectedKeys.add(key);
                }
            }
        }
        return selectedKeys;
    }

    /**
     * 0 means regular cycle mode; any other value means irregular.
     */
    public static int getMensType() {
        return mensType;
    }

    /**
     * Returns the raw primary picker index; getValue() turns it into the shown number, e.g. index
     * 110 of TYPE_HEIGHT is 160 cm.
     */
    public static int mHealthResult() {
        return primaryValue;
    }

    /**
     * Returns the raw secondary picker index; getValue2() turns it into the shown number.
     */
    public static int mHealthResult2() {
        return secondaryValue;
    }

    /**
     * Builds the text shown for each primary index, and position i must stay in step with the
     * conversion in getValue(). TYPE_DURATION gives 1 to 15 days, and TYPE_CYCLE gives 20 to 90
     * days in regular mode (71 items) or 20 to 89 in irregular mode (70 items). TYPE_HEIGHT gives
     * 50 to 230 cm and TYPE_WEIGHT the whole kilograms 30 to 150. Other types get null, so only
     * picker types may call it.
     */
    private String[] buildPrimaryItems() {
        String[] items = null;
        if (type == TYPE_DURATION) {
            items = new String[15];
            for (int i = 0; i < items.length; i++) {
                items[i] = (i + 1) + context.getResources().getString(R.string.health_day);
            }
        } else if (type == TYPE_CYCLE) {
            if (mensType == 0) {
                items = new String[71];
                for (int i = 0; i < items.length; i++) {
                    items[i] = (i + 20) + context.getResources().getString(R.string.health_day);
                }
            } else {
                items = new String[70];
                for (int i = 0; i < items.length; i++) {
                    items[i] = (i + 20) + context.getResources().getString(R.string.health_day);
                }
            }
        } else if (type == TYPE_HEIGHT) {
            items = new String[181];
            for (int i = 0; i < items.length; i++) {
                items[i] = (i + 50) + " cm";
            }
        } else if (type == TYPE_WEIGHT) {
            items = new String[121];
            for (int i = 0; i < items.length; i++) {
                items[i] = (i + 30) + "";
            }
        } else if (type == TYPE_PREGNANCY_INTERVAL) {
            // The order is the first resource entry, then twelve entries numbered 1 to 12
            // (singular string for 1, plural for the rest), then the remaining resource entries.
            // getResult() rebuilds this list and getValue() reads R.array.beiyunIntervalValues at
            // the same index, so both must line up with this order.
            String[] arrays = context.getResources().getStringArray(R.array.beiyunInterval);
            List<String> strings = new ArrayList<String>();
            strings.add(arrays[0]);
            for (int i = 0; i < 12; i++) {
                if (i > 0) {
                    strings.add((i + 1) + " " + context.getString(R.string.beiyun_interval_months));
                } else {
                    strings.add((i + 1) + " " + context.getString(R.string.beiyun_interval_month));
                }
            }
            for (int i = 1; i < arrays.length; i++) {
                strings.add(arrays[i]);
            }
            items = strings.toArray(new String[0]);
        }
        return items;
    }

    /**
     * Builds the second picker's text: for irregular TYPE_CYCLE, 21 to 90 days, each one day above
     * the primary item at the same index; for TYPE_WEIGHT, the tenths ".0 kg" to ".9 kg". It
     * returns null in regular cycle mode and for other types.
     */
    private String[] buildSecondaryItems() {
        String[] items = null;
        if (type == TYPE_CYCLE) {
            if (mensType != 0) {
                items = new String[70];
                for (int i = 0; i < items.length; i++) {
                    items[i] = (i + 21) + context.getResources().getString(R.string.health_day);
                }
            }
        } else if (type == TYPE_WEIGHT) {
            items = new String[10];
            for (int i = 0; i < items.length; i++) {
                items[i] = "." + (i + 0) + " kg";
            }
        }
        return items;
    }

    /**
     * Falls back to 28 when the session reports 0, so callers never get a zero length from here.
     */
    private int getAveragePeriodLenOrDefault() {
        if (AppSession.getInstance().getAveragePeriodLen() == 0) {
            return 28;// 默认长度
        }
        return AppSession.getInstance().getAveragePeriodLen();
    }

    /**
     * Shows both pickers for a cycle range. Primary index 8 shows 28 days (20 + 8) and secondary
     * index 9 shows 30 days (21 + 9). Both statics are reset by hand because setValue() does not
     * report to the change listeners.
     */
    private void selectIrregularMode() {
        irregularCheck.setChecked(true);
        regularCheck.setChecked(false);
        primaryPicker.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        secondaryPicker.setVisibility(View.VISIBLE);

        String[] primaryItems = buildPrimaryItems();
        // Lowering the maximum before swapping in the 70-item list keeps the range from exceeding
        // the displayed array when coming from the 71-item regular list.
        primaryPicker.setMaxValue(primaryItems.length - 1);
        primaryPicker.setDisplayedValues(primaryItems);
        primaryPicker.setMinValue(0);
        primaryPicker.setValue(8);
        String[] secondaryItems = buildSecondaryItems();
        secondaryPicker.setDisplayedValues(secondaryItems);
        secondaryPicker.setMaxValue(secondaryItems.length - 1);
        secondaryPicker.setMinValue(0);
        secondaryPicker.setValue(9);
        primaryValue = 8;
        secondaryValue = 9;
    }

    /**
     * Hides the second picker and the divider and resets the primary to index 8, which is 28 days;
     * secondaryValue keeps its last value.
     */
    private void selectRegularMode() {
        regularCheck.setChecked(true);
        irregularCheck.setChecked(false);
        primaryPicker.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        secondaryPicker.setVisibility(View.GONE);

        String[] primaryItems = buildPrimaryItems();
        // Setting the 71-item list before raising the maximum to 70 keeps the range within the
        // displayed array when coming from irregular mode.
        primaryPicker.setDisplayedValues(primaryItems);
        primaryPicker.setMaxValue(primaryItems.length - 1);
        primaryPicker.setMinValue(0);
        primaryPicker.setValue(8);
        primaryValue = 8;
    }

    /**
     * The click handlers set mensType before rebuilding, since buildPrimaryItems() and
     * buildSecondaryItems() read it to choose the list sizes. The handlers are attached from
     * show(), not from builder().
     */
    private void bindCheckListeners() {
        regularCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensType = 0;
                selectRegularMode();
            }
        });
        irregularCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensType = 1;
                selectIrregularMode();
            }
        });
    }

    /**
     * Inflates the layout, shows only the views the type needs, fills them with defaults, then
     * wraps everything in a Dialog. It reads mensType and the date bounds, so mensType(),
     * setMaxDate() and setMinDate() must come first, and the setters that touch views or the
     * dialog must come after.
     */
    public HealthRecordDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_healthrecords_dialog, null);

        // 获取自定义Dialog布局中的控件
        bgLayout = view.findViewById(R.id.lLayout_bg);
        cancelView = view.findViewById(R.id.tv_health_cancel);
        titleView = view.findViewById(R.id.tv_health_title);
        saveView = view.findViewById(R.id.tv_health_save);

        regularLayout = view.findViewById(R.id.ll_health_regular);
        regularCheck = view.findViewById(R.id.check_regular);
        irregularCheck = view.findViewById(R.id.check_irregular);

        primaryPicker = view.findViewById(R.id.np_health_picker1);
        divider = view.findViewById(R.id.view_health);
        secondaryPicker = view.findViewById(R.id.np_health_picker2);

        datePicker = view.findViewById(R.id.date_picker);
        flowLayout = view.findViewById(R.id.flowLayout);

        if (type == TYPE_DURATION) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.VISIBLE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            String[] primaryItems = buildPrimaryItems();
            primaryPicker.setDisplayedValues(primaryItems);
            primaryPicker.setMaxValue(primaryItems.length - 1);
            primaryPicker.setMinValue(0);
            // Index 6 shows 7 days, which getValue() returns as 6 + 1.
            primaryPicker.setValue(6);
            primaryValue = 6;
        } else if (type == TYPE_CYCLE) {
            regularLayout.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            // The mode comes from the static mensType, so the dialog opens in the mode left by an
            // earlier one unless mensType() was called first.
            if (mensType == 0) {
                selectRegularMode();
            } else {
                selectIrregularMode();
            }
        } else if (type == TYPE_DATE || type == TYPE_DATE_TODAY) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.GONE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);

            calendar = Calendar.getInstance();
            // A non-empty date must use the yyyy-MM-dd layout, because fields are read at fixed
            // positions. A shorter string throws StringIndexOutOfBoundsException, and non-digits
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(initialDate)) {
                selectedYear = Integer.parseInt(initialDate.substring(0, 4));
                selectedMonth = Integer.parseInt(initialDate.substring(5, 7));
                selectedDay = Integer.parseInt(initialDate.substring(8, 10));
            } else {
                // With no date, TYPE_DATE_TODAY starts from the current calendar date, while
                // TYPE_DATE starts from DateUtils' year minus 28 with its month and day.
                if (type == TYPE_DATE_TODAY) {
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    selectedYear = DateUtils.getYear() - 28;
                    selectedMonth = DateUtils.getMonth();
                    selectedDay = DateUtils.getDay();
                }
            }
            // selectedMonth 按 1-12 保存，DatePicker 使用 0-11
            datePicker.init(selectedYear, selectedMonth - 1, selectedDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // Each scroll writes straight to the statics, so dateResult() reports the last
                    // date shown even if the dialog is then cancelled.
                    selectedYear = year;
                    selectedMonth = monthOfYear + 1;
                    selectedDay = dayOfMonth;
                }
            });
            // Only bounds above zero are applied, so the default -1 minimum means none. Both
            // bounds are read only here, so setting them after builder() has no effect.
            if (maxDateMillis > 0) {
                datePicker.setMaxDate(maxDateMillis);
            }
            if (minDateMillis > 0) {
                datePicker.setMinDate(minDateMillis);
            }
        } else if (type == TYPE_HEIGHT) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.VISIBLE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            String[] primaryItems = buildPrimaryItems();
            primaryPicker.setDisplayedValues(primaryItems);
            primaryPicker.setMaxValue(primaryItems.length - 1);
            primaryPicker.setMinValue(0);
            // Index 110 shows 160 cm (50 + 110).
            primaryPicker.setValue(110);
            primaryValue = 110;
        } else if (type == TYPE_WEIGHT) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.VISIBLE);
            secondaryPicker.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            String[] primaryItems = buildPrimaryItems();
            primaryPicker.setDisplayedValues(primaryItems);
            primaryPicker.setMaxValue(primaryItems.length - 1);
            primaryPicker.setMinValue(0);
            // Index 20 shows 50 and secondary index 0 shows .0 kg, a default of 50.0 kg.
            primaryPicker.setValue(20);
            String[] secondaryItems = buildSecondaryItems();
            secondaryPicker.setDisplayedValues(secondaryItems);
            secondaryPicker.setMaxValue(secondaryItems.length - 1);
            secondaryPicker.setMinValue(0);
            secondaryPicker.setValue(0);
            primaryValue = 20;
            secondaryValue = 0;
        } else if (type == TYPE_PREGNANCY_INTERVAL) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.VISIBLE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            String[] primaryItems = buildPrimaryItems();
            primaryPicker.setDisplayedValues(primaryItems);
            primaryPicker.setMaxValue(primaryItems.length - 1);
            primaryPicker.setMinValue(0);
            // Index 4 is the fourth numbered month entry, since index 0 holds the first resource
            // entry.
            primaryPicker.setValue(4);
            primaryValue = 4;
        } else if (type == TYPE_SYMPTOM_MULTI) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.GONE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
            // Clearing here keeps labels from an earlier dialog out of this one.
            if (selectedLabels.size() > 0) {
                selectedLabels.clear();
            }
            // A mask of 0 or a negative mask preselects nothing.
            if (selectedBits > 0) {
                if (flagBits.size() > 0) {
                    flagBits.clear();
                }
                // 从低位到高位解析已选标签
                String temp = Integer.toBinaryString(selectedBits);
                for (int i = 0; i < temp.length(); i++) {
                    // Subtracting 48 turns the characters '0' and '1' into 0 and 1. For
                    // selectedBits 5 the string is "101", giving flagBits [1, 0, 1], so labels 0
                    // and 2 start checked.
                    int tempValue = temp.charAt(temp.length() - i - 1) - 48;
                    flagBits.add(tempValue);
                }
            }
            final List<CheckBox> boxes = new ArrayList<>();
            final int lastIndex = labelIds.length - 1;
            for (int i = 0; i < labelIds.length; i++) {
                final int index = i;
                CheckBox healthLabel = (CheckBox) inflater.inflate(R.layout.health_records_item_lable, flowLayout, false);
                healthLabel.setText(context.getResources().getString(labelIds[i]));
                boxes.add(healthLabel);
                final String item = healthLabel.getText().toString();
                // Initial checks are set before the listener is attached, so they go into
                // selectedLabels directly without running the exclusion rules.
                if (i <= flagBits.size() - 1 && flagBits.get(i) == 1) {
                    healthLabel.setChecked(true);
                    selectedLabels.put(index, item);
                }
                healthLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Log.i("myHealth", "tempValue = " + index + ", name = " + item);
                            if (type == TYPE_SYMPTOM_MULTI) {
                                // Checking the last label unchecks and blanks every other label,
                                // and checking any other label unchecks and blanks the last. The
                                // setChecked(false) calls fire those boxes' own listeners, which
                                // store an empty string again.
                                if (index == lastIndex) {
                                    for (int j = 0; j < lastIndex; j++) {
                                        selectedLabels.put(j, "");
                                        boxes.get(j).setChecked(false);
                                    }
                                } else {
                                    selectedLabels.put(lastIndex, "");
                                    boxes.get(lastIndex).setChecked(false);
                                }
                            }
                            selectedLabels.put(index, item);

                        } else {
                            // Unchecking keeps the key with an empty string; when the map is empty
                            // there is nothing to blank.
                            if (selectedLabels != null && selectedLabels.size() > 0) {
                                selectedLabels.put(index, "");
                            }
                        }
                    }
                });
                flowLayout.addView(healthLabel);
            }
        } else if (type == TYPE_SYMPTOM_SINGLE) {
            regularLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            primaryPicker.setVisibility(View.GONE);
            secondaryPicker.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
            if (selectedLabels.size() > 0) {
                selectedLabels.clear();
            }
            if (selectedBits > 0) {
                if (flagBits.size() > 0) {
                    flagBits.clear();
                }
                // The leading 0 shifts the mask by one place, so bit i marks label i+1.
                flagBits.add(0);
                // 从低位到高位解析已选标签，第 8 位表示只选第一项
                String temp = Integer.toBinaryString(selectedBits);
                // For selectedBits 6 the string is "110", so flagBits becomes [0, 0, 1, 1] and
                // labels 2 and 3 start checked. For 128 the loop reaches bit 7 after seven zeros,
                // replaces the list with [1] and stops, so any higher bits are ignored.
                for (int i = 0; i < temp.length(); i++) {
                    int tempValue = temp.charAt(temp.length() - i - 1) - 48;
                    if (i == 7 && tempValue == 1) {
                        if (flagBits.size() > 0) {
                            flagBits.clear();
                        }
                        flagBits.add(1);
                        break;
                    }
                    flagBits.add(tempValue);
                }
            }
            final List<CheckBox> boxes = new ArrayList<>();
            final int lastIndex = labelIds.length - 1;
            for (int i = 0; i < labelIds.length; i++) {
                final int index = i;
                CheckBox healthLabel = (CheckBox) inflater.inflate(R.layout.health_records_item_lable, flowLayout, false);
                healthLabel.setText(context.getResources().getString(labelIds[i]));
                boxes.add(healthLabel);
                final String item = healthLabel.getText().toString();
                if (i <= flagBits.size() - 1 && flagBits.get(i) == 1) {
                    healthLabel.setChecked(true);
                    selectedLabels.put(index, item);
                }
                healthLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Log.i("myHealth", "tempValue = " + index + ", name = " + item);
                            if (type == TYPE_SYMPTOM_SINGLE) {
                                // Here the first label is exclusive: checking it unchecks and
                                // blanks labels 1 to the last, and checking any other label
                                // unchecks and blanks label 0.
                                if (index == 0) {
                                    for (int j = 1; j < lastIndex + 1; j++) {
                                        selectedLabels.put(j, "");
                                        boxes.get(j).setChecked(false);
                                    }
                                } else {
                                    selectedLabels.put(0, "");
                                    boxes.get(0).setChecked(false);
                                }
                            }
                            selectedLabels.put(index, item);

                        } else {
                            if (selectedLabels != null && selectedLabels.size() > 0) {
                                selectedLabels.put(index, "");
                            }
                        }
                    }
                });
                flowLayout.addView(healthLabel);
            }
        }

        // 监听
        primaryPicker.setOnValueChangedListener(primaryValueListener);
        primaryPicker.clearFocus();
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling rather than typed.
        primaryPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        secondaryPicker.setOnValueChangedListener(secondaryValueListener);
        secondaryPicker.clearFocus();
        secondaryPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog at the bottom edge with no offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 设置Dialog最小宽度为屏幕宽度
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), (int) (display.getHeight() * 0.4)));
        return this;
    }

    /**
     * Only TYPE_PREGNANCY_INTERVAL has text: it rebuilds the same list as buildPrimaryItems() and
     * returns the entry at primaryValue. Every other type returns an empty string.
     */
    public String getResult() {
        if (type == TYPE_PREGNANCY_INTERVAL) {
            String[] items = null;
            String[] arrays = context.getResources().getStringArray(R.array.beiyunInterval);
            List<String> strings = new ArrayList<String>();
            strings.add(arrays[0]);
            for (int i = 0; i < 12; i++) {
                if (i > 0) {
                    strings.add((i + 1) + " " + context.getString(R.string.beiyun_interval_months));
                } else {
                    strings.add((i + 1) + " " + context.getString(R.string.beiyun_interval_month));
                }
            }
            for (int i = 1; i < arrays.length; i++) {
                strings.add(arrays[i]);
            }
            items = strings.toArray(new String[0]);
            return items[primaryValue];
        }
        return "";
    }

    /**
     * Turns the stored primary index back into the number shown. TYPE_CYCLE, TYPE_HEIGHT and
     * TYPE_WEIGHT cap an index past the list at its last value, so regular cycle index 70 or more
     * gives 90 and height index 181 or more gives 230. TYPE_DURATION and TYPE_PREGNANCY_INTERVAL
     * are not capped, and types without a picker return 0.
     */
    public int getValue() {
        if (type == TYPE_DURATION) {
            return primaryValue + 1;
        } else if (type == TYPE_CYCLE) {
            // The mode is read again here, so mensType must not change between picking and
            // reading.
            if (mensType == 0) {
                int[] values = new int[71];
                for (int i = 0; i < values.length; i++) {
                    values[i] = 20 + i;
                }
                if (primaryValue >= 71) {
                    return values[70];
                } else {
                    return values[primaryValue];
                }
            } else {
                int[] values = new int[70];
                for (int i = 0; i < values.length; i++) {
                    values[i] = 20 + i;
                }
                if (primaryValue >= 70) {
                    return values[69];
                } else {
                    return values[primaryValue];
                }
            }
        } else if (type == TYPE_HEIGHT) {
            int[] values = new int[181];
            for (int i = 0; i < values.length; i++) {
                values[i] = 50 + i;
            }
            if (primaryValue >= 181) {
                return values[180];
            } else {
                return values[primaryValue];
            }
        } else if (type == TYPE_WEIGHT) {
            int[] values = new int[121];
            for (int i = 0; i < values.length; i++) {
                values[i] = 30 + i;
            }
            if (primaryValue >= 121) {
                return values[120];
            } else {
                return values[primaryValue];
            }
        } else if (type == TYPE_PREGNANCY_INTERVAL) {
            // The number comes from a separate resource array read at the same index as the
            // displayed list.
            int[] values = context.getResources().getIntArray(R.array.beiyunIntervalValues);
            return values[primaryValue];
        }
        return 0;
    }

    /**
     * Turns the secondary index into its number. Irregular TYPE_CYCLE gives 21 plus the index,
     * capped at 90, so index 9 gives 30. TYPE_WEIGHT gives the tenths digit 0 to 9, so index 5
     * matches ".5 kg". Regular cycle mode and other types give 0.
     */
    public int getValue2() {
        if (type == TYPE_CYCLE) {
            if (mensType != 0) {
                int[] values = new int[70];
                for (int i = 0; i < values.length; i++) {
                    values[i] = 21 + i;
                }
                if (secondaryValue >= 70) {
                    return values[69];
                } else {
                    return values[secondaryValue];
                }
            }
        } else if (type == TYPE_WEIGHT) {
            int[] values = new int[10];
            for (int i = 0; i < values.length; i++) {
                values[i] = 0 + i;
            }
            if (secondaryValue >= 10) {
                return values[9];
            } else {
                return values[secondaryValue];
            }
        }
        return 0;
    }

    /**
     * Call this before builder() for it to set the opening mode; the value is static and carries
     * into later dialogs.
     */
    public HealthRecordDialog mensType(int mType) {
        mensType = mType;
        return this;
    }

    /**
     * 取消按钮点击事件
     */
    public HealthRecordDialog setCancel(final View.OnClickListener listener) {
        // The caller's listener runs before the dialog is dismissed, and a null listener throws
        // NullPointerException on click. The views exist only after builder(), so this must be
        // called after it.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置Dialog是否可取消
     */
    public HealthRecordDialog setCancelable(boolean cancel) {
        // Needs the Dialog that builder() creates.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Takes milliseconds since the epoch; builder() reads this value, so call this first.
     */
    public HealthRecordDialog setMaxDate(long maxDate) {
        this.maxDateMillis = maxDate;
        return this;
    }

    public HealthRecordDialog setMinDate(long minDate) {
        this.minDateMillis = minDate;
        return this;
    }

    public HealthRecordDialog setSave(final View.OnClickListener listener) {
        // The caller's listener runs before dismissal; the static results stay readable after the
        // dialog closes.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public HealthRecordDialog setTitle(String title) {
        if ("".equals(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * The regular/irregular click handlers are attached here, so builder() must already have run;
     * each call replaces the handlers.
     */
    public void show() {
        bindCheckListeners();
        dialog.show();
    }

    private NumberPicker.OnValueChangeListener primaryValueListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // When the primary index reaches or passes the secondary, the secondary moves to the
            // same index, which for cycles shows one day more. For example, primary 12 (32 days)
            // pushes secondary from 9 to 12 (33 days). setValue() does not call these listeners
            // back, so there is no loop.
            primaryValue = primaryPicker.getValue();
            Log.d("myHealth", "mBrand = " + primaryValue);
            if (type != TYPE_WEIGHT) {
                if (primaryValue >= secondaryValue) {
                    secondaryValue = primaryValue;
                    secondaryPicker.setValue(secondaryValue);
                }
            }
        }
    };

    private NumberPicker.OnValueChangeListener secondaryValueListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Mirrors the primary rule: a secondary index at or below the primary pulls the
            // primary down to it.
            secondaryValue = secondaryPicker.getValue();
            Log.d("myHealth", "mBrand2 = " + secondaryValue);
            if (type != TYPE_WEIGHT) {
                if (primaryValue >= secondaryValue) {
                    primaryValue = secondaryValue;
                    primaryPicker.setValue(primaryValue);
                }
            }
        }
    };

    /**
     * Returns 1 only for exactly 128, the mask with only bit 7 set, which builder() reads as label
     * 0 alone in TYPE_SYMPTOM_SINGLE. Any other value, including 128 with other bits added, gives
     * 0.
     */
    public static int getTempValue(int tempValue) {
        if (tempValue == 128) {
            return 1;
        } else {
            return 0;
        }
    }
}
