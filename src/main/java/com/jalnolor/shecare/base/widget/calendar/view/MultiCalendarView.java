/*
 * Shows a vertically scrolling list of months, each bound to an ExtMonthView, with a week header,
 * a record button and a back-to-today button found after inflation. setCalendarParams with a
 * listener copies the months into a new CalendarAdapter, wires the record button to
 * listener.recordMens and scrolls to the current month. The one-argument overload later replaces
 * the adapter's data without recreating it. Both scrolling and isShowToday find the current month
 * by comparing each MonthBean's year and 1-based month with the device clock, then use its
 * getIndex() as the adapter position.
 */
package com.jalnolor.shecare.base.widget.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 事例化的支持多月份切换的日历Calendarview
 */
public class MultiCalendarView extends LinearLayout {

	private TextView titleView;
	private RecyclerView recyclerView;
	private CalendarAdapter adapter;
	private DayOfWeekView weekHeader;
	private View recordMensView;
	private View backTodayView;
	private ArrayList<MonthBean> months;
	/**
	 * Integer.MIN_VALUE marks a bound not yet recorded. onLayout fills each bound once, and later
	 * layouts leave it unchanged.
	 */
	private int titleTop = Integer.MIN_VALUE, titleBottom = Integer.MIN_VALUE, titleLeft = Integer.MIN_VALUE, titleRight = Integer.MIN_VALUE;

	public MultiCalendarView(@NonNull Context context) {
		super(context);
	}

