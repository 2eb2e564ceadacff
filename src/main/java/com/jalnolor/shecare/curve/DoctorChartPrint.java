/*
 * Turns the stored day records between two timestamps into printable basal-temperature chart
 * images. drawTable fixes the canvas size and table positions on the calling thread. Then, on an
 * io thread, buildRecordsJson collects the days as JSON and parseRecords turns them into
 * CalendarDay objects, oldest first. buildSegments cuts them into tables of at most 42 days, each
 * cycle beginning at a day flagged isYjqStart, and drawAllPages puts up to three tables on each
 * page, saves every page as a file and posts its path on EventBus. All methods share one Canvas,
 * Bitmap and Paint, and each draw step leaves colour, size and style set for the next, so call
 * order matters.
 */
package com.jalnolor.shecare.curve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ChartPathHolder;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.net.CalendarDay;
import com.jalnolor.shecare.common.net.DayRecord;
import com.jalnolor.shecare.common.net.PositionInfo;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.ServerManager;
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
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorChartPrint {
    /**
     * Every day parsed from the JSON, oldest first; the indices stored in segments are positions
     * in this list.
     */
    private List<CalendarDay> dayRecords;
    /**
     * Temperature points of the table being drawn, in column order; only days with a temperature
     * from 35.5 to 37.6 get one, so drawTemperatureLines joins neighbours across skipped days.
     */
    private List<DayRecord> points;
    /**
     * Start positions of the tables, one entry per table of up to 42 days, followed by an end
     * marker whose index is the last day in dayRecords.
     */
    private List<PositionInfo> segments;
    /**
     * One CalendarDay per column of the table being drawn, including days with no matching record;
     * drawSymptomIcons reads its flags by column.
     */
    private List<CalendarDay> pageRecords;
    /**
     * Day-of-cycle counter for the day-number row; drawPage resets it to 1 and drawDayNumbers adds
     * 1 per column.
     */
    int dayCounter = 1;
    /**
     * Vertical space reserved per table when drawTable sizes the bitmap, multiplied by at most 3
     * tables.
     */
    private int tableHeight = 720;
    int textSpacing = 20;
    /**
     * One grid row is 20 px tall and one column 28.6 px wide; 0.1 °C equals one row, and 45
     * columns (3 label columns plus 42 days) span about 1287 px.
     */
    float cellHeight = 20f;
    float cellWidth = 28.6f;
    float textSize = 15;
    private Paint paint = new Paint();
    /**
     * Count of confirmed "yjq" days in the current table; drawPeriodLabels fills that many leading
     * columns and drawUserMsg resets it to 0 after each table.
     */
    private int periodCount = 0;
    private Canvas canvas;
    private Bitmap bitmap;
    private static final int CANVAS_WIDTH = 1487;
    /**
     * footerY is the legend's top baseline, set by drawTable to the combined height of the table
     * slots.
     */
    private int originX = 100, footerY;
    /**
     * Table slot k on a page starts at leftMargin + k * rowStep, so the three slots begin at y
     * 140, 750 and 1360.
     */
    private int leftMargin = 140, rowStep = 610;
    /**
     * Set by drawTable; the background work uses it for strings, resources, the image store and
     * broadcasts.
     */
    private Context context;
    private long startMillis, endMillis;
    private int tableCount;
    /**
     * Paths of pages saved so far, in drawing order; drawAllPages posts them last to first.
     */
    private ArrayList<String> chartPaths = new ArrayList<>();
    /**
     * Y coordinate of each table slot, built by drawTable; drawing reads slots 0 to 2, so it needs
     * at least three entries.
     */
    private int[] heightPositions;

    /**
     * Number of table slots, or 0 before drawTable has built them.
     */
    private int heightPositionCount() {
        if (heightPositions != null) {
            return heightPositions.length;
        }
        return 0;
    }

    /**
     * 保存图像
     *
     * @param bitmap 要保存的图像
     * @param dir    保存路径
     */
    private void saveBitmap(Bitmap bitmap, String dir) {
        AppLogger.info("开始保存基础体温表");
        // Creates the parent folders and the empty file when missing; an error here is only
        // printed, and the write below still runs.
        File file = new File(dir);
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists())// 如果父目录不存在
                    file.getParentFile().mkdirs();// 创建父目录
                file.createNewFile();// 创建文件
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {
                // Encodes the page as PNG into the file; a failed write is only logged, so the
                // gallery insert and scan below still run.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            AppLogger.info("开始保存基础体温表结束");
        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }

        // Inserts the bitmap into the system image store as its own entry under the file's name; a
        // failure is logged and does not stop the scan broadcast.
        try {
            AppLogger.info("开始保存基础体温表到系统图库");
            // 将图片插入系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
            AppLogger.info("保存基础体温表到系统图库结束");
        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final Uri uri = Uri.fromFile(file);
        scannerIntent.setData(uri);
        // Asks the media scanner to index the written file through its file URI.
        context.sendBroadcast(scannerIntent);
    }


    /**
     * 获取修改过的日期
     */
    public static Date addDate(Date date, long day) throws ParseException {
        // Adds calendar days, so daylight saving shifts do not change the resulting date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date); // 指定日期
        calendar.add(Calendar.DAY_OF_MONTH, (int) day); // 加上指定天数
        return calendar.getTime(); // 得到新的日期
    }

    /**
     * 绘制同房标记（⊙表示，画2个圆，外圆是空心）
     */
    private void drawCoitusMarkers() {
        // Only the colour is set here, so this relies on the paint being in FILL style, which
        // drawCycleMarker and the branch below restore.
        paint.setColor(Color.rgb(0, 0, 0));
        for (int j = 0; j < points.size(); j++) {
            // hadSex 1 draws a 3 px dot inside an 8 px ring, matching the legend's ⊙; any other
            // value draws a plain 5 px dot.
            if (points.get(j).getHadSex() == 1) {
                canvas.drawCircle(points.get(j).getX(), points.get(j).getY(), 3, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawCircle(points.get(j).getX(), points.get(j).getY(), 8, paint);
                // Back to FILL so later circles and text are drawn solid.
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2);

            } else {
                canvas.drawCircle(points.get(j).getX(), points.get(j).getY(), 5, paint);
            }
        }
    }

    /**
     * 绘制体温点和线
     */
    private void drawTemperatureLines() {
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStrokeWidth(2);
        // Joins point j to point j + 1, so n points give n - 1 segments and a table with fewer
        // than two points draws no line; a day left out for its temperature is bridged by one
        // straight segment.
        for (int j = 0; j < points.size() - 1; j++) {
            canvas.drawLine(points.get(j).getX(), points.get(j).getY(),
                    points.get(j + 1).getX(), points.get(j + 1).getY(), paint);
        }
    }

    /**
     * 加载图片
     *
     * @param x      x轴坐标
     * @param y      y轴坐标
     * @param w      图片的宽度
     * @param h      图片的高度
     * @param bx     裁剪的x轴坐标
     * @param by     裁剪的y轴坐标
     */
    public static void drawImage(Canvas canvas, Bitmap img, int x, int y, int w, int h, int bx, int by) {
        Rect src = new Rect();// 图片 >原矩形
        Rect dst = new Rect();// 图片 >目标矩形
        src.left = bx;
        src.top = by;
        src.right = bx + w;
        src.bottom = by + h;

        dst.left = x; // 坐标
        dst.top = y;
        dst.right = x + w;
        dst.bottom = y + h;
        // A null source rectangle draws the whole bitmap, scaled into the w by h box whose
        // top-left corner is (x, y).
        canvas.drawBitmap(img, null, dst, null);
    }

    /**
     * 绘制图例
     */
    private void drawLegend() {
        // Legend text uses the black colour and size 20 that drawTitle left on the paint; entries
        // stand in columns at x 140, 320, 500, 680 and 860, 30 px apart, in the same order as the
        // circled numbers drawSymptomIcons writes, ① for sick through ⑲ for too excited.
        canvas.drawText(context.getString(R.string.note), originX, footerY, paint);
        // Sits just right of the ⊙ that drawCycleMarker draws at x 150.
        canvas.drawText(context.getString(R.string.my_chart_isCopulationHaveSex), 165, footerY, paint);
        canvas.drawText(context.getString(R.string.my_chart_isSick), 140, footerY + 30, paint);
        canvas.drawText(context.getString(R.string.my_chart_isDrunk), 140, footerY + 60, paint);
        canvas.drawText(context.getString(R.string.my_chart_isLongTrip), 140, footerY + 90, paint);
        canvas.drawText(context.getString(R.string.my_chart_isLostSleep), 140, footerY + 120, paint);
        canvas.drawText(context.getString(R.string.my_chart_isFever), 320, footerY, paint);
        canvas.drawText(context.getString(R.string.my_chart_isNonMensesBlood), 320, footerY + 30, paint);
        canvas.drawText(context.getString(R.string.my_chart_isDizzy), 320, footerY + 60, paint);
        canvas.drawText(context.getString(R.string.my_chart_isBackAche), 320, footerY + 90, paint);
        canvas.drawText(context.getString(R.string.my_chart_isAnxious), 320, footerY + 120, paint);
        canvas.drawText(context.getString(R.string.my_chart_isBellyAche), 500, footerY, paint);
        canvas.drawText(context.getString(R.string.my_chart_isHeadache), 500, footerY + 30, paint);
        canvas.drawText(context.getString(R.string.my_chart_isBreastAche), 500, footerY + 60, paint);
        canvas.drawText(context.getString(R.string.my_chart_isBodyAche), 500, footerY + 90, paint);
        canvas.drawText(context.getString(R.string.my_chart_isMeasureLate), 500, footerY + 120, paint);
        canvas.drawText(context.getString(R.string.my_chart_isJetLag), 680, footerY, paint);
        canvas.drawText(context.getString(R.string.my_chart_isHolidayOutofLife), 680, footerY + 30, paint);
        canvas.drawText(context.getString(R.string.my_chart_isWeatherChange), 680, footerY + 60, paint);
        canvas.drawText(context.getString(R.string.my_chart_isBigPressure), 680, footerY + 90, paint);
        canvas.drawText(context.getString(R.string.my_chart_isTooExcited), 680, footerY + 120, paint);
        canvas.drawText(context.getString(R.string.my_chart_isPeriod) + " " + context.getString(R.string.my_chart_period), 860, footerY, paint);
        // Size 32 stays on the paint after this method; drawPage and the data steps set their own
        // sizes before writing text.
        paint.setTextSize(32);
        canvas.drawText(context.getString(R.string.see_your_fertility), 960, footerY + 115, paint);
        // The logo and code images are decoded from resources on each call, that is once per saved
        // page.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.shecare_logo);
        drawImage(canvas, logo, 960, footerY + 15, 160, 62, 0, 0);
        Bitmap qrCode = BitmapFactory.decodeResource(context.getResources(), R.drawable.curvepage_pic_qr_code);
        drawImage(canvas, qrCode, 1132, footerY + 15, 250, 94, 0, 0);
    }

    /**
     * 绘制横线
     */
    private void drawGrid(int hLeft, int hTop) {
        paint.setColor(Color.rgb(170, 170, 170));
        paint.setStrokeWidth(2);
        for (int j = 0; j < 31 - 2; j++) {
            if (j < 4) {//绘制0-3横线，长度为全图
                canvas.drawLine(hLeft, hTop + j * cellHeight, hLeft + 45 * cellWidth, hTop + j * cellHeight, paint);

            } else if (j > 3 && j < 24) {//绘制4-23横线，从第4列开始
                canvas.drawLine(hLeft + 3 * cellWidth, hTop + j * cellHeight, hLeft + 45 * cellWidth, hTop + j * cellHeight, paint);

            } else if (j == 24) {//绘制24横线：长度为全图
                canvas.drawLine(hLeft, hTop + j * cellHeight, hLeft + 45 * cellWidth, hTop + j * cellHeight, paint);

            } else if (j == 28) {//绘制28横线：长度为全图
                canvas.drawLine(hLeft, hTop + j * cellHeight, hLeft + 45 * cellWidth, hTop + j * cellHeight, paint);
            }
        }
    }

    /**
     * 绘制行标题和体温刻度
     */
    private void drawTemperatureScale(int hLeft, int hTop) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        for (int j = 0; j < 31; j++) {
            if (j == 1) {
                canvas.drawText(context.getString(R.string.month), hLeft + cellWidth + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 2) {
                canvas.drawText(context.getString(R.string.day), hLeft + cellWidth + 1, hTop + j * cellHeight - 5, paint);
            } else if (j == 3) {
                canvas.drawText(context.getString(R.string.personal_health_info_menses_period_str), hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 4) {
                canvas.drawText(context.getString(R.string.body_temperature), hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 5) {
                canvas.drawText("     .4", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 6) {
                canvas.drawText("     .3", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 7) {
                canvas.drawText("     .2", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 8) {
                canvas.drawText("     .1", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 9) {
                canvas.drawText(" 37.0", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 10) {
                canvas.drawText("     .9", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 11) {
                canvas.drawText("     .8", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 12) {
                canvas.drawText("     .7", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 13) {
                canvas.drawText("     .6", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 14) {
                canvas.drawText(" 36.5", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 15) {
                canvas.drawText("     .4", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 16) {
                canvas.drawText("     .3", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 17) {
                canvas.drawText("     .2", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 18) {
                canvas.drawText("     .1", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 19) {
                canvas.drawText(" 36.0", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 20) {
                canvas.drawText("     .9", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 21) {
                canvas.drawText("     .8", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 22) {
                canvas.drawText("     .7", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 23) {
                canvas.drawText("     .6", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 24) {
                canvas.drawText(" 35.5", hLeft + 18 + 1, hTop + j * cellHeight - 5, paint);
            } else if (j == 26) {//index为26的时候绘制“备”
                canvas.drawText(context.getString(R.string.bei), hLeft + cellWidth + 1, hTop + j * cellHeight - 5, paint);

            } else if (j == 27) {//index为27的时候绘制“注"
                canvas.drawText(context.getString(R.string.zhu), hLeft + cellWidth + 1, hTop + j * cellHeight - 5, paint);

            }
        }
    }

    /**
     * 绘制顶部
     */
    private void drawHeader() {
        // drawTitle must run first: it sets the black colour and size 20 that drawLegend and
        // drawCycleMarker draw with.
        drawTitle();
        drawLegend();
        drawCycleMarker();
    }

    /**
     * @param hLeft x轴绘制的起始位置坐标
     * @param hTop  y轴绘制的起始位置坐标
     * @brief 绘制症状图标
     */
    private void drawSymptomIcons(int hLeft, int hTop) {
        // Filled per column in the fixed legend order, ① for sick through ⑲ for too excited, and
        // cleared at the end of each pass.
        List<Object> imgList = new ArrayList<Object>();
        for (int i = 0; i < pageRecords.size(); i++) {
            if (pageRecords.get(i).isSick()) {
                imgList.add("①");
            }
            if (pageRecords.get(i).isDrunk()) {
                imgList.add("②");
            }
            if (pageRecords.get(i).isLongTrip()) {
                imgList.add("③");
            }
            if (pageRecords.get(i).isLostSleep()) {
                imgList.add("④");
            }
            if (pageRecords.get(i).isFever()) {
                imgList.add("⑤");
            }
            if (pageRecords.get(i).isNonMensesBlood()) {
                imgList.add("⑥");
            }
            if (pageRecords.get(i).isDizzy()) {
                imgList.add("⑦");
            }
            if (pageRecords.get(i).isBackAche()) {
                imgList.add("⑧");
            }
            if (pageRecords.get(i).isAnxious()) {
                imgList.add("⑨");
            }
            if (pageRecords.get(i).isBellyAche()) {
                imgList.add("⑩");
            }
            if (pageRecords.get(i).isHeadache()) {
                imgList.add("⑪");
            }
            if (pageRecords.get(i).isBreastAche()) {
                imgList.add("⑫");
            }
            if (pageRecords.get(i).isBodyAche()) {
                imgList.add("⑬");
            }
            if (pageRecords.get(i).isMeasureLate()) {
                imgList.add("⑭");
            }
            if (pageRecords.get(i).isJetLag()) {
                imgList.add("⑮");
            }
            if (pageRecords.get(i).isHolidayOutofLife()) {
                imgList.add("⑯");
            }
            if (pageRecords.get(i).isWeatherChange()) {
                imgList.add("⑰");
            }
            if (pageRecords.get(i).isBigPressure()) {
                imgList.add("⑱");
            }
            if (pageRecords.get(i).isTooExcited()) {
                imgList.add("⑲");
            }

            paint.setTextSize(18);
            paint.setFakeBoldText(false);//不加粗
            // Only four numbers fit, in rows 25 to 28 since textSpacing equals cellHeight; a day
            // with six flags shows the first four in the order above and drops the rest.
            if (imgList.size() > 4) {
                //超过4个时只竖向绘制前4个
                for (int j = 0; j < 4; j++) {
                    // Column i starts after the 3 label columns; (cellWidth - 18) / 2 = 5.3 px
                    // centres an 18 px glyph in the 28.6 px column.
                    canvas.drawText((String) imgList.get(j), hLeft + 3 * cellWidth + i * cellWidth + (cellWidth - 18) / 2, hTop + textSpacing * (25 + j) - 2, paint);
                }
            } else {
                if (imgList.size() > 0 && imgList.size() <= 4) {
                    //逐行竖向绘制全部标记
                    for (int g = 0; g < imgList.size(); g++) {
                        canvas.drawText((String) imgList.get(g), hLeft + 3 * cellWidth + i * cellWidth + (cellWidth - 18) / 2, hTop + textSpacing * (25 + g) - 2, paint);
                    }
                }
            }
            imgList.clear();
        }
    }


    /**
     * 绘制经期标记
     */
    private void drawPeriodLabels(int hLeft, int hTop) {
        // Labels the first periodCount columns of the table, counted from its first day, not the
        // columns of the days that were counted.
        for (int i = 0; i < periodCount; i++) {
            paint.setTextSize(20);
            paint.setFakeBoldText(true);
            canvas.drawText(context.getString(R.string.my_chart_isPeriod), hLeft + 3 * cellWidth + i * cellWidth + (cellWidth - 20) / 2,
                    hTop + cellHeight * 24 - 1, paint);
        }
    }


    /**
     * 绘制图例中的同房标记
     */
    private void drawCycleMarker() {
        // Legend copy of the chart's coitus marker at (150, footerY), a 4 px dot in a 9 px ring,
        // drawn in whatever colour the paint holds.
        canvas.drawCircle(150, footerY, 4, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(150, footerY, 9, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
    }

    /**
     * 绘制一张空白表格
     */
    private void drawPage(int hLeft, int hTop, int yjqStartIndex) {
        // Restarted per table so drawDayNumbers counts from 1 + realIndex * 42.
        dayCounter = 1;
        drawGrid(hLeft, hTop);
        drawTemperatureScale(hLeft, hTop);
        drawVerticalGrid(hLeft, hTop);
        // Day numbers come last because drawVerticalGrid switches the paint to grey and
        // drawDayNumbers sets it back to black.
        drawDayNumbers(hLeft, hTop, yjqStartIndex);
    }

    /**
     * 绘制所有数据表
     */
    private void drawAllPages() {
        // Walks segments three at a time, one page per group, keeping the final end marker out of
        // every group.
        for (int j = 0; j < segments.size(); ) {
            int i = j + 2;
            // While i is below size - 2 a full page of three tables is drawn and the loop goes on;
            // otherwise the page takes j up to size - 2, the last table before the marker, and the
            // loop ends. With 5 entries, page one holds 0-2, then j = 3, i = 5 fails and page two
            // holds table 3 alone.
            if (i < segments.size() - 2) {
                //绘制表格
                drawPageRange(j, i);
                //绘制表格头部日子和体温点和线等
                drawUserMsg(j, i);
                //绘制日期范围
                drawDateRange(j, i);
                //保存图片
                saveAndResetCanvas();

            } else {//绘制表格
                drawPageRange(j, segments.size() - 2);
                //获取用户数据并绘制表格
                drawUserMsg(j, segments.size() - 2);
                //绘制日期范围
                drawDateRange(j, segments.size() - 2);
                //保存图片
                saveAndResetCanvas();
                break;
            }
            // The next page starts right after the three tables just drawn.
            j = i + 1;
        }
        // Each saved path is posted as its own ChartPathHolder, newest page first, from the
        // background thread that runs drawFromJson.
        for (int m = chartPaths.size() - 1; m >= 0; m--) {
            ChartPathHolder chart = new ChartPathHolder();
            chart.setChartPath(chartPaths.get(m));
            EventBus.getDefault().post(chart);
        }
    }

    /**
     * 保存当前页并换一张新画布
     */
    private void saveAndResetCanvas() {
        canvas.save();
        canvas.restore();
        // The file name is the current time in milliseconds under a fixed folder of external
        // storage; saveBitmap creates the folder when missing.
        String path = Environment.getExternalStorageDirectory().getPath() + "/shecare-global/mychart/" + System.currentTimeMillis() + ".jpg";
        saveBitmap(bitmap, path);
        chartPaths.add(path);
        // A fresh bitmap of the same size replaces the saved one, so the next page does not draw
        // over a stored page; drawPageRange then fills it white.
        bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

    }

    /**
     * 此算法根据月经起始日切割所有基础体温记录数段
     */
    private void buildSegments() {
        //记录集合
        segments = new ArrayList<>();
        //存放经期第一天的下标
        ArrayList<Object> dateList = new ArrayList<>();
        // The first pass records the position of every day flagged isYjqStart; records before the
        // first such day belong to no table.
        for (int i = 0; i < dayRecords.size(); i++) {
            PositionInfo positionInfo = new PositionInfo();
            //参数如果是true，则代表了该天是经期第一天的起始日
            if (dayRecords.get(i).getIsYjqStart()) {
                positionInfo.setIndex(i);
                dateList.add(positionInfo);
            }
        }
        for (int j = 0; j < dateList.size(); j++) {
            // The last start runs to the final record inclusive, so 100 days give ceil(100 / 42) =
            // 3 tables at offsets 0, 42 and 84 with realIndex 0, 1 and 2.
            if (j + 1 == dateList.size()) {
                //最后一个经期：计算起始日期到最后一天的天数
                String startDate = dayRecords.get(((PositionInfo) dateList.get(j)).getIndex()).getDate().substring(0, 10);
                String lastDate = dayRecords.get(dayRecords.size() - 1).getDate();
                double dayInt = daysBetween(startDate, lastDate) + 1;
                //每张表42天，向上取整得到表数
                int rowInt = (int) Math.ceil(dayInt / 42);
                //根据获得的表数量进行循环增加
                for (int z = 0; z < rowInt; z++) {
                    int m = rowInt - 1;
                    PositionInfo segment = new PositionInfo();
                    // Adding z * 42 to a list position moves z * 42 days ahead only when
                    // dayRecords holds one record per consecutive day.
                    segment.setIndex(((PositionInfo) dateList.get(j)).getIndex() + z * 42);
                    segment.setRealIndex(z);
                    segments.add(segment);
                }
                // End marker: its index is the last record and its realIndex the table count, so
                // drawUserMsg and drawDateRange find the final day through the last entry.
                PositionInfo endMarker = new PositionInfo();
                endMarker.setIndex(dayRecords.size() - 1);
                endMarker.setRealIndex(rowInt);
                segments.add(endMarker);
            } else {
                //此时获得当月经起始日与下次经起始日的时间间隔
                String startDate = dayRecords.get(((PositionInfo) dateList.get(j)).getIndex()).getDate().substring(0, 10);
                String endDate = dayRecords.get(((PositionInfo) dateList.get(j + 1)).getIndex()).getDate().substring(0, 10);
                // Between two starts the second start day is excluded, as it opens the next cycle:
                // starts 30 days apart give 1 table, 50 days apart give 2, at offsets 0 and 42.
                double dayInt = daysBetween(startDate, endDate);//两个经期之间的天数间隔
                //每张表42天，向上取整得到表数
                int rowInt = (int) Math.ceil(dayInt / 42);
                for (int z = 0; z < rowInt; z++) {
                    PositionInfo segment = new PositionInfo();
                    int m = rowInt - 1;
                    segment.setIndex(((PositionInfo) dateList.get(j)).getIndex() + z * 42);
                    segment.setRealIndex(z);
                    segments.add(segment);
                }
            }
        }

    }

    /**
     * 绘制从startIndex到endIndex的表格
     *
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     */
    private void drawPageRange(int startIndex, int endIndex) {
        // Each page starts on white, since a new ARGB_8888 bitmap is transparent.
        canvas.drawColor(Color.WHITE);
        //设置抗锯齿
        paint.setAntiAlias(true);
        drawHeader();
        // y % 3 picks the slot: pages begin at segment 0, 3, 6 and so on, so tables land in slots
        // 0, 1 and 2 in order.
        for (int y = startIndex; y <= endIndex; y++) {
            // realIndex is the table's position within its cycle, used to number days from 1 +
            // realIndex * 42.
            drawPage(originX, heightPositions[y % 3], segments.get(y).getRealIndex());
        }
    }

    /**
     * 解析记录、分段并绘制全部图表
     */
    private void drawFromJson(JSONArray jsonArray) throws JSONException {
        // The order is fixed: buildSegments reads dayRecords, and drawAllPages reads both lists.
        parseRecords(jsonArray);
        buildSegments();
        drawAllPages();
    }

    private void parseRecords(JSONArray jsonArray) throws JSONException {
        dayRecords = new ArrayList<>();
        // The JSON arrives newest first from buildRecordsJson, so reading it backwards leaves
        // dayRecords oldest first.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            CalendarDay bean = new CalendarDay();
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // 日期
            String date = jsonObject.getString("date");
            // 年
            String year = date.substring(0, 4);
            // 月
            String month = date.substring(5, 7);
            // 日
            String day = date.substring(8, 10);
            bean.setDate(date);
            // A missing key, a date shorter than 10 characters or a non-digit part throws and ends
            // the drawing through the error handler in drawTable.
            bean.setYear(Integer.parseInt(year));
            bean.setMonth(Integer.parseInt(month));
            bean.setDay(Integer.parseInt(day));

            bean.setTemperature(jsonObject.getDouble("temperature"));
            bean.setPeriodType(jsonObject.getString("periodType"));
            bean.setHadSex(jsonObject.getInt("hadSex"));
            bean.setCondition(jsonObject.getInt("condition"));
            bean.setIsYjqStart(jsonObject.getBoolean("isYjqStart"));
            bean.setSick(jsonObject.getBoolean("isSick"));
            bean.setDrunk(jsonObject.getBoolean("isDrunk"));
            bean.setLongTrip(jsonObject.getBoolean("isLongTrip"));
            bean.setLostSleep(jsonObject.getBoolean("isLostSleep"));
            bean.setFever(jsonObject.getBoolean("isFever"));
            bean.setNonMensesBlood(jsonObject.getBoolean("isNonMensesBlood"));
            bean.setDizzy(jsonObject.getBoolean("isDizzy"));
            bean.setBackAche(jsonObject.getBoolean("isBackAche"));
            bean.setAnxious(jsonObject.getBoolean("isAnxious"));
            bean.setBellyAche(jsonObject.getBoolean("isBellyAche"));
            bean.setHeadache(jsonObject.getBoolean("isHeadache"));
            bean.setBreastAche(jsonObject.getBoolean("isBreastAche"));
            bean.setBodyAche(jsonObject.getBoolean("isBodyAche"));
            bean.setMeasureLate(jsonObject.getBoolean("isMeasureLate"));
            bean.setJetLag(jsonObject.getBoolean("isJetLag"));
            bean.setHolidayOutofLife(jsonObject.getBoolean("isHolidayOutofLife"));
            bean.setWeatherChange(jsonObject.getBoolean("isWeatherChange"));
            bean.setBigPressure(jsonObject.getBoolean("isBigPressure"));
            bean.setTooExcited(jsonObject.getBoolean("isTooExcited"));
            bean.setPeriodAchieveConfirm(jsonObject.getInt("periodAchieveConfirm"));

            dayRecords.add(bean);
        }
    }

    /**
     * 绘制头部
     */
    private void drawTitle() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);//绘制体温表
        // Title at x 603, y 100, above the first table slot at y 140.
        canvas.drawText(context.getString(R.string.bbtexcel), 603, 100, paint);
        paint.setTextSize(20);
    }

    /**
     * 绘制本页的起止月份
     */
    private void drawDateRange(int startIndex, int endIndex) {
        // The start month is the yyyy-MM of the first day of the page's first table.
        String startDate = dayRecords.get(segments.get(startIndex).getIndex()).getDate().substring(0, 7);
        String endDate;
        // When the page's last table is the final one, the range ends at the last record;
        // otherwise it ends the day before the next table starts, at that table's index - 1.
        if (endIndex + 1 >= segments.size() - 1) {
            endDate = dayRecords.get(dayRecords.size() - 1).getDate().substring(0, 7);
        } else {
            endDate = dayRecords.get(segments.get(endIndex + 1).getIndex() - 1).getDate().substring(0, 7);
        }
        paint.setTextSize(20);
        String date = context.getString(R.string.datef);
        canvas.drawText(date + startDate + " - " + endDate, 950, 120, paint);
    }

    /**
     * 绘制竖线
     */
    private void drawVerticalGrid(int hLeft, int hTop) {
        paint.setColor(Color.rgb(170, 170, 170));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 46; i++) {
            if (i <= 0 || i >= 3) {
                if (i > 3 && i < 45) {//绘制两个大横线里面的竖线，行数为当中所有行
                    canvas.drawLine(hLeft + i * cellWidth, hTop + cellHeight, hLeft + i * cellWidth, hTop + cellHeight * 28 - 80, paint);
                } else {//绘制两个大横线之间的竖线，画全部
                    canvas.drawLine(hLeft + i * cellWidth, hTop, hLeft + i * cellWidth, hTop + cellHeight * 28, paint);
                }
            }
        }
    }

    /**
     * 绘制日
     */
    private void drawDayNumbers(int hLeft, int hTop, int yjqStartIndex) {
        paint.setTextSize(15);
        paint.setFakeBoldText(false);//不加粗
        paint.setColor(Color.BLACK);

        for (int j = 0; j < 46; j++) {
            if (j < 3 || j >= 45) {
                //空函数
            } else {
                // Columns 3-44 are the 42 day columns; each gets dayCounter + realIndex * 42, so
                // the second table of a cycle is numbered 43 to 84.
                canvas.drawText("" + (dayCounter + yjqStartIndex * 42),
                        hLeft + j * cellWidth + (cellWidth - textSize) / 2,
                        hTop + cellHeight * 3 - 5, paint);
                dayCounter++;
            }
        }
    }

    /**
     * 绘制日期
     */
    private void drawDateLabels(int hLeft, int hTop, int dSize) {
        paint.setTextSize(15);
        paint.setFakeBoldText(false);//不加粗
        paint.setColor(Color.BLACK);
        // Labels start from the table's first date and advance one calendar day per column with
        // addDateDay, whether or not a record exists for that day.
        String date = pageRecords.get(0).getDate().substring(0, 10);
        // j runs to dSize + 2, so dSize day columns are labelled, and columns from 45 on are
        // skipped, capping a table at 42 labels.
        for (int j = 0; j < dSize + 3; j++) {
            if (j < 3 || j >= 45) {
                //空函数
            } else {
                canvas.drawText(date.substring(8, 10),
                        hLeft + j * cellWidth + (cellWidth - textSize) / 2,
                        hTop + cellHeight * 2 - 5, paint);
                // On the 1st of a month the month name is also written in the top band of that
                // column.
                if (date.substring(8, 10).equals("01")) {
                    canvas.drawText(DateUtils.getSimpleDateForMonth(date) +
                            context.getString(R.string.month), hLeft + j * cellWidth + 1, hTop + cellHeight - 5, paint);
                }
                date = addDateDay(date);
            }

        }
    }

    /**
     * 绘制月份
     */
    private void drawMonthLabel(int hLeft, int hTop) {
        paint.setTextSize(15);
        paint.setFakeBoldText(false);//不加粗
        paint.setColor(Color.BLACK);
        // Names the month of the table's first day above column 3, so a table that starts
        // mid-month still shows its month.
        canvas.drawText(DateUtils.getSimpleDateForMonth(pageRecords.get(0).getDate()), hLeft + cellWidth * 3 + 1, hTop + cellHeight - 5, paint);
    }


    private Bitmap loadBitmap(Uri uri) {
        Bitmap img = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height; any error yields null.
            options.inSampleSize = 4;
            InputStream is = context.getContentResolver().openInputStream(uri);
            img = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * 从结束日期倒序收集到开始日期的记录，生成JSON
     */
    private JSONArray buildRecordsJson(Context context, long startMillis, long endMillis) {
        // Built newest first, because the loop below walks the day list from its end backwards.
        JSONArray ret = new JSONArray();
        String userName = AppSession.getInstance().getUserName();
        // The walk below treats this list as sorted by ascending date: it starts at the end and
        // stops at the first date at or before the start.
        List<DayUnitDSOutput> daydatalist = ServerManager.getInstance(context).getDBManager().initDayUnitDSOutputsList2Memory(userName);
        int nDays = daydatalist.size();
        AppLogger.info(String.format("生成医用图表days:%d", nDays));

        // Stays false until a day equals endDate exactly, so if no stored day falls on endDate,
        // nothing is added.
        boolean within = false;
        String endDate = DateUtils.getSimpleCircleCalendarTopDate(endMillis);
        String startDate = DateUtils.getSimpleCircleCalendarTopDate(startMillis);
        for (int i = nDays - 1; i >= 0; i--) {
            DayUnitDSOutput currentDate = daydatalist.get(i);
            int periodAchieveConfirm = currentDate.periodAchieveConfirm;
            DayUnitDSOutput todayDate = currentDate;
            DayUnitDSOutput yestDate = null;
            if (i - 1 >= 0) {
                yestDate = daydatalist.get(i - 1);
            }
            String date = DateUtils.getSimpleCircleCalendarTopDate(currentDate.date);
            if (date.equals(endDate)) {//达到结束日期
                within = true;
            }
            if (within) {
                JSONObject jsonObject = new JSONObject();
                date = DateUtils.getSimpleCircleCalendarTopDate(todayDate.date);
                UserRecordData recordData = new UserRecordData(context, currentDate.date, AppSession.getInstance().getUserName());
                String temperature = String.valueOf(recordData.getBBT());
                String periodType = currentDate.getPeriod(AppSession.getInstance().getStatus());
                int hadSex = recordData.isCopulationHaveSex() ? 1 : 0;
                int condition = recordData.getSymptomInfo();
                // A start day is a "yjq" day whose previous list entry is not "yjq"; the first
                // list entry counts as a start when it is "yjq".
                boolean isYjqStart = currentDate.getPeriod(AppSession.getInstance().getStatus()).equals("yjq") && (i == 0 || yestDate != null && !yestDate.getPeriod(AppSession.getInstance().getStatus()).equals("yjq"));

                try {
                    jsonObject.put("date", date);
                    jsonObject.put("temperature", temperature);
                    jsonObject.put("periodType", periodType);
                    jsonObject.put("isYjqStart", isYjqStart);
                    jsonObject.put("hadSex", hadSex);
                    jsonObject.put("condition", condition);

                    // 疾病状态
                    jsonObject.put("isSick", recordData.isSick());
                    // 应酬饮酒状态
                    jsonObject.put("isDrunk", recordData.isDrunk());
                    // 长途旅行状态
                    jsonObject.put("isLongTrip", recordData.isLongTrip());
                    // 彻夜不眠状态
                    jsonObject.put("isLostSleep", recordData.isLostSleep());
                    // 发烧状态
                    jsonObject.put("isFever", recordData.isFever());
                    // 经期外出血状态
                    jsonObject.put("isNonMensesBlood", recordData.isNonMensesBlood());
                    // 头昏目眩状态
                    jsonObject.put("isDizzy", recordData.isDizzy());
                    // 腰背酸痛状态
                    jsonObject.put("isBackAche", recordData.isBackAche());
                    // 焦虑抑郁状态
                    jsonObject.put("isAnxious", recordData.isAnxious());
                    // 腹泻便秘状态
                    jsonObject.put("isBellyAche", recordData.isBellyAche());
                    // 头痛状态
                    jsonObject.put("isHeadache", recordData.isHeadache());
                    // 乳房胀痛状态
                    jsonObject.put("isBreastAche", recordData.isBreastAche());
                    // 全身酸痛状态
                    jsonObject.put("isBodyAche", recordData.isBodyAche());
                    // 延时测量状态
                    jsonObject.put("isMeasureLate", recordData.isMeasureLate());
                    // 时差变换状态
                    jsonObject.put("isJetLag", recordData.isJetLag());
                    // 节假日打破状态
                    jsonObject.put("isHolidayOutofLife", recordData.isHolidayOutofLife());
                    // 气温剧变状态
                    jsonObject.put("isWeatherChange", recordData.isWeatherChange());
                    // 精神压力状态
                    jsonObject.put("isBigPressure", recordData.isBigPressure());
                    // 过度兴奋状态
                    jsonObject.put("isTooExcited", recordData.isTooExcited());
                    //经期确认
                    jsonObject.put("periodAchieveConfirm", periodAchieveConfirm);

                    ret.put(jsonObject);
                } catch (Exception e) {
                    AppLogger.error("出现异常:" + e.getMessage());
                }
            }
            // The start day itself is added before stopping; if no day equals the start, the first
            // earlier day ends the walk after it too has been added while within is true.
            if (date.equals(startDate)) {//达到开始日期
                break;            //如果当前日期小于开始日期，停止遍历
            } else if (date.compareTo(startDate) <= 0) {//早于开始日期
                break;
            }
        }

        return ret;
    }


    /**
     * 返回下一天的日期
     *
     * @param str 日期，格式yyyy-MM-dd
     * @return 下一天的日期，解析失败时为null
     */
    public String addDateDay(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s = null;
        try {
            s = format.format(addDate(format.parse(str), 1));
        } catch (ParseException e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
        return s;
    }


    /**
     * 日常坏习惯依次位移判断
     */
    public int daily(int i, int chrNum) {
        // Shift binds looser than minus, so this tests bit i - 1 of the day's condition mask: i =
        // 1 checks mask 1, i = 3 checks mask 4; chrNum indexes dayRecords.
        if (((1 << i - 1) & dayRecords.get(chrNum).getCondition()) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Whole days from date1 to date2, negative when date2 is earlier; parse reads a leading
     * yyyy-MM-dd and ignores any text after it.
     */
    public int daysBetween(String date1, String date2) {
        long between_days = 0;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date db = myFormatter.parse("" + date1);
            Date ds = myFormatter.parse("" + date2);
            long between_time = (ds.getTime() - db.getTime());
            // The millisecond difference is divided by 86 400 000 and truncated toward zero.
            between_days = between_time / (1000 * 60 * 60 * 24);

        } catch (ParseException e) {
            // A date that does not parse is printed and the method returns 0.
            e.printStackTrace();
        }

        return (int) between_days;
    }

    /**
     * Sets the slot positions, footer and first bitmap that the background work reads, so these
     * must be in place before drawing. tableCount 3 gives slots 140, 750 and 1360 and a 2360 px
     * tall canvas (3 * 720 + 200), with the legend at y 2160.
     */
    public void drawTable(final Context context, int tableCount, final long startMillis, final long endMillis) {
        int[] positions = new int[tableCount];
        for (int j = 0; j < tableCount; j++) {
            positions[j] = leftMargin + rowStep * j;
        }
        setyHeightPositionList(positions);
        int height = tableHeight * tableCount;
        // More than three tables still size for three, as a page holds at most three; the extra
        // slot positions are built but drawing reads only the first three.
        if (tableCount > 3) {
            height = tableHeight * 3;
        }
        footerY = height;
        // The 200 px below the tables hold the legend, logo and code image.
        height += 200;
        this.context = context;
        this.tableCount = tableCount;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        //设置画布宽高
        bitmap = Bitmap.createBitmap(CANVAS_WIDTH, height, Bitmap.Config.ARGB_8888);
        //将画布和画笔共同装在在画图工具中
        canvas = new Canvas(bitmap);
        MobclickAgent.onEvent(context, "kAppMethod_UM_DataReports");
        // Records are read and pages drawn on an io thread; only the emitted value returns to the
        // main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                JSONArray jsonArray = buildRecordsJson(context, startMillis, endMillis);
                // true is emitted only when there is nothing to draw: no records in the range, or
                // no isYjqStart day to open a table. After a successful draw nothing is emitted,
                // and the paths arrive through the EventBus posts in drawAllPages.
                if (jsonArray.length() == 0) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(true);
                    }
                } else {
                    drawFromJson(jsonArray);
                    if (segments.isEmpty() && !emitter.isDisposed()) {
                        emitter.onNext(true);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // An empty ChartPathHolder tells listeners that no chart came out, both here and
                // on error.
                ToastUtils2.show(context, "亲~数据太少哦~");
                EventBus.getDefault().post(new ChartPathHolder());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                AppLogger.info("getUserMsgAndDrawTable出现异常:" + throwable.getMessage());
                EventBus.getDefault().post(new ChartPathHolder());
            }
        });
    }

    /**
     * 绘制每页各表的日期、体温点、同房、症状和经期标记
     */
    public void drawUserMsg(int startIndex, int endIndex) {
        // Fresh lists per page; they are also cleared after each table so one table's points do
        // not join the next.
        pageRecords = new ArrayList<>();
        points = new ArrayList<>();
        int yjqStartIndex = startIndex;
        for (int y = startIndex; y <= endIndex; y++) {//开始一张表的绘制,startIndex和endIndex开始和结束代表这一行从第几个表画到第几个表
            //每页的第几个表
            yjqStartIndex = yjqStartIndex % 3;
            String date = dayRecords.get(segments.get(y).getIndex()).getDate().substring(0, 10);
            int dSize;
            // The final table ends at the last record and counts it: a table starting 10 days
            // before the last record gets dSize 11, and the scan runs to the last record's index +
            // 1.
            if (y + 1 >= segments.size() - 1) {
                dSize = daysBetween(getDate(y), getDate(segments.size() - 1)) + 1;
                setDrawUserMsgList(segments.get(segments.size() - 1).getIndex() + 1, 0, date, yjqStartIndex, segments.get(y).getIndex(), dSize);
            } else {
                // Other tables stop the day before the next table's start; a full table within a
                // cycle gets dSize 42.
                dSize = daysBetween(getDate(y), getDate(y + 1));
                setDrawUserMsgList(segments.get(y + 1).getIndex(), 0, date, yjqStartIndex, segments.get(y).getIndex(), dSize);
            }

            // An empty column list, from a dSize of 0 or less, ends the data drawing for the rest
            // of the page, leaving its later tables with only their grid.
            if (pageRecords.isEmpty()) {
                break;
            }
            drawCoitusMarkers();//绘制⊙同房标记
            // The line is drawn after the dots, so it lies over them.
            drawTemperatureLines();//绘制基础体温线
            drawDateLabels(originX, heightPositions[yjqStartIndex], dSize);// 绘制日期
            drawMonthLabel(originX, heightPositions[yjqStartIndex]);// 绘制月
            drawSymptomIcons(originX, heightPositions[yjqStartIndex]);// 绘制症状标记
            drawPeriodLabels(originX, heightPositions[yjqStartIndex]);// 绘制经期标记
            yjqStartIndex++;
            pageRecords.clear();
            points.clear();
            periodCount = 0;
        }
    }

    /**
     * First yyyy-MM-dd of the day that segment y starts at; for the end marker this is the last
     * record.
     */
    public String getDate(int y) {
        return dayRecords.get(segments.get(y).getIndex()).getDate().substring(0, 10);
    }

    /**
     * @param nextInt    segments下一个对象的index
     * @param dSize      起始列
     * @param date       当前遍历到的天的date
     * @param perIndex   第几个表
     * @param startIndex 当前segment的index
     * @param _size      总天数
     */
    public void setDrawUserMsgList(int nextInt, int dSize, String date, int perIndex, int startIndex, int _size) {
        // Caps the columns at 42, the number of day columns in the grid.
        int daySize = _size > 42 ? 42 : _size;
        String dateStr = date;
        // dSize is reused as the column counter, starting at 0 for grid column 3 and rising by 1
        // per day.
        for (int dIndex = 0; dIndex < daySize; dIndex++) {
            CalendarDay rd = new CalendarDay();
            rd.setDate(dateStr);
            DayRecord point = new DayRecord();
            // Scans only the table's own slice of dayRecords, startIndex up to nextInt exclusive,
            // for the record dated dateStr; a day without a record leaves rd with only its date.
            for (int i = startIndex; i < nextInt; i++) {
                if (dayRecords.get(i).getDate().substring(0, 10).equals(dateStr)) {
                    if (dayRecords.get(i).getTemperature() <= 37.6 && dayRecords.get(i).getTemperature() >= 35.5) {
                        // 体温点x
                        point.setX(originX + 3 * cellWidth + dSize * cellWidth + cellWidth / 2);
                        // 体温点y
                        point.setY((float) (heightPositions[perIndex] + cellHeight * 28.0F - ((dayRecords.get(i).getTemperature() - 35.5) * 10.0 * 20.0 + 80)));
                        // hadSex travels with the point so drawCoitusMarkers can choose between
                        // the ring and the plain dot.
                        point.setHadSex(dayRecords.get(i).getHadSex());
                        points.add(point);
                    }
                    rd.setSick(dayRecords.get(i).isSick());
                    rd.setDrunk(dayRecords.get(i).isDrunk());
                    rd.setLongTrip(dayRecords.get(i).isLongTrip());
                    rd.setLostSleep(dayRecords.get(i).isLostSleep());
                    rd.setFever(dayRecords.get(i).isFever());
                    rd.setNonMensesBlood(dayRecords.get(i).isNonMensesBlood());
                    rd.setDizzy(dayRecords.get(i).isDizzy());
                    rd.setBackAche(dayRecords.get(i).isBackAche());
                    rd.setAnxious(dayRecords.get(i).isAnxious());
                    rd.setBellyAche(dayRecords.get(i).isBellyAche());
                    rd.setHeadache(dayRecords.get(i).isHeadache());
                    rd.setBreastAche(dayRecords.get(i).isBreastAche());
                    rd.setBodyAche(dayRecords.get(i).isBodyAche());
                    rd.setMeasureLate(dayRecords.get(i).isMeasureLate());
                    rd.setJetLag(dayRecords.get(i).isJetLag());
                    rd.setHolidayOutofLife(dayRecords.get(i).isHolidayOutofLife());
                    rd.setWeatherChange(dayRecords.get(i).isWeatherChange());
                    rd.setBigPressure(dayRecords.get(i).isBigPressure());
                    rd.setTooExcited(dayRecords.get(i).isTooExcited());

                    // Only "yjq" days with periodAchieveConfirm above 0 add to periodCount.
                    if (dayRecords.get(i).getPeriodType().equals("yjq")) {
                        if (dayRecords.get(i).getPeriodAchieveConfirm() > 0) {
                            periodCount++;
                        }
                    }


                }
            }
            // 用于日期外循环
            pageRecords.add(rd);
            // The date moves on one day per column even when no record matched, so columns stay
            // consecutive calendar days.
            dateStr = addDateDay(dateStr);
            dSize++;
        }
    }

    /**
     * Replaces the slot positions; drawTable calls it before any drawing reads heightPositions.
     */
    public void setyHeightPositionList(int[] positions) {
        heightPositions = positions;
    }
}
