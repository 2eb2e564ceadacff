/*
 * Shows the calendar page: a MultiCalendarView of months and a bottom panel summarizing the
 * selected day. Month data comes from CalendarResolve.obtainCalendarInfo. The first delivery sets
 * dataLoaded and attaches the day listener, and its completion calls refreshCalendarData, which
 * fills the bottom panel from the selected day's record and starts a background sync. The EventBus
 * handlers for date change, day record, state and LH result reload the months only while the page
 * is visible. When the page is hidden they clear dataLoaded instead, so the next
 * setUserVisibleHint(true) does the full first load again.
 */
package com.jalnolor.shecare.stickycalendar.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ReservedModelC;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.widget.calendar.view.ExtMonthView;
import com.jalnolor.shecare.base.widget.calendar.view.MultiCalendarView;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.baseview.CalendarBottomLayout;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日历页
 */

public class CalendarFragment extends BaseProgressActivity {

    // 顶部title
    private String topTitle;

    private MainActivity.CalendarListener titleListener;
    private MultiCalendarView             calendarView;
    private CalendarBottomLayout          bottomLayout;
    private View                          rootView;
    /**
     * Mirrors the last setUserVisibleHint value. It decides whether events reload at once or
     * defer, and whether the loading dialog is shown or dismissed.
     */
    private boolean                       visible;
    /**
     * True once a delivery has attached the day listener. While it is false, loads go through
     * subscribeCalendarInfo instead of the lighter reload in loadCalendarInfo.
     */
    private boolean                       dataLoaded         = false;
    /**
     * selectedDate is the day whose record the bottom panel shows and the add-record action opens.
     * currentDate, below, is the date the record-menses action opens; both start at today's simple
     * date.
     */
    private String                        selectedDate       = DateUtils.getSimpleDate();
    private String                        currentDate        = DateUtils.getSimpleDate();

    public CalendarFragment() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncRecordDataInRecordActivity(SyncActivityBeanI syncActivityBeanI) {
    }

    private String getTopTitle() {
        return topTitle;
    }

    /**
     * The record load and the sync run independently: loadRecordInfo works on the IO scheduler and
     * syncRecords is scheduled on its own, so neither waits for the other.
     */
    private void refreshCalendarData() {


        loadRecordInfo();

        //开始同步数据
        syncRecords();
    }



    /**
     * Reload path for events. Clearing disposables first cancels any calendar load still in
     * flight, including one started by subscribeCalendarInfo, so two deliveries cannot both update
     * the view. Once data has loaded, new months go in through the one-argument setCalendarParams,
     * which passes no listener.
     */
    private void loadCalendarInfo() {
        disposables.clear();
        if (!dataLoaded) {
            // The first load has not delivered yet; start it again so the day listener is attached.
            dismissProgressDialog();
            subscribeCalendarInfo();
            return;
        }
        // There is no subscribeOn here, so the loading runs wherever obtainCalendarInfo schedules
        // it; only the results move to the main thread.
        disposables.add(CalendarResolve.obtainCalendarInfo(getContext()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<MonthBean>>() {
            @Override
            public void accept(ArrayList<MonthBean> years) throws Exception {
                if (calendarView != null) {
                    calendarView.setCalendarParams(years);

                }

                refreshCalendarData();

                // ReservedModelC is posted on success here and again in the error handler, so its
                // receivers learn that the reload ended either way.
                EventBus.getDefault().post(new ReservedModelC());


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                EventBus.getDefault().post(new ReservedModelC());

                AppLogger.info("出现异常:" + throwable.getMessage());
            }
        }));

    }

