/*
 * Turns x-axis values into labels for the BBT chart. Whole x values are days, labelled by their
 * offset from today in a form that depends on the axis magnification; at magnification 3,
 * fractional values get 4-hour time labels. When BBTLineChart.showPeriodDescription is on, each
 * day label gets the separator and a day count taken from App.DayUnitDSOutputMap, looked up by the
 * timestamp stored in the label bean.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * chart xAxis text
 */
public class BBTXAxisValueFormatter extends ValueFormatter {

    /**
     * Joins the date label and the ovulation day count in getFormattedValue.
     */
    private String separator = "-";

    private String formatDateOffset(int offset) {
        SimpleDateFormat sdf;
        Calendar c;
        // The unpadded y-M-d pattern means split("-") yields year, month and day pieces, and the
        // first of a month compares equal to "1".
        sdf = new SimpleDateFormat("yyyy-M-d");
        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, offset);
        Date date1 = c.getTime();
        return sdf.format(date1);
    }

    private LabelBean buildLabel(float entryX, int dayOffset, int dateMagnification) {
        LabelBean labelBean = new LabelBean();
        labelBean.setLabel("");
        // Whole x values get a date label and a timestamp; fractional ones keep timestamp 0 and
        // get an hour label only at magnification 3.
        if (entryX % 1.0 == 0.0) {
            if (dayOffset == 0) {
                if (dateMagnification == 3) {
                    labelBean.setLabel(App.context.getString(R.string.Today) + "\n00:00");
                } else {
                    labelBean.setLabel(App.context.getString(R.string.Today));
                }
                labelBean.setTimestamp(DateUtils.getToday12Sec());
            } else {
                String formatDate = formatDateOffset(dayOffset);
                String month = formatDate.split("-")[1];
                String day = formatDate.split("-")[2];
                String monthDay = month + "/" + day;
                // This timestamp is the key getFormattedValue looks up in App.DayUnitDSOutputMap.
                long dateSeconds = DateUtils.getStringToDate(formatDate);
                labelBean.setTimestamp(dateSeconds);
                // Magnification 3 adds a midnight line under each day. Otherwise, magnification 2
                // shows month/day for every day, and lower levels show month/day only on the first
                // of a month and the day number elsewhere.
                if (dateMagnification == 3) {
                    if (day.equals("1")) {
                        labelBean.setLabel(monthDay + "\n00:00");
                    } else {
                        labelBean.setLabel(day + "\n00:00");
                    }
                } else {
                    if (dateMagnification == 2) {
                        labelBean.setLabel(monthDay);
                    } else {
                        if (day.equals("1")) {
                            labelBean.setLabel(monthDay);
                        } else {
                            labelBean.setLabel(day);
                        }
                    }
                }
            }

        } else {
            if (dateMagnification == 3) {
                //4hour
                float subValue = entryX * 6;
                subValue = subValue % 6;
                BigDecimal bigDecimal = new BigDecimal(subValue);
                double subDobule = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (subDobule == 1) {
                    labelBean.setLabel("\n04:00");

                } else if (subDobule == 2) {
                    labelBean.setLabel("\n08:00");

                } else if (subDobule == 3) {
                    labelBean.setLabel("\n12:00");

                } else if (subDobule == 4) {
                    labelBean.setLabel("\n16:00");

                } else if (subDobule == 5) {
                    labelBean.setLabel("\n20:00");
                }

            }
        }

        return labelBean;
    }

    @Override
    public String getFormattedValue(float entryX, AxisBase axisBase) {

        int day = Math.round(entryX - BBTLineChart.xAxisStartDay);
        LabelBean labelBean = buildLabel(entryX, day, axisBase.mMagnification);

        // Whole days get the separator and the absolute homePageOvulation value when it lies
        // strictly between -99 and 0, so -5 gives label-5; any other value, or a day missing from
        // the map, gives label-0.
        if (entryX % 1.0 == 0.0 && BBTLineChart.showPeriodDescription) {

            long currentDateSeconds = labelBean.getTimestamp();

            if (App.DayUnitDSOutputMap.containsKey(currentDateSeconds)) {

                DayUnitDSOutput dayUnitDSOutput = App.DayUnitDSOutputMap.get(currentDateSeconds);

                int offsetDay = dayUnitDSOutput.homePageOvulation;
                if (offsetDay < 0 && offsetDay > -99) {
                    return labelBean.getLabel() + separator + Math.abs(offsetDay);
                } else {
                    return labelBean.getLabel() + separator + "0";
                }
            } else {
                return labelBean.getLabel() + separator + "0";
            }
        }
        return labelBean.getLabel();
    }

    /**
     * The label starts empty and the timestamp stays 0 unless buildLabel sets it for a whole-day
     * x.
     */
    public static class LabelBean{
        private String label;
        private long timestamp;

        public String getLabel() {
            return label;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
