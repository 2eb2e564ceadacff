/*
 * Draws a basal body temperature chart into an off-screen bitmap, saves it as an image file, adds
 * it to the device gallery and posts the file path on the EventBus. drawChart resets state and
 * then, on an io thread, builds one JSON record per day from the end date back to the start date
 * and sizes the bitmap from the day count. drawContent then parses those records into CalendarDay
 * objects and draws, in a fixed order, the header, the temperature grid, the date rows, the icon
 * rows, the icon legend, the cell fills with the curve, and the colour legend. The draw steps
 * share a running currentY cursor, the cells and iconCells lists and the grid sizes, so each step
 * depends on the ones before it. When there are no records, or any step throws, subscribers
 * receive a ChartPathHolder with no path set.
 */
package com.jalnolor.shecare.curve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.ChartPathHolder;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.net.ScreenUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.common.net.DayStateHelper;
import com.jalnolor.shecare.common.net.CalendarDay;
import com.jalnolor.shecare.curve.mpchart.BBTLineChart;
import com.jalnolor.shecare.curve.mpchart.CoverLine;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandChartPrint {

    /**
     * Pixel width of one day column. The chart width is leftMargin + cellWidth * dayCount +
     * rightMargin, so 40 days give 150 + 1400 + 50 = 1600 px.
     */
    private final float cellWidth = 35;// 表格宽度
    /**
     * Pixel height of one 0.1 degree band. The 20 bands between the 21 grid lines give gridHeight
     * = 20 * 25 = 500 px.
     */
    private final float cellHeight = 25;// 表格高度
    private int primaryColor = Color.parseColor("#FF7486");
    private int coverLineColor = Color.parseColor("#FF8960");// 覆盖线
    /**
     * The eight-digit colours hold alpha in their first two hex digits, so these fills stay
     * translucent and the grid lines show through them.
     */
    private int menstruationColor = Color.parseColor("#6Eff7486");// 月经期
    private int menstruationLightColor = Color.parseColor("#1Aff7486");// 预测月经期
    private int blueLightColor = Color.parseColor("#1A68A3FF");// 排卵期
    private int blueColor = Color.parseColor("#C968A3FF");// 排卵日
    private int blueMidColor = Color.parseColor("#6E68A3FF");// 预测排卵日
    private int blueStrongColor = Color.parseColor("#67A3FF");// 孕早期
    private int blueDeepColor = Color.parseColor("#6667A3FF");// 孕中期
    private int pinkLightColor = Color.parseColor("#99ff7487");// 孕晚期
    // 几个文本画笔
    private TextPaint titlePaint = new TextPaint();
    private TextPaint axisPaint = new TextPaint(); // 坐标轴文本画笔
    private TextPaint gridPaint = new TextPaint(); // 表格线画笔
    private TextPaint dateTextPaint = new TextPaint(); // 日期文本画笔
    private TextPaint smallTextPaint = new TextPaint(); // 小日期文本画笔
    private TextPaint legendTextPaint = new TextPaint(); // 图例文本画笔
    /**
     * Shared by the temperature line and its dots. drawCells switches its dash effect on or off
     * for each segment.
     */
    private TextPaint curvePaint = new TextPaint();
    private TextPaint cellPaint = new TextPaint();
    private TextPaint coverLinePaint = new TextPaint(); // 覆盖线画笔
    private Paint bitmapPaint = new Paint();
    /**
     * Created in drawChart over chartBitmap. Every draw method writes through this canvas, so none
     * of them may run before drawChart has set it.
     */
    Canvas canvas;
    /**
     * Vertical cursor in pixels. drawChart resets it to 0 and each draw step moves it down, so the
     * steps must run in drawContent's order.
     */
    private int currentY;// 当前Y坐标
    private int leftMargin = 150;// 图表左边留空宽度
    private int rightMargin = 50;
    private String startDate;
    private String endDate;
    private Context context;
    private DayStateHelper dayStateHelper;
    /**
     * Temperature-grid cells, 21 rows of dayCount cells in row-major order. The cell for row r and
     * column c is at index r * dayCount + c, and the first dayCount entries are row 0.
     */
    private ArrayList<ChartCell> cells = new ArrayList<>();
    /**
     * Icon-grid cells, 4 rows of dayCount cells, in the same row-major order as cells.
     */
    private ArrayList<ChartCell> iconCells = new ArrayList<>();
    /**
     * Day records ordered oldest first, so index j feeds column j of both grids.
     */
    private List<CalendarDay> dayRecords;// 每日记录
    private int chartWidth;// 图表宽度
    /**
     * Fixed height used for every chart. Only the width grows with dayCount.
     */
    private int chartHeight = 1200;// 图表高度
    /**
     * Number of day columns: the record count, but never fewer than 40.
     */
    private int dayCount;
    /**
     * gridWidth and gridHeight are set in drawTemperatureAxis and read by the date row, the icon
     * row and drawCells, so the axis step must run first.
     */
    float gridWidth;
    float gridHeight;
    Bitmap chartBitmap;

    /**
     * 绘制内容
     */
    private void drawContent(JSONArray records) throws JSONException {
        // parseRecords must fill dayRecords before the grids are built from it. drawHeader clears
        // the bitmap to white, so it must come first. Fills and the curve go on after the grid
        // lines and labels. saveAndPost comes last so the file holds every layer.
        parseRecords(records);
        drawHeader();
        drawTemperatureAxis();
        drawDateRow();
        drawIconRow();
        drawLegend();
        drawCells();
        drawColorLegend();
        saveAndPost();
    }

    /**
     * 绘制单元格内容
     */
    private void drawCells() {
        curvePaint.setColor(primaryColor);
        curvePaint.setStrokeWidth(2.0f);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.FILL);

        cellPaint.setAntiAlias(true);
        cellPaint.setStyle(Paint.Style.FILL);

        // Collects the cells whose temperature band contains that day's clamped temperature. These
        // are the points of the curve.
        ArrayList<ChartCell> bbtCells = new ArrayList<ChartCell>();
        //月经期 + 易孕期
        if (!cells.isEmpty()) {
            for (ChartCell c : cells) {
                boolean filled = false;
                // cells.indexOf returns the cell's position, so only row 0 (the first dayCount
                // entries) is filled. For example, with 40 days the cell at index 45 is in row 1
                // and is skipped. Each fill is gridHeight tall, so one rectangle colours the whole
                // day column.
                if (cells.indexOf(c) < dayCount) {
                    // These are separate ifs rather than else-ifs. periodType holds a single
                    // value, so at most one branch matches. A null periodType matches none,
                    // because each test calls equals on the literal.
                    if ("yjq".equals(c.periodType)) {
                        // A positive periodConfirm gives the stronger menstruation colour. Zero or
                        // a negative value gives the light one.
                        if (c.periodConfirm > 0) {
                            cellPaint.setColor(menstruationColor);
                        } else {
                            cellPaint.setColor(menstruationLightColor);
                        }
                        filled = true;
                    }
                    if ("plq".equals(c.periodType)) {
                        if (c.forecast) {
                            cellPaint.setColor(blueLightColor);
                        } else {
                            cellPaint.setColor(blueLightColor);
                        }
                        filled = true;
                    }
                    if ("wxq".equals(c.periodType)) {
                        // Starts with the light blue and switches to blueColor only when
                        // homePageOvulation is 0.
                        cellPaint.setColor(blueLightColor);
                        if (c.homePageOvulation == 0) {
                            cellPaint.setColor(blueColor);
                        }
                        filled = true;
                    }
                    if ("plr".equals(c.periodType)) {
                        // A forecast day gets the mid blue. A confirmed day gets blueColor.
                        if (c.forecast) {
                            cellPaint.setColor(blueMidColor);
                        } else {
                            cellPaint.setColor(blueColor);
                        }
                        filled = true;
                    }
                    if ("yq_start".equals(c.periodType) || "yq_mens".equals(c.periodType)) {
                        cellPaint.setColor(menstruationColor);
                        filled = true;
                    }
                    if ("yzq".equals(c.periodType)) {
                        cellPaint.setColor(blueStrongColor);
                        filled = true;
                    }
                    if ("ymq".equals(c.periodType)) {
                        cellPaint.setColor(blueDeepColor);
                        filled = true;
                    }
                    if ("ywq".equals(c.periodType)) {
                        cellPaint.setColor(pinkLightColor);
                        filled = true;
                    }
                    // A cell whose type matched no branch is left unpainted, so cellPaint keeps
                    // its earlier colour unused.
                    if (filled) {
                        canvas.drawRect(c.cellX, c.cellY, c.cellX + cellWidth, (int) (c.cellY + gridHeight), cellPaint);
                    }
                }
                // isBBT may clamp the cell's stored temperature into 35.5..37.5 as a side effect.
                // getTemperatureY then plots that clamped value.
                if (c.isBBT()) {
                    bbtCells.add(c);
                }
            }
        }

        //基础体温
        Collections.sort(bbtCells, new Comparator<ChartCell>() {
            @Override
            public int compare(ChartCell o1, ChartCell o2) {
                return o1.date.compareTo(o2.date);
            }
        });
        // A single reading gets just a dot of radius 6. With no readings, the loop below does not
        // run at all.
        if (bbtCells.size() == 1) {
            //绘制单点
            ChartCell cell = bbtCells.get(0);
            canvas.drawCircle(cell.getTemperatureX(), cell.getTemperatureY(), 6, curvePaint);
        } else {
            //绘制线
            for (int i = 0; i < bbtCells.size() - 1; i++) {
                ChartCell cell1 = bbtCells.get(i);
                ChartCell cell2 = bbtCells.get(i + 1);
                // A segment is dashed when either of its endpoints had a non-zero condition.
                // Otherwise the dash effect is cleared, because the paint is reused for the next
                // segment.
                if (cell1.isAbnormal() || cell2.isAbnormal()) {
                    curvePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                } else {
                    curvePaint.setPathEffect(null);
                }
                //绘制体温连接线
                canvas.drawLine(cell1.getTemperatureX(), cell1.getTemperatureY(), cell2.getTemperatureX(), cell2.getTemperatureY(), curvePaint);
                // Every point gets a dot. Interior points are drawn twice, once by each segment
                // that touches them.
                canvas.drawCircle(cell1.getTemperatureX(), cell1.getTemperatureY(), 6, curvePaint);
                canvas.drawCircle(cell2.getTemperatureX(), cell2.getTemperatureY(), 6, curvePaint);
            }
        }

        // 覆盖线
        List<CoverLine.CoverLineBean> coverLineBeans = BBTLineChart.coverLineBeans;
        coverLinePaint.setColor(coverLineColor);
        coverLinePaint.setStrokeWidth(2.0f);
        coverLinePaint.setAntiAlias(true);

        if (coverLineBeans != null && coverLineBeans.size() > 0) {
            String startTimeDate = "";
            String endTimeDate = "";
            String referenceDate = "";
            double reference = 0;
            double roundedReference = 0;
            boolean startFound = false;
            boolean endFound = false;
            List<ChartCell> list = null;
            for (CoverLine.CoverLineBean coverLineBean : coverLineBeans) {
                startTimeDate = DateUtils.getSimpleDate(coverLineBean.getCoverLineStartTime());
                endTimeDate = DateUtils.getSimpleDate(coverLineBean.getCoverLineEndTime());
                reference = coverLineBean.getTemperatureReference();
                // 四舍五入，保留一位小数
                roundedReference = new BigDecimal(reference).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                referenceDate = DateUtils.getSimpleDate(coverLineBean.getTemperatureReferenceDate());

                list = new ArrayList<ChartCell>();
                startFound = false;
                endFound = false;

                if (!cells.isEmpty()) {
                    for (ChartCell c : cells) {
                        // A cell qualifies when the rounded reference lies in its band, excluding
                        // its bottom edge, so the row whose top line is the reference supplies the
                        // endpoints.
                        boolean inCell = (roundedReference <= c.maxTemp && (roundedReference > c.minTemp || roundedReference == c.maxTemp));
                        // The start and end cells are found by matching both the reference row and
                        // the date. Scanning all cells would meet each qualifying date once per
                        // row; the row test keeps only one.
                        if (inCell && startTimeDate.equals(c.date)) {// 起始时间
                            list.add(c);
                            startFound = true;
                        }
                        if (inCell && endTimeDate.equals(c.date)) {// 结束时间
                            list.add(c);
                            endFound = true;
                        }
                        // Stops scanning as soon as both endpoints are found.
                        if (startFound && endFound) {
                            break;
                        }
                    }
                    // The line is drawn only when both endpoints were found. If the start and end
                    // dates are the same, one cell passes both tests and is added twice, which
                    // gives a line exactly one cell wide.
                    if (list.size() == 2) {
                        ChartCell cell1 = list.get(0);
                        ChartCell cell2 = list.get(1);
                        // Runs from the left edge of the start cell to the right edge of the end
                        // cell, along the top line of the reference row. For 36.5 that is the row
                        // whose maxTemp is 36.5.
                        canvas.drawLine(cell1.cellX, cell1.cellY, cell2.cellX + cellWidth, cell2.cellY, coverLinePaint);
                    }
                }
            }
        }

        // drawIconRow flags each icon row for a single result type. A day's four results therefore
        // land in four stacked cells, and each cell draws only the icon its flag allows.
        if (!iconCells.isEmpty()) {
            for (ChartCell c : iconCells) {
                // -1 means no result. It is the field default, and cells past the records also
                // keep it. A result value not listed below leaves bitmap null, so nothing is
                // drawn.
                if (c.sexResult != -1 && c.hasSexIcon) {
                    Bitmap bitmap = null;
                    if (c.sexResult == 0) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_no_measures);
                    } else if (c.sexResult == 1) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_condom);
                    } else if (c.sexResult == 2) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_contraceptive);
                    } else if (c.sexResult == 3) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_other_measures);
                    }
                    if (bitmap != null) {
                        // A 24 x 24 px square centred in the 35 x 40 px icon cell.
                        Rect rect = new Rect((int) (c.getCenterX() - 12), (int) (c.getCenterY() - 12), (int) (c.getCenterX() - 12) + 24, (int) (c.getCenterY() - 12) + 24);
                        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
                    }
                }
                if (c.mucusResult != -1 && c.hasMucusIcon) {
                    Bitmap bitmap = null;
                    if (c.mucusResult == 0) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_dry);
                    } else if (c.mucusResult == 1) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_moist);
                    } else if (c.mucusResult == 2) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_ropiness);
                    } else if (c.mucusResult == 3) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_water_sample);
                    }
                    if (bitmap != null) {
                        Rect rect = new Rect((int) (c.getCenterX() - 12), (int) (c.getCenterY() - 12),
                                (int) (c.getCenterX() - 12) + 24, (int) (c.getCenterY() - 12) + 24);
                        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
                    }
                }
                if (c.lhResult != -1 && c.hasLhIcon) {
                    Bitmap bitmap = null;
                    if (c.lhResult == 0) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_lh_feminine);
                    } else if (c.lhResult == 1) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_lh_positive);
                    }
                    if (bitmap != null) {
                        Rect rect = new Rect((int) (c.getCenterX() - 12), (int) (c.getCenterY() - 12),
                                (int) (c.getCenterX() - 12) + 24, (int) (c.getCenterY() - 12) + 24);
                        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
                    }
                }
                if (c.hcgResult != -1 && c.hasHcgIcon) {
                    Bitmap bitmap = null;
                    if (c.hcgResult == 0) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_hcg_feminine);
                    } else if (c.hcgResult == 1) {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_hcg_positive);
                    }
                    if (bitmap != null) {
                        Rect rect = new Rect((int) (c.getCenterX() - 12), (int) (c.getCenterY() - 12),
                                (int) (c.getCenterX() - 12) + 24, (int) (c.getCenterY() - 12) + 24);
                        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
                    }
                }
            }
        }
    }

    // 绘制日期行
    private void drawDateRow() {
        // The grid drawn by drawTemperatureAxis ends 40 px below where that step moved currentY.
        // This 60 px step therefore starts the grey 75 px date band 20 px below the grid.
        currentY += 60;
        dateTextPaint.setAntiAlias(true);
        int fontSize = DensityUtils.sp2px(context, 6);
        dateTextPaint.setTextSize(fontSize);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#E8E8E8"));

        Rect rect = new Rect(leftMargin, currentY, (int) (leftMargin + gridWidth), (int) (currentY + 75));
        canvas.drawRect(rect, paint);
        if (!cells.isEmpty()) {
            ChartCell c;
            // Reads row 0 of cells, one cell per column. Columns past the records have day 0 and
            // get an empty label.
            int cols = dayCount;
            String day;
            float textWidth;
            float x;
            float y;
            for (int i = 0; i < cols; i++) {
                c = cells.get(i);
                if (c == null) {
                    continue;
                }
                int month = c.month;
                int nowday = c.day;
                String date = c.date;
                // The first of a month is shown as month/day (for example 3/1). Other days show
                // only the day number.
                if (nowday == 1) {
                    day = month + "/" + nowday;
                } else if (nowday > 0) {
                    day = String.valueOf(nowday);
                } else {
                    day = "";
                }
                textWidth = dateTextPaint.measureText(day);
                x = c.getCenterX() - textWidth / 2;
                // fontSize / 2 is integer division. A 17 px font gives currentY + 25 + 8 - 5 =
                // currentY + 28.
                y = currentY + (25 + fontSize / 2) - 5;

                // The colour is set back to #444444 right after drawing, so only today's label
                // keeps the highlight colour.
                if (DateUtils.getSimpleDate().equals(date)) {
                    dateTextPaint.setColor(Color.parseColor("#FF7486")); // 当天标为红色
                }
                if (!TextUtils.isEmpty(day)) {
                    canvas.drawText(day, x, y, dateTextPaint);
                }
                dateTextPaint.setColor(Color.parseColor("#444444"));
                // Row titles are drawn once, on the first column. The x position comes from the
                // cycle-day label's width, so the date label starts at the same x as the cycle-day
                // label below it.
                if (i == 0) {
                    smallTextPaint.setAntiAlias(true);
                    smallTextPaint.setColor(Color.parseColor("#444444"));
                    int smFontSize = DensityUtils.sp2px(context, 6);
                    smallTextPaint.setTextSize(smFontSize);
                    String dateLabel = context.getString(R.string.chart_date);
                    String cycleDay = context.getString(R.string.chart_day_of_cycle);
                    float textWidth2 = smallTextPaint.measureText(cycleDay);
                    float x2 = leftMargin - textWidth2 - 20;
                    canvas.drawText(dateLabel, x2, y, smallTextPaint);
                }

                // 周期日
                int dayOfCycle = c.dayOfCycle;
                // The second text line sits 35 px below the first: it is 25 + 25 + 5 below
                // currentY, against 25 - 5 for the date line.
                float y2 = currentY + 25 + 25 + fontSize / 2 + 5;
                // A cycle day of 0 or less leaves the cell blank.
                if (dayOfCycle > 0) {
                    String text = String.valueOf(dayOfCycle);
                    float textWidth2 = dateTextPaint.measureText(text);
                    float x2 = c.getCenterX() - textWidth2 / 2;
                    canvas.drawText(text, x2, y2, dateTextPaint);
                }
                // 周期日文字
                if (i == 0) {
                    smallTextPaint.setAntiAlias(true);
                    smallTextPaint.setColor(Color.parseColor("#444444"));
                    int smFontSize = DensityUtils.sp2px(context, 6);
                    smallTextPaint.setTextSize(smFontSize);
                    String cycleDay = context.getString(R.string.chart_day_of_cycle);
                    float textWidth2 = smallTextPaint.measureText(cycleDay);
                    float x2 = leftMargin - textWidth2 - 20;

                    canvas.drawText(cycleDay, x2, y2, smallTextPaint);
                }
            }
        }
    }

    // 保存图表并发送图表路径
    private void saveAndPost() {
        canvas.save();
        canvas.restore();
        // The current time in milliseconds names the file, so each export gets its own file under
        // the external storage directory.
        String timeStamp = System.currentTimeMillis() + "";
        String fileFullPath = Environment.getExternalStorageDirectory().getPath() + "/chartapp-global/mychart/" + timeStamp + ".jpg";
        saveBitmap(chartBitmap, fileFullPath);
        ChartPathHolder holder = new ChartPathHolder();
        holder.setChartPath(fileFullPath);
        // Subscribers get the saved path here. The failure paths in drawChart post a holder with
        // no path instead.
        EventBus.getDefault().post(holder);
    }

    // 绘制图标行
    private void drawIconRow() {
        // The date band is 75 px tall, so this 100 px step leaves a 25 px gap above the icon rows.
        currentY += 100;
        String[] labels = {context.getString(R.string.chart_intercourse),
                context.getString(R.string.chart_cm),
                context.getString(R.string.chart_lh),
                context.getString(R.string.chart_hcg)};
        // Builds four 40 px rows of dayCount cells. Row i starts at currentY + 40 * i, and its
        // cells are stored at indices i * dayCount onward.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < dayCount; j++) {
                ChartCell c = new ChartCell();
                c.cellX = leftMargin + j * cellWidth;
                c.cellY = currentY + i * 40;
                c.cellWidth = cellWidth;
                c.cellHeight = 40;
                // Only columns that have a record get data and an icon flag. Later columns stay
                // empty and draw nothing.
                if (j < dayRecords.size()) {
                    CalendarDay day = dayRecords.get(j);
                    c.init(day);
                    if (i == 0) {
                        c.hasSexIcon = true;
                    } else if (i == 1) {
                        c.hasMucusIcon = true;
                    } else if (i == 2) {
                        c.hasLhIcon = true;
                    } else if (i == 3) {
                        c.hasHcgIcon = true;
                    }
                }
                iconCells.add(c);
            }
        }
        for (int i = 0; i < 4; i++) {
            int index = i * dayCount;
            if (iconCells.isEmpty()) {
                continue;
            }
            ChartCell c = iconCells.get(index);
            if (c == null) {
                continue;
            }
            float startX = c.cellX;
            float startY = c.cellY;
            float stopX = c.cellX + gridWidth;
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
            // 最底部一条
            if (i == 3) {
                stopX = c.cellX + gridWidth;
                stopY = stopY + 40;
                startX = c.cellX;
                startY = startY + 40;
                canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
            }
        }
        for (int col = 0; col < dayCount; col++) {
            if (iconCells.isEmpty()) {
                continue;
            }
            ChartCell c = iconCells.get(col);
            if (c == null) {
                continue;
            }
            float startX = c.cellX;
            float startY = c.cellY;
            float stopX = c.cellX;
            float stopY = c.cellY + 40 * 4;
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);

            if (col == dayCount - 1) {
                stopX = c.cellX + cellWidth;
                stopY = c.cellY + 40 * 4;
                startX = c.cellX + cellWidth;
                startY = c.cellY;
                canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
            }
        }

        // 绘制标签文字
        legendTextPaint.setAntiAlias(true);
        legendTextPaint.setColor(Color.parseColor("#444444"));
        int legendFontSize = DensityUtils.sp2px(context, 6);
        // This text size stays on legendTextPaint and is reused by drawLegend, so this step must
        // run before it.
        legendTextPaint.setTextSize(legendFontSize);
        for (int i = 0; i < 4; i++) {
            int index = i * dayCount;
            if (iconCells.isEmpty()) {
                continue;
            }
            ChartCell c = iconCells.get(index);
            if (c == null) {
                continue;
            }
            // 计算文字位置（右对齐）
            String label = labels[i];
            float textWidth = legendTextPaint.measureText(label);
            float x = leftMargin - textWidth - 20;
            // Adding half the font size to the row centre puts the baseline so the text sits
            // roughly centred in the 40 px row.
            float y = c.getCenterY() + legendFontSize / 2;

            // 绘制文字
            canvas.drawText(label, x, y, legendTextPaint);
        }

        // Moves the cursor past the four 40 px icon rows.
        currentY += 40 * 4;
    }

    // 绘制图例（放在表格下方）
    private void drawLegend() {
        // Starts the legend 60 px below the top of the last icon row's bottom line.
        currentY += 60;

        String title1 = context.getString(R.string.fuck_title);
        String des1 = context.getString(R.string.intercourse_none);
        Bitmap bitmap1 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_no_measures);

        String des2 = context.getString(R.string.male_condom);
        Bitmap bitmap2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_condom);

        String des3 = context.getString(R.string.pills);
        Bitmap bitmap3 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_contraceptive);

        String des4 = context.getString(R.string.intercourse_others);
        Bitmap bitmap4 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_sex_other_measures);

        // This grey colour applies to every legend entry below, because drawLegendEntry reuses
        // legendTextPaint.
        legendTextPaint.setColor(Color.parseColor("#999999"));
        // Each block is a 2 x 2 layout: columns 100 px apart and rows 50 px apart. Only the
        // top-left entry prints the block title.
        drawLegendEntry(true, title1, des1, bitmap1, leftMargin, currentY, 30, 30);
        drawLegendEntry(false, title1, des2, bitmap2, leftMargin + 100, currentY, 30, 30);
        drawLegendEntry(false, title1, des3, bitmap3, leftMargin, currentY + 50, 30, 30);
        drawLegendEntry(false, title1, des4, bitmap4, leftMargin + 100, currentY + 50, 30, 30);

        String title2 = context.getString(R.string.mucust_title);
        String des21 = context.getString(R.string.dry);
        Bitmap bitmap21 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_dry);

        String des22 = context.getString(R.string.wet);
        Bitmap bitmap22 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_moist);

        String des23 = context.getString(R.string.sticky);
        Bitmap bitmap23 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_ropiness);

        String des24 = context.getString(R.string.eggwhite);
        Bitmap bitmap24 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_leucorrhea_water_sample);

        // The second block starts 300 px right of the left margin, using the same 2 x 2 layout.
        drawLegendEntry(true, title2, des21, bitmap21, leftMargin + 300, currentY, 30, 30);
        drawLegendEntry(false, title2, des22, bitmap22, leftMargin + 400, currentY, 30, 30);
        drawLegendEntry(false, title2, des23, bitmap23, leftMargin + 300, currentY + 50, 30, 30);
        drawLegendEntry(false, title2, des24, bitmap24, leftMargin + 400, currentY + 50, 30, 30);

        String title3 = context.getString(R.string.chart_lh);
        String des31 = context.getString(R.string.strip_neg);
        Bitmap bitmap31 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_lh_feminine);
        String des32 = context.getString(R.string.strip_pos);
        Bitmap bitmap32 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_lh_positive);
        // 100 * 6.5 gives an offset of 650 px. This block has one column of two entries.
        drawLegendEntry(true, title3, des31, bitmap31, leftMargin + (int) (100 * 6.5), currentY, 30, 30);
        drawLegendEntry(false, title3, des32, bitmap32, leftMargin + (int) (100 * 6.5), currentY + 50, 30, 30);

        String title4 = context.getString(R.string.chart_hcg);
        Bitmap bitmap41 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_hcg_feminine);
        Bitmap bitmap42 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_hcg_positive);
        // The fourth block starts at an offset of 900 px and reuses the two strip texts from the
        // block before it.
        drawLegendEntry(true, title4, des31, bitmap41, leftMargin + 900, currentY, 30, 30);
        drawLegendEntry(false, title4, des32, bitmap42, leftMargin + 900, currentY + 50, 30, 30);

    }

    // 绘制图标题和logo
    private void drawHeader() {
        // Fills the whole bitmap with white before anything else is drawn. Without this, the saved
        // image would start from transparent pixels.
        canvas.drawColor(Color.WHITE);

        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#444444"));
        titlePaint.setTextSize(DensityUtils.sp2px(context, 18));
        titlePaint.setFakeBoldText(true);

        String title = context.getString(R.string.shecare_bbt_chart_title);
        if (!TextUtils.isEmpty(title)) {
            float titleWidth = titlePaint.measureText(title);
            // Centres the title across the full bitmap width.
            float titleX = (chartWidth - titleWidth) / 2;
            // The cursor moves down 100 px and that value is the title baseline. When the title is
            // empty, the cursor does not move.
            float titleY = currentY += 100; // 标题Y坐标
            canvas.drawText(title, titleX, titleY, titlePaint);
        }

        // Logo和网站信息
        Bitmap logoBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.draw_chart_logo);

        // The logo's top edge sits 20 px below the title baseline. The cursor is not moved past
        // the logo's height.
        int y = currentY += 20;
        // chartBitmap has already been created by drawChart, so this block draws the logo, the
        // text beside it and the date range.
        if (chartBitmap != null) {
            Rect rect = new Rect(leftMargin, y, leftMargin + logoBitmap.getWidth(), y + logoBitmap.getHeight());
            canvas.drawBitmap(logoBitmap, null, rect, null);

            String website = "www.bbt-chart.example";
            if (!TextUtils.isEmpty(website)) {
                float websiteX = leftMargin + logoBitmap.getWidth() + 20;
                // Puts the text baseline 5 px above the logo's bottom edge.
                float websiteY = y + logoBitmap.getHeight() - 5; // 底部对齐
                titlePaint.setFakeBoldText(false);
                titlePaint.setTextSize(DensityUtils.sp2px(context, 10));
                canvas.drawText(website, websiteX, websiteY, titlePaint);
            }

            // 日期范围
            if (dayRecords == null || dayRecords.isEmpty()) {
                return;
            }
            // Because dayRecords is ordered oldest first, the range reads from the earliest date
            // to the latest.
            String dateRangeText = context.getString(R.string.datef) + dayRecords.get(0).getDate() + "  -  " + dayRecords.get(dayRecords.size() - 1).getDate();
            titlePaint.setTextSize(DensityUtils.sp2px(context, 12));
            titlePaint.setFakeBoldText(false);
            float dateWidth = titlePaint.measureText(dateRangeText);
            // Right-aligns the range to the chart width minus rightMargin.
            float dateX = chartWidth - dateWidth - rightMargin;
            float dateY = y + logoBitmap.getHeight() - 5; // 底部对齐
            canvas.drawText(dateRangeText, dateX, dateY, titlePaint);
        }
    }

    // 绘制色标（放在表格下方）
    private void drawColorLegend() {
        // The icon legend has two rows 50 px apart, and this 120 px step clears both.
        currentY += 120;
        String[] labels = {
                context.getString(R.string.menstruation),
                context.getString(R.string.forecast_menstruation),
                context.getString(R.string.dangerous),
                context.getString(R.string.forecast_ovulation_day),
                context.getString(R.string.ovulation_day)};
        // Colours pair with labels by index, so any change to one array must keep both the same
        // length.
        Integer[] colors = {menstruationColor, menstruationLightColor, blueLightColor, blueMidColor, blueColor};

        // Status 1 swaps only the third label. Status 3 replaces both arrays with four matching
        // entries.
        if (AppSession.getInstance().getStatus() == 1) {
            labels = new String[]{context.getString(R.string.menstruation),
                    context.getString(R.string.forecast_menstruation),
                    context.getString(R.string.danger),
                    context.getString(R.string.forecast_ovulation_day),
                    context.getString(R.string.ovulation_day)};
        }
        if (AppSession.getInstance().getStatus() == 3) {
            labels = new String[]{context.getString(R.string.menstruation),
                    context.getString(R.string.pre_product_start),
                    context.getString(R.string.pre_product_middle),
                    context.getString(R.string.pre_product_later)};
            colors = new Integer[]{menstruationColor, blueStrongColor, blueDeepColor, pinkLightColor};
        }

        // The text size is reset because drawHeader left titlePaint at its own sizes.
        titlePaint.setTextSize(ScreenUtils.sp2px(context, 10));
        float x = leftMargin + 5;// 起始坐标
        float y = currentY + 5;
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            int color = colors[i];
            // 文本宽度
            float textW = titlePaint.measureText(label);
            titlePaint.setColor(color);
            // A circle of radius 10 is centred 8 px above the baseline. The text then starts 20 px
            // right of the circle's centre, leaving a 10 px gap, and the next circle's centre
            // falls 20 px after the text ends.
            canvas.drawCircle(x, y - 8, 10, titlePaint);
            x += 20;// 色块加间距
            titlePaint.setColor(Color.parseColor("#444444"));// 文字
            canvas.drawText(label, x, y, titlePaint);
            // 下一个色块位置
            x += (textW + 20);
        }
    }

    /**
     * 绘制体温表格和坐标轴
     */
    private void drawTemperatureAxis() {
        currentY += 60;// 顶部间距

        // 体温值和对应标签（每0.1度一个标签，从37.5下降到35.5）
        String[] tempLabels = {"≥37.5", ".4", ".3", ".2", ".1","37.0", ".9", ".8", ".7", ".6","36.5",".4", ".3", ".2", ".1","36.0", ".9", ".8", ".7", ".6","≤35.5"};
        // Holds the 21 grid-line values, paired by index with tempLabels. Row i covers the band
        // from temperatures[i] down to temperatures[i + 1].
        double[] temperatures = {37.5, 37.4, 37.3, 37.2, 37.1, 37.0, 36.9, 36.8, 36.7, 36.6, 36.5, 36.4, 36.3, 36.2, 36.1, 36.0, 35.9, 35.8, 35.7, 35.6, 35.5};

        // Equals cellWidth * dayCount, since chartWidth was built from the same margins. With 40
        // days that is 1400 px.
        gridWidth = chartWidth - leftMargin - rightMargin;// 调整表格宽度
        gridHeight = cellHeight * 20;  // 高度固定
        int gridLeft = leftMargin;// 左坐标
        // The grid starts 40 px below the cursor, but the cursor only moves by gridHeight, so the
        // grid's bottom sits 40 px below the new cursor.
        int gridTop = currentY + 40;// 顶部坐标
        currentY += gridHeight;
        float cellX = gridLeft;
        float cellY = gridTop;

        // 初始化单元格
        ChartCell cell = null;
        int cellNum = 21 * dayCount;
        AppLogger.i("绘制图表>>>cellNum:" + cellNum);

        for (int i = 0; i < 21; i++) {
            double currentTemp = temperatures[i];
            // The last row has no next value, so both of its bounds are 35.5. Its cells start on
            // the grid's bottom line.
            double nextTemp = (i + 1 < 21) ? temperatures[i + 1] : currentTemp;// 下一行用于绘制

            for (int j = 0; j < dayCount; j++) {
                cell = new ChartCell();
                cell.cellX = cellX + j * cellWidth;
                cell.cellY = cellY + i * cellHeight;
                cell.cellWidth = cellWidth;
                cell.cellHeight = cellHeight;
                cell.maxTemp = currentTemp;
                cell.minTemp = nextTemp;
                // Columns past the records are left uninitialised: temperature 0, date and
                // periodType null.
                if (j < dayRecords.size()) {
                    CalendarDay day = dayRecords.get(j);
                    if (day != null) {
                        cell.init(day);
                    }
                }
                cells.add(cell);
            }
        }

        // 绘制网格线
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#E8E8E8"));
        gridPaint.setStrokeWidth(1.0f);
        float startX;
        float startY;
        float stopX;
        float stopY;
        int index;

        // 横线
        for (int row = 0; row < 21; row++) {
            index = row * dayCount;
            if (cells.isEmpty()) {
                continue;
            }
            cell = cells.get(index);
            if (cell == null) {
                continue;
            }

            startX = cell.cellX;
            startY = cell.cellY;
            stopX = cell.cellX + gridWidth;
            stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);// 横线
        }
        // 竖线
        for (int col = 0; col < dayCount; col++) {
            if (cells.isEmpty()) {
                continue;
            }
            cell = cells.get(col);
            if (cell == null) {
                continue;
            }

            startX = cell.cellX;
            startY = cell.cellY;
            stopX = cell.cellX;
            stopY = cell.cellY + gridHeight;
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);// 竖线

            // 最后一列
            if (col == dayCount - 1) {
                stopX = cell.cellX + cellWidth;
                stopY = cell.cellY + gridHeight;
                startX = cell.cellX + cellWidth;
                startY = cell.cellY;
                canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
            }
        }
        // 绘制标签
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#444444"));
        int tempFontSize = DensityUtils.sp2px(context, 6);
        axisPaint.setTextSize(tempFontSize);

        for (int i = 0; i < 21; i++) {
            index = i * dayCount;
            if (cells.isEmpty()) {
                continue;
            }
            cell = cells.get(index);
            if (cell == null) {
                continue;
            }

            String label = tempLabels[i];
            // 计算文字位置（右对齐）
            float textW = axisPaint.measureText(label);
            float x = leftMargin - textW - 20;
            // The label's baseline sits 5 px below its row's top line, so the small text sits
            // roughly on that line.
            float y = cell.cellY + 5;

            // The unit symbol is drawn once, 25 px above the top label.
            if (i == 0) {
                float tempTextW = axisPaint.measureText("℃");
                float tempX = leftMargin - tempTextW - 20;
                canvas.drawText("℃", tempX, y - 25, axisPaint);
            }

            canvas.drawText(label, x, y, axisPaint);
        }
    }

    /**
     * 绘制图例项
     *
     * @param title  标题文字
     * @param des    描述文字
     * @param bitmap 图标
     * @param x      基准X坐标（起始位置）
     * @param y      基准Y坐标（文字位置）
     */
    private void drawLegendEntry(boolean drawTitle, String title, String des, Bitmap bitmap, int x, int y, int iconW, int iconH) {
        // The title width is measured even when the title is not drawn. Entries below a titled one
        // are therefore indented by the same amount and line up under it.
        float titleW = legendTextPaint.measureText(title);
        // 绘制标题（只在drawTitle为true时）
        if (drawTitle) {
            canvas.drawText(title, x, y, legendTextPaint);
        }

        int iconX = (int) (x + titleW + 20);
        // The icon's top is 20 px above the text baseline, so a 30 px icon extends 10 px below it.
        int iconY = y - 20;

        Rect iconRect = new Rect(iconX, iconY, iconX + iconW, iconY + iconH);
        canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
        float desX = iconX + iconW + 10;// 描述起始位置在图标右侧（左对齐）
        canvas.drawText(des, desX, y, legendTextPaint);

    }

    private void parseRecords(JSONArray array) throws JSONException {
        // Replaced on each call, so records from an earlier chart do not carry over.
        dayRecords = new ArrayList<CalendarDay>();
        // Reads the array backwards. buildRecordsJson writes the newest day first, so dayRecords
        // ends up oldest first, matching columns left to right.
        for (int i = array.length() - 1; i >= 0; i--) {
            CalendarDay day = new CalendarDay();
            JSONObject jo = array.getJSONObject(i);
            String date = jo.getString("date");
            // Expects a year, month and day at fixed character positions. A shorter string or
            // non-digits throw, and inside drawChart's Observable that ends in the error consumer.
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String dateStr = date.substring(8, 10);
            day.setDate(date);
            day.setYear(Integer.parseInt(year));
            day.setMonth(Integer.parseInt(month));
            day.setDay(Integer.parseInt(dateStr));
            // The temperature was stored as a string. getDouble parses numeric strings, and a
            // missing key throws JSONException.
            day.setTemperature(jo.getDouble("temperature"));
            day.setPeriodType(jo.getString("periodType"));
            day.setHadSex(jo.getInt("hadSex"));
            day.setCondition(jo.getInt("condition"));
            day.setIsYjqStart(jo.getBoolean("isYjqStart"));
            day.setSick(jo.getBoolean("isSick"));
            day.setDrunk(jo.getBoolean("isDrunk"));
            day.setLongTrip(jo.getBoolean("isLongTrip"));
            day.setLostSleep(jo.getBoolean("isLostSleep"));
            day.setFever(jo.getBoolean("isFever"));
            day.setNonMensesBlood(jo.getBoolean("isNonMensesBlood"));
            day.setDizzy(jo.getBoolean("isDizzy"));
            day.setBackAche(jo.getBoolean("isBackAche"));
            day.setAnxious(jo.getBoolean("isAnxious"));
            day.setBellyAche(jo.getBoolean("isBellyAche"));
            day.setHeadache(jo.getBoolean("isHeadache"));
            day.setBreastAche(jo.getBoolean("isBreastAche"));
            day.setBodyAche(jo.getBoolean("isBodyAche"));
            day.setMeasureLate(jo.getBoolean("isMeasureLate"));
            day.setJetLag(jo.getBoolean("isJetLag"));
            day.setHolidayOutofLife(jo.getBoolean("isHolidayOutofLife"));
            day.setWeatherChange(jo.getBoolean("isWeatherChange"));
            day.setBigPressure(jo.getBoolean("isBigPressure"));
            day.setTooExcited(jo.getBoolean("isTooExcited"));
            day.setMucusResultType(jo.getInt("mucusResultType"));
            day.setSexResultType(jo.getInt("sexResultType"));
            day.setLhResultType(jo.getInt("lhResultType"));
            day.setHcgResultType(jo.getInt("hcgResultType"));
            day.setDayOfCycle(jo.getInt("dayOfCycle"));
            day.setPeriodAchieveConfirm(jo.getInt("periodAchieveConfirm"));
            day.setHomePageOvulation(jo.getInt("homePageOvulation"));
            day.setForecast(jo.getBoolean("isForecast"));
            dayRecords.add(day);
        }
    }

    /**
     * 保存图表到相册
     */
    private void saveBitmap(Bitmap bm, String fileFullPath) {
        AppLogger.i("开始保存基础体温表");
        // Creates the parent folders and the empty file first. Failures here are only printed, and
        // the write below then throws instead.
        File file = new File(fileFullPath);
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            AppLogger.i("开始保存基础体温表结束");
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
            // A failed write is rethrown. Inside drawChart's Observable it reaches the error
            // consumer, which posts a holder with no path.
            throw new RuntimeException(e);
        }

        try {
            AppLogger.i("开始保存基础体温表到系统图库");
            // A failed gallery insert is only logged. The file written above stays in place.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, file.getName(), null);
            AppLogger.i("保存基础体温表到系统图库结束");
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        }

        // 发送广播，通知刷新图库的显示
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    private JSONArray buildRecordsJson(Context context) {
        // The loop runs once more than the day interval. An interval of 2 yields the end date, the
        // day before and the day before that, in that order.
        int startToEndDay = DateUtils.getDayInterval(startDate, endDate);
        JSONArray array = new JSONArray();// 外层JSONArray
        String today = endDate;
        for (int i = startToEndDay; i >= 0; i--) {
            // Uses noon of the day as the timestamp that UserRecordData is built from.
            long todayTimeMillis = DateUtils.getStringToDate(today + " 12:00:00");
            JSONObject jo = new JSONObject();
            UserRecordData urd = new UserRecordData(context, todayTimeMillis, AppSession.getInstance().getUserName());
            // Stored as text. parseRecords reads it back with getDouble.
            String temperature = String.valueOf(urd.getBBT());
            String periodType = dayStateHelper.getDayStates(today);
            int dayOfCycle = dayStateHelper.getDayOfCycle(today);
            int condition = urd.getSymptomInfo();
            boolean isYjqStart = dayStateHelper.getDayStatesIsYJQ(today);
            int periodAchieveConfirm = dayStateHelper.getPeriodAchieveConfirm(today);
            int homePageOvulation = dayStateHelper.getHomePageOvulation(today);
            boolean isForecast = dayStateHelper.getDayStatesIsForecast(today);
            try {
                jo.put("date", today);
                jo.put("temperature", temperature);
                jo.put("periodType", periodType);
                jo.put("isYjqStart", isYjqStart);
                // The boolean sex flag is encoded as 1 or 0 to match parseRecords' getInt.
                jo.put("hadSex", urd.isCopulationHaveSex() ? 1 : 0);
                jo.put("condition", condition);
                jo.put("isSick", urd.isSick());
                jo.put("isDrunk", urd.isDrunk());
                jo.put("isLongTrip", urd.isLongTrip());
                jo.put("isLostSleep", urd.isLostSleep());
                jo.put("isFever", urd.isFever());
                jo.put("isNonMensesBlood", urd.isNonMensesBlood());
                jo.put("isDizzy", urd.isDizzy());
                jo.put("isBackAche", urd.isBackAche());
                jo.put("isAnxious", urd.isAnxious());
                jo.put("isBellyAche", urd.isBellyAche());
                jo.put("isHeadache", urd.isHeadache());
                jo.put("isBreastAche", urd.isBreastAche());
                jo.put("isBodyAche", urd.isBodyAche());
                jo.put("isMeasureLate", urd.isMeasureLate());
                jo.put("isJetLag", urd.isJetLag());
                jo.put("isHolidayOutofLife", urd.isHolidayOutofLife());
                jo.put("isWeatherChange", urd.isWeatherChange());
                jo.put("isBigPressure", urd.isBigPressure());
                jo.put("isTooExcited", urd.isTooExcited());
                jo.put("mucusResultType", urd.getMucusResultType());
                jo.put("sexResultType", urd.getSexResultType());
                jo.put("lhResultType", urd.getLhResultType());
                jo.put("hcgResultType", urd.getHcgResultType());
                jo.put("dayOfCycle", dayOfCycle);
                jo.put("periodAchieveConfirm", periodAchieveConfirm);
                jo.put("homePageOvulation", homePageOvulation);
                jo.put("isForecast", isForecast);
                // When a put throws, that day is left out, but the date below still steps back, so
                // later days keep their correct dates.
                array.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            today = DateUtils.getSimpleDateAddOneDay(today, -1);
        }
        return array;
    }

    public void drawChart(Context context, String startDate, String endDate) {
        // Clearing the lists and the cursor lets one instance draw several charts in turn.
        cells.clear();
        iconCells.clear();
        currentY = 0;
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        bitmapPaint.setAntiAlias(true);
        // This filter is applied to the canvas later, so every draw gets anti-aliasing and bitmap
        // filtering, whatever paint it uses.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setFilterBitmap(true);
        dayStateHelper = new DayStateHelper(context);

        // Records an analytics event before any work starts.
        MobclickAgent.onEvent(context, "kAppMethod_UM_DataReports");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The database reads and all drawing run on the io scheduler.
                JSONArray records = buildRecordsJson(context);
                // Sets a minimum of 40 columns. For example, 10 records still give 40 columns,
                // with 30 empty ones at the right.
                if (records.length() < 40){
                    dayCount = 40;
                }else{
                    dayCount = records.length();
                }
                chartWidth = (int) (leftMargin + cellWidth * dayCount + rightMargin);
                // ARGB_8888 uses 4 bytes per pixel, so a 1600 x 1200 chart takes 7,680,000 bytes.
                chartBitmap = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(chartBitmap);
                canvas.setDrawFilter(pfd);
                // On success nothing is emitted. The result reaches listeners through the EventBus
                // post in saveAndPost, sent from the io thread.
                if (records.length() != 0) {
                    drawContent(records);
                }else{
                    // With no records, true is emitted so that the main thread shows a message and
                    // posts a holder with no path.
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                ToastUtils2.show(context,"亲~数据太少哦~");
                EventBus.getDefault().post(new ChartPathHolder());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Covers any exception from record building, parsing, drawing or saving, and posts
                // a holder with no path so listeners are not left waiting.
                throwable.printStackTrace();
                AppLogger.i("绘制图表出现异常:" + throwable.getMessage());
                EventBus.getDefault().post(new ChartPathHolder());
            }
        });
    }

    /**
     * 内部类：表格单元
     */
    private static class ChartCell {
        /**
         * Geometry in canvas pixels. The code that creates each cell sets it; init never touches
         * it.
         */
        public float cellX;// 单元格坐标
        public float cellY;
        public float cellWidth;// 单元格尺寸
        public float cellHeight;
        /**
         * Band bounds for the cell's row: maxTemp is temperatures[i] and minTemp is temperatures[i
         * + 1].
         */
        public double maxTemp; // 体温上限（用于定位体温点）
        public double minTemp; // 体温下限（用于定位体温点）
        /**
         * Stays 0 until init runs. isBBT may overwrite it with a clamped value.
         */
        public double temperature;// 体温值（用于定位体温点）
        public String date;
        public int month; // 月
        public int day; // 日
        public int dayOfCycle;
        public String periodType; // 周期类型
        public int periodConfirm;
        /**
         * A value of 0 makes drawCells use the strong blue for a cell whose periodType is wxq.
         */
        public int homePageOvulation;

        // 图标相关
        public int sexResult = -1; // 性行为结果
        public int mucusResult = -1; // 宫颈粘液结果
        public int lhResult = -1; // LH结果
        public int hcgResult = -1; // HcG结果
        /**
         * Only drawIconRow sets these flags, one per icon row, so temperature cells never draw
         * icons.
         */
        public boolean hasSexIcon;
        public boolean hasMucusIcon;
        public boolean hasLhIcon;
        public boolean hasHcgIcon;

        /**
         * Set when the day's condition is non-zero. It makes any segment touching this point
         * dashed.
         */
        private boolean abnormal;
        private boolean forecast;// 是否预测

        /**
         * 获取图标中心X坐标
         */
        public float getCenterX() {
            // Uses the same formula as getTemperatureX: the horizontal centre of the cell.
            return cellX + cellWidth / 2;
        }

        /**
         * 获取图标中心Y坐标
         */
        public float getCenterY() {
            return cellY + cellHeight / 2;
        }

        /**
         * 获取体温点X坐标（用于绘制曲线）
         */
        public float getTemperatureX() {
            return cellX + cellWidth / 2;
        }

        /**
         * 获取体温点Y坐标（用于绘制曲线）
         */
        public float getTemperatureY() {
            // Maps a temperature inside this row's band to a pixel y: the offset from the top of
            // the cell is (maxTemp - temperature) in hundredths, scaled so 0.1 degree spans one
            // cell. Example: maxTemp 36.8, temperature 36.75, belowMax 0.05, result 5, y = cellY +
            // 25 * 5 / 10 = cellY + 12.5. The int cast truncates, so floating error such as 0.0499
            // gives 4 instead of 5.
            if (temperature == maxTemp) {
                return cellY;
            } else if (temperature == minTemp) {
                return cellY + cellHeight;
            }
            double belowMax = maxTemp - temperature;
            int result = (int) (belowMax * 100);
            return cellY + cellHeight * result / 10;
        }

        public void init(CalendarDay record) {
            // A null record leaves the defaults in place, including -1 for every result and
            // temperature 0.
            if (record != null) {
                this.date = record.getDate();
                this.month = record.getMonth();
                this.day = record.getDay();
                this.dayOfCycle = record.getDayOfCycle();
                this.sexResult = record.getSexResultType();
                this.mucusResult = record.getMucusResultType();
                this.lhResult = record.getLhResultType();
                this.hcgResult = record.getHcgResultType();
                this.temperature = record.getTemperature();
                this.periodType = record.getPeriodType();
                this.periodConfirm = record.getPeriodAchieveConfirm();
                this.homePageOvulation = record.getHomePageOvulation();
                // Any non-zero condition counts as abnormal.
                this.abnormal = (record.getCondition() != 0);
                forecast = record.isForecast();
            }
        }

        public boolean isAbnormal() {
            return abnormal;
        }

        public boolean isBBT() {
            // Zero or below means the day has no reading.
            if (temperature <= 0) {
                return false;
            }
            // Readings off the scale are clamped to its edges. For example, 38.0 becomes 37.5,
            // lands in row 0 and plots on that row's top line.
            if (temperature >= 37.5) {
                temperature = 37.5;
            } else if (temperature <= 35.5) {
                temperature = 35.5;
            }
            // Both bounds are inclusive. A value on a shared boundary, such as 36.5, therefore
            // passes this test in two adjacent rows.
            return (temperature >= minTemp && temperature <= maxTemp);
        }
    }

}
