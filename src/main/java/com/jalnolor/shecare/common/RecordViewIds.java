/*
 * Collects resource ids and labels for the record screens into static arrays, so code can loop
 * over a group of views and turn a position into an id, drawable or label. Several arrays share
 * length and order, so one index addresses matching entries: the menstrual color buttons with
 * their default and pressed drawables, and the mucus type buttons with their labels. Reordering
 * one array of such a set without the others breaks that match.
 */
package com.jalnolor.shecare.common;

import com.jalnolor.shecare.R;

/**
 * 记录业务 View Id.
 */
public class RecordViewIds {

    /**
     * The three escapes equal CommonConstants heavyFlowLabel, slimPadLabel and otherLabel in the
     * same order, held as a separate copy.
     */
    public static final String[] optionLabels = new String[] { "\u5927\u536b", "\u79c0\u513f", "\u5176\u4ed6"};

    //新记录页
    public static final int[] recordItemLayoutIds = new int[] {//
            R.id.record_temperature_layout, R.id.record_mucus_layout, R.id.record_menses_layout, R.id.record_conpulation_layout, //
            R.id.record_ovulation_layout, R.id.record_b_ultra_layout, R.id.record_note_layout //
    };
    /**
     * Nine entries against seven in recordItemLayoutIds: indexes 0 to 4 name the same record type
     * in both, but from 5 on they differ because this array adds early pregnancy and symptom
     * marks, so an index past 4 cannot be carried from one array to the other.
     */
    public static final int[] recordSelectedMarkIds = new int[] {//
            R.id.record_right_bbt_selected_mark, R.id.record_right_mucus_selected_mark, //
            R.id.record_right_menses_selected_mark, R.id.record_right_conpulation_selected_mark, //
            R.id.record_right_ovulation_selected_mark, R.id.record_right_early_pregnancy_selected_mark, //
            R.id.record_right_b_ultra_selected_mark, R.id.record_right_symptom_selected_mark, R.id.record_right_note_selected_mark//
    };
    //白带记录页
    public static final int[] mucusButtonIds   = new int[] { R.id.record_mucus_btn_dry, R.id.record_mucus_btn_wet, //
            R.id.record_mucus_btn_milky, R.id.record_mucus_btn_watery};
    /**
     * Four labels, one per entry of mucusButtonIds in the same order.
     */
    public static final String[]  mucusTypeLabels = new String[] { "干燥", "潮湿", "粘稠", "蛋清"};
    /**
     * Ordered from the _no button to the _many button, so a button's index runs 0 to 3 along that
     * scale.
     */
    public static final int[] mucusFlowButtonIds   = new int[] { R.id.record_mucus__flow_btn_no, R.id.record_mucus__flow_btn_less, //
            R.id.record_mucus__flow_btn_average, R.id.record_mucus__flow_btn_many};
    /**
     * Three color buttons, unlike the four-entry type and flow groups above.
     */
    public static final int[] mucusColorButtonIds  = new int[] { R.id.record_mucus_color_btn_transparent, R.id.record_mucus_color_btn_white, //
            R.id.record_mucus_color_btn_blood};
    //月经记录页
    public static final int[] menstrualDysmenorrheaButtonIds  = new int[] { R.id.record_menses_dysmenorrhea_btn_no, R.id.record_menses_dysmenorrhea_btn_less, //
            R.id.record_menses_dysmenorrhea_btn_average, R.id.record_menses_dysmenorrhea_btn_many};
    /**
     * Five buttons; index i pairs with entry i of the default and pressed drawable arrays below.
     */
    public static final int[] menstrualColorButtonIds         = new int[] { R.id.record_menses_color_btn1, R.id.record_menses_color_btn2, //
            R.id.record_menses_color_btn3, R.id.record_menses_color_btn4, R.id.record_menses_color_btn5};
    /**
     * Same length and order as menstrualColorButtonIds; entry i is the default image for button i.
     */
    public static final int[] menstrualColorDefaultDrawableIds = new int[] { R.drawable.record_menses_color1_default,
            R.drawable.record_menses_color2_default, R.drawable.record_menses_color3_default, R.drawable.record_menses_color4_default,
            R.drawable.record_menses_color5_default};
    /**
     * Pressed counterpart of the array above, again five entries in button order.
     */
    public static final int[] menstrualColorPressedDrawableIds= new int[] { R.drawable.record_menses_color1_pressed,
            R.drawable.record_menses_color2_pressed, R.drawable.record_menses_color3_pressed, R.drawable.record_menses_color4_pressed,
            R.drawable.record_menses_color5_pressed};
    public static final int[] menstrualFlowButtonIds           = new int[] { R.id.record_menses_flow_btn1, R.id.record_menses_flow_btn2, //
            R.id.record_menses_flow_btn3, R.id.record_menses_flow_btn4, R.id.record_menses_flow_btn5};
    //排卵记录页
    public static final int[] ovulationTestResultIds = new int[] { R.id.record_ovulation_test_result_negative,//
            R.id.record_ovulation_test_result_weak_positive, R.id.record_ovulation_test_result_positive, R.id.record_ovulation_test_result_strong_positive};
    //early pregnancy test
    public static final int[] earlyPregnancyTestResultIds = new int[] { R.id.record_early_pregnancy_test_result_negative,//
            R.id.record_early_pregnancy_test_result_weak_positive, R.id.record_early_pregnancy_test_result_positive, R.id.record_early_pregnancy_test_result_strong_positive};
    //性行为
    public static final int[] copulationContraceptionIds = new int[] { R.id.record_copulation_contraception_condom,//
            R.id.record_copulation_contraception_medicine, R.id.record_copulation_contraception_other};
    /**
     * Three positions, the last being the catch-all other button.
     */
    public static final int[] copulationPositionIds = new int[] { R.id.record_copulation_knee_chest_position, //
            R.id.record_copulation_supine_position, R.id.record_copulation_other_position};
    //症状
    public static final int[] symptomButtonIds = new int[] { R.id.record_symptom_measure_late_btn, R.id.record_symptom_stay_up_late_btn, //
            R.id.record_symptom_trip_btn, R.id.record_symptom_jet_leg_btn, R.id.record_symptom_holiday_loss_life_btn, R.id.record_symptom_weather_change_btn, //
            R.id.record_symptom_big_pressure_btn, R.id.record_symptom_too_excited_btn, R.id.record_symptom_drunk_btn, R.id.record_symptom_fever_btn, //
            R.id.record_symptom_sick_btn, R.id.record_symptom_blood_btn, R.id.record_symptom_dizzy_btn, R.id.record_symptom_backache_btn, //
            R.id.record_symptom_anxious_btn, R.id.record_symptom_bellyache_btn, R.id.record_symptom_headache_btn, R.id.record_symptom_breast_tenderness_btn, //
            R.id.record_symptom_body_aches_btn};

}
