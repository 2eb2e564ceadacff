/*
 * Builds left y-axis labels for the BBT chart. Values at or above BBTLineChart.baseTemp are
 * temperatures. The rows one to five temperature steps below the base, with the step chosen by the
 * current unit, are named rows for date, cycle day, intercourse, CM and hcg, and every other value
 * below the base is left blank. All comparisons use values rounded half-up to two decimals, so
 * float noise on grid values still matches.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;

import java.math.BigDecimal;

/**
 * <p/>
 * format y Axis label
 */
public class BBTYAxisLeftValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        double currReal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        float baseTemp = BBTLineChart.baseTemp;
        float splitValue;
        if (TemperatureUtils.isTempUnitC()) {
            splitValue = BBTLineChart.tempStepC;
        } else {
            splitValue = BBTLineChart.tempStepF;
        }

        if (currReal < (new BigDecimal(BBTLineChart.baseTemp).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
            if (currReal == (new BigDecimal(baseTemp - splitValue).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                return App.getAppString(R.string.chart_date);
            } else if (currReal == (new BigDecimal(baseTemp - 2 * splitValue).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                //cd
                return App.getAppString(R.string.chart_day_of_cycle);
            } else if (currReal == (new BigDecimal(baseTemp - 3 * splitValue).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                //夫妻生活
                return App.getAppString(R.string.chart_intercourse);
            } else if (currReal == (new BigDecimal(baseTemp - 4 * splitValue).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                //CM
                return App.getAppString(R.string.chart_cm);
            } else if (currReal == (new BigDecimal(baseTemp - 5 * splitValue).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                //hcg
                return App.getAppString(R.string.chart_hcg);
            }
            return "";
        } else {
            // The base and top are marked as bounds, for example ≤36.0 at the base. Whole and half
            // degrees show in full, and other values show only their decimal part, so 36.7 gives
            // .7; any value whose text contains ".0", such as 36.05, also shows in full.
            if (currReal == (new BigDecimal(BBTLineChart.baseTemp).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                return "≤" + currReal;
            } else if (currReal == (new BigDecimal(BBTLineChart.topTemp).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue()) {
                return "≥" + currReal;
            } else if (String.valueOf(currReal).contains(".0")) {
                return String.valueOf(currReal);
            } else if (String.valueOf(currReal).contains(".5")) {
                return String.valueOf(currReal);
            } else {
                return "." + String.valueOf(currReal).split("\\.")[1];
            }

        }
    }


}
