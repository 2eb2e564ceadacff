/*
 * Draws one month of a calendar as a grid of day cells and turns a tap on a cell into a selection.
 * Each draw runs drawMonth and then drawDays. drawDays walks the days in order, finds or creates
 * each day's DayCellBean in currentMonthCells, and paints the cell's background circle and icons.
 * It then draws the day's label in a colour chosen by the bean's display state. A tap goes through
 * selectDay, which records the day in SelectedDayManager and reports it to the listener. On a
 * computation thread the selected flag is then cleared in every month and set on the tapped cell,
 * and refreshMonthViews runs on the main thread. The fromClick flag links the two paths: once a
 * selection sets it, later draws stop calling printDate until the next touch event or
 * mockClickToday resets it.
 */
package com.jalnolor.shecare.base.widget.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Exten of the MonthView
 */
public class ExtMonthView extends MonthView {

	/**
	 * True from a successful selectDay until the next touch event or mockClickToday. While it is
	 * true, drawMonth skips listener.printDate, so redraws caused by a selection do not report the
	 * date again.
	 */
	private boolean fromClick;
	/**
	 * Set through setmEvent and may be null; every callback below is guarded by a null check.
	 */
	private CalendarEventListener listener;

	/**
	 * Only this constructor assigns fromClick explicitly; the others rely on the field's default
	 * of false.
	 */
	public ExtMonthView(Context context) {
		super(context);
		fromClick = false;
	}

	public ExtMonthView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Callbacks sent out by the month view. dayClick comes from selectDay, printDate from
	 * drawMonth, showTitle from drawing a selected cell, and recordMens from the record button in
	 * MultiCalendarView.
	 */
	public interface CalendarEventListener {
		void recordMens();

		void dayClick(Calendar calendar);

		void printDate(Calendar calendar);

		void showTitle(Calendar calendar);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The month part is drawn first, so the day circles, icons and labels paint over it.
		drawMonth(canvas);
		drawDays(canvas);
	}

	@Override
	public void drawMonth(Canvas canvas) {
		super.drawMonth(canvas);
		if (listener != null && !fromClick) {
			listener.printDate(calendar);
		}
	}

	@Override
	public void drawDays(Canvas canvas) {

		final TextPaint dayTextPaint = this.dayTextPaint;
		final int cellWidth = this.cellWidth;
		// Column of day 1 in the first row. It advances by one per day and wraps to 0 at
		// daysPerWeek, moving row down by cellHeight. For example, with an offset of 5 and 7 days
		// per week, day 1 sits in column 5, day 2 in column 6 and day 3 in column 0 of the next
		// row.
		int dayOffset = getFirstDayOffset();
		// Vertical centre of the first week row, just below the header.
		int row = cellHeight / 2 + headerHeight;

		String solar;
		float x;
		float y;

		// ascent is negative and descent positive, so this is half the text height around the
		// baseline. Subtracting it from the row centre centres the label vertically: ascent -30
		// and descent 8 give -11, putting the baseline 11 pixels below the centre.
		float fontOffset = (dayTextPaint.ascent() + dayTextPaint.descent()) / 2;
		for (int day = 1; day <= daysInMonth; day++) {
			// x holds the vertical centre and y the horizontal one. drawText and the helpers
			// receive them as (y, x), so the swap is consistent. For cellWidth 100 and column 3, y
			// is 300 + 50 = 350.
			x = row;
			y = cellWidth * dayOffset + cellWidth / 2;
			// Also draws the cell's background circle and icons, so they land under the label
			// drawn below.
			DayCellBean dayCellBean = getOrCreateDayCell(canvas, x, y, day);
			boolean isFutureDay = isFutureDay(day);
			if (isFutureDay) {// 未来日期
				solar = String.valueOf(day);
				dayTextPaint.setColor(getResources().getColor(R.color.befor_today_color));
			} else {// 历史日期
				solar = String.valueOf(day);
				dayTextPaint.setColor(getResources().getColor(R.color.befor_today_color));
			}
			// Today's label replaces the number with a string resource but keeps the colour chosen
			// above.
			if (day == todayDay) {
				solar = getResources().getString(R.string.calendar_today);
			}
			// The display state overrides the base colour. States not listed here, such as the 0
			// and -1 given to newly created cells, keep it.
			if (dayCellBean != null) {
				if (dayCellBean.getDisplayState() == 2) {
					dayTextPaint.setColor(getResources().getColor(R.color.solid_color));
				} else if (dayCellBean.getDisplayState() == 5) {
					dayTextPaint.setColor(getResources().getColor(R.color.dash_dark_color));
				} else if (dayCellBean.getDisplayState() == 4 || dayCellBean.getDisplayState() == 1 || dayCellBean.getDisplayState() == 9 || dayCellBean.getDisplayState() == 10) {
					dayTextPaint.setColor(getResources().getColor(R.color.color_white));
				} else if (dayCellBean.getDisplayState() == 3) {
					dayTextPaint.setColor(getResources().getColor(R.color.solid_dark_blue));
				} else if (dayCellBean.getDisplayState() == 14) {
					dayTextPaint.setColor(getResources().getColor(R.color.solid_dark_blue));
				} else if (dayCellBean.getDisplayState() == 6) {
					dayTextPaint.setColor(getResources().getColor(R.color.pre_product_start_color));//前期推荐状态为月色
				} else if (dayCellBean.getDisplayState() == 7) {
					dayTextPaint.setColor(getResources().getColor(R.color.pre_product_start_middle_color));//前期推荐状态为月色50%白
				} else if (dayCellBean.getDisplayState() == 8 || dayCellBean.getDisplayState() == 11) {// 靠后日期前面蓝色背景推荐日期，显示后期推荐背景
					dayTextPaint.setColor(getResources().getColor(R.color.pre_product_start_later_color));//前期推荐状态为月色原色
				}
			}
			canvas.drawText(solar, y, x - fontOffset, dayTextPaint);
			dayOffset++;
			if (dayOffset == daysPerWeek) {
				dayOffset = 0;
				row += cellHeight;
			}
		}
	}