	public MultiCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Inflate后调用，作相关初始化操作
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These ids must be in the inflated layout. weekHeader is used without a null check, so a
		// layout lacking it fails here.
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view_calendar);
		weekHeader = (DayOfWeekView) findViewById(R.id.header_day_of_week);
		recordMensView = findViewById(R.id.recordMens);
		backTodayView = findViewById(R.id.back_today);
		weekHeader.setParams(1);
		// Setting the layout manager here lets moveToToday, called from setCalendarParams, find a
		// LinearLayoutManager.
		setupRecyclerView();
	}

	// 记录标题首次布局后的位置
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Records only while titleView is non-null; each bound keeps its first recorded value.
		if (titleView != null) {
			if (titleTop == Integer.MIN_VALUE) {
				titleTop = titleView.getTop();
			}
			if (titleBottom == Integer.MIN_VALUE) {
				titleBottom = titleView.getBottom();
			}
			if (titleLeft == Integer.MIN_VALUE) {
				titleLeft = titleView.getLeft();
			}
			if (titleRight == Integer.MIN_VALUE) {
				titleRight = titleView.getRight();
			}
		}
	}

	/**
	 * 初始化RecyclerView的params
	 */
	private void setupRecyclerView() {
		if (recyclerView == null) {
			return;
		}
		// Vertical and not reversed, so adapter position 0 is the top month.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// 滑动事件的绑定
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * 滚动到指定位置
	 *
	 * @param position      滚动位置
	 */
	private void scrollToDayWithOffset(final LinearLayoutManager layoutManager, final int position) {
		// 初始位置的加载
		layoutManager.scrollToPositionWithOffset(position, 0);
		// The offset of 0 above puts the target month's top at the top of the list. Stacking from
		// end makes the content fill from the bottom of the view.
		layoutManager.setStackFromEnd(true);
		// 延迟100毫秒后在主线程查找该位置的条目
		Observable
				.timer(100, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						layoutManager.findViewByPosition(position);
					}
				});
	}

	/**
	 * 设置数据，加载适配器
	 */
	private void setAdapter(CalendarAdapter adapter) {
		// Without a RecyclerView in the layout the adapter is simply not attached.
		if (recyclerView != null) {
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * 设置日历参数，重新建立适配器
	 */
	public void setCalendarParams(ArrayList<MonthBean> months, final ExtMonthView.CalendarEventListener listener) {
		// The view keeps the caller's list for the today lookups, while the adapter copies its
		// elements. Later changes to that list therefore reach only the lookups until new data is
		// passed.
		this.months = months;
		adapter = new CalendarAdapter(months, listener);
		// The adapter is attached before moveToToday, so the scroll has items to target.
		setAdapter(adapter);
		moveToToday();
		// The record button is shown and rewired on each call; with a null listener its clicks do
		// nothing.
		if (recordMensView != null) {
			recordMensView.setVisibility(VISIBLE);
			recordMensView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.recordMens();
				}
			});
		}
	}

	/**
	 * 添加月份数据时,不重新创建适配器
	 */
	public void setCalendarParams(ArrayList<MonthBean> months) {
		// Acts only after the listener overload has created the adapter; before that the data is
		// ignored. addData clears and refills the adapter's copy, and notifyDataSetChanged rebinds
		// every visible month.
		if (adapter != null) {
			this.months = months;
			adapter.addData(months);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 当前日期是否显示，标记是否显示 返回今天
	 */
	public boolean isShowToday() {
		// Defaults to true, so the back-to-today control is wanted whenever the lookup cannot run.
		boolean isShowToday = true;
		if (months != null && recyclerView != null) {
			if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				// Falls back to the last month when none matches the current year and month; if
				// several match, the last one wins.
				int index = months.size() - 1;
				for (int i = 0; i < months.size(); i++) {
					MonthBean bean = months.get(i);
					Calendar calendar = Calendar.getInstance();
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH);
					if (bean != null) {
						if (mYear == bean.getYear() && mMonth + 1 == bean.getMonth()) {
							index = bean.getIndex();
						}
					}
				}
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Returns false only when the current month is completely visible. If month 3 is
				// the only fully visible item, both bounds are 3 and the result is false. If no
				// item is fully visible, both calls return -1 (NO_POSITION) and the result is
				// true.
				if (index >= layoutManager.findFirstCompletelyVisibleItemPosition() &&
						index <= layoutManager.findLastCompletelyVisibleItemPosition()) {
					isShowToday = false;
				}
			}
		}
		return isShowToday;
	}

	/**
	 * 滑动到今日,计算滚动到指定位置
	 */
	public void moveToToday() {
		if (months != null && recyclerView != null) {
			if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				// Same lookup as isShowToday: the last month by default, otherwise the getIndex()
				// of the bean matching the device's year and month.
				int index = months.size() - 1;
				for (int i = 0; i < months.size(); i++) {
					MonthBean bean = months.get(i);
					Calendar calendar = Calendar.getInstance();
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH);
					if (bean != null) {
						if (mYear == bean.getYear() && mMonth + 1 == bean.getMonth()) {
							index = bean.getIndex();
						}
					}
				}
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				scrollToDayWithOffset(layoutManager, index);
			}
		}
	}

	/**
	 * 显示记录日经布局
	 */
	public void showRecordMens() {
		if (recordMensView != null) {
			recordMensView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 隐藏记录日经布局
	 */
	public void hideRecordMens() {
		if (recordMensView != null) {
			// GONE removes the button from the layout, unlike the INVISIBLE used for the
			// back-to-today button.
			recordMensView.setVisibility(GONE);
		}
	}

	/**
	 * 显示或隐藏返回今天按钮
	 */
	public void showBackToday(boolean show) {
		// backTodayView is used without a null check, so the layout must provide it. Hiding keeps
		// its space and drops its click listener.
		if (show) {
			backTodayView.setVisibility(VISIBLE);
			backTodayView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					moveToToday();
				}
			});
		} else {
			backTodayView.setVisibility(INVISIBLE);
			backTodayView.setOnClickListener(null);
		}
	}

	public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

		/**
		 * The adapter's own list; addData copies into it, so the caller's list object is not
		 * shared.
		 */
		private ArrayList<MonthBean> months = new ArrayList<>();
		private ExtMonthView.CalendarEventListener mEvent;

		/**
		 * A null listener is allowed and is passed on to each month view.
		 */
		public CalendarAdapter(ArrayList<MonthBean> months, @Nullable ExtMonthView.CalendarEventListener event) {
			addData(months);
			mEvent = event;
		}

		public void addData(ArrayList<MonthBean> months) {
			// Clears before adding, so each call replaces the whole data set. A null argument
			// makes addAll throw NullPointerException.
			this.months.clear();
			this.months.addAll(months);
		}

		public ArrayList<MonthBean> getDatas(){
			return months;
		}

		@Override
		public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ExtMonthView monthView = (ExtMonthView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_ext_month, parent, false);
			return new CalendarViewHolder(monthView);
		}

		@Override
		public void onBindViewHolder(CalendarViewHolder holder, int position) {
			// Uses getAdapterPosition rather than position. The neighbours are the months at index
			// - 1 and index + 1, and are null at either end. With 3 months and index 2, before is
			// months[1], now is months[2], and ++index reaches 3 == size, so next stays null.
			int index = holder.getAdapterPosition();
			int size = getItemCount();
			MonthBean next = null, now, before = null;
			if (index == 0) {
				now = months.get(index);
				if (size != ++index) {
					next = months.get(index);
				}
			} else {
				before = months.get(index - 1);
				now = months.get(index);
				if (size != ++index) {
					next = months.get(index);
				}
			}
			// The MonthBean keeps a reference to the view bound to it; rebinding a recycled view
			// assigns that view to the new month.
			now.setMonthView(holder.monthView);
			holder.monthView.setMonthParams(before, now, next, months);
			// Set on every bind, so a recycled view reports to this adapter's listener.
			holder.monthView.setmEvent(mEvent);
		}

		@Override
		public int getItemCount() {
			return months != null ? months.size() : 0;
		}

		public class CalendarViewHolder extends RecyclerView.ViewHolder {
			private final ExtMonthView monthView;

			public CalendarViewHolder(ExtMonthView itemView) {
				super(itemView);
				this.monthView = itemView;
			}
		}
	}

}
