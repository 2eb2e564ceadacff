/*
 * Lets the user pick symptoms for one day's record from 24 check boxes and saves the picks as a
 * single packed int. Each list row inflates the same full picker layout. The constructor loads the
 * stored value and date from the first DayRecord. getView wires each box to a 0/1 flag field and
 * then checks boxes from the stored value. Pressing save combines the flags into symptomInfo and
 * hands a one-element SymptomRecord list to RecordInfoSaver; when the record date is today, it
 * also passes the getResult text to MessageRemindManager. The save handler, getResult and
 * bindSymptoms share one set of positions, so they must change together.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.stickycalendar.save.RecordInfoSaver;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.SymptomRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * All symptom state lives in adapter-wide fields that every row shares. items only sets the row
 * count and what getItem returns; getView never draws those strings.
 */
public class SymptomAdapter extends BaseAdapter {
    /**
     * Holds the holder of the view built or recycled most recently. The check box listeners and
     * bindSymptoms reach their boxes through this field, not through a local variable.
     */
    private ViewHolder viewHolder;
    /**
     * Each ...Flag field is 0 or 1 and starts at 0. Only its box's OnCheckedChangeListener writes
     * it, and the save handler reads it when packing symptomInfo.
     */
    private int headacheFlag;
    private int dizzinessFlag;
    private int breastTendernessFlag; // 未写入症状位
    private int abdominalPainFlag; // 未写入症状位
    private int coldDrinksFlag;
    private int spicyFoodFlag;
    private int lossOfAppetiteFlag;
    private int abdominalDistensionFlag;
    private int diarrheaFlag;
    private int constipationFlag;
    private int feverFlag;
    private int soreMusclesFlag;
    private int profuseDreamingFlag;
    private int backPainFlag; // 未写入症状位
    private int insomniaFlag;
    private int anxietyFlag;
    private int erethismFlag;
    private int stayUpLateFlag;
    private int drinkAlcoholFlag;
    private int longTripFlag;
    private int getUpLateFlag;
    private int jetLagFlag;
    private int holidaysFlag;
    private int weatherChangeFlag;
    /**
     * Only getCount and getItem read this list.
     */
    private List<String> items;
    private Context context;
    /**
     * The cancel button checks this for null before calling cancel(). The save button passes it
     * unchanged to RecordInfoSaver.
     */
    private ActionListener listener;
    /**
     * Holds the packed symptom value. It is loaded from the first DayRecord, replaced on each save
     * press, and read by getResult and bindSymptoms. It stays 0 when dayRecords is empty.
     */
    private int symptomInfo;
    /**
     * Captured once in the constructor and compared with DateUtils.getSimpleDate() on save. It is
     * null when dayRecords was empty, and String.equals then returns false.
     */
    private String recordDate; // 查看的记录日期
    /**
     * Replaced by a new one-element list on every save press, so the list given to RecordInfoSaver
     * holds only that press's record.
     */
    private List<SymptomRecord> pendingRecords;
    /**
     * Kept so the save handler can test for emptiness and reuse the first record's date; no other
     * element is read.
     */
    private List<DayRecord> dayRecords;

    /**
     * dayRecords is read only at index 0. An empty list leaves symptomInfo at 0 and recordDate
     * null, so no box starts checked. The save handler then saves nothing.
     */
    public SymptomAdapter(Context context, List<String> items, List<DayRecord> dayRecords, ActionListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dayRecords = dayRecords;
        // The guard is needed because get(0) on an empty list throws IndexOutOfBoundsException.
        if (dayRecords.size() > 0) {
            this.symptomInfo = dayRecords.get(0).getSymptomInfo();
            this.recordDate = dayRecords.get(0).getDateRecord();
        }
    }

