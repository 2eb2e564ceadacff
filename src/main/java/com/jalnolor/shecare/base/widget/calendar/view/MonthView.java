/*
 * Draws one month of a cycle calendar as a header band over a seven-column grid of day numbers,
 * and turns taps on a day into state changes on DayCellBean objects. setMonthParams must run
 * first: it stores the previous, current and next MonthBean, derives year, month, day count, first
 * weekday and today's day, then invalidates. onDraw paints the header, then each day, looking up
 * or creating its bean to pick a circle style and text colour. A tap goes through getDayAtPoint
 * and selectDay to updateDayState, which joins all three months' cells on a computation thread,
 * rewrites states and invalidates the three months' views on the main thread.
 */
package com.jalnolor.shecare.base.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.widget.calendar.model.CalendarDaySelection;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.base.date.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The year, month, todayDay, mensLength and the three MonthBean fields are read inside the
 * Observable on a computation thread as well as on the main thread while drawing.
 */
public class MonthView extends View {

    /**
     * Number of cells directly before a tapped cell that handlePastCells and handleTodayCells scan
     * for an existing state-1 cell; the window is clipped at index 0.
     */
    protected int lookBackDays = 5;    //前推算法天数
    /**
     * Default only until setMonthParams overwrites it with the current month's getUserMensLen; it
     * sets how many cells a tap fills or clears.
     */
    protected int mensLength = 5;      //月经天数长度
    /**
     * Set when loadMonthData builds its Observable; each handler sets loadEndTime and logs the
     * difference under the ALGORITHM_SPEED tag.
     */
    protected long loadStartTime;    //计时开始时间
    protected long loadEndTime;      //计时结束时间

    /**
     * loadMonthData concatenates the day lists of these three months in this order; only
     * currentMonthCells is drawn by this view.
     */
    protected MonthBean prevMonthCells;
    protected MonthBean currentMonthCells;
    protected MonthBean nextMonthCells;
    protected ArrayList<MonthBean> monthCellLists;

    /**
     * setMonthParams moves this to day 1 of the displayed month; drawMonth reads month and year
     * from it, and firstWeekday comes from its DAY_OF_WEEK.
     */
    protected Calendar calendar = Calendar.getInstance();

    protected OnDayClickListener dayClickListener;

    /**
     * Weekday shown in column 0; getFirstDayOffset measures the first day's column from it.
     */
    protected int firstDayOfWeek = Calendar.SUNDAY;

    /**
     * Calendar.DAY_OF_WEEK of day 1 of the displayed month, from 1 for Sunday to 7 for Saturday.
     */
    protected int firstWeekday;

    /**
     * Day of month of today when the displayed month contains today, otherwise -1; recomputed by
     * every setMonthParams call.
     */
    protected int todayDay = -1;

    /**
     * month is zero-based like Calendar.MONTH while DayCellBean months are one-based, so every
     * comparison with a bean uses month + 1.
     */
    protected int year;
    protected int month;
    protected int daysPerWeek = 7;
    protected int daysInMonth;

    /**
     * onMeasure always reserves six rows of height.
     */
    protected int weekRows = 6;

    /**
     * Set by onLayout as the view size minus padding; getDayAtPoint uses them to hit-test taps.
     */
    protected int contentHeight;
    protected int contentWidth;

    protected int headerHeight;
    /**
     * Kept equal so cells are square: content width divided by daysPerWeek, set in onMeasure and
     * onLayout.
     */
    protected int cellWidth;
    protected int cellHeight;

    //初始化paint
    protected TextPaint dayTextPaint = new TextPaint();
    protected TextPaint monthTextPaint = new TextPaint(); //月标记

    /**
     * Shared by every drawDayCircle call and reconfigured for each cell before it draws.
     */
    protected Paint backgroundPaint = new Paint();

    protected int monthTextSize;

    protected int rightPadding;
    protected int leftPadding;
    /**
     * Gravity.LEFT and Gravity.RIGHT place the month title at a padded edge; any other value
     * centres it.
     */
    protected int monthLayoutGravity = Gravity.CENTER;

    protected NumberFormat numberFormat;