	/**
	 * 设置日历的事件监听
	 */
	public void setmEvent(CalendarEventListener event) {
		// Replaces any earlier listener. MultiCalendarView's adapter calls this on every bind, so
		// a recycled view gets the current listener.
		this.listener = event;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Adding 0.5 before the int cast rounds the non-negative touch coordinates to the nearest
		// pixel.
		int x = (int) (event.getX() + 0.5f);
		int y = (int) (event.getY() + 0.5f);
		// Reset on every event, so only a selectDay that succeeds during this gesture suppresses
		// printDate.
		fromClick = false;
		// Only ACTION_UP selects a day; other actions are ignored but still consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			final int day = getDayAtPoint(x, y);
			selectDay(day);
			break;
		}
		// Returning true for every event, including ACTION_DOWN, is what lets the view receive the
		// later ACTION_UP.
		return true;
	}

	/**
	 * 指定某天点击
	 */
	private boolean selectDay(int day) {
		// Returns false and changes nothing when isValidDay rejects the day found by
		// getDayAtPoint.
		if (!isValidDay(day)) {
			return false;
		}
		fromClick = true;
		// SelectedDayManager takes a 1-based month, while month here is 0-based, as Calendar.set
		// below expects; for example, month 2 is stored as 3.
		SelectedDayManager.getInstance().setDayCellBean(year, month + 1, day);
		updateDayState(day);
		// fromClick was just set, so only the null check decides here. The Calendar keeps the
		// current time of day because only year, month and day are set.
		if (listener != null && fromClick) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			listener.dayClick(calendar);
		}
		return true;
	}

	/**
	 * 根据点击操作 更新点击的下标对应的日期展示状态
	 */
	private void updateDayState(int index) {
		loadStartTime = System.currentTimeMillis();
		// The flag update runs on a computation thread. refreshMonthViews runs on the main thread
		// both after the emitted value and after an error, so the views redraw either way.
		createSelectionObservable(index)
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						refreshMonthViews();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Log.e("ALGORITHM_SPEED", "出现异常:" + throwable.getMessage());
						refreshMonthViews();
					}
				});
	}

	/**
	 * 获取指定日期的单元格并绘制背景，不存在时新建并加入当前月份列表
	 */
	private DayCellBean getOrCreateDayCell(Canvas canvas, float x, float y, int day) {
		// Scans the current month's cells for the one whose day matches. The variable is reset to
		// null after each non-matching cell, so null after the loop means none was found.
		DayCellBean dayCellBean = null;
		if (currentMonthCells != null) {
			ArrayList<DayCellBean> list = currentMonthCells.getDayCellBeanList();
			for (int i = 0; i < list.size(); i++) {
				dayCellBean = list.get(i);
				if (day == dayCellBean.getDay()) {
					// Only sets the flag and never clears it; clearing happens in
					// createSelectionObservable.
					if (SelectedDayManager.getInstance().isSame(dayCellBean)) {//点击了该日期
						dayCellBean.setDisplaySelected(true);
					}
					// Arguments passed as (y, x) so the helpers get the horizontal position first,
					// then the vertical.
					drawDayCircle(dayCellBean, canvas, y, x);
					drawDayIcons(dayCellBean, canvas, y, x);
					break;
				}
				dayCellBean = null;
			}
		}
		// A missing cell gets state -1 for a future day and 0 otherwise. Only its selection circle
		// is drawn; icons are not drawn for it.
		if (dayCellBean == null) {
			dayCellBean = new DayCellBean();
			dayCellBean.setYear(year);
			dayCellBean.setMonth(month + 1);
			boolean isFutureDay = isFutureDay(day);
			if (isFutureDay) {
				dayCellBean.setDisplayState(-1);
			} else {
				dayCellBean.setDisplayState(0);
			}
			dayCellBean.setDay(day);
			if (SelectedDayManager.getInstance().isSame(dayCellBean)) {
				dayCellBean.setDisplaySelected(true);
				drawDayCircle(dayCellBean, canvas, y, x);
			}

			// Inserted at day - 1 so the list stays ordered by day, since drawDays visits days in
			// order. ArrayList.add throws IndexOutOfBoundsException if fewer than day - 1 cells
			// are present.
			if (currentMonthCells != null)
				currentMonthCells.getDayCellBeanList().add(day - 1, dayCellBean);
		}
		return dayCellBean;
	}

	/**
	 * 绘制日期下方的icon图标
	 */
	private void drawDayIcons(DayCellBean dayCellBean, Canvas canvas, float x, float y) {
		if (dayCellBean == null)
			return;
		// Number of icons to show; it decides their horizontal layout around the cell centre x.
		int count = 0;
		if (dayCellBean.isDislpayLove()) {
			count++;
		}
		if (dayCellBean.isDisplayNote()) {
			count++;
		}
		if (dayCellBean.isDisplayTestPaper()) {
			count++;
		}

		// Worked example with bitmaps 20 wide and x = 150. A single icon is centred at left 140.
		// With love and note, love starts at 150 - 20 - 5 = 125 and note at 150 + 10 = 160. With
		// all three, love stays at 140, note moves to 110 and the test paper to 164. Integer
		// division truncates bitmapWidth / 2 and bitmapWidth / 4.
		if (dayCellBean.isDislpayLove()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_small_love);
			int bitmapWidth = bitmap.getWidth();
			float left = x - bitmapWidth / 2;
			if (count == 2)//压线绘制
				left = x - bitmapWidth - bitmapWidth / 4;
			// Icons sit near the bottom of the cell, cellWidth / 2 below the centre minus 10
			// pixels; the test paper icon is raised 2 pixels more.
			float top = y + cellWidth / 2 - 10;
			canvas.drawBitmap(bitmap, left, top, null);
		}

		if (dayCellBean.isDisplayNote()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_small_note);
			int bitmapWidth = bitmap.getWidth();
			float left = x - bitmapWidth / 2;
			// With two icons, the note goes right of centre when paired with love, and otherwise
			// left, leaving the right side for the test paper.
			if (count == 2) {
				if (dayCellBean.isDislpayLove()) {
					left = x + bitmapWidth / 2;// 压右线绘制
				} else {
					left = x - bitmapWidth - bitmapWidth / 4;// 压左线绘制
				}
			}
			if (count == 3)//压左线绘制
				left = x - bitmapWidth * 2;
			float top = y + cellWidth / 2 - 10;
			canvas.drawBitmap(bitmap, left, top, null);
		}

		if (dayCellBean.isDisplayTestPaper()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_small_testpaper);
			int bitmapWidth = bitmap.getWidth();
			float left = x - bitmapWidth / 2;
			// In the two-icon case the test paper is always right of centre, paired with love or
			// note on the left.
			if (count == 2)//压右线绘制
				left = x + bitmapWidth / 3;
			float top = y + cellWidth / 2 - 10 - 2;
			if (count == 3) {//压右线绘制
				left = x + bitmapWidth * 0.7f;
			}
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}

	private void drawDayCircle(DayCellBean dayCellBean, Canvas canvas, float cx, float cy) {
		if (dayCellBean == null)
			return;
		// This paint is a shared field, so each branch resets its style and colour. The
		// transparent branches leave the stroke width and path effect as the previous cell set
		// them.
		Paint circlePaint = this.backgroundPaint;
		// For cellWidth 90 the state circle has radius 30, inside the selection circle of radius 2
		// * 90 / 5 = 36 drawn first.
		float radius = cellWidth / 3f;
		// States 1, 3, 4, 9 and 10 fill the circle. States 2, 5 and 14 draw a dashed 2-pixel
		// outline with 10-pixel dashes and 5-pixel gaps. States 6, 7, 8 and 11, and any other
		// state, are transparent.
		if (dayCellBean.getDisplayState() == 1) {// 生例日 实心粉色背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.dash_color));
		} else if (dayCellBean.getDisplayState() == 2) {// 中间日期 描边粉色背景
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.dash_color));
		} else if (dayCellBean.getDisplayState() == 5) {// 最后日期 描边紫色背景
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.dash_dark_color));
		} else if (dayCellBean.getDisplayState() == 3) {// 预测月经第一天 实心淡蓝背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.solid_light_blue));
		} else if (dayCellBean.getDisplayState() == 4) {// 实测r 实心靛蓝背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.solid_dark_blue));
		} else if (dayCellBean.getDisplayState() == 14) {// 后期推荐的情况 描边靛蓝背景
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.solid_dark_blue));
		} else if (dayCellBean.getDisplayState() == 9 || dayCellBean.getDisplayState() == 10) {// 漏记日 实心背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setStrokeWidth(2);
			PathEffect pathEffect = new DashPathEffect(new float[] { 10, 5 }, 5);
			circlePaint.setPathEffect(pathEffect);
			circlePaint.setColor(getResources().getColor(R.color.dash_color));
		} else if (dayCellBean.getDisplayState() == 6) {// 透明背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(getResources().getColor(R.color.transparent_color));
		} else if (dayCellBean.getDisplayState() == 7) {// 透明背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(getResources().getColor(R.color.transparent_color));
		} else if (dayCellBean.getDisplayState() == 8 || dayCellBean.getDisplayState() == 11) {// 透明背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(getResources().getColor(R.color.transparent_color));
		} else {// 普通状态时的背景
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(getResources().getColor(R.color.transparent_color));
		}

		// The selection circle is drawn before the state circle, so the state colour or outline
		// sits on top of it. showTitle fires on every draw of the selected cell, not only on the
		// click.
		if (dayCellBean.isDisplaySelected()) {// 添加选中的状态背景
			// 绘制选中状态的圆形背景
			Paint solidCircle = new Paint();
			solidCircle.setStyle(Paint.Style.FILL);
			solidCircle.setColor(getResources().getColor(R.color.select_default_color));
			canvas.drawCircle(cx, cy, 2 * cellWidth / 5f, solidCircle);
			if (listener != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, month, dayCellBean.getDay());
				listener.showTitle(calendar);
			}
		}
		// 绘制普通状态的圆形背景
		canvas.drawCircle(cx, cy, radius, circlePaint);
	}

	/**
	 * 使用Rxjava处理
	 */
	private Observable<Boolean> createSelectionObservable(final int index) {
		loadStartTime = System.currentTimeMillis();
		// Emits true at most once and never completes. The work runs on subscription, on the
		// scheduler chosen in updateDayState.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				// Clears the selected flag on every cell of every month first, so the old
				// selection is dropped wherever it was.
				ArrayList<MonthBean> list = monthCellLists;
				if (list != null) {
					for (int i = 0; i < monthCellLists.size(); i++) {
						MonthBean monthCell = monthCellLists.get(i);
						ArrayList<DayCellBean> cells = monthCell.getDayCellBeanList();
						for (int j = 0; j < cells.size(); j++) {
							cells.get(j).setDisplaySelected(false);
						}
					}
				}
				if (null != currentMonthCells) {
					for (int i = 0; i < currentMonthCells.getDayCellBeanList().size(); i++) {
						DayCellBean dayCellBean = currentMonthCells.getDayCellBeanList().get(i);
						int checkDay = index;
						int checkYear = year;
						int checkMonth = month + 1;
						// index is the tapped day of month and the month is compared 1-based; only
						// the first matching cell is marked.
						if (checkDay == dayCellBean.getDay() && checkYear == dayCellBean.getYear() && checkMonth == dayCellBean.getMonth()) {
							dayCellBean.setDisplaySelected(true);
							break;
						}
					}
				}
				loadEndTime = System.currentTimeMillis();
				Log.i("ALGORITHM_SPEED", "当前日期展示状态设置为true处理速度:" + (loadEndTime - loadStartTime));

				// Nothing is emitted once the subscriber has disposed, so refreshMonthViews is
				// skipped in that case.
				if (!e.isDisposed()) {
					e.onNext(true);
				}
			}
		});
	}

	/**
	 * 模拟告知当前日期被选中
	 */
	public void mockClickToday() {
		fromClick = false;
		// Compares the device's current day of month with todayDay and selects it only when they
		// match. A successful selection also sets fromClick, which suppresses printDate on the
		// following draws.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (day == todayDay){
			selectDay(day);
		}

	}
}