    @Override
    public int getCount() {
        // The row count follows items, but every row shows the same complete picker.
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

    /**
     * 处理拼接症状显示
     */
    public String getResult() {
        // Tests each position in a fixed sequence and appends that label plus a full-width comma.
        // The text order comes from this sequence, not from bit order or layout order, so
        // reordering the checks changes the reminder text. Without a context the builder stays
        // empty and "" is returned.
        StringBuilder sb = new StringBuilder();
        if (context != null) {
            // Position 13 pairs with headacheFlag << 13 in the save handler. Each of the 21 checks
            // here pairs with exactly one shift there. Positions 1, 2, 6, 8, 10, 11, 12, 14 and 15
            // are not used in this class.
            if (BitUtil.divideBytes(symptomInfo, 1, 13) == 1) { // 头痛
                sb.append(context.getString(R.string.headache));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 9) == 1) { // 头晕
                sb.append(context.getString(R.string.dizziness));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 25) == 1) { // 寒饮凉物
                sb.append(context.getString(R.string.cold_drinks));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 26) == 1) { // 吃辣食
                sb.append(context.getString(R.string.spicy_food));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 27) == 1) { // 食欲减退
                sb.append(context.getString(R.string.loss_of_appetite));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 28) == 1) { // 腹胀
                sb.append(context.getString(R.string.abdominal_distension));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 29) == 1) { // 腹泻
                sb.append(context.getString(R.string.diarrhea));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 23) == 1) { // 便秘
                sb.append(context.getString(R.string.constipation));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 7) == 1) { // 发烧
                sb.append(context.getString(R.string.fever));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 16) == 1) { // 酸胀乏力
                sb.append(context.getString(R.string.sore_muscles));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 24) == 1) { // 梦多易惊
                sb.append(context.getString(R.string.profuse_dreaming));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 0) == 1) { // 失眠
                sb.append(context.getString(R.string.insomnia));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 21) == 1) { // 情绪焦躁
                sb.append(context.getString(R.string.anxiety));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 22) == 1) { // 情绪激动
                sb.append(context.getString(R.string.erethism));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 17) == 1) { // 起床过晚
                sb.append(context.getString(R.string.get_up_late));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 5) == 1) { // 熬夜过度
                sb.append(context.getString(R.string.stay_up_late));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 3) == 1) { // 饮酒过量
                sb.append(context.getString(R.string.drink_alcohol));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 4) == 1) { // 外出旅游
                sb.append(context.getString(R.string.long_trip));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 18) == 1) { // 飞机时差
                sb.append(context.getString(R.string.jet_lag));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 19) == 1) { // 节假性面对紧张
                sb.append(context.getString(R.string.holidays));
                sb.append("，");
            }
            if (BitUtil.divideBytes(symptomInfo, 1, 20) == 1) { // 气候多变
                sb.append(context.getString(R.string.weather_change));
                sb.append("，");
            }
        }
        // trim() leaves the full-width comma in place, so lastIndexOf finds the trailing
        // separator. Example: labels A and B give "A，B，". The last comma is at index 3, and
        // substring(0, 3) returns "A，B". An empty builder gives index -1, and "" is returned
        // unchanged.
        String str = sb.toString().trim();
        int index = str.lastIndexOf("，");
        if (index > 0) {
            str = str.substring(0, index);
        }
        return str;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call. On the recycled path it is replaced at once by the
        // holder stored in the view's tag.
        viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only a newly inflated view gets lookups, listeners and initial checks. position is never
        // used, so every row gets identical wiring against the same adapter fields.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_phy_detail, null);
            // Ids phy_item1 to phy_item24 follow layout order. That order differs from both the
            // packed positions and the getResult label sequence; for example, insomnia is
            // phy_item15 but position 0.
            viewHolder.headacheBox = (CheckBox) convertView.findViewById(R.id.phy_item1);
            viewHolder.dizzinessBox = (CheckBox) convertView.findViewById(R.id.phy_item2);
            viewHolder.breastTendernessBox = (CheckBox) convertView.findViewById(R.id.phy_item3);
            viewHolder.abdominalPainBox = (CheckBox) convertView.findViewById(R.id.phy_item4);
            viewHolder.coldDrinksBox = (CheckBox) convertView.findViewById(R.id.phy_item5);
            viewHolder.spicyFoodBox = (CheckBox) convertView.findViewById(R.id.phy_item6);
            viewHolder.lossOfAppetiteBox = (CheckBox) convertView.findViewById(R.id.phy_item7);
            viewHolder.abdominalDistensionBox = (CheckBox) convertView.findViewById(R.id.phy_item8);
            viewHolder.diarrheaBox = (CheckBox) convertView.findViewById(R.id.phy_item9);
            viewHolder.constipationBox = (CheckBox) convertView.findViewById(R.id.phy_item10);
            viewHolder.feverBox = (CheckBox) convertView.findViewById(R.id.phy_item11);
            viewHolder.soreMusclesBox = (CheckBox) convertView.findViewById(R.id.phy_item12);
            viewHolder.profuseDreamingBox = (CheckBox) convertView.findViewById(R.id.phy_item13);
            viewHolder.backPainBox = (CheckBox) convertView.findViewById(R.id.phy_item14);

            viewHolder.insomniaBox = (CheckBox) convertView.findViewById(R.id.phy_item15);
            viewHolder.stayUpLateBox = (CheckBox) convertView.findViewById(R.id.phy_item16);
            viewHolder.drinkAlcoholBox = (CheckBox) convertView.findViewById(R.id.phy_item17);
            viewHolder.longTripBox = (CheckBox) convertView.findViewById(R.id.phy_item18);
            viewHolder.anxietyBox = (CheckBox) convertView.findViewById(R.id.phy_item19);
            viewHolder.erethismBox = (CheckBox) convertView.findViewById(R.id.phy_item20);
            viewHolder.getUpLateBox = (CheckBox) convertView.findViewById(R.id.phy_item21);
            viewHolder.jetLagBox = (CheckBox) convertView.findViewById(R.id.phy_item22);
            viewHolder.holidaysBox = (CheckBox) convertView.findViewById(R.id.phy_item23);
            viewHolder.weatherChangeBox = (CheckBox) convertView.findViewById(R.id.phy_item24);

            viewHolder.saveView = (TextView) convertView.findViewById(R.id.saveBtn);
            viewHolder.cancelView = (TextView) convertView.findViewById(R.id.cacelBtn);
            // The tag lets the recycled branch recover this holder without repeating the 26
            // lookups.
            convertView.setTag(viewHolder);
            // Every box listener follows one pattern: checked sets white text and flag 1,
            // unchecked sets the rb_font_color_selector2 color and flag 0. These listeners must be
            // attached before bindSymptoms runs. Its setChecked(true) calls fire them, and that is
            // how restored boxes set their flags; otherwise a save without touching them would
            // pack those symptoms as 0.
            viewHolder.headacheBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.headacheBox.setTextColor(context.getResources().getColor(R.color.white));
                        headacheFlag = 1;
                    } else {
                        viewHolder.headacheBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        headacheFlag = 0;
                    }
                }
            });
            // dizzinessFlag is packed at position 9, so checking only this box saves 512.
            viewHolder.dizzinessBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.dizzinessBox.setTextColor(context.getResources().getColor(R.color.white));
                        dizzinessFlag = 1;
                    } else {
                        viewHolder.dizzinessBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        dizzinessFlag = 0;
                    }
                }
            });
            viewHolder.breastTendernessBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.breastTendernessBox.setTextColor(context.getResources().getColor(R.color.white));
                        breastTendernessFlag = 1;
                    } else {
                        viewHolder.breastTendernessBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        breastTendernessFlag = 0;
                    }
                }
            });
            viewHolder.abdominalPainBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.abdominalPainBox.setTextColor(context.getResources().getColor(R.color.white));
                        abdominalPainFlag = 1;
                    } else {
                        viewHolder.abdominalPainBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        abdominalPainFlag = 0;
                    }
                }
            });
            // coldDrinksFlag is packed at position 25; alone it saves 33554432.
            viewHolder.coldDrinksBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.coldDrinksBox.setTextColor(context.getResources().getColor(R.color.white));
                        coldDrinksFlag = 1;
                    } else {
                        viewHolder.coldDrinksBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        coldDrinksFlag = 0;
                    }
                }
            });
            viewHolder.spicyFoodBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.spicyFoodBox.setTextColor(context.getResources().getColor(R.color.white));
                        spicyFoodFlag = 1;
                    } else {
                        viewHolder.spicyFoodBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        spicyFoodFlag = 0;
                    }
                }
            });
            viewHolder.lossOfAppetiteBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.lossOfAppetiteBox.setTextColor(context.getResources().getColor(R.color.white));
                        lossOfAppetiteFlag = 1;
                    } else {
                        viewHolder.lossOfAppetiteBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        lossOfAppetiteFlag = 0;
                    }
                }
            });
            viewHolder.abdominalDistensionBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.abdominalDistensionBox.setTextColor(context.getResources().getColor(R.color.white));
                        abdominalDistensionFlag = 1;
                    } else {
                        viewHolder.abdominalDistensionBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        abdominalDistensionFlag = 0;
                    }
                }
            });
            // diarrheaFlag uses position 29, the highest in use. Even with every flag set, the
            // packed value stays below 2^30 and remains a positive int.
            viewHolder.diarrheaBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.diarrheaBox.setTextColor(context.getResources().getColor(R.color.white));
                        diarrheaFlag = 1;
                    } else {
                        viewHolder.diarrheaBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        diarrheaFlag = 0;
                    }
                }
            });
            viewHolder.constipationBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.constipationBox.setTextColor(context.getResources().getColor(R.color.white));
                        constipationFlag = 1;
                    } else {
                        viewHolder.constipationBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        constipationFlag = 0;
                    }
                }
            });
            // feverFlag is packed at position 7; alone it saves 128.
            viewHolder.feverBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.feverBox.setTextColor(context.getResources().getColor(R.color.white));
                        feverFlag = 1;
                    } else {
                        viewHolder.feverBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        feverFlag = 0;
                    }
                }
            });
            viewHolder.soreMusclesBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.soreMusclesBox.setTextColor(context.getResources().getColor(R.color.white));
                        soreMusclesFlag = 1;
                    } else {
                        viewHolder.soreMusclesBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        soreMusclesFlag = 0;
                    }
                }
            });
            viewHolder.profuseDreamingBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.profuseDreamingBox.setTextColor(context.getResources().getColor(R.color.white));
                        profuseDreamingFlag = 1;
                    } else {
                        viewHolder.profuseDreamingBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        profuseDreamingFlag = 0;
                    }
                }
            });
            viewHolder.backPainBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.backPainBox.setTextColor(context.getResources().getColor(R.color.white));
                        backPainFlag = 1;
                    } else {
                        viewHolder.backPainBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        backPainFlag = 0;
                    }
                }
            });
            // insomniaFlag is packed at position 0, so checking only this box saves symptomInfo as
            // 1.
            viewHolder.insomniaBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.insomniaBox.setTextColor(context.getResources().getColor(R.color.white));
                        insomniaFlag = 1;
                    } else {
                        viewHolder.insomniaBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        insomniaFlag = 0;
                    }
                }
            });

            // stayUpLateFlag is packed at position 5; alone it saves 32.
            viewHolder.stayUpLateBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.stayUpLateBox.setTextColor(context.getResources().getColor(R.color.white));
                        stayUpLateFlag = 1;
                    } else {
                        viewHolder.stayUpLateBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        stayUpLateFlag = 0;
                    }
                }
            });
            // drinkAlcoholFlag is packed at position 3; alone it saves 8.
            viewHolder.drinkAlcoholBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.drinkAlcoholBox.setTextColor(context.getResources().getColor(R.color.white));
                        drinkAlcoholFlag = 1;
                    } else {
                        viewHolder.drinkAlcoholBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        drinkAlcoholFlag = 0;
                    }
                }
            });
            // longTripFlag is packed at position 4; alone it saves 16.
            viewHolder.longTripBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.longTripBox.setTextColor(context.getResources().getColor(R.color.white));
                        longTripFlag = 1;
                    } else {
                        viewHolder.longTripBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        longTripFlag = 0;
                    }
                }
            });
            viewHolder.anxietyBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.anxietyBox.setTextColor(context.getResources().getColor(R.color.white));
                        anxietyFlag = 1;
                    } else {
                        viewHolder.anxietyBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        anxietyFlag = 0;
                    }
                }
            });
            viewHolder.erethismBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.erethismBox.setTextColor(context.getResources().getColor(R.color.white));
                        erethismFlag = 1;
                    } else {
                        viewHolder.erethismBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        erethismFlag = 0;
                    }
                }
            });
            // getUpLateFlag is packed at position 17; alone it saves 131072.
            viewHolder.getUpLateBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.getUpLateBox.setTextColor(context.getResources().getColor(R.color.white));
                        getUpLateFlag = 1;
                    } else {
                        viewHolder.getUpLateBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        getUpLateFlag = 0;
                    }
                }
            });
            viewHolder.jetLagBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.jetLagBox.setTextColor(context.getResources().getColor(R.color.white));
                        jetLagFlag = 1;
                    } else {
                        viewHolder.jetLagBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        jetLagFlag = 0;
                    }
                }
            });
            viewHolder.holidaysBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.holidaysBox.setTextColor(context.getResources().getColor(R.color.white));
                        holidaysFlag = 1;
                    } else {
                        viewHolder.holidaysBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        holidaysFlag = 0;
                    }
                }
            });
            // weatherChangeFlag is packed at position 20; alone it saves 1048576.
            viewHolder.weatherChangeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        viewHolder.weatherChangeBox.setTextColor(context.getResources().getColor(R.color.white));
                        weatherChangeFlag = 1;
                    } else {
                        viewHolder.weatherChangeBox.setTextColor(context.getResources().getColor(R.color.rb_font_color_selector2));
                        weatherChangeFlag = 0;
                    }
                }
            });

            // 保存按钮
            viewHolder.saveView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no record there is no date to save under. The press returns before
                    // packing, so symptomInfo, the saver and the listener are untouched.
                    if (dayRecords.isEmpty()) {
                        return;
                    }
                    // Packs every checkbox flag into one int, one bit per symptom, using the same
                    // bit positions that getResult and bindSymptoms read back. Example: headache
                    // and insomnia checked gives (1 << 13) | (1 << 0) = 8193. The bit order does
                    // not follow the on-screen order, so adding a symptom means choosing a free
                    // bit and using it in all three places. breastTendernessFlag, abdominalPainFlag
                    // and backPainFlag are not packed, so those boxes never reach the saved value.
                    symptomInfo = (headacheFlag << 13) | (dizzinessFlag << 9) | (coldDrinksFlag << 25)
                                  | (spicyFoodFlag << 26) | (lossOfAppetiteFlag << 27) | (abdominalDistensionFlag << 28)
                                  | (diarrheaFlag << 29) | (constipationFlag << 23) | (feverFlag << 7) | (soreMusclesFlag << 16) | (profuseDreamingFlag << 24)
                                  | (insomniaFlag << 0) | (anxietyFlag << 21) | (erethismFlag << 22)
                                  | (getUpLateFlag << 17) | (stayUpLateFlag << 5) | (drinkAlcoholFlag << 3)
                                  | (longTripFlag << 4) | (jetLagFlag << 18) | (holidaysFlag << 19) | (weatherChangeFlag << 20);
                    pendingRecords = new ArrayList<>();
                    SymptomRecord phyInfo = new SymptomRecord();
                    // The date is read from the first DayRecord at press time, while recordDate
                    // was captured in the constructor. The reminder check below uses recordDate.
                    phyInfo.setDateRecord(dayRecords.get(0).getDateRecord());
                    phyInfo.setSymptomInfo(symptomInfo);
                    pendingRecords.add(phyInfo);
                    // Saving starts before the reminder check. The saver receives the context, the
                    // one-record list and the listener.
                    new RecordInfoSaver(context, pendingRecords, listener).saveRecordInfo();
                    // getResult runs after symptomInfo was overwritten above, so the reminder text
                    // lists the symptoms as just saved. Records for any date other than today skip
                    // this call.
                    if (DateUtils.getSimpleDate().equals(recordDate)) {
                        MessageRemindManager.getInstance(context).markAbnormal(getResult());
                    }
                }
            });
            // 取消按钮
            viewHolder.cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel changes no flag and no stored value; it only notifies the listener.
                    // With a null listener the button does nothing.
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
            // Binding runs only on new views; a recycled view keeps its current checks.
            bindSymptoms();
        } else {
            // For a recycled view, the holder from the tag becomes the shared field. No listener,
            // flag or check state is reset here.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * 绑定症状
     */
    private void bindSymptoms() {
        // This method only checks boxes and never unchecks one; a box it skips keeps the state the
        // layout gives it. Each setChecked(true) that changes state fires the listener wired in
        // getView, which sets the matching flag and text color.
        if (BitUtil.divideBytes(symptomInfo, 1, 13) == 1) { // 头痛
            viewHolder.headacheBox.setChecked(true);
        }

        if (BitUtil.divideBytes(symptomInfo, 1, 9) == 1) { // 头晕
            viewHolder.dizzinessBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 25) == 1) { // 寒饮凉物
            viewHolder.coldDrinksBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 26) == 1) { // 吃辣食
            viewHolder.spicyFoodBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 27) == 1) { // 食欲减退
            viewHolder.lossOfAppetiteBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 28) == 1) { // 腹胀
            viewHolder.abdominalDistensionBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 29) == 1) { // 腹泻
            viewHolder.diarrheaBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 23) == 1) { // 便秘
            viewHolder.constipationBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 7) == 1) { // 发烧
            viewHolder.feverBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 16) == 1) { // 酸胀乏力
            viewHolder.soreMusclesBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 24) == 1) { // 梦多易惊
            viewHolder.profuseDreamingBox.setChecked(true);
        }

        // Position 0 pairs with insomniaFlag << 0. A stored value of 33 (1 + 32) checks this box
        // and the stay-up-late box below.
        if (BitUtil.divideBytes(symptomInfo, 1, 0) == 1) { // 失眠
            viewHolder.insomniaBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 21) == 1) { // 情绪焦躁
            viewHolder.anxietyBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 22) == 1) { // 情绪激动
            viewHolder.erethismBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 17) == 1) { // 起床过晚
            viewHolder.getUpLateBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 5) == 1) { // 熬夜过度
            viewHolder.stayUpLateBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 3) == 1) { // 饮酒过量
            viewHolder.drinkAlcoholBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 4) == 1) { // 外出旅游
            viewHolder.longTripBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 18) == 1) { // 飞机时差
            viewHolder.jetLagBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 19) == 1) { // 节假性面对紧张
            viewHolder.holidaysBox.setChecked(true);
        }
        if (BitUtil.divideBytes(symptomInfo, 1, 20) == 1) { // 气候多变
            viewHolder.weatherChangeBox.setChecked(true);
        }
    }

    /**
     * Holds the 24 symptom boxes and two buttons of one inflated picker and is stored as that
     * view's tag. bindSymptoms has no check for breastTenderness, abdominalPain or backPain, so
     * those three boxes are never restored from a stored value.
     */
    static class ViewHolder {
        private CheckBox headacheBox; // 头痛
        private CheckBox dizzinessBox; // 头晕
        private CheckBox breastTendernessBox;
        private CheckBox abdominalPainBox;
        private CheckBox coldDrinksBox;
        private CheckBox spicyFoodBox;
        private CheckBox lossOfAppetiteBox;
        private CheckBox abdominalDistensionBox;
        private CheckBox diarrheaBox;
        private CheckBox constipationBox;
        private CheckBox feverBox;
        private CheckBox soreMusclesBox;
        private CheckBox profuseDreamingBox;
        private CheckBox backPainBox;

        private CheckBox insomniaBox;
        private CheckBox stayUpLateBox;
        private CheckBox drinkAlcoholBox;
        private CheckBox longTripBox;
        private CheckBox anxietyBox;
        private CheckBox erethismBox;
        private CheckBox getUpLateBox;
        private CheckBox jetLagBox;
        private CheckBox holidaysBox;
        private CheckBox weatherChangeBox; // 气候多变

        /**
         * Their click handlers are set once, when the view is first inflated.
         */
        private TextView saveView;
        private TextView cancelView;
    }

    /**
     * The cancel button calls cancel(). The listener is also passed to RecordInfoSaver, but this
     * adapter never calls save() itself.
     */
    public interface ActionListener {
        void save();

        void cancel();
    }
}
