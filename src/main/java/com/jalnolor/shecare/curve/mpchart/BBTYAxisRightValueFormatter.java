/*
 * Labels the right y-axis with a scale counted in fives of temperature steps above
 * BBTLineChart.baseTemp, with LH at the top temperature and blanks at or below the base. Only
 * counts 0 to 25, 45 and 65 are printed. For example, with base 36.0 and step 0.1, 36.3 is 3 steps
 * and is labelled 15, while 36.6 gives 30 and is left blank.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jalnolor.shecare.common.TemperatureUtils;

import java.math.BigDecimal;

/**
 * <p/>
 * format y Axis label
 */
public class BBTYAxisRightValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        double currReal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        float baseTemp = BBTLineChart.baseTemp;
        float splitValue;
        if (TemperatureUtils.isTempUnitC()) {
            splitValue = BBTLineChart.tempStepC;
        } else {
            splitValue = BBTLineChart.tempStepF;
        }
        // Steps above baseTemp scaled by 5; the step count is rounded, e.g. 2.9 steps give 15.
        int currValue = (int) Math.round((currReal - baseTemp) / splitValue);
        int labelValue = currValue * 5;
        if (currReal == (new BigDecimal(BBTLineChart.topTemp).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
            return "LH";
        } else if (currReal <= (new BigDecimal(BBTLineChart.baseTemp).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
            return "";
        } else {
            if (labelValue == 0 || labelValue == 5 || labelValue == 10 ||labelValue == 15 || labelValue == 20 || labelValue == 25 || labelValue == 45 || labelValue == 65) {
                return String.valueOf(labelValue);
            } else {
                return "" ;
            }
        }
    }
}
