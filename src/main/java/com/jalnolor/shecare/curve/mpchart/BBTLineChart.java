/*
 * Builds and draws a basal body temperature chart with LH test curves, coloured day bands, cover
 * lines and rows of day markers under the temperature scale. The caller runs init, which
 * configures both axes and then loads temperatures, cycle-day numbers, record maps and cycle
 * periods into fields, many of them static and shared by every instance. drawBBTChart then
 * assembles all LineDataSets and hands them to the chart. Axis setup must come first, because the
 * LH, band and row builders measure from the baseTemp it sets. Pinch gestures switch between three
 * zoom bands, rebuilding the LH and temperature points at four-hour resolution in the closest band
 * and redrawing once per band change.
 */
package com.jalnolor.shecare.curve.mpchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XChartAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.RecordDataLoader;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own gesture and value-selection listener; initBBTChart registers it for both on
 * every draw.
 */
public class BBTLineChart extends LineChart implements OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Left edge of the X axis: setupXAxis uses it as the axis minimum, computeXRange keeps
     * fillStartX at or above it, and loadUserRecordData loads records from this day value onward.
     */
    public static final float HALF_DAY_X = 0.5F;
    /**
     * Set by updateXAxisRange to maxXAxisDay − dayRange, which is 550.5 − 150 = 400.5 with the
     * defaults. loadTemperatureList reads it to decide how far back to query, and
     * buildTemperatureDataSet treats a reading at exactly this x as today's temperature.
     */
    public static float xAxisStartDay;
    /**
     * 最左端x值
     */
    public static float leftEdgeX;
    //需要补线的x轴起止值
    private static float fillStartX;
    private static float fillEndX;
    //体温值Min/Max
    public static float baseTemp, topTemp;
    /**
     * Added to yAxisExtraSteps plus 2 in setBBTYAxisBase, giving 5 + 20 + 2 = 27 Y labels with the
     * defaults.
     */
    public static final int EXTRA_LABEL_COUNT = 20;
    //标签字体大小
    public static final float AXIS_TEXT_SIZE = 7f;
    public static final float LEGEND_TEXT_SIZE = 9f;
    //尾线数据
    public static List<CoverLine.CoverLineBean> coverLineBeans = new ArrayList<>();
    //存放xValue和体温值的对应关系 补线时需要用到
    public static Map<Float, Float> bbtValueMap = new HashMap<>();
    //已废弃
    @Deprecated
    public static Map<Float, Float> yRangeValueMap = new HashMap<>();
    //存放xValue和补线类型的对应关系
    public static Map<Float, String> fadeTypeMap = new HashMap<>();
    //预测排卵标记位置 x/y
    public static Map<Float, Float> markerPositionMap = new HashMap<>();
    //时间戳和体温异常对应 key为时间戳
    public static Map<Long, Boolean> abnormalMap = new HashMap<>();
    //时间戳和体温异常对应 key为时间戳, value为体温异常时的文字描述
    public static Map<Long, String> abnormalMsgMap = new HashMap<>();
    //存放体温是否异常标志线 key为XValue(第几天), value为true或false
    public static Map<Float, Boolean> abnormalLineXValueMap = new HashMap<>();
    //X轴最大天数
    public static float maxXAxisDay = 550.5F;
    public static int initialGranularity = 6;
    //默认显示最近的天数
    public static int dayRange = 150;
    //默认X轴显示的标签个数
    public static int visibleXLabelCount = 150;
    //温度上下两点间隔, 0.1
    public static float tempStepC = 0.1f;
    //温度上下两点间隔, 0.2
    public static float tempStepF = 0.2f;
    /**
     * Number of extra steps the axis minimum sits below baseTemp beyond the first. That gives the
     * axis minimum base − 6 steps, which leaves room for the record rows drawn between base − 2
     * and base − 5.5 steps.
     */
    public static int yAxisExtraSteps = 5;
    //尾线颜色
    public static final int COLOR_BBT_ORANGE = Color.parseColor("#FF8960");
    //体温折线颜色
    public static final int COLOR_BBT_RED = Color.parseColor("#FF7486");
    public static final int COLOR_RED_ALPHA_6E = Color.parseColor("#6Eff7486");
    public static final int COLOR_RED_ALPHA_1A = Color.parseColor("#1Aff7486");
    public static final int COLOR_BLUE_ALPHA_1A = Color.parseColor("#1A68A3FF");
    public static final int COLOR_BLUE_ALPHA_6E = Color.parseColor("#6E68A3FF");
    public static final int COLOR_BLUE_ALPHA_C9 = Color.parseColor("#C968A3FF");
    public static final int COLOR_YELLOW = Color.parseColor("#FFEF92");
    public static final int COLOR_BLUE_ALPHA_1A_2 = Color.parseColor("#1A68A3FF");
    public static final int COLOR_BLUE_LIGHT = Color.parseColor("#67A3FF");
    public static final int COLOR_BLUE_ALPHA_66 = Color.parseColor("#6667A3FF");
    public static final int COLOR_RED_ALPHA_99 = Color.parseColor("#99ff7487");
    public static final int COLOR_RED = Color.parseColor("#FF7486");
    //LH折线颜色
    public static final int COLOR_LH_LINE = Color.parseColor("#68A3FF");
    //坐标轴文字颜色
    public static final int COLOR_GREY = Color.rgb(82, 79, 79);
    //高亮线颜色
    public static final int COLOR_HIGHLIGHT_BLUE = Color.rgb(14, 161, 247);
    /**
     * When true, the X range follows the first and last temperature record of any kind, and the
     * temperature query reaches dayRange − 1 days past now.
     */
    public static boolean showAllDays = true;
    /**
     * Gates the cover line data set, the second chart description and the 50-pixel offsets applied
     * in init.
     */
    public static boolean showPeriodDescription = false;
    //存放xValue和LH结果对应关系
    public static Map<Float, Integer> xValueResultMap = new HashMap<>();
    private IEvent eventListener;
    private LineDataSet bbtDataSet;
    private LineDataSet coverLineDataSet;
    private BBTLineChartRenderer renderer;
    private List<UserTemperatureInfo> temperatureList;
    private MarkerView chartMarkerView;
    private CycleData cycleData;
    /**
     * Working list handed to LineData in drawBBTChart. It is cleared at the start of every draw,
     * so every data set is added again on each draw.
     */
    private ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    /**
     * Record maps keyed by timestamp. loadUserRecordData replaces them with the loader's maps, and
     * drawBBTChart turns sexRecordMap, leucorrhearecordMap and hcgMap into icon rows.
     */
    public Map<Long, Integer> sexRecordMap = new LinkedHashMap<>();
    public Map<Long, Integer> leucorrhearecordMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhOtherResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> hcgMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhMaxResultMap = new LinkedHashMap<>();
    public Map<Long, Integer> lhOtherMaxResultMap = new LinkedHashMap<>();
    //LH折线数据
    public Map<Long, List<MeasurementRecord>> lhRecordsMap = new LinkedHashMap<>();
    public Map<Long, List<MeasurementRecord>> lhOtherRecordsMap = new LinkedHashMap<>();
    public Map<Long, List<MeasurementRecord>> hcgRecordsMap = new LinkedHashMap<>();
    //周期天标签 1,2,3,4......
    public Map<Long, Integer> dayOfCycleMap = new LinkedHashMap<>();
    /**
     * Stays 0 until a BBT reading lands exactly on xAxisStartDay; getTodayBBT shows the
     * not-measured text while it is 0.
     */
    private float todayTemperature = 0f;
    //当前点击选中的x值
    private float highlightX = 0f;
    private float highlightY = 0f;
    //默认显示体温折线
    private boolean showBBTLine = true;
    //默认显示LH折线
    private boolean showLHLine = true;
    /**
     * Three groups of LH points filled by buildBBTEntries or buildLhResultEntries. One list holds
     * points before the first confirmed cycle start and one holds points after the last cycle end.
     * The map holds per-cycle lists keyed by cycle number, so each cycle draws as its own line.
     */
    private ArrayList<Entry> bbtEntries = new ArrayList<>();
    private ArrayList<Entry> bbtEntriesAfter = new ArrayList<>();
    private HashMap<Integer, ArrayList<Entry>> cycleBbtEntries = new HashMap<>();
    /**
     * Same three-way split for the second LH series, filled by buildLhEntries or
     * buildLhResultEntriesAlt.
     */
    private ArrayList<Entry> lhEntries = new ArrayList<>();
    private ArrayList<Entry> lhEntriesAfter = new ArrayList<>();
    private HashMap<Integer, ArrayList<Entry>> cycleLhEntries = new HashMap<>();
    //记录缩放的开始scale和当前的scale
    private float scaleStart = 1.0f;
    private float currentScale = 1.0f;
    /**
     * Three flags that make onChartScale redraw once when the scale enters a band, instead of on
     * every move event.
     */
    private boolean zoomChanged = false;
    private boolean zoomReset = true;
    private boolean zoomPending = true;
    public int displayMode = 1;
    //详细缩放
    public boolean detailedZoom = false;
    /**
     * Set to 1/12 of a day in the detailed band and 0 otherwise. When it is positive, drawBBTChart
     * shifts record-row icons by zoomOffset − 0.5.
     */
    private float zoomOffset = 0f;
    /**
     * Replaced by init's argument; resource lookups and the data loaders use it.
     */
    private Context context;

    /**
     * Constructors only store the context; the chart stays unconfigured until init runs.
     */
    public BBTLineChart(Context context) {
        super(context);
        this.context = context;
    }

    public BBTLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BBTLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 清除所有数据
     */
    private void clearCaches() {
        // Resets the shared static maps before a reload. dayOfCycleMap, the LH entry lists and the
        // record maps are not touched here. The three abnormal maps are null-checked because
        // loadUserRecordData replaces them with whatever the loader returns.
        dataSets.clear();
        coverLineBeans.clear();
        bbtValueMap.clear();
        fadeTypeMap.clear();
        yRangeValueMap.clear();
        markerPositionMap.clear();
        if (abnormalMap != null) {
            abnormalMap.clear();
        }
        if (abnormalMsgMap != null) {
            abnormalMsgMap.clear();
        }
        if (abnormalLineXValueMap != null) {
            abnormalLineXValueMap.clear();
        }
    }

    /**
     * 拼接体温折线数据
     */
    private void addLineDataSets() {
        // Keeps the temperature line ahead of the cover line in dataSets; either one is skipped
        // while it is still null.
        if (bbtDataSet != null) {
            dataSets.add(bbtDataSet);
        }
        if (coverLineDataSet != null) {
            dataSets.add(coverLineDataSet);
        }
    }

    /**
     * 根据图例类型获取图例对应drawable
     *
     * @param fadeType 图例类型
     */
    private Drawable getFadeDrawable(String fadeType) {
        // Falls back to the fade_other drawable for a null type and for any type not listed; the
        // aqq branch also keeps this fallback.
        Drawable drawable = getResources().getDrawable(R.drawable.fade_other);
        if (fadeType != null) {
            if (fadeType.equals("yjq")) // 月经期
                drawable = getResources().getDrawable(R.drawable.fade_menses);
            else if (fadeType.equals("forecast_yjq_future")) // 月经期, 预测
                drawable = getResources().getDrawable(R.drawable.fade_forecast_menses);
            else if (fadeType.equals("plq")) // 排卵期
                drawable = getResources().getDrawable(R.drawable.fade_ovulation);
            else if (fadeType.equals("plr")) // 排卵日
                drawable = getResources().getDrawable(R.drawable.fade_ovulation_day);
            else if (fadeType.equals("forecast_plq")) // 排卵期, 预测
                drawable = getResources().getDrawable(R.drawable.fade_ovulation);
            else if (fadeType.equals("forecast_plr")) // 排卵日, 预测
                drawable = getResources().getDrawable(R.drawable.fade_forecast_ovulation_day);
            else if (fadeType.equals("aqq")) // 安全期, 保持默认drawable
                ;
            else if (fadeType.equals("wxq")) // 危险期
                drawable = getResources().getDrawable(R.drawable.fade_ovulation);
            else if (fadeType.equals("yzq")) // 产前-早期
                drawable = getResources().getDrawable(R.drawable.fade_pre_product_start);
            else if (fadeType.equals("ymq")) // 产前-中期
                drawable = getResources().getDrawable(R.drawable.fade_pre_product_middle);
            else if (fadeType.equals("ywq")) // 产前-后期
                drawable = getResources().getDrawable(R.drawable.fade_pre_product_later);
        }
        return drawable;
    }

    /**
     * Clears all memory including some static objects and caches.
     */
    public static void clearMemory() {
        // Static, so it clears state that every chart instance shares, including the period helper
        // classes. It resets visibleXLabelCount to 210 rather than the initial 150.
        bbtValueMap.clear();
        yRangeValueMap.clear();
        fadeTypeMap.clear();
        coverLineBeans.clear();
        markerPositionMap.clear();
        DangerPeriod.clearMemory();
        Menses.clearMemory();
        Ovulation.clearMemory();
        SafePeriod.clearMemory();
        PreProductPeriod.clearMemory();
        CoverLine.clearMemory();
        visibleXLabelCount = 210;
    }

    /**
     * 根据时间获取当天内的x偏移值
     *
     * @param timeStr - 时间, yyyy-MM-dd HH:mm:ss
     */
    private float getLhTimeOffset(String timeStr) {
        // Splits the day into six four-hour slots and returns each slot's midpoint as a fraction
        // of a day measured from noon. Hour 14 falls in the 12–16 slot, whose midpoint 14:00 is 2
        // hours after noon, and 2/24 ≈ 0.0833. Neighbouring results differ by 1/6, matching the
        // 1/6 granularity onChartScale sets in the detailed band. A null or empty string falls
        // through to the 00–04 slot.
        if (!TextUtils.isEmpty(timeStr)) {
            // Characters 11 and 12 hold the hour in the documented format; a shorter string makes
            // substring throw, and non-digits make parseInt throw.
            int hour = Integer.parseInt(timeStr.substring(11, 13));
            if (hour >= 20) {
                return 0.41666666f; // 20:00 - 24:00
            } else if (hour >= 16) {
                return 0.25000003f; // 16:00 - 20:00
            } else if (hour >= 12) {
                return 0.083333336f; // 12:00 - 16:00
            } else if (hour >= 8) {
                return -0.08333332f; // 08:00 - 12:00
            } else if (hour >= 4) {
                return -0.24999997f; // 04:00 - 08:00
            }
        }
        return -0.41666666f; // 00:00 - 04:00
    }

    /**
     * 加载记录页数据
     */
    private void loadUserRecordData() {
        // Loads records for the whole axis, from the HALF_DAY_X day to maxXAxisDay converted to
        // seconds by BBTLineUtil, not just the visible window.
        long startTime = BBTLineUtil.getDayTimeSeconds(HALF_DAY_X);
        long endTime = BBTLineUtil.getDayTimeSeconds(maxXAxisDay);
        RecordDataLoader recordDataLoader = new RecordDataLoader(context, startTime, endTime);
        UserRecordData data = recordDataLoader.getData();
        //体温异常map
        abnormalMap = data.getAbnormalMap();
        //体温异常对应描述文字map
        abnormalMsgMap = data.getAbnormalMsgMap();
        //体温异常标志线
        abnormalLineXValueMap = data.getAbnormalLineChatxValueMap();
        // Instance maps are replaced by the loader's own map objects; the builders and
        // drawBBTChart read whatever those contain.
        lhResultMap = recordDataLoader.lhResultMap;
        lhMaxResultMap = recordDataLoader.lhMaxResultMap;
        //LH折线数据
        lhRecordsMap = recordDataLoader.lhRecordsMap;
        lhOtherResultMap = recordDataLoader.lhOtherResultMap;
        lhOtherMaxResultMap = recordDataLoader.lhOtherMaxResultMap;
        lhOtherRecordsMap = recordDataLoader.lhOtherRecordsMap;
        hcgRecordsMap = recordDataLoader.hcgRecordsMap;
        hcgMap = recordDataLoader.hcgResultMap;
        sexRecordMap = recordDataLoader.sexResultMap;
        leucorrhearecordMap = recordDataLoader.mucusResultMap;
    }

    /**
     * 加载图表数据
     *
     * @param dayUnitDSOutputList 每天的输出数据
     * @param cycleData           周期数据
     */
    private void buildChartData(List<DayUnitDSOutput> dayUnitDSOutputList, CycleData cycleData) {
        //清除所有数据
        clearCaches();
        //体温list
        loadTemperatureList();
        //加载周期天数
        loadDayOfCycleMap(dayUnitDSOutputList);
        //加载记录页数据
        loadUserRecordData();
        //构建LH折线
        buildBBTEntries(cycleData);
        // Both LH builders read the result maps just loaded, so they must follow
        // loadUserRecordData. They also read baseTemp, which setupYAxis set earlier in init.
        buildLhEntries(cycleData);
        // With no temperature records, the X range, period bands, temperature line and cover lines
        // are all skipped. The LH lists built above are kept either way.
        if (temperatureList.size() > 0) {
            //计算x轴范围
            computeXRange();
            //根据类型初始化对应周期(月经期/排卵期/排卵日)
            setupPeriodData(dayUnitDSOutputList, cycleData);
            if (fillStartX == 0 && fillEndX == 0) {
                return;
            }
            //构建体温图表/尾线数据
            buildTemperatureDataSet();
            buildCoverLines();
        }
    }

    /**
     * 计算需要补线的Y轴的距离: 该线到XAxis低端的距离
     */
    private void fillYRangeValues() {
        // Makes two passes over whole-day steps from fillStartX to fillEndX. In the first pass,
        // days with a stored temperature get BBTLineUtil.getYRangeValue of it. In the second, days
        // without one get BBTLineUtil.getFullfilledYValue. A day holding 0 from a non-BBT reading
        // counts as having a value in the first pass.
        for (float x = fillStartX; x <= fillEndX; x++) {
            Float yValue = bbtValueMap.get(x);
            if (yValue != null) {
                float needFillYDistStart = BBTLineUtil.getYRangeValue(yValue);
                yRangeValueMap.put(x, needFillYDistStart);
            }
        }
        for (float x = fillStartX; x <= fillEndX; x++) {
            Float yValue = bbtValueMap.get(x);
            if (yValue == null) {
                yValue = BBTLineUtil.getFullfilledYValue(x);
                yRangeValueMap.put(x, yValue);
            }
        }
    }

    /**
     * 获取今日温度
     */
    private String getTodayBBT() {
        // An exact 0 means no reading matched today. Otherwise the float is printed as is, so 36.5
        // becomes "36.5", a space and the unit text.
        if (todayTemperature == 0f) {
            return context.getResources().getString(R.string.not_measured);
        } else {
            return todayTemperature + " " + TemperatureUtils.getTempUnit();
        }
    }

    /**
     * 加载体温list
     */
    private void loadTemperatureList() {
        // Epoch seconds. With xAxisStartDay at 400.5, the start lies (400.5 − 0.5) × 86400 seconds
        // before now, which is 400 days.
        long currentTime = System.currentTimeMillis() / 1000;
        long startTime = (long) (currentTime - (xAxisStartDay - 0.5f) * 24 * 3600f);
        long endTime = currentTime;
        //用startTime与86400取模, 得到startTime在该天中的秒数, 用startTime - 秒数, 得到该天的0零时时间戳
        startTime = startTime - startTime % 86400;
        if (showAllDays) {
            //显示所有天数时, 结束时间向后延长dayRange - 1天
            endTime += (dayRange - 1) * 24 * 3600;
        }
        // Queries by the session user name for this window. computeXRange treats index 0 as the
        // earliest reading and the last index as the latest.
        temperatureList = UserTemperatureInfo.getBBTList(context, AppSession.getInstance().getUserName(), startTime, endTime);
    }

    /**
     * Must run before loadTemperatureList, because updateXAxisRange sets the xAxisStartDay that
     * the query uses.
     */
    private void setupXAxis() {
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //从XAxis左边的半天开始显示
        xAxis.setAxisMinValue(HALF_DAY_X);
        //最大天数与显示天数之差
        updateXAxisRange();
        //Granularity X 轴值之间的最小间隔
        xAxis.setGranularityEnabled(true);
        // Granularity 1 keeps labels on whole days; onChartScale switches it to 1/6 and back while
        // zooming.
        xAxis.setGranularity(1);
        xAxis.setSpaceMin(1f);
        xAxis.setSpaceMax(1f);
        // Matches the label count to the number of days initBBTChart allows on screen.
        xAxis.setLabelCount(visibleXLabelCount);
        xAxis.setTextSize(AXIS_TEXT_SIZE);
        xAxis.setTextColor(COLOR_GREY);
        // Centered labels sit between grid lines, in the middle of each day cell.
        xAxis.setCenterAxisLabels(true);
        xAxis.setTypeface(Typeface.create("Regular", Typeface.NORMAL));
        //初始化XAxis标签
        xAxis.setValueFormatter(new BBTXAxisValueFormatter());
    }

    /**
     * Applies the same bounds and label count to both Y axes. setBBTYAxisBase also sets the static
     * baseTemp and topTemp, so this must run before buildChartData.
     */
    private void setupYAxis() {
        YAxis yAxisLeft = getAxisLeft();
        setBBTYAxisBase(yAxisLeft);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setValueFormatter(new BBTYAxisLeftValueFormatter());//初始化左边Y轴标签
        yAxisLeft.setMinWidth(50);
        yAxisLeft.setTextSize(AXIS_TEXT_SIZE);
        YAxis yAxisRight = getAxisRight();
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setMinWidth(25);
        yAxisRight.setTextSize(AXIS_TEXT_SIZE);
        //初始化右边Y轴标签
        yAxisRight.setValueFormatter(new BBTYAxisRightValueFormatter());
        setBBTYAxisBase(yAxisRight);
        //用于设置左边Y轴的固定标签 日期/周期天/性生活/cm/lh/hcg
        getRendererLeftYAxis().setSelfLabels(Arrays.asList(App.getAppString(R.string.chart_date),
                App.getAppString(R.string.chart_day_of_cycle),
                App.getAppString(R.string.chart_intercourse),
                App.getAppString(R.string.chart_cm),
                App.getAppString(R.string.chart_lh),
                App.getAppString(R.string.chart_hcg)));
    }

    /**
     * Keyed by each output's date. A later output with the same date overwrites the value but
     * keeps the first insertion position, and drawBBTChart reads every key.
     */
    private void loadDayOfCycleMap(List<DayUnitDSOutput> dayUnitDSOutputList) {
        for (DayUnitDSOutput du : dayUnitDSOutputList) {
            dayOfCycleMap.put(du.date, du.dayOfCycle);
        }
    }

    /**
     * Sets fillStartX to the largest of the first reading's x, BBTLineUtil.getDayoutputFirstX()
     * and 0.5. Sets fillEndX to the smallest of the last reading's x, getDayoutputFinalX() and
     * maxXAxisDay. For example, a first reading at 12 and a first output at 20 give a start of 20.
     * With showAllDays on any record counts; otherwise only BBT records do, and if there are none
     * both raw values stay 0 before clamping.
     */
    private void computeXRange() {
		/*
		 * 找到第一个有体温数值的x轴值
		 */
        float firstTempXAxisValue = 0;
        float lastTempXAxisValue = 0;
        for (int i = 0; i < temperatureList.size(); i++) {
            if (showAllDays) {
                firstTempXAxisValue = BBTLineUtil.getXAxisValue(temperatureList.get(i).getMeasureTime());
                break;
            } else {
                if (temperatureList.get(i).isBBT()) {
                    firstTempXAxisValue = BBTLineUtil.getXAxisValue(temperatureList.get(i).getMeasureTime());
                    AppLogger.i("firstTempXAxisValue = " + firstTempXAxisValue + ", y = " + temperatureList.get(i).getTemperature());
                    break;
                }
            }
        }
        float firstDayOutputXAxisValue = BBTLineUtil.getDayoutputFirstX();
        fillStartX = firstTempXAxisValue;
        fillStartX = Math.max(fillStartX, firstDayOutputXAxisValue);
        // Keeps the start at or above the axis minimum even when no BBT reading was found.
        fillStartX = Math.max(fillStartX, HALF_DAY_X);
        AppLogger.i("第一个温度XAxisValue = " + firstTempXAxisValue + ", "
                + "firstDayOutputXAxisValue = " + firstDayOutputXAxisValue + ", "
                + "NEED_FILL_XAXIS_DAY_START = " + fillStartX);
		/*
		 * 找到最后一个有体温数值的X轴范围Value
		 */
        for (int i = temperatureList.size() - 1; i >= 0; i--) {
            if (showAllDays) {
                lastTempXAxisValue = BBTLineUtil.getXAxisValue(temperatureList.get(i).getMeasureTime());
                break;
            } else {
                if (temperatureList.get(i).isBBT()) {
                    lastTempXAxisValue = BBTLineUtil.getXAxisValue(temperatureList.get(i).getMeasureTime());
                    break;
                }
            }
        }
        float finalDayOutputXAxisValue = BBTLineUtil.getDayoutputFinalX();
        fillEndX = lastTempXAxisValue;
        fillEndX = Math.min(fillEndX, finalDayOutputXAxisValue);
        fillEndX = Math.min(fillEndX, maxXAxisDay);
        AppLogger.i("最后一个温度XAxisValue = " + lastTempXAxisValue + ", "
                + "finalDayOutputXAxisValue = " + finalDayOutputXAxisValue + ", "
                + "NEED_FILL_XAXIS_DAY_END = " + fillEndX);
    }

    /**
     * 构建LH折线(按周期分段)
     *
     * @param cycleData cycleData
     */
    private void buildBBTEntries(CycleData cycleData) {
        // Turns lhMaxResultMap into LH points, one per timestamp, with y = baseTemp + step ×
        // (result / 5 + 1) using integer division. Results 0–4 sit one step above base, and 12
        // sits three steps up because 12 / 5 = 2. Each timestamp goes to the pre-cycle list, the
        // post-cycle list or one cycle's list, and its result is stored in xValueResultMap under
        // the point's x.
        bbtEntries.clear();
        //周期之后的数据
        bbtEntriesAfter.clear();
        cycleBbtEntries.clear();
        xValueResultMap.clear();
        float base = baseTemp;
        float step = TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF;
        if (cycleData != null && cycleData.getCycles() != null && cycleData.getCycles().size() > 0) {
            // Stays Long.MAX_VALUE if no cycle has a confirmed start above 86400; every timestamp
            // is then smaller and goes to the pre-cycle list.
            long firstCycleStart = Long.MAX_VALUE;
            long lastCycleEnd = 0L;
            for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                // Only confirmed starts greater than 86400 count, both here and in the assignment
                // loop below.
                if (cb.getMenstruationStartConfirm() > 86400L) {
                    if (cb.getMenstruationStartConfirm() < firstCycleStart) {
                        firstCycleStart = cb.getMenstruationStartConfirm();
                    }
                    if (cb.getCycleEnd() > lastCycleEnd) {
                        cb.getMenstruationStartConfirm();
                    }
                }
                // lastCycleEnd becomes the largest end over all cycles, whether or not their start
                // is confirmed.
                if (cb.getCycleEnd() > lastCycleEnd) {
                    lastCycleEnd = cb.getCycleEnd();
                }
                // A repeated cycle number replaces the earlier empty list, so both cycles then add
                // into the same list.
                cycleBbtEntries.put(cb.getCycleNumber(), new ArrayList<>());
            }
            for (Long measureTime : lhMaxResultMap.keySet()) {
                // Unboxed in the y formula below, so each key needs a non-null result.
                Integer tempInt = lhMaxResultMap.get(measureTime);
                if (measureTime < firstCycleStart) {
                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                    float yValue = base + step * (tempInt / 5 + 1);
                    bbtEntries.add(new Entry(xValue, yValue));
                    xValueResultMap.put(xValue, tempInt);
                } else {
                    if (measureTime > lastCycleEnd) {
                        float xValue = BBTLineUtil.getXAxisValue(measureTime);
                        float yValue = base + step * (tempInt / 5 + 1);
                        bbtEntriesAfter.add(new Entry(xValue, yValue));
                        xValueResultMap.put(xValue, tempInt);
                    } else {
                        // Scans cycles in list order and uses the first one that meets two
                        // conditions. Its end must be at or after the timestamp. Its confirmed
                        // start, or its forecast start when it has no confirmed start, must be at
                        // or before the timestamp. If no cycle matches, the point is dropped.
                        for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                            CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                            if (measureTime <= cb.getCycleEnd()) {
                                if (cb.getMenstruationStartConfirm() > 86400L) {
                                    if (measureTime < cb.getMenstruationStartConfirm()) {
                                        continue;
                                    }
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    cycleBbtEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                    xValueResultMap.put(xValue, tempInt);
                                    break;
                                }
                                if (cb.getMenstruationStartForecast() <= 86400L) {
                                    continue;
                                }
                                if (measureTime >= cb.getMenstruationStartForecast()) {
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    cycleBbtEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                    xValueResultMap.put(xValue, tempInt);
                                    break;
                                }
                                continue;
                            }
                        }
                    }
                }
            }
        } else {
            // Without cycle data, every result goes to the single pre-cycle list.
            for (Long measureTime : lhMaxResultMap.keySet()) {
                Integer tempInt = lhMaxResultMap.get(measureTime);
                float xValue = BBTLineUtil.getXAxisValue(measureTime);
                float yValue = base + step * (tempInt / 5 + 1);
                bbtEntries.add(new Entry(xValue, yValue));
                xValueResultMap.put(xValue, tempInt);
            }
        }
    }

    /**
     * 构建第二组LH折线(按周期分段)
     *
     * @param cycleData cycleData
     */
    private void buildLhEntries(CycleData cycleData) {
        // Uses the same split and y formula as buildBBTEntries, applied to lhOtherMaxResultMap and
        // the lh* lists. xValueResultMap is not cleared here, so it keeps the entries
        // buildBBTEntries stored just before in buildChartData.
        lhEntries.clear();
        lhEntriesAfter.clear();
        cycleLhEntries.clear();
        float base = baseTemp;
        float step = TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF;
        if (cycleData != null && cycleData.getCycles() != null && cycleData.getCycles().size() > 0) {
            long firstCycleStart = Long.MAX_VALUE;
            long lastCycleEnd = 0L;
            for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                if (cb.getMenstruationStartConfirm() > 86400L) {
                    if (cb.getMenstruationStartConfirm() < firstCycleStart) {
                        firstCycleStart = cb.getMenstruationStartConfirm();
                    }
                    if (cb.getCycleEnd() > lastCycleEnd) {
                        cb.getMenstruationStartConfirm();
                    }
                }
                if (cb.getCycleEnd() > lastCycleEnd) {
                    lastCycleEnd = cb.getCycleEnd();
                }
                cycleLhEntries.put(cb.getCycleNumber(), new ArrayList<>());
            }
            for (Long measureTime : lhOtherMaxResultMap.keySet()) {
                Integer tempInt = lhOtherMaxResultMap.get(measureTime);
                if (measureTime < firstCycleStart) {
                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                    float yValue = base + step * (tempInt / 5 + 1);
                    lhEntries.add(new Entry(xValue, yValue));
                    xValueResultMap.put(xValue, tempInt);
                } else {
                    if (measureTime > lastCycleEnd) {
                        float xValue = BBTLineUtil.getXAxisValue(measureTime);
                        float yValue = base + step * (tempInt / 5 + 1);
                        lhEntriesAfter.add(new Entry(xValue, yValue));
                        xValueResultMap.put(xValue, tempInt);
                    } else {
                        for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                            CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                            if (measureTime <= cb.getCycleEnd()) {
                                if (cb.getMenstruationStartConfirm() > 86400L) {
                                    if (measureTime < cb.getMenstruationStartConfirm()) {
                                        continue;
                                    }
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    cycleLhEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                    xValueResultMap.put(xValue, tempInt);
                                    break;
                                }
                                if (cb.getMenstruationStartForecast() <= 86400L) {
                                    continue;
                                }
                                if (measureTime >= cb.getMenstruationStartForecast()) {
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    cycleLhEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                    xValueResultMap.put(xValue, tempInt);
                                    break;
                                }
                                continue;
                            }
                        }
                    }
                }
            }
        } else {
            for (Long measureTime : lhOtherMaxResultMap.keySet()) {
                Integer tempInt = lhOtherMaxResultMap.get(measureTime);
                float xValue = BBTLineUtil.getXAxisValue(measureTime);
                float yValue = base + step * (tempInt / 5 + 1);
                lhEntries.add(new Entry(xValue, yValue));
                xValueResultMap.put(xValue, tempInt);
            }
        }
    }

    /**
     * Sets the axis maximum and the start day together: 550.5 and 550.5 − 150 = 400.5 with the
     * defaults.
     */
    private void updateXAxisRange() {
        xAxisStartDay = maxXAxisDay - dayRange;
        XAxis xAxis = getXAxis();
        xAxis.setAxisMaxValue(maxXAxisDay);
        xAxis.setXAxisToDay(xAxisStartDay);
    }

    /**
     * Picks period initializers by AppSession status. Status 0 runs Menses and Ovulation, 1 adds
     * SafePeriod and DangerPeriod to those, and 3 runs Menses and PreProductPeriod. Any other
     * status runs none of them. CoverLine.init runs in every case, and buildCoverLines later reads
     * CoverLine.getResult().
     */
    private void setupPeriodData(List<DayUnitDSOutput> dayUnitDSOutputList, CycleData cycleData) {
        int status = AppSession.getInstance().getStatus();
        if (status == 0) {
            Menses.init(dayUnitDSOutputList);
            Ovulation.init(dayUnitDSOutputList);
        } else if (status == 1) {
            Menses.init(dayUnitDSOutputList);
            SafePeriod.init(dayUnitDSOutputList);
            DangerPeriod.init(dayUnitDSOutputList);
            Ovulation.init(dayUnitDSOutputList);
        } else if (status == 3) {
            Menses.init(dayUnitDSOutputList);
            PreProductPeriod.init(dayUnitDSOutputList);
        }
        CoverLine.init(cycleData);
        // Creates one forecast marker view per entry of markerPositionMap, read after the
        // initializers above have run. drawMarkers and onTouchEvent work on this list.
        List<MarkerView> markerViewList = new ArrayList<>();
        for (Map.Entry<Float, Float> entry : markerPositionMap.entrySet()) {
            MarkerView v = new ForecastOvulationMarkerView(context, R.layout.layout_forecast_ovulation_marker_view);
            v.setMarkerPosition(entry.getKey(), entry.getValue());
            markerViewList.add(v);
        }
        setMarkerList(markerViewList);
    }

    /**
     * Detailed-zoom version of buildBBTEntries. Instead of one point per day, it plots every
     * record in lhRecordsMap for that day, shifted by getLhTimeOffset so readings land in
     * four-hour slots. lhRecordsMap must hold a list for every key of lhMaxResultMap.
     */
    private void buildLhResultEntries(CycleData cycleData) {
        bbtEntries.clear();
        bbtEntriesAfter.clear();
        cycleBbtEntries.clear();
        xValueResultMap.clear();
        float base = baseTemp;
        float step = TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF;
        if (cycleData != null && cycleData.getCycles() != null && cycleData.getCycles().size() > 0) {
            long firstCycleStart = Long.MAX_VALUE;
            long lastCycleEnd = 0L;
            for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                if (cb.getMenstruationStartConfirm() > 86400L) {
                    if (cb.getMenstruationStartConfirm() < firstCycleStart) {
                        firstCycleStart = cb.getMenstruationStartConfirm();
                    }
                    if (cb.getCycleEnd() > lastCycleEnd) {
                        cb.getMenstruationStartConfirm();
                    }
                }
                if (cb.getCycleEnd() > lastCycleEnd) {
                    lastCycleEnd = cb.getCycleEnd();
                }
                cycleBbtEntries.put(cb.getCycleNumber(), new ArrayList<>());
            }
            for (Long measureTime : lhMaxResultMap.keySet()) {
                List<MeasurementRecord> measurementRecords = lhRecordsMap.get(measureTime);
                if (measureTime < firstCycleStart) {
                    for (int m = 0; m < measurementRecords.size(); m++) {
                        MeasurementRecord mr = measurementRecords.get(m);
                        String timeStr = mr.getLHDate();
                        Integer tempInt = mr.calcLhResult();
                        float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                        float yValue = base + step * (tempInt / 5 + 1);
                        //去除重复的数据
                        Integer tempMeasureRes = xValueResultMap.get(xValue);
                        // A point is added when its slot is new or its result beats the stored
                        // one. A lower result is skipped, but a higher one is added next to the
                        // old point, and the compaction passes at the end remove the old one.
                        // Results 10 then 20 in one slot add two points and keep 20; 20 then 10
                        // add only one.
                        if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                            bbtEntries.add(new Entry(xValue, yValue));
                            xValueResultMap.put(xValue, tempInt);
                        }
                    }
                } else if (measureTime > lastCycleEnd) {
                    for (int m = 0; m < measurementRecords.size(); m++) {
                        MeasurementRecord mr = measurementRecords.get(m);
                        String timeStr = mr.getLHDate();
                        Integer tempInt = mr.calcLhResult();
                        float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                        float yValue = base + step * (tempInt / 5 + 1);
                        Integer tempMeasureRes = xValueResultMap.get(xValue);
                        if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                            bbtEntriesAfter.add(new Entry(xValue, yValue));
                            xValueResultMap.put(xValue, tempInt);
                        }
                    }
                } else {
                    for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                        CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                        if (measureTime <= cb.getCycleEnd()) {
                            if (cb.getMenstruationStartConfirm() > 86400L) {
                                if (measureTime < cb.getMenstruationStartConfirm()) {
                                    continue;
                                }
                                for (int j = 0; j < measurementRecords.size(); j++) {
                                    MeasurementRecord mr = measurementRecords.get(j);
                                    String timeStr = mr.getLHDate();
                                    Integer tempInt = mr.calcLhResult();
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                                        cycleBbtEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                        xValueResultMap.put(xValue, tempInt);
                                    }
                                }
                                break;
                            }
                            if (cb.getMenstruationStartForecast() <= 86400L) {
                                continue;
                            }
                            if (measureTime >= cb.getMenstruationStartForecast()) {
                                for (int j = 0; j < measurementRecords.size(); j++) {
                                    MeasurementRecord mr = measurementRecords.get(j);
                                    String timeStr = mr.getLHDate();
                                    Integer tempInt = mr.calcLhResult();
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                                        cycleBbtEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                        xValueResultMap.put(xValue, tempInt);
                                    }
                                }
                                break;
                            }
                            continue;
                        }
                    }
                }
            }
        } else {
            for (Long measureTime : lhMaxResultMap.keySet()) {
                List<MeasurementRecord> measurementRecords = lhRecordsMap.get(measureTime);
                for (int m = 0; m < measurementRecords.size(); m++) {
                    MeasurementRecord mr = measurementRecords.get(m);
                    String timeStr = mr.getLHDate();
                    Integer tempInt = mr.calcLhResult();
                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                    float yValue = base + step * (tempInt / 5 + 1);
                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                        bbtEntries.add(new Entry(xValue, yValue));
                        xValueResultMap.put(xValue, tempInt);
                    }
                }
            }
        }
        // Removes an entry when the next one has the same x, keeping the later, higher one; i--
        // re-checks the position after the shift. Only neighbours are compared, so duplicates must
        // be adjacent, as they are when one day's records are added together.
        if (bbtEntries.size() > 0) {
            for (int i = 0; i < bbtEntries.size(); i++) {
                Entry entry = bbtEntries.get(i);
                if (i < bbtEntries.size() - 1) {
                    Entry entry2 = bbtEntries.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        bbtEntries.remove(i);
                        i--;
                    }
                }
            }
        }
        for (Integer value : cycleBbtEntries.keySet()) {
            // This local list hides the field of the same name and is compacted in place inside
            // the map.
            List<Entry> bbtEntries = cycleBbtEntries.get(value);
            for (int i = 0; i < bbtEntries.size(); i++) {
                Entry entry = bbtEntries.get(i);
                if (i < bbtEntries.size() - 1) {
                    Entry entry2 = bbtEntries.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        bbtEntries.remove(i);
                        i--;
                    }
                }
            }
        }
        if (bbtEntriesAfter.size() > 0) {
            for (int i = 0; i < bbtEntriesAfter.size(); i++) {
                Entry entry = bbtEntriesAfter.get(i);
                if (i < bbtEntriesAfter.size() - 1) {
                    Entry entry2 = bbtEntriesAfter.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        bbtEntriesAfter.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Same detailed build for the second series, from lhOtherMaxResultMap and lhOtherRecordsMap
     * into the lh* lists. It does not clear xValueResultMap, so a slot that already holds an equal
     * or higher result from buildLhResultEntries suppresses the point here.
     */
    private void buildLhResultEntriesAlt(CycleData cycleData) {
        lhEntries.clear();
        lhEntriesAfter.clear();
        cycleLhEntries.clear();
        float base = baseTemp;
        float step = TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF;
        if (cycleData != null && cycleData.getCycles() != null && cycleData.getCycles().size() > 0) {
            long firstCycleStart = Long.MAX_VALUE;
            long lastCycleEnd = 0L;
            for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                if (cb.getMenstruationStartConfirm() > 86400L) {
                    if (cb.getMenstruationStartConfirm() < firstCycleStart) {
                        firstCycleStart = cb.getMenstruationStartConfirm();
                    }
                    if (cb.getCycleEnd() > lastCycleEnd) {
                        cb.getMenstruationStartConfirm();
                    }
                }
                if (cb.getCycleEnd() > lastCycleEnd) {
                    lastCycleEnd = cb.getCycleEnd();
                }
                cycleLhEntries.put(cb.getCycleNumber(), new ArrayList<>());
            }
            for (Long measureTime : lhOtherMaxResultMap.keySet()) {
                List<MeasurementRecord> measurementRecords = lhOtherRecordsMap.get(measureTime);
                if (measureTime < firstCycleStart) {
                    for (int m = 0; m < measurementRecords.size(); m++) {
                        MeasurementRecord mr = measurementRecords.get(m);
                        String timeStr = mr.getLHDate();
                        Integer tempInt = mr.calcLhResult();
                        float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                        float yValue = base + step * (tempInt / 5 + 1);
                        Integer tempMeasureRes = xValueResultMap.get(xValue);
                        if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                            lhEntries.add(new Entry(xValue, yValue));
                            xValueResultMap.put(xValue, tempInt);
                        }
                    }
                } else if (measureTime > lastCycleEnd) {
                    for (int m = 0; m < measurementRecords.size(); m++) {
                        MeasurementRecord mr = measurementRecords.get(m);
                        String timeStr = mr.getLHDate();
                        Integer tempInt = mr.calcLhResult();
                        float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                        float yValue = base + step * (tempInt / 5 + 1);
                        Integer tempMeasureRes = xValueResultMap.get(xValue);
                        if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                            lhEntriesAfter.add(new Entry(xValue, yValue));
                            xValueResultMap.put(xValue, tempInt);
                        }
                    }
                } else {
                    for (int cc = 0; cc < cycleData.getCycles().size(); ++cc) {
                        CycleData.CyclesBean cb = cycleData.getCycles().get(cc);
                        if (measureTime <= cb.getCycleEnd()) {
                            if (cb.getMenstruationStartConfirm() > 86400L) {
                                if (measureTime < cb.getMenstruationStartConfirm()) {
                                    continue;
                                }
                                for (int j = 0; j < measurementRecords.size(); j++) {
                                    MeasurementRecord mr = measurementRecords.get(j);
                                    String timeStr = mr.getLHDate();
                                    Integer tempInt = mr.calcLhResult();
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                                        cycleLhEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                        xValueResultMap.put(xValue, tempInt);
                                    }
                                }
                                break;
                            }
                            if (cb.getMenstruationStartForecast() <= 86400L) {
                                continue;
                            }
                            if (measureTime >= cb.getMenstruationStartForecast()) {
                                for (int j = 0; j < measurementRecords.size(); j++) {
                                    MeasurementRecord mr = measurementRecords.get(j);
                                    String timeStr = mr.getLHDate();
                                    Integer tempInt = mr.calcLhResult();
                                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                                    float yValue = base + step * (tempInt / 5 + 1);
                                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                                        cycleLhEntries.get(cb.getCycleNumber()).add(new Entry(xValue, yValue));
                                        xValueResultMap.put(xValue, tempInt);
                                    }
                                }
                                break;
                            }
                            continue;
                        }
                    }
                }
            }
        } else {
            for (Long measureTime : lhOtherMaxResultMap.keySet()) {
                List<MeasurementRecord> measurementRecords = lhOtherRecordsMap.get(measureTime);
                for (int m = 0; m < measurementRecords.size(); m++) {
                    MeasurementRecord mr = measurementRecords.get(m);
                    String timeStr = mr.getLHDate();
                    Integer tempInt = mr.calcLhResult();
                    float xValue = BBTLineUtil.getXAxisValue(measureTime) + getLhTimeOffset(timeStr);
                    float yValue = base + step * (tempInt / 5 + 1);
                    Integer tempMeasureRes = xValueResultMap.get(xValue);
                    if (tempMeasureRes == null || tempInt > tempMeasureRes) {
                        lhEntries.add(new Entry(xValue, yValue));
                        xValueResultMap.put(xValue, tempInt);
                    }
                }
            }
        }
        if (lhEntries.size() > 0) {
            for (int i = 0; i < lhEntries.size(); i++) {
                Entry entry = lhEntries.get(i);
                if (i < lhEntries.size() - 1) {
                    Entry entry2 = lhEntries.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        lhEntries.remove(i);
                        i--;
                    }
                }
            }
        }
        for (Integer value : cycleLhEntries.keySet()) {
            List<Entry> lhEntries = cycleLhEntries.get(value);
            for (int i = 0; i < lhEntries.size(); i++) {
                Entry entry = lhEntries.get(i);
                if (i < lhEntries.size() - 1) {
                    Entry entry2 = lhEntries.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        lhEntries.remove(i);
                        i--;
                    }
                }
            }
        }
        if (lhEntriesAfter.size() > 0) {
            for (int i = 0; i < lhEntriesAfter.size(); i++) {
                Entry entry = lhEntriesAfter.get(i);
                if (i < lhEntriesAfter.size() - 1) {
                    Entry entry2 = lhEntriesAfter.get(i + 1);
                    if (entry.getX() == entry2.getX()) {
                        lhEntriesAfter.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * 构建体温折线数据
     */
    private void buildTemperatureDataSet() {
        // Rebuilds bbtDataSet from temperatureList. Each BBT reading becomes one point whose y is
        // BBTLineUtil.getYRangeValue of the converted temperature. bbtValueMap keeps the converted
        // temperature itself for the band pass.
        int size = temperatureList.size();
        if (size == 0) {
            return;
        }
        List<Entry> entryList = new ArrayList<>();
        List<Integer> circleColorList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UserTemperatureInfo temperatureInfo = temperatureList.get(i);
            long measureTime = temperatureInfo.getMeasureTime();
            float xValue = BBTLineUtil.getXAxisValue(measureTime);
            // In the detailed band the x moves into the reading's four-hour slot, using the same
            // offsets as the LH points so both series line up.
            if (detailedZoom) {
                xValue += getLhTimeOffset(DateUtils.getDateTimeStr2bit(measureTime));
            }
            if (temperatureInfo.isBBT()) {
                int color = COLOR_BBT_RED;
                circleColorList.add(color);
                colorList.add(color);

                float originalTemperature = (float) temperatureInfo.getTemperature();
                //单位换算
                if (originalTemperature >= 95.0f) {
                    originalTemperature = TemperatureUtils.f2c(originalTemperature);
                }
                float yValue = TemperatureUtils.getTemp(originalTemperature);

                bbtValueMap.put(xValue, yValue);

                float yRangeVal = BBTLineUtil.getYRangeValue(yValue);
                entryList.add(new Entry(xValue, yRangeVal));
                // Exact float comparison; todayTemperature keeps its previous value when no
                // reading matches.
                if (xValue == xAxisStartDay) {
                    todayTemperature = yValue;
                }
            } else {
                // Non-BBT readings add no point; with showAllDays on, they still mark their day in
                // bbtValueMap with 0.
                if (showAllDays) {
                    bbtValueMap.put(xValue, 0f);
                }
            }
        }
        bbtDataSet = new LineDataSet(entryList, "shecare");
        BBTLineUtil.setLineStyle(bbtDataSet);

        bbtDataSet.setDrawCircleHole(false);
        // Every BBT point and segment gets the same red, one colour entry per reading.
        bbtDataSet.setCircleColors(circleColorList);
        bbtDataSet.setColors(colorList);
        //体温异常标志线
        if (abnormalLineXValueMap != null) {
            List<Float> dashLineXValueList = new ArrayList<>();
            for (Map.Entry<Float, Boolean> e : abnormalLineXValueMap.entrySet()) {
                dashLineXValueList.add(e.getKey());
            }
            // Receives the abnormal-day keys as x positions for dashed lines.
            bbtDataSet.setDashLineData(dashLineXValueList);
        }
        //highlight
        bbtDataSet.setDrawHorizontalHighlightIndicator(false);
        bbtDataSet.setHighLightColor(COLOR_HIGHLIGHT_BLUE);
        bbtDataSet.setHighlightLineWidth(2f);
    }

    /**
     * Sets the static baseTemp and topTemp for the current unit and pads the axis. The minimum is
     * baseTemp − 6 steps and the maximum is topTemp + 1 step, both rounded half-up to one decimal.
     * With baseTemp 36.0 in Celsius the minimum is 36.0 − 0.6 = 35.4.
     */
    private void setBBTYAxisBase(YAxis yAxis) {
        if (TemperatureUtils.isTempUnitC()) {
            baseTemp = TemperatureUtils.lowTempC;
            topTemp = TemperatureUtils.feverTempC;
        } else {
            baseTemp = TemperatureUtils.lowTempF;
            topTemp = TemperatureUtils.feverTempF;
        }
        // new BigDecimal(float) carries the float's binary value, such as 35.39999…, and
        // setScale(1, ROUND_HALF_UP) brings it back to 35.4.
        yAxis.setAxisMinimum(new BigDecimal(baseTemp - (1 + yAxisExtraSteps) * (TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        yAxis.setAxisMaximum(new BigDecimal(topTemp + 1 * (TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        yAxis.setLabelCount(yAxisExtraSteps + EXTRA_LABEL_COUNT + 2);
        yAxis.setTextSize(AXIS_TEXT_SIZE);
        yAxis.setTextColor(COLOR_GREY);
    }

    /**
     * Shows 168 days: leftEdgeX = 550.5 − 168 = 382.5 with the default maxXAxisDay.
     */
    public static void setHLeftEdge() {
        visibleXLabelCount = 168;
        leftEdgeX = maxXAxisDay - 168;
    }

    /**
     * Shows 160 days: leftEdgeX = 550.5 − 160 = 390.5 with the default maxXAxisDay.
     */
    public static void setVLeftEdge() {
        visibleXLabelCount = 160;
        leftEdgeX = maxXAxisDay - 160;
    }

    /**
     * Handles each result of CoverLine.getResult() in turn. It scans temperatures from newest to
     * oldest, takes the reading on the rise day and the next five counted older readings, and
     * places a horizontal line at their maximum plus a small offset. The line runs from the cover
     * line's start day to its end day.
     */
    private void buildCoverLines() {
        int size = temperatureList.size();
        if (size <= 0) {
            return;
        }
        List<Entry> entryList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        if (CoverLine.getResult().size() > 0) {
            for (int i = 0; i < CoverLine.getResult().size(); i++) {
                CoverLine.CoverLineBean coverLineBean = CoverLine.getResult().get(i);
                long start = coverLineBean.getCoverLineStartTime();
                long end = coverLineBean.getCoverLineEndTime();
                long coverRiseTime = coverLineBean.getCoverBBTRaiseTIme();
                float startLineXValue = BBTLineUtil.getXAxisValue(start);
                float endLineXValue = BBTLineUtil.getXAxisValue(end);
                colorList.add(COLOR_BBT_ORANGE);
                long coverLowRefer = 0;
                float coverMaxTemp = 0f;
                int counter = 0;
                boolean isFeverTemp = false;
                // Walks backwards, so readings newer than the rise day are passed over while
                // coverMaxTemp is still 0.
                for (int j = size - 1; j >= 0; j--) {
                    UserTemperatureInfo temperatureInfo = temperatureList.get(j);
                    long todayUnix = temperatureInfo.getMeasureTime();
                    long zeroTodayUnix = DateUtils.getDateZeroTime2bit(todayUnix);
                    float originalTemperature = (float) temperatureInfo.getTemperature();
                    isFeverTemp = originalTemperature >= 95.0f;
                    if (isFeverTemp) {
                        originalTemperature = TemperatureUtils.f2c(originalTemperature);
                    }
                    float yValue = TemperatureUtils.getTemp(originalTemperature);
                    // 非体温上升日
                    if (coverRiseTime != zeroTodayUnix) {
                        if (coverMaxTemp > 0) {
                            // counter is 1 after the rise day, so the scan stops after five more
                            // counted readings. Readings on days rise−1 to rise−5 are compared,
                            // and reaching rise−6 ends the scan.
                            if (counter == 6) {
                                break;
                            }
                            // A reading whose timestamp maps to false in abnormalMap is skipped
                            // without counting toward the six.
                            if (abnormalMap.containsKey(todayUnix) && !abnormalMap.get(todayUnix)) {
                                continue;
                            }
                            counter++;
                            if (coverMaxTemp < yValue) {
                                coverMaxTemp = yValue;
                                coverLowRefer = zeroTodayUnix;
                            }
                        }
                    } else {
                        counter++;
                        coverMaxTemp = yValue;
                        coverLowRefer = zeroTodayUnix;
                    }
                }
                // A cover line whose rise day had no reading, or whose maximum stayed 0, yields no
                // bean and no points.
                if (coverMaxTemp > 0) {
                    CoverLine.CoverLineBean coverLineBean1 = new CoverLine.CoverLineBean();
                    coverLineBean1.setTemperatureReference(coverMaxTemp);
                    coverLineBean1.setTemperatureReferenceDate(coverLowRefer);
                    coverLineBean1.setCoverLineStartTime(start);
                    coverLineBean1.setCoverLineEndTime(end);
                    coverLineBeans.add(coverLineBean1);
                    // isFeverTemp comes from the last reading the scan read before stopping. With
                    // it false, a maximum of 36.4 puts the line at 36.5.
                    float yValue = coverMaxTemp + (isFeverTemp ? 0.05f : 0.1f);
                    float yRangeValue = BBTLineUtil.getYRangeValue(yValue);
                    // Half a day on each side stretches the line across the whole first and last
                    // day cells.
                    entryList.add(new Entry(startLineXValue - 0.5f, yRangeValue));
                    entryList.add(new Entry(endLineXValue + 0.5f, yRangeValue));
                }
            }
        }
        // Without showPeriodDescription, the entries and beans are still computed, but
        // coverLineDataSet keeps whatever it held before.
        if (showPeriodDescription) {
            coverLineDataSet = new LineDataSet(entryList, null);
            BBTLineUtil.setLineStyle(coverLineDataSet);
            coverLineDataSet.setColors(colorList);
            coverLineDataSet.setDrawCircles(false);
            coverLineDataSet.setDrawHorizontalHighlightIndicator(false);
            coverLineDataSet.setDrawVerticalHighlightIndicator(false);
        }
    }

    /**
     * 构建补线
     */
    private void buildFillLines() {
        // Groups runs of consecutive days with the same fade type into one LineDataSet each. Each
        // run has points at day − 0.5 on baseTemp and a drawable fill up to topTemp. Trace with
        // days 1 to 4 typed A, A, B, B: x=1 collects 0.5 and 1.5, closes at 2.5 when day 3
        // differs, and sets x to 2 so the loop resumes at 3. x=3 then collects 2.5 and 3.5 and
        // stops at the end.
        try {
            for (float x = fillStartX; x <= fillEndX; x++) {
                List<Entry> entryList = new ArrayList<>();
                // 前半部
                String yjqType = fadeTypeMap.get(x);
                entryList.add(new Entry(x - 0.5f, baseTemp));
                // When the outer loop reaches the last day, that day gets a one-point data set and
                // the inner loop does not run.
                if (x == fillEndX) {
                    LineDataSet lineDataSet = new LineDataSet(entryList, null);
                    BBTLineUtil.setFullFillLineStyle(lineDataSet, getFadeDrawable(yjqType), topTemp);
                    dataSets.add(lineDataSet);
                }
                // 后半部
                for (float x2 = x + 1; x2 <= fillEndX; x2++) {
                    // 不闭合
                    if (fadeTypeMap.get(x2) == yjqType) {
                        entryList.add(new Entry(x2 - 0.5f, baseTemp));
                        if (x2 == fillEndX) {
                            LineDataSet lineDataSet = new LineDataSet(entryList, null);
                            BBTLineUtil.setFullFillLineStyle(lineDataSet, getFadeDrawable(yjqType), topTemp);
                            dataSets.add(lineDataSet);
                            // Setting x to the end makes the outer loop finish after this run.
                            x = x2;
                            break;
                        }
                    } else {
                        // 闭合
                        if (x != fillEndX) {
                            entryList.add(new Entry(x2 - 0.5f, baseTemp));
                        }
                        LineDataSet lineDataSet = new LineDataSet(entryList, null);
                        BBTLineUtil.setFullFillLineStyle(lineDataSet, getFadeDrawable(yjqType), topTemp);
                        dataSets.add(lineDataSet);
                        // x = x2 − 1 makes the outer x++ resume at x2, the first day of the next
                        // run.
                        x = x2 - 1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass and is logged; data sets already added stay in dataSets.
            AppLogger.e("BBTLineChart出现异常:" + e.getMessage());
        }
    }

    /**
     * Fills yRangeValueMap for the band range first, then adds the band data sets to dataSets.
     */
    private void buildFillAndRangeLines() {
        // 计算补线的范围值
        fillYRangeValues();
        // 补线
        buildFillLines();
    }

    /**
     * Wraps one LH list in its own styled data set, so each cycle's points connect only to each
     * other; an empty list still becomes an empty data set.
     */
    public void addLineDataSet(List<Entry> entries) {
        LineDataSet lhDataSet = new LineDataSet(entries, "LH");
        lhDataSet.setLineWidth(1f);
        lhDataSet.setCircleRadius(5f);
        lhDataSet.setCircleHoleRadius(3f);
        lhDataSet.setDrawCircleHole(false);
        lhDataSet.setDrawValues(false);
        lhDataSet.setHighlightLineWidth(2f);
        lhDataSet.setCircleColor(COLOR_LH_LINE);
        lhDataSet.setColor(COLOR_LH_LINE);
        //highlight
        lhDataSet.setDrawHorizontalHighlightIndicator(false);
        lhDataSet.setHighLightColor(COLOR_HIGHLIGHT_BLUE);
        dataSets.add(lhDataSet);
    }

    /**
     * Rebuilds dataSets in a fixed order and finally hands them to setData. The order is day
     * bands, temperature and cover lines, LH lines, then the cycle-day, intercourse, CM and HCG
     * rows. It uses whatever the builders left in the fields, so init must have run first. It also
     * reruns initBBTChart each time, which creates a new renderer and marker.
     */
    public void drawBBTChart() {
        /* 拼凑图表数据 */
        dataSets.clear();
        //中间 - 补线
        if (fillStartX != fillEndX) {
            // Skipped when the band range collapses to one value, for example while both bounds
            // are still 0 because no temperatures were loaded.
            buildFillAndRangeLines();
        }
        //上中 - 体温折线图
        if (showBBTLine) {
            if (bbtDataSet != null) {
                if (bbtDataSet.getValues() != null) {
                    addLineDataSets();
                }
            }
        }
        if (showLHLine) {
            if (bbtEntries.size() > 0) {
                addLineDataSet(bbtEntries);
            }
            // Every cycle gets a data set, even one whose list is empty.
            for (List<Entry> entries : cycleBbtEntries.values()) {
                addLineDataSet(entries);
            }
            if (bbtEntriesAfter.size() > 0) {
                addLineDataSet(bbtEntriesAfter);
            }
        }
        /* 初始化图表 */
        initBBTChart();
        /* 设置DataSets */
        float base = baseTemp;
        // Rows are placed in steps below baseTemp. With step 0.1, cycle day sits at base − 0.2,
        // intercourse at base − 0.35, CM at base − 0.45 and HCG at base − 0.55, all above the axis
        // minimum of base − 0.6.
        float step = TemperatureUtils.isTempUnitC() ? tempStepC : tempStepF;

        /* 上3 - cd */
        List<Entry> cycleDayEntries = new ArrayList<>();
        for (Long dateTime : dayOfCycleMap.keySet()) {
            if (dateTime == null) {
                continue;
            }
            Integer dayOfCycle = dayOfCycleMap.get(dateTime);
            if (dayOfCycle == null) {
                continue;
            }
            float offset = 0;
            // In the detailed band, cycle-day numbers shift half a day left.
            if (zoomOffset > 0) offset = -0.5f;
            float yValue = base - 2 * step;
            // The cycle-day number rides in the entry's data field, and the formatter below prints
            // it as the point label.
            cycleDayEntries.add(new Entry(BBTLineUtil.getXAxisValue(dateTime) + offset, yValue, dayOfCycle + ""));
        }
        LineDataSet cd = new LineDataSet(cycleDayEntries, "cd");
        cd.setDrawIcons(false);
        cd.setDrawValues(true);
        // A fully transparent line colour hides the connecting line, so only the values show.
        cd.setColor(Color.parseColor("#00000000"));
        cd.setHighlightEnabled(false);
        cd.setDrawCircles(false);
        cd.setValueTextSize(AXIS_TEXT_SIZE);
        cd.setValueTextColor(COLOR_GREY);
        cd.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                return entry.getData() + "";
            }
        });
        dataSets.add(cd);
        /* 上4 - 性生活 */
        List<Entry> sexEntries = new ArrayList<>();
        for (Long dateTime : sexRecordMap.keySet()) {
            if (dateTime == null) {
                continue;
            }
            Integer type = sexRecordMap.get(dateTime);
            if (type == null) {
                continue;
            }
            // Type codes 0–3 pick an icon; any other code yields no point.
            Drawable drawable = null;
            if (type == 0) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_sex_no_measures);
            } else if (type == 1) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_sex_condom);
            } else if (type == 2) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_sex_contraceptive);
            } else if (type == 3) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_sex_other_measures);
            }
            if (drawable != null) {
                float yValue = base - 3 * step + step / 2 - step;
                // With zoomOffset at 1/12, the icon shifts by 1/12 − 0.5 ≈ −0.417 days; otherwise
                // it stays on the day's x.
                sexEntries.add(new Entry(BBTLineUtil.getXAxisValue(dateTime) + (zoomOffset > 0 ? zoomOffset - 0.5f : 0), yValue, drawable));
            }
        }
        LineDataSet sex = new LineDataSet(sexEntries, "SEX");
        sex.setDrawIcons(true);
        sex.setDrawValues(false);
        sex.setHighlightEnabled(false);
        sex.setDrawCircles(false);
        sex.setColor(Color.parseColor("#00000000"));
        dataSets.add(sex);
        /* 上5 - 白带 */
        List<Entry> mucusEntries = new ArrayList<>();
        for (Long dateTime : leucorrhearecordMap.keySet()) {
            if (dateTime == null) {
                continue;
            }
            Integer type = leucorrhearecordMap.get(dateTime);
            if (type == null) {
                continue;
            }
            Drawable drawable = null;
            if (type == 0) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_leucorrhea_dry);
            } else if (type == 1) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_leucorrhea_moist);
            } else if (type == 2) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_leucorrhea_ropiness);
            } else if (type == 3) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_leucorrhea_water_sample);
            }
            if (drawable != null) {
                float yValue = base - 4 * step + step / 2 - step;
                mucusEntries.add(new Entry(BBTLineUtil.getXAxisValue(dateTime) + (zoomOffset > 0 ? zoomOffset - 0.5f : 0), yValue, drawable));
            }
        }
        LineDataSet leucorrhea = new LineDataSet(mucusEntries, "CM");
        leucorrhea.setDrawIcons(true);
        leucorrhea.setDrawValues(false);
        leucorrhea.setHighlightEnabled(false);
        leucorrhea.setColor(Color.parseColor("#00000000"));
        leucorrhea.setDrawCircles(false);
        dataSets.add(leucorrhea);
        /* 上6 - hcg */
        List<Entry> hcgEntries = new ArrayList<>();
        for (Long dateTime : hcgMap.keySet()) {
            if (dateTime == null) {
                continue;
            }
            Integer type = hcgMap.get(dateTime);
            if (type == null) {
                continue;
            }
            Drawable drawable = null;
            if (type == 0) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_hcg_feminine);
            } else if (type == 1) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_hcg_positive);
            }
            // Only codes 0 and 1 produce an HCG icon.
            if (drawable != null) {
                float yValue = base - 5 * step + step / 2 - step;
                hcgEntries.add(new Entry(BBTLineUtil.getXAxisValue(dateTime) + (zoomOffset > 0 ? zoomOffset - 0.5f : 0), yValue, drawable));
            }
        }
        LineDataSet hcg = new LineDataSet(hcgEntries, "HCG");
        hcg.setDrawIcons(true);
        hcg.setDrawValues(false);
        hcg.setHighlightEnabled(false);
        hcg.setColor(Color.parseColor("#00000000"));
        hcg.setDrawCircles(false);
        dataSets.add(hcg);

        LineData data = new LineData(dataSets);
        setData(data);
        Description desc = new Description();
        // Built after the data set builders have run, so getTodayBBT reflects the todayTemperature
        // set by the last buildTemperatureDataSet.
        desc.setText(context.getResources().getString(R.string.today_temperature) + getTodayBBT());
        desc.setTextSecond(getContext().getString(R.string.chart_temp_remind));
        setDescription(desc);
        if (showPeriodDescription) {
            Description periodDescLeft = new Description();
            periodDescLeft.setXOffset(0f);
            periodDescLeft.setYOffset(3f);
            periodDescLeft.setText(context.getResources().getString(R.string.after_ovulation_desc));
            setPeriodDescription(periodDescLeft);
        }
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Lets the base class draw the selection marker first. It then draws each forecast marker
        // at the pixel of its stored value on the left axis, skipping markers outside the
        // viewport.
        super.drawMarkers(canvas);
        //绘制预测排卵标记
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                MarkerView markerView = markerList.get(i);
                float[] markerPosition = markerView.getMarkerPosition();
                MPPointD pixel = getPixelForValues(markerPosition[0], markerPosition[1], YAxis.AxisDependency.LEFT);
                if (mViewPortHandler.isInBounds((float) pixel.x, (float) pixel.y)) {
                    markerView.refreshContent(null, null);
                    markerView.draw(canvas, (float) pixel.x, (float) pixel.y);
                }
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Stores the scale reached in this gesture, so the next pinch multiplies from it in
        // onChartScale.
        scaleStart = currentScale;
        // Any gesture other than a single tap clears the current highlight.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.SINGLE_TAP) {
            double touchedY = me.getY();
            double touchedX = me.getX();
            //位置在x轴时展示图例弹窗
            if (((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && touchedY > (getHeight() / 27 * 23))
                    || ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (touchedY > getHeight() / 27 * 23))) {
                if (eventListener != null) {
                    eventListener.showLabelDialog();
                }
                //点击体温提示区域时弹出提示
            } else if (((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && touchedY > (getHeight() / 27 * 19)
                    && touchedY < (getHeight() / 27 * 20) && touchedX > (getWidth() / 20 * 16) && touchedX < getWidth())
                    || ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (touchedY > getHeight() / 27 * 19) && touchedY < (getHeight() / 27 * 20) && touchedX > (getWidth() / 20 * 16) && touchedX < getWidth())) {
                if (eventListener != null) {
                    eventListener.showTempRemind();
                }
            }
        } else {
            highlightValues(null);
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        float pointX = me.getX();
        float pointY = me.getY();
        float width = chartMarkerView.getWidth();
        float height = chartMarkerView.getHeight();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Only move events update the scale, as currentScale = scaleX × scaleStart. A pinch of 2
        // starting from 3.5 reaches 7 and enters the detailed band.
        if (me.getAction() == MotionEvent.ACTION_MOVE) {
            currentScale = scaleX * scaleStart;
        }
        // mMagnification: 1-默认, 2-中等放大, 3-详细放大
        if (currentScale >= 6f) {
            detailedZoom = true;
            zoomOffset = 1f / 12f;
            // Entries are rebuilt at four-hour resolution only on the first event in this band,
            // while mMagnification is not yet 3.
            if (getXAxis().mMagnification != 3) {
                buildLhResultEntries(cycleData);
                buildLhResultEntriesAlt(cycleData);
                buildTemperatureDataSet();
            }
            getXAxis().mMagnification = 3;
            getXAxis().setGranularity(1f / 6f);
            // zoomPending limits the redraw to once per entry into this band; the other two
            // branches set it back to true.
            if (zoomPending) {
                zoomChanged = true;
                zoomReset = true;
                zoomPending = false;
                drawBBTChart();
            }
        } else if (currentScale <= 3f) {
            zoomOffset = 0f;
            getXAxis().mMagnification = 1;
            // Redraws only if an earlier band change left zoomChanged set; this branch rebuilds no
            // entries.
            if (zoomChanged) {
                zoomChanged = false;
                zoomReset = true;
                zoomPending = true;
                drawBBTChart();
            }
        } else {
            detailedZoom = false;
            zoomOffset = 0f;
            // Leaving the detailed band rebuilds the per-day LH points and the temperature line.
            // detailedZoom is cleared first, so buildTemperatureDataSet uses plain day x values.
            if (getXAxis().mMagnification == 3) {
                buildBBTEntries(cycleData);
                buildTemperatureDataSet();
            }
            getXAxis().mMagnification = 2;
            getXAxis().setGranularity(1f);
            // From the initial flags, entering this band with zoomReset true redraws, clears
            // zoomReset and sets zoomChanged. A later drop to 3 or below then redraws once more
            // and sets zoomReset again.
            if (zoomReset) {
                zoomChanged = true;
                zoomReset = false;
                zoomPending = true;
                drawBBTChart();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit-tests each marker with a box as wide as the view, centered on its last drawing x and
        // reaching its height upward from its drawing y. The first hit receives the event, and the
        // chart's own pan and zoom handling is skipped for it.
        boolean eaten = false;
        if (getMarkerList() != null) {
            for (MarkerView markerView : getMarkerList()) {
                Rect hitMarkerView = new Rect((int) (markerView.drawingPosX) - (markerView.getWidth() / 2),
                        (int) (markerView.drawingPosY) - markerView.getHeight(),
                        (int) (markerView.drawingPosX) + (markerView.getWidth() / 2),
                        (int) (markerView.drawingPosY));
                if (hitMarkerView.contains((int) event.getX(), (int) event.getY())) {
                    markerView.dispatchTouchEvent(event);
                    eaten = true;
                    break;
                }
            }
        }
        return eaten ? eaten : super.onTouchEvent(event);
    }

    /**
     * Invoked when a value of the chart is selected
     *
     * @param e The selected Entry.
     * @param h The corresponding highlight object that contains information
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Copies the coordinates the custom renderer stored for the highlight. This listener and
        // the renderer are both set in initBBTChart, so a selection arrives only after a draw.
        highlightX = renderer.getHighLightX();
        highlightY = renderer.getHighLightY();
    }

    /**
     * Called when nothing has been selected or an "un-select" has been made.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Order matters: setupXAxis sets xAxisStartDay for the temperature query, setupYAxis sets
     * baseTemp and topTemp for the builders, and buildChartData fills the fields. Nothing is drawn
     * until drawBBTChart is called.
     */
    public void init(Context context, List<DayUnitDSOutput> dayUnitDSOutputList, CycleData cycleData) {
        this.context = context;
        // Kept for onChartScale, which rebuilds the LH entries from it.
        this.cycleData = cycleData;
        setupXAxis();
        setupYAxis();
        buildChartData(dayUnitDSOutputList, cycleData);
        // The 50-pixel offsets go to the viewport handler, and to the X axis renderer only when it
        // is an XChartAxisRenderer.
        if (showPeriodDescription) {
            if (mViewPortHandler != null) {
                mViewPortHandler.setOffsetX(50);
                mViewPortHandler.setOffsetY(50);
            }
            if (mXAxisRenderer != null) {
                if (mXAxisRenderer instanceof XChartAxisRenderer) {
                    XChartAxisRenderer xChartAxisRenderer = (XChartAxisRenderer) mXAxisRenderer;
                    xChartAxisRenderer.setOffset(50f);
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    public void initBBTChart() {
        // Called from every drawBBTChart, so listeners, marker and renderer are replaced each
        // time. Only horizontal pinch zoom and no double-tap zoom are enabled, so onChartScale
        // sees changes in scaleX alone.
        setNoDataText("没有数据, 请提供数据!");
        setScaleXEnabled(true);
        setScaleYEnabled(false);
        setDoubleTapToZoomEnabled(false);
        setOnChartGestureListener(this);
        setOnChartValueSelectedListener(this);
        initBBTLegend();
        chartMarkerView = new ChartMarkerView(context, R.layout.layout_chart_marker_view);
        chartMarkerView.setChartView(this);
        setMarker(chartMarkerView);
        setDrawBorders(false);
        renderer = new BBTLineChartRenderer(this, getAnimator(), getViewPortHandler(), context);
        setRenderer(renderer);
        setHardwareAccelerationEnabled(false);
        // At most visibleXLabelCount days and no fewer than 2 can be visible, which limits how far
        // a pinch can zoom out and in.
        setVisibleXRangeMaximum(visibleXLabelCount);
        setVisibleXRangeMinimum(2f);
        setVisibleYRangeMaximum(topTemp, YAxis.AxisDependency.LEFT);
        setVisibleYRangeMaximum(topTemp, YAxis.AxisDependency.RIGHT);
    }

    /**
     * 初始化图例样式
     */
    public void initBBTLegend() {
        Legend l = getLegend();
        l.setEnabled(false);
    }

    /**
     * The listener may stay null; onChartGestureEnd checks it before each call.
     */
    public void setEvent(IEvent eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Takes effect on the next drawBBTChart, not immediately.
     */
    public void setShowBBTLine(boolean show) {
        showBBTLine = show;
    }

    public void setShowLHLine(boolean show) {
        showLHLine = show;
    }

    /**
     * Callbacks fired from onChartGestureEnd for taps in the bottom label strip and in the
     * temperature reminder area.
     */
    public interface IEvent {

        void showTempRemind();

        void showLabelDialog();
    }
}
