/*
 * Shows a chart built from per-day records loaded from the local database, and renders cycle date
 * ranges as an image to save or share. Setting the page visible asks for storage permission and
 * then calls loadBbtChart. That method prepares the chart data on an io thread and draws it on the
 * main thread, setting dataLoaded on success. EventBus handlers reload at once when the page is
 * visible; when it is hidden they clear dataLoaded, so the next visibility change reloads instead.
 * preShare picks a range of cycles and hands it to ChartPrintTools, and printChartNotify later
 * receives the image path and shares it through the shareMedia stored by preShare.
 */
package com.jalnolor.shecare.main;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.ChartPathHolder;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.bean.TempTypeBean;
import com.jalnolor.shecare.common.dialog.ChartFilterDialog;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.dialog.GuideDialog;
import com.jalnolor.shecare.curve.ChartPrintTools;
import com.jalnolor.shecare.curve.mpchart.BBTLineChart;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BbtChartFragment extends BaseProgressActivity {
    private View rootView;
    private ImageView filterView;
    private BBTLineChart bbtChart;
    /**
     * Time of the last load that passed the throttle in loadBbtChart; 0 means none yet, which
     * skips the 3-second check.
     */
    private long lastLoadTimeMillis;
    /**
     * Written on the io thread by loadBbtChart and read on the main thread by preShare, which
     * loads it itself if it is still null.
     */
    private CycleData cycleData = null;

    // 以下四个参数用于控制BBT与LH线的显示隐藏
    private boolean bbtChecked;
    private boolean lhChecked;
    /**
     * The temp pair follows the checkboxes while the filter dialog is open; only its Save button
     * copies them into bbtChecked and lhChecked.
     */
    private boolean tempBbtChecked;
    private boolean tempLhChecked;

    /**
     * Last value passed to setUserVisibleHint; gates reloads in the event handlers and whether the
     * progress dialog is shown or dismissed.
     */
    private boolean userVisible;
    /**
     * Set true only after drawBBTChart is reached in loadBbtChart; handlers clear it while hidden
     * so setUserVisibleHint(true) reloads.
     */
    private boolean dataLoaded;

    /**
     * Passed to ShareAction in printChartNotify; only reports the outcome with a log line and, on
     * success or error, a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.d(platform + " 分享成功啦");
            Toast.makeText(getContext(), "分享成功啦！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLogger.d(platform + " 分享失败啦 " + t.getMessage());
            Toast.makeText(getContext(), "分享失败！请安装或更新相关应用~", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLogger.d(platform + " 分享取消了");
        }
    };
    /**
     * Platform chosen in preShare; when it is null, printChartNotify only reports a local save
     * instead of sharing.
     */
    private SHARE_MEDIA shareMedia;

    /**
     * visibleXLabelCount is static, so this assignment applies to every BBTLineChart, not only
     * this page's chart.
     */
    public BbtChartFragment() {
        BBTLineChart.visibleXLabelCount = 20;
    }

    /**
     * Restores the saved line toggles into both the committed and the temp flags, wires the
     * chart's callbacks and the filter dialog, and shows the legend views chosen by the session
     * status.
     */
    private void initView(View rootView) {
        bbtChecked = AppSession.getInstance().isBbtCheck();
        lhChecked = AppSession.getInstance().isLhCheck();
        tempBbtChecked = bbtChecked;
        tempLhChecked = lhChecked;
        bbtChart = (BBTLineChart) rootView.findViewById(R.id.bbtChart);
        // 初始化时, 按保存的状态设置BBT与LH线显示或隐藏, 后续操作放在筛选dialog的确认按钮中
        bbtChart.setShowBBTLine(bbtChecked);
        bbtChart.setShowLHLine(lhChecked);
        // The chart calls back here to open the guide dialog or to go to the reminder settings
        // route.
        bbtChart.setEvent(new BBTLineChart.IEvent() {
            @Override
            public void showLabelDialog() {
                GuideDialog dialog = new GuideDialog(getActivity());
                dialog.builder().show();
            }

            @Override
            public void showTempRemind() {
                ARouterNavigator.go("/app/bbt/set_remind");
            }
        });


        filterView = (ImageView) rootView.findViewById(R.id.chart_filter_view);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartFilterDialog chartFilterDialog = new ChartFilterDialog(getActivity());
                // The checkboxes start from the committed flags, not from the temp flags.
                chartFilterDialog.builder().setBBTCheckbox(bbtChecked, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BbtChartFragment.this.tempBbtChecked = isChecked;
                    }
                }).setLHCheckbox(lhChecked, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BbtChartFragment.this.tempLhChecked = isChecked;
                    }
                }).setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commits the temp flags, saves them in AppSession so the next initView
                        // restores them, then redraws the chart without reloading data from the
                        // database.
                        BbtChartFragment.this.bbtChecked = BbtChartFragment.this.tempBbtChecked;
                        BbtChartFragment.this.lhChecked = BbtChartFragment.this.tempLhChecked;

                        AppSession.getInstance().setBbtCheck(bbtChecked);
                        AppSession.getInstance().setLhCheck(lhChecked);

                        bbtChart.setShowBBTLine(bbtChecked);
                        bbtChart.setShowLHLine(lhChecked);
                        bbtChart.drawBBTChart();
                    }
                }).setClose().show();
            }
        });

        // Status 0 and 1 show the same legend set except chart_dangerous versus chart_danger, and
        // both link the two ovulation legends to help pages; any other status shows the three
        // pre_product legends plus the BBT and LH ones.
        if (AppSession.getInstance().getStatus() == 0) {
            rootView.findViewById(R.id.chart_menstruation).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_menstruation).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_dangerous).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_ovulation_day).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_ovulation_day).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayForecastUrl);
                }
            });
            rootView.findViewById(R.id.chart_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayConfirmUrl);
                }
            });

        } else if (AppSession.getInstance().getStatus() == 1) {
            rootView.findViewById(R.id.chart_menstruation).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_menstruation).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_danger).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_ovulation_day).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_ovulation_day).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_forecast_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayForecastUrl);
                }
            });
            rootView.findViewById(R.id.chart_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayConfirmUrl);
                }
            });

        } else {
            rootView.findViewById(R.id.chart_pre_product_start).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_pre_product_middle).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_pre_product_later).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads only when every permission in the storage group is granted; a partial grant does
     * nothing. A permanent denial opens the app's permission settings.
     */
    private void checkPermissionAndLoad() {
        XXPermissions.with(getActivity())
                .permission(com.hjq.permissions.Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            loadBbtChart();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        if (never) {
                            Toast.makeText(getContext(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext());
                        } else {
                            Toast.makeText(getContext(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 绘制曲线
     */
    private void loadBbtChart() {
        // bbtChart is assigned only in initView from onCreateView, so an event or visibility
        // change before that is ignored.
        if (null == bbtChart) {
            return;
        }

        // Example: with an accepted load at 10000 ms, a call at 12500 ms (gap 2500) returns early
        // and one at 13001 ms proceeds. The timestamp is stored before the empty-data check, so an
        // empty result also blocks reloads for 3 seconds.
        long current = System.currentTimeMillis();
        if (lastLoadTimeMillis != 0 && current - lastLoadTimeMillis <= 3000) { // 3秒内只加载一次，避免多次重复加载
            return;
        }
        lastLoadTimeMillis = current;
        AppLogger.e("initBBTChartView()>>>");

        String userName = AppSession.getInstance().getUserName();
        // Reads the day records on the calling thread; an empty result returns without setting
        // dataLoaded, so the next visibility change tries again.
        final List<DayUnitDSOutput> dayUnitOutputs = ServerManager.getInstance(getContext())
                .getDBManager().initDayUnitDSOutputsList2Memory(userName);
        if (null == dayUnitOutputs || dayUnitOutputs.size() == 0) {// 如果list为null 则返回
            AppLogger.i("App.dayUnitDSOutputsList size:0");
            return;
        }

        // Disposing the earlier subscription makes its emitter report isDisposed, so an older load
        // cannot emit into the new chart state.
        compositeDisposable.clear(); // 释放之前注册的订阅，保证下面chart的data是最新的

        // Emits false first so the main thread opens the progress dialog, then true once the chart
        // has been given its data on the io thread.
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AppLogger.i("drawBBTChart()>>>");
                if (emitter != null && !emitter.isDisposed()) {
                    AppLogger.i("emitter send false");
                    emitter.onNext(false);
                } else {
                    AppLogger.i("emitter send false disposed");
                }
                // 开始绘制基础体温 图表
                List<DayUnitDSOutput> dayOutputCopies = new ArrayList<>(dayUnitOutputs.size());
                // The chart receives the clone() result of each record rather than the objects
                // returned by the database manager.
                for (DayUnitDSOutput dayUnitDSOutput : dayUnitOutputs) {
                    dayOutputCopies.add(dayUnitDSOutput.clone());
                }

                cycleData = ServerManager.getInstance(getContext())
                        .getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                AppLogger.i("设置BBTData!");
                // Only chart setup runs here on the io thread; drawBBTChart is called later on the
                // main thread when true arrives.
                bbtChart.init(getContext(), dayOutputCopies, cycleData);
                AppLogger.i("设置BBTData结束!");
                if (emitter != null && !emitter.isDisposed()) {
                    AppLogger.i("emitter send true");
                    emitter.onNext(true);
                } else {
                    AppLogger.i("emitter send true disposed");
                }
            }
        });
        compositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ready) throws Exception {
                        // If drawBBTChart throws, dataLoaded is already true, so the dialog closes
                        // and no automatic reload happens on the next visibility change.
                        if (!ready) {
                            showProgressDialog();
                        }
                        if (ready) {
                            try {
                                dataLoaded = true;
                                AppLogger.i("开始绘制Chart!");
                                bbtChart.drawBBTChart();
                                AppLogger.i("开始绘制Chart结束!");
                                dismissProgressDialog();
                                scrollToLatest();
                            } catch (Exception e) {
                                dismissProgressDialog();
                                AppLogger.i("开始绘制Chart出现异常:" + e.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the io work closes the dialog and leaves dataLoaded
                        // unchanged, so the next visibility change retries.
                        dismissProgressDialog();
                        AppLogger.i("drawBBTChart出现异常:" + throwable.getMessage());
                    }
                }));
    }

    /**
     * Compares the orientation requested by the activity, not the current configuration.
     */
    private boolean isLandscape() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 滚动到最近一条图表数据对于的x,y轴位置
     */
    private void scrollToLatest() {
        // Posting queues the scroll on the UI thread so it runs after the current drawBBTChart
        // call has returned.
        if (bbtChart == null) {
            return;
        }
        //欲执行的任务
        bbtChart.post(new Runnable() {
            @Override
            public void run() {
                // The check only guards against a null list.
                if (App.dayUnitDSOutputsList != null && App.dayUnitDSOutputsList.size() >= 0) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 停止图表当前的嵌套滚动
                        bbtChart.stopNestedScroll();
                    }

                    // setVLeftEdge updates the static leftEdgeX that the next call scrolls to.
                    BBTLineChart.setVLeftEdge();
                    bbtChart.moveViewToX(BBTLineChart.leftEdgeX);
                }
            }
        });
    }


    /**
     * 用户在日期或者姨妈状态列表进行数据更改后，需要重绘基础体温图表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDate(ReservedModelF event) {
        // The legend is refreshed whether or not the page is visible; a null
        // App.dayUnitDSOutputsList ends in the catch and is only logged.
        AppLogger.i("曲线页--用户更改时间日期");
        try {
            if (App.dayUnitDSOutputsList.size() > 0) {
                if (bbtChart != null) {
                    bbtChart.initBBTLegend();
                }
            }
        } catch (Exception e) {
            AppLogger.i("changeState Exception e:" + e);
        }

        // Visible: reload now, subject to the 3-second throttle. Hidden: mark stale so
        // setUserVisibleHint(true) reloads.
        if (userVisible) {
            loadBbtChart();
        } else {
            // 忽略此次提示
            dataLoaded = false;
        }
    }

    /**
     * 修改了姨妈状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(StateHolder event) {
        // Unlike changeDate, the reload choice sits inside the size check, so with an empty list
        // or an exception dataLoaded is left as it was.
        AppLogger.i("changeState()>>>");
        try {
            if (App.dayUnitDSOutputsList.size() > 0) {
                if (bbtChart != null) {
                    bbtChart.initBBTLegend();
                }
                if (userVisible) {
                    loadBbtChart();
                } else {
                    // 忽略此次提示
                    dataLoaded = false;
                }
            }
        } catch (Exception e) {
            AppLogger.i("changeState Exception e:" + e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Dismisses and drops the reference only while the dialog is showing and the page is
        // visible; otherwise the current dialog is kept.
        if (null != progressDialog && progressDialog.isShowing() && userVisible) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 温度单位被修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTempUnitChangedMsg(TempTypeBean bean) {
        // Same visible-reload or mark-stale rule as the other event handlers.
        AppLogger.i("曲线页--温度单位修改触发曲线页>>");
        if (userVisible) {
            loadBbtChart();
        } else {
            // 忽略此次提示
            dataLoaded = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No load starts here; loading comes from setUserVisibleHint or an event handler once the
        // page is visible.
        AppLogger.i("onCreateView()>>>start");
        rootView = inflater.inflate(R.layout.fragment_health, container, false);
        initView(rootView);
        AppLogger.i("onCreateView()>>>end");
        return rootView;
    }

    /**
     * 曲线页订阅的事件
     * 与BBT有关的提醒更改时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurveMsg(BbtRecord event) {
        // Same visible-reload or mark-stale rule as the other event handlers.
        AppLogger.i("曲线页--onCurveMsg()>>>");
        if (userVisible) {
            loadBbtChart();
        } else {
            // 忽略此次提示
            dataLoaded = false;
        }
    }

    /**
     * 执行分享操作
     *
     * @param shareMedia
     * @param cycleCount 要分享的周期数
     */
    public void preShare(SHARE_MEDIA shareMedia, int cycleCount, int chartType) {
        // Branches that reach ChartPrintTools leave the dialog open; printChartNotify closes it
        // when a ChartPathHolder event arrives, and every other branch closes it here.
        showProgressDialog();
        this.shareMedia = shareMedia;
        // Records an analytics event for the two WeChat targets only; other platforms share
        // without one.
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            MobclickAgent.onEvent(getContext(), "UM_Charts_Share_Wechat");
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) { // 朋友圈
            MobclickAgent.onEvent(getContext(), "UM_Charts_Share_Wechat_TimeLine");
        }
        // Covers a share before loadBbtChart has stored cycle data.
        if (cycleData == null) {
            cycleData = ServerManager.getInstance(getContext())
                    .getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
        }

        if (cycleData != null) {
            List<CycleData.CyclesBean> data = cycleData.getCycles();

            // An empty cycle list closes the dialog and shows the no-recent-period toast.
            if (data == null || data.size() <= 0) {
                dismissProgressDialog();
                ToastUtils2.show(getContext(), getResources().getString(R.string.no_recently_period_not_share));
                AppLogger.i("没有最近周期数据");
            } else {
                // Cycle times are in seconds: they are compared with currentTimeMillis()/1000 and
                // multiplied by 1000 before day math. A cycle starts on its confirmed start if
                // that is above 0, else on its forecast start.
                if (chartType == 1) { // 标准图表
                    boolean chatPeriod = false; // 当前时间是否在周期内
                    int index = 0; // 当前时间所在周期对应的索引
                    long standStart = 0; // 开始时间
                    long standEnd = 0;

                    // Finds the first cycle whose whole-day span, from 00:00:00 on the start day
                    // to 23:59:59 on the end day, contains now; indexOf returns the first equal
                    // element.
                    for (CycleData.CyclesBean bean : data) { // 先判断当前时间所属周期
                        long cycleStart = DateUtils.getStringToDate(DateUtils.getSimpleDate(bean.getMenstruationStartConfirm() > 0 ? bean.getMenstruationStartConfirm() : bean.getMenstruationStartForecast()) + " 00:00:00");
                        long cycleEnd = DateUtils.getStringToDate(DateUtils.getSimpleDate(bean.getCycleEnd()) + " 23:59:59");
                        long current = System.currentTimeMillis() / 1000;
                        if (current >= cycleStart && current <= cycleEnd) {
                            chatPeriod = true;
                            index = data.indexOf(bean);
                            break;
                        }
                    }

                    // Element 0 is treated as the earliest cycle and the last element as the
                    // latest when bounding the range.
                    CycleData.CyclesBean lastCycle = data.get(0);
                    long firstDay = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getMenstruationStartConfirm() > 0 ? lastCycle.getMenstruationStartConfirm() : lastCycle.getMenstruationStartForecast()) + " 00:00:00");

                    lastCycle = data.get(data.size() - 1);
                    long lastDay = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getCycleEnd()) + " 23:59:59");

                    long current = System.currentTimeMillis() / 1000;
                    // Now inside a cycle: use that cycle. Now after lastDay: use the last cycle.
                    // Otherwise stop; the toast appears only when now is before firstDay, and a
                    // gap between cycles ends silently.
                    if (!chatPeriod && current <= lastDay) {
                        if (current < firstDay) {
                            ToastUtils2.show(getContext(), getResources().getString(R.string.no_recently_period_not_share));
                            AppLogger.i("没有最近周期数据");
                        }
                        dismissProgressDialog();
                        return;
                    }

                    if (current > lastDay) {
                        index = data.size() - 1;
                    }

                    // Example: index 5 and cycleCount 3 give startIndex 3, so the range runs from
                    // cycle 3's start to cycle 5's end; cycleCount 10 gives -4, clamped to 0.
                    int startIndex = index - (cycleCount - 1);
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    lastCycle = data.get(startIndex);
                    standStart = lastCycle.getMenstruationStartConfirm() > 0 ? lastCycle.getMenstruationStartConfirm() : lastCycle.getMenstruationStartForecast();

                    lastCycle = data.get(index);
                    standEnd = lastCycle.getCycleEnd();
                    AppLogger.i("标准图表 start:" + DateUtils.getSimpleDate(standStart) + " end:" +
                            DateUtils.getSimpleDate(standEnd));
                    // Both ends are passed as date strings, unlike shareDoctorChart, which takes
                    // seconds.
                    ChartPrintTools.getIntance(getContext()).shareStandChart(DateUtils.getSimpleDate(standStart),
                            DateUtils.getSimpleDate(standEnd));
                } else { // 医用图表


                    boolean chatPeriod = false; // 当前时间是否在周期内
                    int index = 0; // 当前时间所在周期对应的索引
                    long doctorStart = 0; // 开始时间
                    long doctorEnd = 0;
                    int lastIndex = 0; // 最后一个周期索引

                    for (CycleData.CyclesBean bean : data) { // 先判断当前时间所属周期
                        long cycleStart = DateUtils.getStringToDate(DateUtils.getSimpleDate(bean.getMenstruationStartConfirm() > 0 ? bean.getMenstruationStartConfirm() : bean.getMenstruationStartForecast()) + " 00:00:00");
                        long cycleEnd = DateUtils.getStringToDate(DateUtils.getSimpleDate(bean.getCycleEnd()) + " 23:59:59");
                        long current = System.currentTimeMillis() / 1000;
                        if (current >= cycleStart && current <= cycleEnd) {
                            chatPeriod = true;
                            index = data.indexOf(bean);
                            break;
                        }
                    }

                    lastIndex = data.size() - 1;
                    CycleData.CyclesBean lastCycle = data.get(0);
                    long firstDay = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getMenstruationStartConfirm() > 0 ? lastCycle.getMenstruationStartConfirm() : lastCycle.getMenstruationStartForecast()) + " 00:00:00");

                    lastCycle = data.get(data.size() - 1);
                    long lastDay = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getCycleEnd()) + " 23:59:59");

                    long current = System.currentTimeMillis() / 1000;
                    if (!chatPeriod && current <= lastDay) {
                        if (current < firstDay) {
                            ToastUtils2.show(getContext(), getResources().getString(R.string.no_recently_period_not_share));
                            AppLogger.i("没有最近周期数据");
                        }
                        dismissProgressDialog();
                        return;
                    }

                    CycleData.CyclesBean cycle = null;

                    // Lowest index the searches below may reach, clamped at 0 like the standard
                    // chart's start index.
                    int forIndex = index - (cycleCount - 1) >= 0 ? index - (cycleCount - 1) : 0;

                    // Now after the last cycle: count back from the last index instead.
                    if (current > lastDay) {
                        forIndex = lastIndex - (cycleCount - 1) >= 0 ? lastIndex - (cycleCount - 1) : 0;
                        index = lastIndex;
                    }

                    long lastStart = -1;
                    long lastEnd = -1;
                    int endIndex = -1; // 最后一个正常周期的索引
                    int startIndex = -1; // 连续正常周期中最早周期的索引

                    // Walks back from index and skips cycles of type 2 or 3; the first other cycle
                    // gives the end. If all are of those types, lastEnd stays -1 and the share
                    // falls through to the toast.
                    for (int i = index; i >= forIndex; i--) {
                        cycle = data.get(i);
                        if (cycle.getType() == 2 || cycle.getType() == 3) { // 异常周期
                            continue;
                        } else {
                            lastEnd = cycle.getCycleEnd();
                            endIndex = i;
                            break;
                        }
                    }

                    // Number of chart tables for the renderer, summed per cycle below.
                    int tableCount = 0;
                    // Walks back from index, moving the start down until the previous cycle in
                    // range is of type 2 or 3. Example: with forIndex 2, index 5 and cycle 3 of
                    // type 2, cycle 4 is the start. This loop does not skip index itself when it
                    // has one of those types.
                    for (int i = index; i >= forIndex; i--) {
                        cycle = data.get(i);
                        CycleData.CyclesBean before = null;
                        if ((i - 1) >= forIndex) {
                            before = data.get(i - 1);
                        }

                        if (before != null && (before.getType() == 2 || before.getType() == 3)) { // 前一个周期是异常周期
                            lastStart = cycle.getMenstruationStartConfirm() > 0 ? cycle.getMenstruationStartConfirm() : cycle.getMenstruationStartForecast();
                            startIndex = i;
                            break;
                        } else {
                            lastStart = cycle.getMenstruationStartConfirm() > 0 ? cycle.getMenstruationStartConfirm() : cycle.getMenstruationStartForecast();
                            startIndex = i;
                        }
                    }

                    // If startIndex ends up above endIndex, the loop runs zero times, tableCount
                    // stays 0, and the toast branch is taken.
                    if (startIndex >= 0 && endIndex >= 0) {
                        for (int i = endIndex; i >= startIndex; i--) {
                            cycle = data.get(i);
                            long startDay = cycle.getMenstruationStartConfirm() > 0 ? cycle.getMenstruationStartConfirm() : cycle.getMenstruationStartForecast();
                            long endDay = cycle.getCycleEnd();
                            // One table per started 42-day block per cycle: a 30-day result gives
                            // ceil(0.71)=1 and a 50-day result gives ceil(1.19)=2. The compound +=
                            // narrows the double back to int.
                            tableCount += Math.ceil(DateUtils.differentDaysByMillisecond(endDay * 1000, startDay * 1000) / 42.0);
                        }
                    }

                    doctorStart = lastStart;
                    doctorEnd = lastEnd;
                    // All three values must be positive to render; otherwise the toast is shown
                    // and the dialog closed.
                    if (doctorStart > 0 && doctorEnd > 0 && tableCount > 0) {
                        AppLogger.i("医用图表 start:" + DateUtils.getSimpleDate(doctorStart) + " end:" +
                                DateUtils.getSimpleDate(doctorEnd));
                        ChartPrintTools.getIntance(getContext()).shareDoctorChart(tableCount, doctorStart, doctorEnd);
                    } else {
                        ToastUtils2.show(getContext(), getResources().getString(R.string.no_recently_period_not_share));
                        AppLogger.i("没有最近周期数据");
                        dismissProgressDialog();
                    }
                }

            }
        } else {
            // No stored cycle data: nothing is rendered, so no chart event will close the dialog.
            dismissProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void printChartNotify(ChartPathHolder chartPathHolder) {
        // Closes the dialog opened in preShare; an empty path then does nothing more.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(chartPathHolder.getChartPath())) {
            File file = new File(chartPathHolder.getChartPath());
            // With shareMedia null only the save toast is shown; otherwise the image file is
            // shared to that platform with shareListener reporting the result.
            if (shareMedia == null) { // 保存到本地
                ToastUtils2.show(getContext(), getString(R.string.save_success));
            } else { // 分享到第三方
                new ShareAction(getActivity()).withMedia(new UMImage(getContext(), file))
                        .setPlatform(shareMedia)
                        .setCallback(shareListener)
                        .share();
            }
        }
    }

    /**
     * 用户对lh试纸信息改变时，需重绘图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLHList(LhResultRecordBean event) {
        AppLogger.i("用户触发排卵试纸操作>>>刷新曲线页");
        if (userVisible) {
            loadBbtChart();
        } else {
            // 忽略此次提示
            dataLoaded = false;
        }
    }

    /**
     * 页面可见且数据未加载时才加载曲线
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Permission is requested on each visible change while dataLoaded is false, so a failed or
        // empty load is retried the next time the page is shown.
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.i("setUserVisibleHint:" + isVisibleToUser + "--loadDataSuccess:" + dataLoaded);
        userVisible = isVisibleToUser;
        if (isVisibleToUser
                && !dataLoaded
                ) { // 可见，且数据未加载才做加载相关操作
            checkPermissionAndLoad();
        }
    }

    @Override
    public void showProgressDialog() {
        // Each call creates a new dialog and replaces the previous reference; it is shown only
        // while the page is visible, and the back key can cancel it.
        progressDialog = LoadingDialog.createLoadingDialog(getContext(), "");
        progressDialog.setCancelable(true);
        if (userVisible) {
            progressDialog.show();
        }
    }
}
