/*
 * Builds the popup shown over a highlighted point of the basal temperature chart. On each
 * highlight, refreshContent looks up that x value's temperature and LH result in static maps on
 * BBTLineChart and hides the popup when neither exists. Otherwise it fills in the date with the
 * cycle day, the matching temperature reading and its time, the strongest LH strip result and its
 * time, and an abnormal-info line. The constructor binds the child views and loads an x value to
 * intercourse map from the user records in the chart's date window. getOffset reads the
 * selectedXValue left by the latest refreshContent, so placement follows the last refreshed entry.
 */
package com.jalnolor.shecare.curve.mpchart;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.LhPaperOvulationHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表标记点带消息显示
 */
public class ChartMarkerView extends MarkerView {

    /**
     * Static, so it is shared by every instance and written by refreshContent. In the magnified
     * view it is shifted back by 0.5/6, so later readers such as getOffset see the shifted value.
     */
    public static float selectedXValue = 0;

    /**
     * Keyed by BBTLineUtil.getXAxisValue of each record date. If two records map to the same x
     * value, the later one in the list overwrites the earlier flag.
     */
    private Map<Float, Boolean> copulationMap = new HashMap<>();

    private List<UserRecordData> userRecordList;

    /**
     * 图表的容器
     */
    private final LinearLayout containerLayout;
    /**
     * 时间文本
     */
    private final TextView dateText;
    /**
     * 周期值文本
     */
    private final TextView periodText;
    /**
     * 体温值文本
     */
    private final TextView bbtText;

    /**
     * LH值文本
     */
    private final TextView lhText;

    /**
     * 爱心的图片
     */
    private final ImageView heartImage;
    /**
     * 异常提示值文本
     */
    private final TextView abnormalText;