    /**
     * Fetches records for selectedDate on the IO scheduler and fills bottomLayout on the main
     * thread from the first DayRecord. A null or empty list leaves the panel unchanged. The title
     * is the formatted date, followed by a space and the function item's title when that title is
     * not empty.
     */
    private void loadRecordInfo() {

        CalendarResolve.recordInfoObservable(getActivity(), selectedDate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DayRecord>>() {
            @Override
            public void accept(List<DayRecord> dayRecords) throws Exception {
                if (dayRecords != null && !dayRecords.isEmpty()) {

                    DayRecord dayRecord = dayRecords.get(0);
                    boolean hasRecord = dayRecord.hasRecord();
                    boolean hasSummerRecords = dayRecord.hasSummerRecords();
                    String calendarTitle = DateUtils.getCalendarDateTitle(selectedDate);
                    String titleText = calendarTitle;
                    if (!TextUtils.isEmpty(dayRecord.getCalendarFuncitonItem().getTitle())) {
                        titleText += " " + dayRecord.getCalendarFuncitonItem().getTitle();
                    }

                    // When both record kinds are present, loadData gives the panel the full
                    // DayRecord. Otherwise setButtonContent receives only the title, whether
                    // selectedDate is in the future, and the two record flags.
                    if (hasRecord && hasSummerRecords) {
                        bottomLayout.loadData(titleText, dayRecord, new CalendarBottomLayout.BottomLayoutListener() {
                            @Override
                            public void addRecord() {
                                //这里打开添加记录界面
                                ARouterNavigator.go("/app/record/more", "date", selectedDate);
                            }

                            @Override
                            public void close() {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        if (bottomLayout != null)
                            bottomLayout.setButtonContent(titleText, DateUtils.getIsFutureDate(selectedDate), hasRecord, hasSummerRecords, new CalendarBottomLayout.BottomLayoutListener() {
                                @Override
                                public void addRecord() {
                                    //这里打开添加记录界面
                                    ARouterNavigator.go("/app/record/more", "date", selectedDate);
                                }

                                @Override
                                public void close() {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                AppLogger.info("出现异常:" + throwable.getMessage());


                // On error the panel still gets the plain date title, with both record flags false
                // and the same add and close actions.
                if (bottomLayout != null)
                    bottomLayout.setButtonContent(DateUtils.getCalendarDateTitle(selectedDate), DateUtils.getIsFutureDate(selectedDate), false, false, new CalendarBottomLayout.BottomLayoutListener() {
                        @Override
                        public void addRecord() {
                            //这里打开添加记录界面
                            ARouterNavigator.go("/app/record/more", "date", selectedDate);
                        }

                        @Override
                        public void close() {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    });
            }
        });

    }


    /**
     * First full load; it does nothing until onCreateView has set calendarView. The dialog is
     * shown in onSubscribe and dismissed in onNext or onError, so it covers the wait. The
     * Disposable is stored so that the clear in loadCalendarInfo can cancel this load.
     */
    private void subscribeCalendarInfo() {
        if (calendarView != null)
            CalendarResolve.obtainCalendarInfo(getContext()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<MonthBean>>() {
                @Override
                public void onComplete() {

                    //数据加载完成后加载记录
                    refreshCalendarData();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    // Resetting the flag makes the next visible or event-driven load retry the
                    // full path.
                    dataLoaded = false;
                    AppLogger.info("出现异常:" + e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                    showProgressDialog();
                }

                @Override
                public void onNext(ArrayList<MonthBean> years) {
                    dismissProgressDialog();
                    dataLoaded = true;
                    // The only call in this class that passes a CalendarEventListener; it receives
                    // day clicks, date printing, the record-menses action and title updates.
                    calendarView.setCalendarParams(years, new ExtMonthView.CalendarEventListener() {
                        @Override
                        public void dayClick(Calendar calendar) {
                            // A null calendar is ignored, so the previous selection and panel stay
                            // as they were.
                            if (calendar == null) {
                                return;
                            }
                            String dateByCalendar = DateUtils.getDateByCalendar(calendar);

                            // A click moves both dates, so the record-menses action also targets
                            // the clicked day, and the panel is reopened if its close action had
                            // hidden it.
                            selectedDate = dateByCalendar;
                            currentDate = selectedDate;

                            if (bottomLayout != null)
                                bottomLayout.setVisibility(View.VISIBLE);

                            refreshCalendarData();
                        }

                        @Override
                        public void printDate(Calendar calendar) {
                            // printDate changes only currentDate, not selectedDate, so the panel
                            // keeps showing the clicked day while the record-menses action follows
                            // the printed date.
                            updateTitle(calendar);
                            String date = DateUtils.getDateByCalendar(calendar);
                            currentDate = date;
                            if (calendarView != null) {
                                // The back-to-today control is recomputed from the view's own
                                // isShowToday after each date change.
                                calendarView.showBackToday(calendarView.isShowToday());
                            }
                        }

                        @Override
                        public void recordMens() {
                            ARouterNavigator.go("/app/record/mens", "date", currentDate);

                            // Logs an analytics event after the navigation call.
                            MobclickAgent.onEvent(getActivity(), "kAppMethod_UM_CRMensAdd");
                        }

                        @Override
                        public void showTitle(Calendar calendar) {
                            updateTitle(calendar);
                        }
                    });
                }
            });

    }

    /**
     * Sets topTitle from the calendar's time in milliseconds via DateUtils.getDateYRD; getTopTitle
     * returns that value.
     */
    private void updateTitle(Calendar calendar) {
        StringBuilder stringBuilder = new StringBuilder();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        stringBuilder.append(year).append(getString(R.string.year)).append(month + 1).append(getString(R.string.month));
        topTitle = DateUtils.getDateYRD(calendar.getTimeInMillis());
    }

    /**
     * calendarView and bottomLayout are assigned here, so code that runs earlier sees null fields,
     * and the null checks elsewhere cover that case. The empty click listener makes the panel
     * consume taps so they do not reach the calendar beneath it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.error("onCreateView()>>>start");
        rootView = inflater.inflate(R.layout.fragment_my_calender, container, false);
        calendarView = (MultiCalendarView) rootView.findViewById(R.id.calendar);

        bottomLayout = (CalendarBottomLayout) rootView.findViewById(R.id.calendarBottomLayout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        AppLogger.error("onCreateView()>>>end");
        return rootView;
    }

    private Dialog loadingDialog;

    @Override
    public void showProgressDialog() {
        // Each call dismisses any earlier dialog, then makes a new one. It is shown only while the
        // page is visible.
        dismissProgressDialog();
        // The dialog is created even when the page is hidden; setCancelable(true) lets the user
        // close it with back.
        loadingDialog = LoadingDialog.createLoadingDialog(getContext(), "");
        loadingDialog.setCancelable(true);
        if (visible) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and drops the reference only when the dialog is showing and the page is visible;
     * in any other case loadingDialog keeps its value.
     */
    @Override
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && visible) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    // 回到今天的按扭
    public void goToday() {
        // 统计点击
        MobclickAgent.onEvent(getActivity(), "UM_Calendar_Back_To_Today");
        // The null check covers calls made before onCreateView has found the view.
        if (calendarView != null)
            calendarView.moveToToday();
    }

    /**
     * visible is updated before loading, so showProgressDialog, called during the subscription,
     * sees the new value. The first visible call with no loaded data starts the full load; later
     * visible calls do nothing while dataLoaded is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser && !dataLoaded) {
            subscribeCalendarInfo();
        }
    }


    public void setTitleChangeListenner(MainActivity.CalendarListener listenner) {
        this.titleListener = listenner;
    }

    private void syncRecords() {
        // Sync runs directly on the IO scheduler, with no worker left behind.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // getContext is read when the task runs on the IO thread, not when it is
                // scheduled.
                RecordObservableHelper.synRecords(getContext());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDate(ReservedModelF reservedModelF) {
        // Reloads at once when visible, otherwise defers by clearing dataLoaded. In both cases the
        // calendar then moves to today if the view exists.
        AppLogger.info("日历页--用户更改时间日期");
        if (visible) {

            loadCalendarInfo();
        } else {

            dataLoaded = false;
        }




        if (calendarView != null) {
            calendarView.moveToToday();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCalendar(CalendarDayRecord calendarDayRecord) throws Exception {

        // Uses the same reload-or-defer rule as changeDate but does not move to today; the
        // CalendarDayRecord contents are not read.
        AppLogger.info("日历页--刷新日历");

        if (visible) {

            loadCalendarInfo();
        } else {

            dataLoaded = false;
        }

    }


    /**
     * 触发状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(StateHolder stateHolder) {


        // Uses the same reload-or-defer rule for state changes; the StateHolder itself is not
        // read.
        AppLogger.info("用户触发修改状态操作>>>刷新日历");

        if (visible) {

            loadCalendarInfo();
        } else {

            dataLoaded = false;
        }




    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHList(LhResultRecordBean lhResultRecordBean) {

        // Uses the same reload-or-defer rule after LH result records change; the bean's contents
        // are not read.
        AppLogger.info("用户触发排卵试纸操作>>>刷新日历");

        if (visible) {

            loadCalendarInfo();
        } else {

            dataLoaded = false;
        }





    }


}