    /**
     * Each constructor ends in initLayout so sizes and paints exist before the first measure or
     * draw.
     */
    public MonthView(Context context) {
        super(context);
        initLayout(context);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    //获得已知DayCellBean为了绘制图形数据
    private Observable<CalendarDaySelection> loadMonthData(final int day) {
        // Timing starts when the Observable is built, so the logged figure includes the hop to the
        // computation thread.
        loadStartTime = System.currentTimeMillis();
        // Emits a single joined CalendarDaySelection and never completes; the map and subscriber
        // in updateDayState handle that one item.
        return Observable.create(new ObservableOnSubscribe<CalendarDaySelection>() {
            @Override
            public void subscribe(ObservableEmitter<CalendarDaySelection> measureEntryFlowableEmitter) throws Exception {
                CalendarDaySelection calendarDaySelection = new CalendarDaySelection();
                // Cells are appended to the selection's own list, and each cell's tempPos is set
                // to its index in that joined list so the handlers can index it directly.
                ArrayList<DayCellBean> dayCellBeansList = calendarDaySelection.getLinkDayCells();
                if (prevMonthCells != null) {
                    for (int i = 0; i < prevMonthCells.getDayCellBeanList().size(); i++) {
                        DayCellBean dayCell = prevMonthCells.getDayCellBeanList().get(i);
                        dayCell.setTempPos(i);   //设置每个cell临时位置
                        // A cell matches only when day, year and one-based month all equal the
                        // displayed month, so the tapped day resolves to the displayed month's
                        // cell; a later match overwrites an earlier one.
                        if (day == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setDayCellBean(dayCell);
                        }

                        //找到点击选中今日的DayCellBean
                        if (todayDay == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setTodayCellBean(dayCell);
                        }

                        dayCellBeansList.add(dayCell);
                    }
                }
                if (currentMonthCells != null) {
                    int beansSize = dayCellBeansList.size(); //上月数据大小
                    for (int i = 0; i < currentMonthCells.getDayCellBeanList().size(); i++) {
                        DayCellBean dayCell = currentMonthCells.getDayCellBeanList().get(i);
                        // Both arms of the condition equal beansSize + i, so current-month
                        // positions continue after the previous month; with 30 previous cells, day
                        // 1 of this month gets tempPos 30.
                        dayCell.setTempPos(beansSize > 0 ? beansSize + i : i);   //设置每个cell临时位置
                        if (day == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setDayCellBean(dayCell);
                        }

                        //找到点击选中今日的DayCellBean
                        if (todayDay == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setTodayCellBean(dayCell);
                        }

                        dayCellBeansList.add(dayCell);
                    }
                }
                if (nextMonthCells != null) {
                    int beansSize = dayCellBeansList.size();
                    for (int i = 0; i < nextMonthCells.getDayCellBeanList().size(); i++) {
                        DayCellBean dayCell = nextMonthCells.getDayCellBeanList().get(i);
                        // Next-month positions continue after the previous and current months, so
                        // tempPos stays one contiguous range over the whole list.
                        dayCell.setTempPos(i + beansSize);   //设置每个cell临时位置
                        if (day == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setDayCellBean(dayCell);
                        }

                        //找到点击选中今日的DayCellBean
                        if (todayDay == dayCell.getDay() && year == dayCell.getYear() && (month + 1) == dayCell.getMonth()) {
                            calendarDaySelection.setTodayCellBean(dayCell);
                        }

                        dayCellBeansList.add(dayCell);
                    }
                }

                //若今日DayCellBean为空，则通过循环遍历找出今日DayCellBean对象
                if (calendarDaySelection.getTodayCellBean() == null) {
                    for (DayCellBean cellBeansBean : calendarDaySelection.getLinkDayCells()) {
                        Calendar date = Calendar.getInstance();
                        if (date.get(Calendar.DAY_OF_MONTH) == cellBeansBean.getDay() && date.get(Calendar.YEAR) == cellBeansBean.getYear() && (date.get
                                (
                                        Calendar.MONTH) + 1) == cellBeansBean.getMonth()) {
                            calendarDaySelection.setTodayCellBean(cellBeansBean);
                            break;
                        }
                    }
                }
                // Emits only while a subscriber is still attached, so a disposed chain runs no
                // handler.
                if (!measureEntryFlowableEmitter.isDisposed()) {
                    measureEntryFlowableEmitter.onNext(calendarDaySelection);
                }
            }
        });
    }

    /**
     * 判断是否过去日期
     *
     * @param day
     * @return
     */
    private boolean isPastDay(int day) {
        // Past means an earlier year, or the same year with a smaller day-of-year; a later year is
        // never past. With now at day-of-year 69, the displayed date at 68 gives 69 - 68 = 1 > 0,
        // so true; the same day gives 0, so false.
        Calendar caNow = Calendar.getInstance();
        boolean isPastDay;
        boolean isSingleDay;
        if (year == caNow.get(Calendar.YEAR)) {
            // caSelect starts from the current instant and only its date fields change, so the
            // comparison depends on dates alone.
            Calendar caSelect = Calendar.getInstance();
            caSelect.set(Calendar.YEAR, year);
            caSelect.set(Calendar.MONTH, month);
            caSelect.set(Calendar.DAY_OF_MONTH, day);
            if (caNow.get(Calendar.DAY_OF_YEAR) - caSelect.get(Calendar.DAY_OF_YEAR) > 0) {
                isSingleDay = true;
            } else {
                isSingleDay = false;
            }
        } else if (year < caNow.get(Calendar.YEAR)) {
            isSingleDay = true;
        } else {
            isSingleDay = false;
        }
        isPastDay = isSingleDay;
        return isPastDay;
    }

    /**
     * State 2 draws a dashed filled circle, state 3 a dashed outline, state 1 a solid fill, and
     * any other state a transparent fill. The radius is a third of the cell width at the cell
     * centre, so a 150-pixel cell gives a 50-pixel radius.
     */
    private void drawDayCircle(DayCellBean dayCell, Canvas canvas, float x, float
            y) {
        if (dayCell == null) {
            return;
        }
        // Each branch sets style and colour again because the paint is shared across cells.
        Paint p = backgroundPaint;
        //0 为经期间隔点
        //1 为经期
        //2 为预测经期
        if (dayCell.getState() == 2) {
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(2);
            p.setPathEffect(new DashPathEffect(new float[]{10, 5}, 5));
            p.setColor(getResources().getColor(R.color.dash_color));
        } else if (dayCell.getState() == 3) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2);
            p.setPathEffect(new DashPathEffect(new float[]{10, 5}, 5));
            p.setColor(getResources().getColor(R.color.dash_color));
        } else if (dayCell.getState() == 1) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(getResources().getColor(R.color.solid_color));
        } else {
            p.setStyle(Paint.Style.FILL);
            p.setColor(getResources().getColor(R.color.transparent_color));
        }
        canvas.drawCircle(x, y, (float) cellWidth / 3, p);
    }

    /**
     * True only when the date is neither today nor past, so every later day of this month and
     * every day of a later year count as future.
     */
    protected boolean isFutureDay(int day) {
        Calendar caNow = Calendar.getInstance();
        if (isSameDay(day, caNow)) {
            return false;
        }
        if (isPastDay(day)) {
            return false;
        }
        return true;
    }


    /**
     * month is zero-based: 3, 5, 8 and 10 have 30 days, 1 has 29 when the year divides by 4 and 28
     * otherwise, and every other month 31.
     */
    private int getDaysOfMonth(int month, int year) {

        int daysOfMonth = 31;

        switch (month) {
            case 3:
            case 5:
            case 8:
            case 10:
                daysOfMonth = 30;
                break;
            case 1:
                daysOfMonth = ((year % 4 == 0) ? 29 : 28);
                break;
        }
        return daysOfMonth;
    }

    /**
     * 当前时间之后的点击处理逻辑方法
     *
     * @param calendarDaySelection
     * @return
     */
    @NonNull
    private Integer handleFutureCells(CalendarDaySelection calendarDaySelection) {
        // Runs for a tap after today and anchors on today's cell, so todayCellBean must be set. A
        // tapped state 2 rewrites today through today + mensLength: today to 1, cells before the
        // tapped one to 2, the rest to 0. With mensLength 5, today at 40 and a tap at 43, 40
        // becomes 1, 41 and 42 become 2, and 43 to 45 become 0. A tapped state 0 sets today to 1
        // and everything up to and including the tapped cell to 2; other states change nothing.
        DayCellBean dayCellBean = calendarDaySelection.getDayCellBean();
        DayCellBean todayCellBean = calendarDaySelection.getTodayCellBean();
        ArrayList<DayCellBean> dayCellBeansList = calendarDaySelection.getLinkDayCells();
        if (dayCellBean.getState() == 2) {  //及时取消预测月经
            int forTempPos = todayCellBean.getTempPos();
            // The end is inclusive, so mensLength + 1 cells are rewritten.
            int forEntPos = todayCellBean.getTempPos() + mensLength;
            for (int i = forTempPos; i <= forEntPos; i++) {
                DayCellBean cellBeansBean = dayCellBeansList.get(i);
                if (cellBeansBean != null) {
                    if (i == forTempPos) {
                        // setState and clickChangeState always get the same value, a pairing every
                        // handler keeps.
                        cellBeansBean.setState(1);
                        cellBeansBean.clickChangeState(1);
                    } else if (i < dayCellBean.getTempPos()) {
                        cellBeansBean.setState(2);
                        cellBeansBean.clickChangeState(2);
                    } else {
                        cellBeansBean.setState(0);
                        cellBeansBean.clickChangeState(0);
                    }
                }

            }
        } else if (dayCellBean.getState() == 0) {   //取消经期间隔点
            // Runs from today up to the tapped cell inclusive, so the tapped cell must lie at or
            // after today in the joined list.
            int forTempPos = todayCellBean.getTempPos();
            int forEntPos = dayCellBean.getTempPos();
            for (int i = forTempPos; i <= forEntPos; i++) {
                DayCellBean cellBeansBean = dayCellBeansList.get(i);
                if (cellBeansBean != null) {
                    if (i == forTempPos) {
                        cellBeansBean.setState(1);
                        cellBeansBean.clickChangeState(1);
                    } else {
                        cellBeansBean.setState(2);
                        cellBeansBean.clickChangeState(2);
                    }
                }
            }
        }
        loadEndTime = System.currentTimeMillis();
        Log.i("ALGORITHM_SPEED", "未来时间处理速度:" + (loadEndTime - loadStartTime));
        return 0;
    }


    /**
     * 过去时间之前点击处理逻辑方法
     *
     * @param calendarDaySelection
     * @return
     */
    @NonNull
    private Integer handlePastCells(CalendarDaySelection calendarDaySelection) {
        DayCellBean dayCellBean = calendarDaySelection.getDayCellBean();
        DayCellBean todayCellBean = calendarDaySelection.getTodayCellBean();
        ArrayList<DayCellBean> dayCellBeansList = calendarDaySelection.getLinkDayCells();

        // Only a tap on a state-0 cell starts the fill rules; any other state is reset to 0 in the
        // final else.
        if (dayCellBean.getState() == 0) {
            //前向判断需要填充，需要同时满足前向窗口期内有红色且跟点击日距离不超过经期天数  前向窗口期：前x天
            final List<DayCellBean> beforeDay = dayCellBeansList.subList(dayCellBean.getTempPos() - lookBackDays < 0 ? 0 : dayCellBean.getTempPos()
                    - lookBackDays, dayCellBean.getTempPos());
            boolean isBeforeNotBlank = false;  //前向判断条件
            for (int i = 0; i < beforeDay.size(); i++) {
                DayCellBean cellBeansBean = beforeDay.get(i);
                // A state-1 cell counts only when BitUtil.differentDaysByMillisecond for its
                // timestamp and the tapped one is at most mensLength.
                boolean flag = BitUtil.differentDaysByMillisecond(dayCellBean.getTimestamp(), cellBeansBean.getTimestamp()) <= mensLength;
                if (cellBeansBean != null
                        && cellBeansBean.getState() == 1
                        && flag) {
                    isBeforeNotBlank = true;
                    break;
                }
            }

            // A nearby earlier period cell only extends the period by the tapped cell itself.
            if (isBeforeNotBlank) {
                //填充前向判断
                dayCellBean.setState(1);
                dayCellBean.clickChangeState(1);
            } else {
                //后向判断需要填充，需要同时满足后向窗口期内有红色日期点击  后向窗口期：后(经期天数-1)天
                final List<DayCellBean> afterDay = dayCellBeansList.subList(dayCellBean.getTempPos() + 1, dayCellBean.getTempPos() + mensLength);
                boolean isAfterNotBlank = false;
                for (int i = 0; i < afterDay.size(); i++) {
                    DayCellBean cellBeansBean = afterDay.get(i);
                    if (cellBeansBean != null
                            && cellBeansBean.getState() == 1) {
                        isAfterNotBlank = true;
                        break;
                    }
                }
                if (isAfterNotBlank) {
                    dayCellBean.setState(1);
                    dayCellBean.clickChangeState(1);
                } else if (todayCellBean != null && (dayCellBean.getTempPos() + mensLength - 1) >= todayCellBean.getTempPos()) {  //当前时间后也需要中间填充
                    int forTempPos = todayCellBean.getTempPos();
                    int forEntPos = todayCellBean.getTempPos() + mensLength;
                    for (int i = forTempPos; i <= forEntPos; i++) {
                        DayCellBean cellBeansBean = dayCellBeansList.get(i);
                        if (cellBeansBean != null) {
                            cellBeansBean.setState(0);
                            cellBeansBean.clickChangeState(0);
                        }
                    }
                    int startTempPos = dayCellBean.getTempPos();
                    int endTempPso = dayCellBean.getTempPos() + mensLength - 1;
                    for (int i = startTempPos; i <= endTempPso; i++) {
                        DayCellBean cellBeansBean = dayCellBeansList.get(i);
                        if (cellBeansBean != null) {
                            // Cells whose isFutureTime is true in the refilled span become 2, the
                            // rest 1.
                            if (cellBeansBean.isFutureTime()) {
                                cellBeansBean.setState(2);
                                cellBeansBean.clickChangeState(2);
                            } else {
                                cellBeansBean.setState(1);
                                cellBeansBean.clickChangeState(1);
                            }
                        }
                    }
                } else {
                    //当前后都不需要填充时，还需要为空的情况下 要检查是否存在以前点击生理期日期格子，存在的话 直接填充
                    final List<DayCellBean> fillDay = dayCellBeansList.subList(dayCellBean.getTempPos(), dayCellBean.getTempPos() + mensLength - 1);
                    boolean isFillNotBlank = false;
                    int preBlankTempPos = 0;
                    for (int i = 0; i < fillDay.size(); i++) {
                        DayCellBean cellBeansBean = fillDay.get(i);
                        if (cellBeansBean != null
                                && cellBeansBean.getState() == 1) {
                            isFillNotBlank = true;
                            preBlankTempPos = cellBeansBean.getTempPos();
                            break;
                        }
                    }
                    if (isFillNotBlank) {
                        // Fills from the tapped cell up to just before that state-1 cell: a tap at
                        // 10 with the first 1 at 12 sets 10 and 11 to 1.
                        for (int i = dayCellBean.getTempPos(); i <= preBlankTempPos - 1; i++) {
                            DayCellBean cellBeansBean = dayCellBeansList.get(i);
                            if (cellBeansBean != null) {
                                cellBeansBean.setState(1);
                                cellBeansBean.clickChangeState(1);
                            }
                        }
                    } else {
                        //都为空 默认填充经期天数
                        for (int i = dayCellBean.getTempPos(); i <= dayCellBean.getTempPos() + mensLength - 1; i++) {
                            DayCellBean cellBeansBean = dayCellBeansList.get(i);
                            if (cellBeansBean != null) {
                                cellBeansBean.setState(1);
                                cellBeansBean.clickChangeState(1);
                            }
                        }
                    }

                }
            }
        } else {
            dayCellBean.setState(0);
            dayCellBean.clickChangeState(0);
        }
        loadEndTime = System.currentTimeMillis();
        Log.i("ALGORITHM_SPEED", "过去时间处理速度:" + (loadEndTime - loadStartTime));
        return 0;
    }

    /**
     * 刷新选中日期状态
     *
     * @param day
     */
    private void updateDayState(final int day) {
        // The emitted selection is classified by comparing the tapped bean's date with now and
        // handed to the matching handler; results come back on the main thread.
        loadMonthData(day).map(new Function<CalendarDaySelection, Integer>() {
            @Override
            public Integer apply(CalendarDaySelection calendarDaySelection) throws Exception {
                // dayCellBean is null when no cell in the joined list matches the tapped day;
                // reading its year then throws and the error consumer takes over.
                DayCellBean dayCellBean = calendarDaySelection.getDayCellBean();
                Calendar c = Calendar.getInstance();

                int currentYear = dayCellBean.getYear();
                int currentMonth = dayCellBean.getMonth();
                int currentDay = dayCellBean.getDay();

                int todayYear = c.get(Calendar.YEAR);
                int todayMonth = c.get(Calendar.MONTH) + 1;
                int todayDay = c.get(Calendar.DAY_OF_MONTH);

                // Year, then month, then day decide the case, so month 3 day 1 against today at
                // month 2 day 28 goes to handleFutureCells.
                if (currentYear > todayYear) { //点击了超过今天年份的
                    return handleFutureCells(calendarDaySelection);
                } else if (currentYear == todayYear && currentMonth > todayMonth) { //点击了同年大于今天月份的
                    return handleFutureCells(calendarDaySelection);
                } else if (currentYear == todayYear && currentMonth == todayMonth && currentDay > todayDay) {   //点击了同一月大于今天天数的
                    return handleFutureCells(calendarDaySelection);
                } else if (currentYear == todayYear && currentMonth == todayMonth && currentDay == todayDay) { //点击今天时间
                    return handleTodayCells(calendarDaySelection);
                } else { //点击了今天之前的时间
                    return handlePastCells(calendarDaySelection);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer loginResultBean) throws Exception {
                        // Redrawing all three months shows changes that run across a month
                        // boundary.
                        refreshMonthViews();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("ALGORITHM_SPEED", "出现异常:" + throwable.getMessage());
                        // A failure is logged and the views are still redrawn, so any states
                        // changed before the exception appear on screen.
                        refreshMonthViews();
                    }
                });
    }

    /**
     * 今天时间的点击处理逻辑方法
     *
     * @param calendarDaySelection
     * @return
     */
    @NonNull
    private Integer handleTodayCells(CalendarDaySelection calendarDaySelection) {
        // Handles a tap on today's own cell, using the same backward window as handlePastCells to
        // look for an existing period before today.
        DayCellBean dayCellBean = calendarDaySelection.getDayCellBean();
        ArrayList<DayCellBean> dayCellBeansList = calendarDaySelection.getLinkDayCells();
        if (dayCellBean.getState() == 0) {
            int isBeforeNotBlank = 0;
            final List<DayCellBean> beforeDay = dayCellBeansList.subList(dayCellBean.getTempPos() - lookBackDays < 0 ? 0 : dayCellBean.getTempPos()
                    - lookBackDays, dayCellBean.getTempPos());
            for (int i = 0; i < beforeDay.size(); i++) {
                DayCellBean cellBeansBean = beforeDay.get(i);
                // Unlike handlePastCells, this test has no distance check, so any state-1 cell in
                // the window counts.
                if (cellBeansBean.getState() == 1) {
                    isBeforeNotBlank = 1;
                    break;
                }
            }
            // With an earlier period found, today becomes 1 and the next mensLength cells become
            // 0; with mensLength 5 at position 40, 40 is 1 and 41 to 45 are 0.
            if (isBeforeNotBlank == 1) {
                int startTempPos = dayCellBean.getTempPos();
                int endTempPso = dayCellBean.getTempPos() + mensLength;
                for (int i = startTempPos; i <= endTempPso; i++) {
                    DayCellBean cellBeansBean = dayCellBeansList.get(i);
                    if (cellBeansBean != null) {
                        if (i == startTempPos) {
                            // At the start position the cell from the list and dayCellBean are the
                            // same object, so either reference updates it.
                            dayCellBean.setState(1);
                            dayCellBean.clickChangeState(1);
                        } else {
                            cellBeansBean.setState(0);
                            cellBeansBean.clickChangeState(0);
                        }
                    }
                }
            } else {
                // With no earlier period, today becomes 1, the following mensLength - 1 cells 2
                // and the last one 0: 40 is 1, 41 to 44 are 2 and 45 is 0.
                int startTempPos = dayCellBean.getTempPos();
                int endTempPso = dayCellBean.getTempPos() + mensLength;
                for (int i = startTempPos; i <= endTempPso; i++) {
                    DayCellBean cellBeansBean = dayCellBeansList.get(i);
                    if (cellBeansBean != null) {
                        if (i == startTempPos) {
                            dayCellBean.setState(1);
                            dayCellBean.clickChangeState(1);
                        } else if (i < endTempPso) {
                            cellBeansBean.setState(2);
                            cellBeansBean.clickChangeState(2);
                        } else {
                            cellBeansBean.setState(0);
                            cellBeansBean.clickChangeState(0);
                        }
                    }
                }
            }
        } else if (dayCellBean.getState() == 1) {
            // Tapping today while it is 1 sets it to 0 and every later cell of the joined list,
            // through the end of the next month, to -1.
            int successIncrementer = dayCellBean.getTempPos();
            int lastIncrementer = dayCellBeansList.size() - 1;
            for (int i = successIncrementer; i <= lastIncrementer; i++) {
                DayCellBean cellBeansBean = dayCellBeansList.get(i);
                if (cellBeansBean != null) {
                    if (i == successIncrementer) {
                        dayCellBean.setState(0);
                        dayCellBean.clickChangeState(0);
                    } else {
                        cellBeansBean.setState(-1);
                        cellBeansBean.clickChangeState(-1);
                    }
                }
            }
        }
        loadEndTime = System.currentTimeMillis();
        Log.i("ALGORITHM_SPEED", "今天时间处理速度:" + (loadEndTime - loadStartTime));
        return 0;
    }

    /**
     * Sizes are converted from dp by DensityUtils; monthTextSize must be set before initPaints,
     * which reads it.
     */
    private void initLayout(Context context) {
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        headerHeight = DensityUtils.dp2px(context, 36);
        monthTextSize = DensityUtils.dp2px(context, 18);
        rightPadding = DensityUtils.dp2px(context, 10);
        leftPadding = DensityUtils.dp2px(context, 10);
        // Integer format for the device locale.
        numberFormat = NumberFormat.getIntegerInstance(context.getResources().getConfiguration().locale);
        initPaints();
    }

    /**
     * 初始化paint参数
     */
    private void initPaints() {
        //初始化月标记
        monthTextPaint.setAntiAlias(true);
        monthTextPaint.setTextSize(monthTextSize);
        monthTextPaint.setFakeBoldText(true);
        // Left alignment makes drawMonth's xPos the left edge of the title text.
        monthTextPaint.setTextAlign(Paint.Align.LEFT);
        monthTextPaint.setColor(getResources().getColor(R.color.month_color));

        //初始化日期文字
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setColor(getResources().getColor(R.color.default_color));
        // 42 is applied as raw pixels, with no dp conversion, unlike the other sizes.
        dayTextPaint.setTextSize(42);
        // Centre alignment lets drawDays pass the cell's centre x straight to drawText.
        dayTextPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint.setColor(getResources().getColor(R.color.transparent_color));
        backgroundPaint.setAntiAlias(true);
    }


    /**
     * Builds a one-based "year-month-day" string, converts it with getStringToDate and checks it
     * against every preProducts range, ends inclusive. False when currentMonthCells is null or has
     * no ranges.
     */
    private boolean isPreProductDay(int day) {
        if (currentMonthCells != null) {
            long currentDate = currentMonthCells.getStringToDate(year + "-" + (month + 1) + "-" + day);
            boolean isHasPre = false;
            if (currentMonthCells.getPreProducts().size() > 0) {
                for (MonthBean.TimeRange timeRange : currentMonthCells.getPreProducts()) {
                    long srartDate = timeRange.getStartTime();
                    long endDate = timeRange.getEndTime();
                    if (currentDate >= srartDate && currentDate <= endDate) {
                        isHasPre = true;
                        break;
                    }
                }
            }
            return isHasPre;
        }
        return false;
    }


    /**
     * A day outside 1 .. daysInMonth or inside a preProducts range is rejected, so getDayAtPoint
     * and selectDay ignore taps on it.
     */
    protected boolean isValidDay(int day) {
        if (day < 1 || day > daysInMonth) {
            return false;
        } else if (isPreProductDay(day)) {
            return false;
        }
        return !(day < 1 || day > daysInMonth);
    }


    private boolean isValidWeekday(int weekday) {
        return weekday >= 1 && weekday <= 7;
    }

    /**
     * Used by setMonthParams to accept only zero-based months 0 to 11.
     */
    private boolean isValidMonth(int month) {
        return month >= 0 && month <= 11;
    }

    public void setMonthLayoutGravity(int gravity) {
        monthLayoutGravity = gravity;
    }

    /**
     * drawMonth leaves the year out of the title when it is the current year.
     */
    public boolean currentYear(int year) {
        Calendar calendar = Calendar.getInstance();
        return year == calendar.get(Calendar.YEAR);
    }

    /**
     * 取出某天的点击对象并绘制其背景，没有数据则创建
     */
    private DayCellBean getDayCellBean(Canvas canvas, float y, float x, int day) {
        // Finds the current month's bean for the day and draws its circle as a side effect. With
        // no bean, a new one gets state 0 for today and past or -1 for future and is inserted at
        // index day - 1, which needs the list to hold at least day - 1 beans; the new bean gets no
        // circle this pass.
        DayCellBean dayCell = null;
        if (currentMonthCells != null) {
            //取出某天的点击对象
            ArrayList<DayCellBean> dayCellBeansList = currentMonthCells.getDayCellBeanList();
            for (int i = 0; i < dayCellBeansList.size(); i++) {
                DayCellBean cellBeansBean = dayCellBeansList.get(i);
                if (day == cellBeansBean.getDay()) {
                    dayCell = cellBeansBean;
                    drawDayCircle(dayCell, canvas, x, y);
                    break;
                }
            }
        }
        //如果没有数据则创建
        if (dayCell == null) {
            dayCell = new DayCellBean();
            dayCell.setYear(year);
            dayCell.setMonth(month + 1);
            if (!isFutureDay(day)) {
                dayCell.setState(0);
            } else {
                dayCell.setState(-1);
            }
            dayCell.setDay(day);
            if (currentMonthCells != null) {
                currentMonthCells.getDayCellBeanList().add(day - 1, dayCell);
            }
        }
        return dayCell;
    }

    /**
     * Walks days 1 to daysInMonth from the first day's column, wrapping to a new row after column
     * 6. With offset 3 and 150-pixel cells, day 1 is centred at x = 3 * 150 + 75 = 525; after day
     * 4 the offset hits 7, resets to 0 and y moves down one row, so day 5 sits at x = 75.
     */
    public void drawDays(Canvas canvas) {
        final TextPaint p = dayTextPaint;
        final int width = cellWidth;

        final int fontHeight = cellHeight;
        // y starts at the centre of the first row below the header.
        int y = headerHeight + fontHeight / 2;

        int dayOffset = getFirstDayOffset();

        // ascent is negative, so subtracting this half-height lowers the baseline and centres the
        // digits on cy.
        final float halfLineHeight = (p.ascent() + p.descent()) / 2f;

        for (int day = 1; day <= daysInMonth; day++) {
            int x = dayOffset * width + (width / 2);
            float cy = y;
            float cx = x;
            DayCellBean dayCell = getDayCellBean(canvas, cy, cx, day);

            String SMALL_DAY = String.valueOf(day);
            //true 表示未来un_enable之后的日期     false 为现在enable之前的日期
            if (isFutureDay(day)) {
                SMALL_DAY = String.valueOf(day);
                p.setColor(getResources().getColor(R.color.after_today_color));
            } else {
                SMALL_DAY = String.valueOf(day);
                p.setColor(getResources().getColor(R.color.befor_today_color));
            }


            // States 1 and 2 draw white text; otherwise a pre-product day or a state-0 cell picks
            // its own colour. The today label replaces the number only for state 1, pre-product
            // and state 0.
            if (dayCell != null) {  //处理普通日期
                if (dayCell.getState() == 2) {  //    预测月经标记
                    p.setColor(getResources().getColor(R.color.color_white));
                } else if (dayCell.getState() == 1) {   //  生理期
                    p.setColor(getResources().getColor(R.color.color_white));
                    if (day == todayDay) {
                        SMALL_DAY = getResources().getString(R.string.calendar_today);
                        p.setColor(getResources().getColor(R.color.color_white));
                    }
                } else if (isPreProductDay(day)) {
                    p.setColor(getResources().getColor(R.color.after_today_color));
                    if (day == todayDay) {
                        SMALL_DAY = getResources().getString(R.string.calendar_today);
                    }
                } else if (dayCell.getState() == 0) {
                    p.setColor(getResources().getColor(R.color.befor_today_color));
                    if (day == todayDay) {
                        SMALL_DAY = getResources().getString(R.string.calendar_today);
                    }
                }
            }

            canvas.drawText(SMALL_DAY, cx, cy - halfLineHeight, p);

            dayOffset++;
            if (dayOffset == daysPerWeek) {
                dayOffset = 0;
                y += fontHeight;
            }
            if (day == daysInMonth) {
                break;
            }

        }
    }

    /**
     * Title is the month name from R.array.monthArray at the zero-based month, with a comma and
     * the year added for other years.
     */
    public void drawMonth(Canvas canvas) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        final boolean currentYear = currentYear(year);
        StringBuilder sb = new StringBuilder();
        String[] mMonth = getContext().getResources().getStringArray(R.array.monthArray);
        if (!currentYear) {
            sb.append(mMonth[month]).append("，").append(year);
        } else {
            sb.append(mMonth[month]);
        }

        //标记月的排版位置
        float xPos;
        if (monthLayoutGravity == Gravity.LEFT) {
            xPos = leftPadding;  //左右边距可以调
        } else if (monthLayoutGravity == Gravity.RIGHT) {
            xPos = canvas.getWidth() - monthTextPaint.measureText(sb.toString()) - rightPadding;
        } else {
            xPos = canvas.getWidth() / 2f - monthTextPaint.measureText(sb.toString()) / 2f;
        }

        // Roughly centres the baseline in the header: a 108-pixel header and 54-pixel text give 54
        // + 27 - 5 = 76.
        float yPos = headerHeight / 2f + monthTextSize / 2f - 5;

        //绘制Month标题颜色
        monthTextPaint.setColor(Color.parseColor("#F7F7F7"));
        canvas.drawRect(0, 0, canvas.getWidth(), headerHeight, monthTextPaint);
        //绘制Month标题文字
        monthTextPaint.setColor(Color.parseColor("#444444"));
        canvas.drawText(sb.toString(), xPos, yPos, monthTextPaint);
    }

    /**
     * Returns the column in which the first day of the month is drawn.
     */
    protected int getFirstDayOffset() {
        // With day 1 on a Wednesday (4) and Sunday (1) as first day the offset is 3; a first
        // weekday earlier than firstDayOfWeek gets 7 added to wrap into 0 to 6.
        int dayOffset = firstWeekday - firstDayOfWeek;
        if (firstWeekday < firstDayOfWeek) {
            dayOffset += daysPerWeek;
        }
        return dayOffset;
    }

    /**
     * Returns -1 outside the content area or inside the header band.
     */
    protected int getDayAtPoint(int x, int y) {
        final int paddingLeft = getPaddingLeft();
        if (x < paddingLeft || x - paddingLeft >= contentWidth) {
            return -1;
        }
        final int headerHeight = this.headerHeight;
        final int paddingTop = getPaddingTop();
        if (y < headerHeight + paddingTop || y - paddingTop >= contentHeight) {
            return -1;
        }
        // With contentWidth 1050 and a tap 530 pixels in, col = 530 * 7 / 1050 = 3; in row 0 that
        // is index 3, and with offset 3 the day is 1.
        final int row = (y - (paddingTop + headerHeight)) / cellHeight;
        final int col = (x - paddingLeft) * daysPerWeek / contentWidth;
        int index = col + row * daysPerWeek;
        int day = index + 1 - getFirstDayOffset();
        if (!isValidDay(day)) {
            return -1;
        }
        return day;
    }


    public void setOnDayClickListener(@Nullable OnDayClickListener listener) {
        dayClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Header first, then the day grid below it.
        drawMonth(canvas);
        drawDays(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width and height exclude padding on both sides.
        int contentWidth = right - left - getPaddingRight();
        int contentHeight = bottom - top - getPaddingBottom();
        contentWidth = contentWidth - getPaddingLeft();
        contentHeight = contentHeight - getPaddingTop();
        // Keeps the stored sizes whenever the width or the height equals its stored value.
        if (contentWidth == this.contentWidth || contentHeight == this.contentHeight) {
            return;
        }
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;

        cellHeight = cellWidth = contentWidth / daysPerWeek;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This local holds the content width, not a cell width; dividing by daysPerWeek gives the
        // square cell side.
        final int cellWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        this.cellWidth = this.cellHeight = cellWidth / daysPerWeek;
        // Height is six rows plus header and vertical padding: a 1080-pixel content width gives
        // 154-pixel cells and 924 pixels of rows before the header.
        int height = cellHeight * weekRows + headerHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMeasureSpec, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //准确获取触摸点
        int x = (int) (event.getX() + 0.5F);
        int y = (int) (event.getY() + 0.5F);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                selectDay(getDayAtPoint(x, y));
                break;
            default:
                break;
        }
        // Returning true for every event keeps the gesture, including ACTION_UP, coming to this
        // view.
        return true;
    }

    private boolean isSameDay(int day, Calendar calendar) {
        // month is zero-based, so it compares directly with Calendar.MONTH.
        return year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rejects the -1 from getDayAtPoint and invalid days. The state update runs asynchronously, so
     * the listener is called before the new states are applied.
     */
    private boolean selectDay(int day) {
        if (!isValidDay(day)) {
            return false;
        }
        updateDayState(day);

        final OnDayClickListener listener = dayClickListener;
        if (listener != null) {
            Calendar selectedDay = Calendar.getInstance();
            // Keeps the current time of day; only the date is set.
            selectedDay.set(year, month, day);
            listener.onDayClick(this, selectedDay);
        }
        return true;
    }

    /**
     * Set the month
     */
    public void setMonthParams(MonthBean prevMonthCells, MonthBean currentMonthCells, MonthBean
            nextMonthCells, ArrayList<MonthBean> monthBeen) {
        // A null current month leaves every field unchanged.
        if (currentMonthCells == null) return;

        mensLength = currentMonthCells.getUserMensLen();

        this.prevMonthCells = prevMonthCells;
        this.currentMonthCells = currentMonthCells;
        this.nextMonthCells = nextMonthCells;
        monthCellLists = monthBeen;
        this.year = currentMonthCells.getYear();
        int month = currentMonthCells.getMonth() - 1;
        // An invalid month keeps the previous month value.
        if (isValidMonth(month)) {
            this.month = month;
        }

        // All three fields are set before the DAY_OF_WEEK read below, so that read resolves day 1
        // of the new month.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        daysInMonth = getDaysOfMonth(this.month, year);

        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);

        //查找今天日期是否在本月
        todayDay = -1;
        // day is incremented before use, so the loop checks days 1 through daysInMonth.
        for (int day = 0; day < daysInMonth; ) {
            day++;
            if (isSameDay(day, Calendar.getInstance())) {
                todayDay = day;
            }
        }
        invalidate();
    }

    /**
     * A callback interface for clicks on a day.
     */
    public interface OnDayClickListener {

        /**
         * Called when the user clicks on a day. Callback will be called multiple times
         * for repeat clicks.
         *
         * @param view The view associated with this listener.
         * @param day  The time for click date.
         */
        void onDayClick(MonthView view, Calendar day);
    }

    /**
     * Invalidates the view attached to each of the three months, skipping any month with no view.
     */
    protected void refreshMonthViews() {
        //从新绘制月
        if (currentMonthCells != null && currentMonthCells.getMonthView() != null) {
            currentMonthCells.getMonthView().invalidate();
        }
        if (prevMonthCells != null && prevMonthCells.getMonthView() != null) {
            prevMonthCells.getMonthView().invalidate();
        }
        if (nextMonthCells != null && nextMonthCells.getMonthView() != null) {
            nextMonthCells.getMonthView().invalidate();
        }
    }

}