    /**
     * Set to true in refreshContent when the selected day is a key of BBTLineChart.abnormalMap.
     * Only then is abnormalMsgMap consulted.
     */
    private boolean hasAbnormal = false;//是否有异常消息提示

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        containerLayout = (LinearLayout) findViewById(R.id.container);
        dateText = (TextView) findViewById(R.id.date_tv);
        periodText = (TextView) findViewById(R.id.period_tv);
        bbtText = (TextView) findViewById(R.id.bbt_tv);
        lhText = (TextView) findViewById(R.id.lh_tv);
        heartImage = (ImageView) findViewById(R.id.heart);
        abnormalText = (TextView) findViewById(R.id.abnormal_tv);
        // Loaded once at construction, so records saved afterwards are not in copulationMap until
        // a new marker is created.
        loadCopulationMap();
    }

    /**
     * Empties the map first, then stores one x value to flag pair per record. userRecordList must
     * be non-null, because its size is read directly.
     */
    private void loadCopulationMap() {
        copulationMap.clear();
        userRecordList = getUserRecordDataList();

        int size = userRecordList.size();
        for (int i = 0; i < size; i++) {
            UserRecordData data = userRecordList.get(i);
            float xValue = BBTLineUtil.getXAxisValue(data.getRecordDate());
            boolean haveCopulation = data.isCopulationHaveSex();
            copulationMap.put(xValue, haveCopulation);
        }
    }

    /**
     * 取得记录上的那些大姨妈开始时间,结束时间,同房信息
     */
    private List<UserRecordData> getUserRecordDataList() {
        long endDateTime;
        long startDateTime;
        endDateTime = System.currentTimeMillis() / 1000;
        // Goes back (xAxisStartDay - 0.5) days in seconds from now; for example, xAxisStartDay 30
        // gives 29.5 × 86400 = 2,548,800 seconds earlier.
        startDateTime = (long) (endDateTime - (BBTLineChart.xAxisStartDay - 0.5f) * 24 * 3600);
        // Truncates the start to a multiple of 86400, which is the start of that epoch day in UTC.
        startDateTime = startDateTime - startDateTime % 86400;
        if (BBTLineChart.showAllDays) {
            // With showAllDays, the end moves dayRange - 1 days past now; for example, dayRange 10
            // adds 9 × 86400 seconds.
            endDateTime = endDateTime + 24 * 3600 * (BBTLineChart.dayRange - 1);
        }
        return UserRecordData.getUserRecordDataList(getContext(),
                AppSession.getInstance().getUserName(), startDateTime, endDateTime);
    }

    /**
     * Centres the popup horizontally, shifted 10 px right. If the selected temperature is within
     * 0.3 of topTemp, the popup is centred vertically on the point; otherwise it sits fully above
     * the point with a 20 px gap. Example: topTemp 37.5 and temperature 37.3 gives 37.3 >= 37.2,
     * so the popup is centred. getWidth() / 2 is integer division.
     */
    @Override
    public MPPointF getOffset() {
        int offY;

        // 获取x轴的位置
        float offX = -(getWidth() / 2) + 10;
        Float temperature = BBTLineChart.bbtValueMap.get(selectedXValue);
        if (temperature != null) {
            if ((temperature >= (BBTLineChart.topTemp - 0.3))) {
                offY = -(getHeight() / 2);
            } else {
                offY = -(getHeight() + 20);
            }
        } else {
            offY = -(getHeight() + 20);
        }
        MPPointF offset = new MPPointF();
        offset.x = offX;
        offset.y = offY;
        return offset;
    }

    /**
     * Runs for each highlighted entry and fills every text view before handing over to MarkerView
     * for measuring.
     */
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        // Stored before the lookups. The maps use Float keys, so the entry's x must exactly equal
        // a stored key to find a value.
        selectedXValue = entry.getX();

        Float temperature = BBTLineChart.bbtValueMap.get(selectedXValue);
        Integer lhValue = BBTLineChart.xValueResultMap.get(selectedXValue);

        // Shows the popup when the temperature is non-zero or the LH value is at least 0.
        // Otherwise it hides the container and returns early, skipping all text updates and the
        // super call.
        if ((temperature != null && temperature != 0) || (lhValue != null && lhValue >= 0)) {
            // 显示
            containerLayout.setVisibility(VISIBLE);
        } else {
            // 隐藏
            containerLayout.setVisibility(GONE);
            return;
        }
        long dayTime = 0L;
        long selectedHourAndMinute = 0L;
        // When mMagnification equals 3, x is moved back by 0.5/6 (about 0.083) and the start of
        // the selected time slot is resolved as well. In every other case selectedHourAndMinute
        // stays 0, which later selects the last-reading paths.
        if (getChartView() != null && getChartView().getXAxis().mMagnification == 3) {
            selectedXValue = selectedXValue - 0.5f / 6;
            dayTime = BBTLineUtil.getScaleDayTime12Seconds(selectedXValue);
            selectedHourAndMinute = BBTLineUtil.getScaleDateTime12Seconds(selectedXValue);
        } else {
            dayTime = BBTLineUtil.getDayTime12Seconds(selectedXValue);
        }

        // A day missing from App.DayUnitDSOutputMap leaves dayOfCycle at 0, which shows the
        // no-cycle text instead of a cycle day.
        DayUnitDSOutput dayUnitDSOutput = App.DayUnitDSOutputMap.get(dayTime);
        int dayOfCycle = 0;

        if (dayUnitDSOutput != null) {
            dayOfCycle = dayUnitDSOutput.dayOfCycle;
        }

        String recordDate = DateUtils.getDateTimeStr2bitYMD(dayTime);
        if (dayOfCycle == 0) {
            dateText.setText(DateUtils.getDateTimeStr2bitZHOrOtherYMD(dayTime)
                    + " " + getContext().getString(R.string.chart_no_cycle));
        } else {

            dateText.setText(DateUtils.getDateTimeStr2bitZHOrOtherYMD(dayTime)
                    + " " + String.format(getContext().getString(R.string.period_day), dayOfCycle + ""));
        }
        // If no record date string can be built, both the temperature line and the LH line are
        // hidden.
        if (recordDate != null) {
            if (temperature != null && temperature > 0) {
                //  显示体温

                // 获取当天所有体温
                List<UserTemperatureInfo> temperatures = ServerManager.getInstance(getContext()).getDBManager().
                        getSelectedDayBBTTemperatureList(AppSession.getInstance().getUserName(), recordDate);

                // 取当天最后一次测量时间
                long selectedMeasureTime = 0;
                // In the magnified view, keeps the last reading in the list whose time falls in
                // [slot start, slot start + 14,400 s), a four-hour window. If none matches, the
                // time stays 0 and second 0 is formatted.
                if (selectedHourAndMinute > 0) {
                    for (int i = 0; i < temperatures.size(); i++) {
                        long measureTime = temperatures.get(i).getMeasureTime();
                        if (measureTime >= selectedHourAndMinute && measureTime < selectedHourAndMinute + 4 * 3600) {
                            selectedMeasureTime = measureTime;
                        }
                    }
                } else if (temperatures.size() > 0) {
                    // Otherwise the list's final element supplies the displayed time; an empty
                    // list leaves it at 0.
                    selectedMeasureTime = temperatures.get(temperatures.size() - 1).getMeasureTime();
                }
                String selectedTimeString;
                if (!DateFormat.is24HourFormat(getContext())) {
                    selectedTimeString = DateUtils.getAHourAndMinuteBySeconds(selectedMeasureTime);
                } else {
                    selectedTimeString = DateUtils.getHourAndMinuteBySeconds(selectedMeasureTime);
                }
                String bbtValue = String.valueOf(temperature);
                // Pads a single decimal to two. For example, 36.5 becomes "36.50", while 36.55 is
                // left as it is.
                if (bbtValue != null && bbtValue.length() == 4) {
                    bbtValue = bbtValue + "0";
                }
                bbtText.setVisibility(VISIBLE);
                bbtText.setText("基础体温: " + bbtValue + TemperatureUtils.getTempUnit() + " " + selectedTimeString);
            } else {
                bbtText.setVisibility(GONE);
            }

            // LH is shown only when the chart holds a result of 0 or more for this x value.
            if (recordDate != null && lhValue != null && lhValue > -1) {
                // 显示Lh
                List<MeasurementRecord> records = ServerManager.getInstance(getContext()).getDBManager().getRecordLH(recordDate);
                if (records != null && records.size() > 0) {
                    // Starting at -1 lets any non-negative computed result win. On ties the
                    // earlier record is kept, and the displayed value is capped at 65 (for
                    // example, 80 shows as 65).
                    int maxIntLH = -1;
                    int resultIntLH = 65;
                    String lhDate = null;
                    int lhHex = -1;
                    for (MeasurementRecord record : records) {
                        // In the magnified view, records whose parsed LH time falls outside the
                        // four-hour slot are skipped.
                        if (selectedHourAndMinute > 0) {
                            long lhSeconds = DateUtils.getStringToDate(record.getLHDate());
                            if (lhSeconds < selectedHourAndMinute || lhSeconds >= selectedHourAndMinute + 4 * 3600) {
                                continue;
                            }
                        }
                        int recordIntLH = LhPaperOvulationHelper.calcLhResult(record.getLHResult());
                        if (recordIntLH > maxIntLH) {
                            lhHex = record.getLHResult();
                            maxIntLH = recordIntLH;
                            resultIntLH = maxIntLH > 65 ? 65 : maxIntLH;
                            lhDate = record.getLHDate();
                        }
                    }
                    // lhDate stays null when every record was filtered out or no computed result
                    // exceeded -1, and the LH line is then hidden.
                    if (lhDate != null) {
                        BitUtil.divideBytes(lhHex, 8, 0);
                        // BitUtil.divideBytes is called on lhHex with offsets 8 and 16 to obtain
                        // lhHexLower and score, which choose the message below.
                        int lhHexLower = BitUtil.divideBytes(lhHex, 8, 8);

                        int score = BitUtil.divideBytes(lhHex, 8, 16);
                        String lhMessage = "";
                        // With a positive score: 1 is treated as 0; 0–5 gives none, 6–20 negative,
                        // 21–44 positive and 45 or more strong positive. For example, a score of
                        // 30 gives positive. Otherwise lhHexLower decides: up to 7 none, 8–23
                        // negative, 24–34 positive, 35 or more strong positive.
                        if (score > 0) {
                            int s = score == 1 ? 0 : score;
                            if (s <= 20) {
                                if (s <= 5) {
                                    lhMessage = App.getAppString(R.string.none);
                                } else {
                                    lhMessage = App.getAppString(R.string.record_ovulation_test_result_negative);
                                }
                            } else if (s >= 45) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
                            } else {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_positive);
                            }
                        } else {
                            if (lhHexLower < 2.5) {
                                lhMessage = App.getAppString(R.string.none);
                            } else if (lhHexLower >= 2.5 && lhHexLower < 7.5) {
                                lhMessage = App.getAppString(R.string.none);
                            } else if (lhHexLower >= 7.5 && lhHexLower < 12.5) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_negative);
                            } else if (lhHexLower >= 12.5 && lhHexLower < 17.5) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_negative);
                            } else if (lhHexLower >= 17.5 && lhHexLower < 24) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_negative);
                            } else if (lhHexLower >= 24 && lhHexLower < 35) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_positive);
                            } else if (lhHexLower >= 35 && lhHexLower < 55) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
                            } else if (lhHexLower >= 55) {
                                lhMessage = App.getAppString(R.string.record_ovulation_test_result_strong_positive);
                            } else {
                                lhMessage = App.getAppString(R.string.none);
                            }
                        }
                        lhText.setVisibility(VISIBLE);
                        String selectedTimeString;
                        if (!DateFormat.is24HourFormat(getContext())) {
                            // lhDate is parsed to milliseconds and divided by 1000, because the
                            // formatters take seconds.
                            selectedTimeString = DateUtils.getAHourAndMinuteBySeconds(DateUtils.getStringToLong(lhDate) / 1000);
                        } else {
                            selectedTimeString = DateUtils.getHourAndMinuteBySeconds(DateUtils.getStringToLong(lhDate) / 1000);
                        }
                        lhText.setText("排卵试纸: LH" + resultIntLH + " " + lhMessage + " " + selectedTimeString);
                    } else {
                        lhText.setVisibility(GONE);
                    }
                } else {
                    lhText.setVisibility(GONE);
                }
            } else {
                lhText.setVisibility(GONE);
            }
        } else {
            bbtText.setVisibility(GONE);
            lhText.setVisibility(GONE);
        }
        // The abnormal maps are keyed by the day's zero time, which is derived from the possibly
        // shifted selectedXValue.
        long recordDateLon = DateUtils.getDateZeroTime2bit(BBTLineUtil.getDayTimeSeconds(selectedXValue));
        if (BBTLineChart.abnormalMap != null && BBTLineChart.abnormalMap.containsKey(recordDateLon)) {
            hasAbnormal = true;
        }

        String abnormalValue = getContext().getString(R.string.no_abnormal_info);//没有异常信息
        if (hasAbnormal) {
            if (BBTLineChart.abnormalMsgMap != null) {
                String strValue = BBTLineChart.abnormalMsgMap.get(recordDateLon);
                if (!TextUtils.isEmpty(strValue)) {
                    abnormalValue = getContext().getString(R.string.abnormal_info) + strValue;
                } else {
                    abnormalValue = getContext().getString(R.string.no_abnormal_info);//没有异常信息
                }
            }
        }
        // Underlines and colours the whole message. Both spans cover 0 to length, so an empty
        // string is also accepted.
        SpannableString spannableString = new SpannableString(abnormalValue);
        spannableString.setSpan(new UnderlineSpan(), 0, abnormalValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ovulation_period_color)), 0, abnormalValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        abnormalText.setText(spannableString);

        // Called last, so MarkerView measures the popup only after every text and visibility
        // change.
        super.refreshContent(entry, highlight);
    }
}
