/*
 * Shows the user's basal body temperature and LH curves on a BBTLineChart and lets the user filter
 * the curves, open help pages and share the chart as an image. onCreateView inflates the layout
 * once, and initView wires the buttons, applies the saved BBT/LH visibility and calls
 * loadBbtChart. loadBbtChart reads the day records, prepares the chart on an io thread and draws
 * it on the main thread. Sharing runs in two steps: preShare picks a range of cycles around today
 * and asks ChartPrintTools for an image, then printChartNotify receives the image path as an
 * EventBus event and sends it to the platform kept in shareMedia. Main-thread EventBus handlers
 * reload the chart when dates, state, temperature unit or records change, and the cycleData field
 * is shared between the chart load and the share path.
 */
package com.jalnolor.shecare.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ChartPathHolder;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.bean.TempTypeBean;
import com.jalnolor.shecare.common.dialog.ChartFilterDialog;
import com.jalnolor.shecare.common.dialog.GuideDialog;
import com.jalnolor.shecare.common.dialog.ShareChartDialog;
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

public class BBTChartFragment extends BaseProgressActivity {

    /**
     * Cached layout, returned again by every later onCreateView call.
     */
    private View rootView;
    /**
     * Guard so inflation and initView run only once per instance.
     */
    private boolean viewInflated = false;
    private ImageView backButton,//返回键
            shareButton,//分享按钮
            orientButton,//旋转按钮
            curveHelpButton,//曲线图帮助按钮
            chartFilterButton;//曲线筛选按钮

    /**
     * Committed curve visibility; loaded from AppSession in initView and written back only when
     * the filter dialog's Save is pressed.
     */
    private boolean showBbt,//控制bbt数值点和折线的显示与隐藏
            showLh;//控制lh数值点和折线的显示与隐藏

    private BBTLineChart bbtChart;

    /**
     * Pending checkbox values from the filter dialog; they change as boxes are ticked and are
     * copied into showBbt/showLh only on Save.
     */
    private boolean tempBbtCheck;
    private boolean tempLhCheck;

    public BBTChartFragment() {
        // visibleXLabelCount is static, so setting it here applies 35 visible x labels to every
        // BBTLineChart from this point on, not only to this screen's chart.
        BBTLineChart.visibleXLabelCount = 35;
    }

    private void initView(View baseView) {

        // Read before the chart is looked up so setShowBBTLine/setShowLHLine below use the saved
        // values; the temp copies start equal so the dialog begins in sync.
        showBbt = AppSession.getInstance().isBbtCheck();
        showLh = AppSession.getInstance().isLhCheck();
        tempBbtCheck = showBbt;
        tempLhCheck = showLh;

        backButton = baseView.findViewById(R.id.topBar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        shareButton = baseView.findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty, non-null list blocks sharing with a toast; a null list passes on
                // to the dialog.
                if (App.dayUnitDSOutputsList != null && App.dayUnitDSOutputsList.isEmpty()) {
                    ToastUtils2.show(getActivity(), getString(R.string.no_period_not_share));
                    return;
                }

                MobclickAgent.onEvent(getActivity(), "UM_Charts_Share");
                // The dialog is told whether to offer the doctor chart (any status other than 3)
                // and whether the user has a thermometer (non-empty stored MAC address); its close
                // callback finishes the activity.
                new ShareChartDialog(getActivity()).showDoctorChart(AppSession.getInstance().getStatus() != 3).initThermometerUser(!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())).initEvent(new ShareChartDialog.ShareListener() {
                    @Override
                    public void close() {
                        getActivity().finish();
                    }

                    @Override
                    public void share(SHARE_MEDIA shareMedia, int selShareCycle, int selShareChartType) {
                        // Only VIP users reach preShare; everyone else is routed to the VIP page
                        // instead.
                        if (AppSession.getInstance().isVip()) {
                            preShare(shareMedia, selShareCycle, selShareChartType);
                        } else {
                            ARouterNavigator.go("/app/vip/vip_content");
                        }
                    }
                }).builder().show();
            }
        });
        bbtChart = baseView.findViewById(R.id.bbtChart);
        bbtChart.setShowBBTLine(showBbt);
        bbtChart.setShowLHLine(showLh);
        // Chart callbacks: the label action opens the guide dialog and the temperature-reminder
        // action opens the reminder settings route.
        bbtChart.setEvent(new BBTLineChart.IEvent() {
            @Override
            public void showLabelDialog() {
                new GuideDialog(getActivity()).builder().show();
            }

            @Override
            public void showTempRemind() {
                ARouterNavigator.go("/app/bbt/set_remind");
            }
        });

        orientButton = baseView.findViewById(R.id.orient_curve);
        orientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        curveHelpButton = baseView.findViewById(R.id.curve_help);
        curveHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "hchart");
            }
        });

        chartFilterButton = (ImageView) baseView.findViewById(R.id.chart_filter_view);
        chartFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with the committed values; edits go only to the temp fields
                // until Save is pressed.
                new ChartFilterDialog(getActivity())
                        .builder()
                        .setBBTCheckbox(showBbt, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                tempBbtCheck = isChecked;
                            }
                        })
                        .setLHCheckbox(showLh, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                tempLhCheck = isChecked;
                            }
                        })
                        .setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Save commits the pending values, persists them to AppSession so
                                // the next initView starts from them, and redraws with
                                // drawBBTChart using the data already in the chart, without
                                // reading the database again.
                                showBbt = tempBbtCheck;
                                showLh = tempLhCheck;
                                AppSession.getInstance().setBbtCheck(showBbt);
                                AppSession.getInstance().setLhCheck(showLh);
                                bbtChart.setShowBBTLine(showBbt);
                                bbtChart.setShowLHLine(showLh);
                                bbtChart.drawBBTChart();
                            }
                        })
                        .setClose()
                        .show();
            }
        });

        // The legend depends on the session status: 0 and 1 show the menstruation, forecast,
        // ovulation-day, BBT and LH items (0 uses chart_dangerous, 1 uses chart_danger) and make
        // both ovulation-day items open help pages; any other status shows the three pre_product
        // items plus BBT and LH.
        if (AppSession.getInstance().getStatus() == 0) {
            baseView.findViewById(R.id.chart_menstruation).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_menstruation).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_dangerous).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_ovulation_day).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_ovulation_day).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayForecastUrl);
                }
            });
            baseView.findViewById(R.id.chart_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayConfirmUrl);
                }
            });
        } else if (AppSession.getInstance().getStatus() == 1) {
            baseView.findViewById(R.id.chart_menstruation).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_menstruation).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_danger).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_ovulation_day).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_ovulation_day).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_forecast_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayForecastUrl);
                }
            });
            baseView.findViewById(R.id.chart_ovulation_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpOvulationDayConfirmUrl);
                }
            });
        } else {
            baseView.findViewById(R.id.chart_pre_product_start).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_pre_product_middle).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_pre_product_later).setVisibility(View.VISIBLE);

            baseView.findViewById(R.id.chart_bbt).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.chart_lh).setVisibility(View.VISIBLE);
        }

        // Loading comes last so every listener and visibility flag is in place before the chart is
        // drawn.
        loadBbtChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same rootView without re-running initView, so listeners are not
        // attached twice and the chart keeps its state.
        if (!viewInflated) {
            viewInflated = true;
            rootView = inflater.inflate(R.layout.fragment_horizontal_health, container, false);
            initView(rootView);
        }
        return rootView;
    }

    // region ============================= 绘制曲线图 ===================================

    private void loadBbtChart() {
        // bbtChart stays null until initView has run, so events arriving earlier do nothing. The
        // records are read on the calling thread; with none, the method returns and leaves any
        // chart already on screen untouched.
        if (bbtChart != null) {
            AppLogger.error("initBBTChartView()>>>");
            String user = AppSession.getInstance().getUserName();
            final List<DayUnitDSOutput> outputs = ServerManager.getInstance(getActivity()).getDBManager().initDayUnitDSOutputsList2Memory(user);
            if (outputs.size() == 0) {
                return;
            }
            // Disposing earlier loads first keeps an older, slower load from drawing over this one
            // or dismissing its progress dialog.
            disposables.clear();
            disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    AppLogger.error("drawBBTChart()>>>");
                    // The emitter sends false first so the main-thread observer shows the progress
                    // dialog, then true after init so it draws; a disposed emitter sends nothing.
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(false);
                    }
                    //复制一份数据再交给曲线使用
                    try {
                        // Each record is cloned so the chart works on its own copies while other
                        // code keeps using the outputs list.
                        List<DayUnitDSOutput> list = new ArrayList<>(outputs.size());
                        for (DayUnitDSOutput output : outputs) {
                            list.add(output.clone());
                        }
                        // This also refreshes the shared cycleData field, which preShare reuses
                        // instead of reading it again.
                        cycleData = ServerManager.getInstance(getActivity()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                        AppLogger.info("设置BBTData!");
                        // init runs on the io thread; any exception here is only logged, and true
                        // is still emitted, so the observer still tries to draw and closes the
                        // progress dialog.
                        bbtChart.init(getActivity(), list, cycleData);
                        AppLogger.info("设置BBTData结束!");
                    } catch (Exception e) {
                        AppLogger.info("设置BBTData出现错误:" + e.getMessage());
                    }
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(true);
                    }
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bbtData) throws Exception {
                    // false shows the dialog; true draws on the main thread, then dismisses the
                    // dialog and scrolls; a drawing exception still dismisses the dialog.
                    if (!bbtData) {
                        showProgressDialog();
                    }

                    if (bbtData) {
                        try {
                            AppLogger.info("开始绘制Chart!");
                            bbtChart.drawBBTChart();
                            AppLogger.info("开始绘制Chart结束!");
                            dismissProgressDialog();
                            scrollToLatest();
                        } catch (Exception e) {
                            dismissProgressDialog();
                            AppLogger.info("开始绘制Chart出现异常:" + e.getMessage());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The error path also closes the dialog so it does not stay up after a failed
                    // load.
                    dismissProgressDialog();
                    AppLogger.info("drawBBTChart出现异常:" + throwable.getMessage());
                }
            }));
        }
    }

    private void scrollToLatest() {
        // The no-argument Handler posts to the calling thread's looper, the main thread when
        // called from the observer; the 100 ms delay lets the freshly drawn chart settle before it
        // is moved.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reading App.dayUnitDSOutputsList is done while holding the App.class lock, so it
                // is guarded against other code that synchronizes on the same class.
                synchronized (App.class) {
                    if (App.dayUnitDSOutputsList != null) {
                        if (App.dayUnitDSOutputsList.size() >= 0) {
                            // setHLeftEdge runs before the static leftEdgeX is read, so the chart
                            // moves to the position set by that call.
                            BBTLineChart.setHLeftEdge();
                            bbtChart.moveViewToX(BBTLineChart.leftEdgeX);
                        }
                    }
                }
            }
        }, 100);
    }
    // endregion ============================= 绘制曲线图 ===================================

    // region ============================= 分享 ===================================

    private CycleData cycleData = null;

    /**
     * Picks a date range of cycles and requests a chart image, which arrives later through
     * printChartNotify. shareMedia is stored first so that event shares to the chosen platform,
     * and the progress dialog opened here stays up until the event or an early return.
     * selShareCycle is the number of cycles ending at the current one; selShareChartType 1 gives
     * the standard chart and any other value the doctor chart.
     */
    private void preShare(SHARE_MEDIA shareMedia, int selShareCycle, int selShareChartType) {
        showProgressDialog();
        this.shareMedia = shareMedia;
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            MobclickAgent.onEvent(getActivity(), "UM_Charts_Share_Wechat");
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            MobclickAgent.onEvent(getActivity(), "UM_Charts_H_Share_Wechat_TimeLine");
        }

        // Reuses cycleData from the last chart load and reads it only if there is none yet.
        if (cycleData == null) {
            cycleData = ServerManager.getInstance(getActivity()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
        }

        if (cycleData == null) {
            dismissProgressDialog();
            return;
        }

        List<CycleData.CyclesBean> cycles = cycleData.getCycles();
        if (cycles == null || cycles.size() <= 0) {
            dismissProgressDialog();
            ToastUtils2.show(getActivity(), getResources().getString(R.string.no_recently_period_not_share));
            AppLogger.info("没有最近周期数据");
            return;
        }

        // Current-cycle search: each cycle starts at its confirmed menstruation start if positive,
        // else the forecast one. Its window runs from 00:00:00 of that day to 23:59:59 of its end
        // day, and now (milliseconds divided by 1000, so seconds) is compared against that window.
        // The first match wins.
        if (selShareChartType == 1) {
            int currentCyclePos = 0;
            boolean isInCurrrentCycle = false;
            for (CycleData.CyclesBean cyclesBean : cycles) {
                long confMensStart = cyclesBean.getMenstruationStartConfirm();
                long forecastMensStart = cyclesBean.getMenstruationStartForecast();
                long menstruationStart = confMensStart > 0 ? confMensStart : forecastMensStart;

                long theCycleEnd = cyclesBean.getCycleEnd();
                String theTodayMensStartDay = DateUtils.getSimpleDate(menstruationStart);
                String theTodayEndDay = DateUtils.getSimpleDate(theCycleEnd);
                long startTime = DateUtils.getStringToDate(theTodayMensStartDay + " 00:00:00");
                long endTime = DateUtils.getStringToDate(theTodayEndDay + " 23:59:59");
                long currentDateTime = System.currentTimeMillis() / 1000;
                if (currentDateTime >= startTime && currentDateTime <= endTime) {
                    isInCurrrentCycle = true;
                    currentCyclePos = cycles.indexOf(cyclesBean);
                    break;
                }
            }

            // The whole list's span is then checked. If today is in no cycle and not after the
            // last end, it is either before the first cycle (toast) or in a gap between cycles (no
            // toast), and sharing stops. If today is past the last end, the last cycle counts as
            // current.
            int lastPos = cycles.size() - 1;
            CycleData.CyclesBean firstCycle = cycles.get(0);
            CycleData.CyclesBean lastCycle = cycles.get(lastPos);
            long confFirstStart = firstCycle.getMenstruationStartConfirm();
            long forecastFirstStart = firstCycle.getMenstruationStartForecast();
            long firstMenstruationStart = confFirstStart > 0 ? confFirstStart : forecastFirstStart;
            long startTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(firstMenstruationStart) + " 00:00:00");
            long endTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getCycleEnd()) + " 23:59:59");
            long currentDateTime = System.currentTimeMillis() / 1000;
            if (!isInCurrrentCycle && currentDateTime <= endTime) {
                if (currentDateTime < startTime) {
                    ToastUtils2.show(getActivity(), getResources().getString(R.string.no_recently_period_not_share));
                    AppLogger.info("没有最近周期数据");
                }
                dismissProgressDialog();
                return;
            }
            if (currentDateTime > endTime) {
                currentCyclePos = lastPos;
            }

            // startPosition = max(currentCyclePos - (selShareCycle - 1), 0); e.g. current 4 and
            // selShareCycle 3 give cycles 2..4, charted from cycle 2's start to cycle 4's end,
            // while selShareCycle 6 clamps the start to 0.
            int startCount = selShareCycle - 1;
            int startPosition = currentCyclePos - startCount >= 0 ? currentCyclePos - startCount : 0;
            CycleData.CyclesBean startCycle = cycles.get(startPosition);
            long confStartCycle = startCycle.getMenstruationStartConfirm();
            long forecastStartCycle = startCycle.getMenstruationStartForecast();
            long chartChartStartDay = confStartCycle > 0 ? confStartCycle : forecastStartCycle;
            long cycleEndTime = cycles.get(currentCyclePos).getCycleEnd();
            String start = DateUtils.getSimpleDate(chartChartStartDay);
            String end = DateUtils.getSimpleDate(cycleEndTime);
            AppLogger.info("标准图表 start:" + start + " end:" + end);
            //标准图表
            ChartPrintTools.getIntance(getActivity()).shareStandChart(start, end);
        } else {
            // Same current-cycle search and early returns as the standard branch.
            int currentCyclePos = 0;
            boolean isInCurrrentCycle = false;
            for (CycleData.CyclesBean cyclesBean : cycles) {
                long confMensStart = cyclesBean.getMenstruationStartConfirm();
                long forecastMensStart = cyclesBean.getMenstruationStartForecast();
                long menstruationStart = confMensStart > 0 ? confMensStart : forecastMensStart;

                long theCycleEnd = cyclesBean.getCycleEnd();
                String theTodayMensStartDay = DateUtils.getSimpleDate(menstruationStart);
                String theTodayEndDay = DateUtils.getSimpleDate(theCycleEnd);
                long startTime = DateUtils.getStringToDate(theTodayMensStartDay + " 00:00:00");
                long endTime = DateUtils.getStringToDate(theTodayEndDay + " 23:59:59");
                long currentDateTime = System.currentTimeMillis() / 1000;
                if (currentDateTime >= startTime && currentDateTime <= endTime) {
                    isInCurrrentCycle = true;
                    currentCyclePos = cycles.indexOf(cyclesBean);
                    break;
                }
            }

            int lastPos = cycles.size() - 1;
            CycleData.CyclesBean firstCycle = cycles.get(0);
            CycleData.CyclesBean lastCycle = cycles.get(lastPos);
            long confFirstStart = firstCycle.getMenstruationStartConfirm();
            long forecastFirstStart = firstCycle.getMenstruationStartForecast();
            long firstMenstruationStart = confFirstStart > 0 ? confFirstStart : forecastFirstStart;
            long startTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(firstMenstruationStart) + " 00:00:00");
            long endTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(lastCycle.getCycleEnd()) + " 23:59:59");
            long currentDateTime = System.currentTimeMillis() / 1000;
            if (!isInCurrrentCycle && currentDateTime <= endTime) {
                if (currentDateTime < startTime) {
                    ToastUtils2.show(getActivity(), getResources().getString(R.string.no_recently_period_not_share));
                    AppLogger.info("没有最近周期数据");
                }
                dismissProgressDialog();
                return;
            }

            int startCount = selShareCycle - 1;
            int startPosition = currentCyclePos - startCount >= 0 ? currentCyclePos - startCount : 0;
            int lastCycleIndex = currentCyclePos;

            // Here the past-last-end case is applied after startPosition, replacing both ends with
            // positions counted back from the final cycle; e.g. 5 cycles and selShareCycle 2 give
            // lastPos 4 and startPosition 3.
            if (currentDateTime > endTime) {
                startPosition = lastPos - startCount >= 0 ? lastPos - startCount : 0;
                lastCycleIndex = lastPos;
            }


            int period = lastCycleIndex - startPosition + 1;
            //从后往前找第一个类型不为2或3的周期作为结束日
            long chartChartEndDay = -1;
            // The end day is the end of the newest cycle in the range whose type is neither 2 nor
            // 3; if every cycle is type 2 or 3, it stays -1 and the check below stops the share.
            for (int i = lastCycleIndex; i >= startPosition; i--) {
                CycleData.CyclesBean cyclesBean = cycles.get(i);
                if (cyclesBean.getType() == 2 || cyclesBean.getType() == 3) {
                    continue;
                } else {
                    chartChartEndDay = cyclesBean.getCycleEnd();
                    break;
                }
            }

            long chartChartStartDay = -1;
            int shareCycleCount = period;
            // Walks backward, taking each cycle's start, so without a type 2 or 3 predecessor it
            // finishes on startPosition's start with the count equal to period. When the cycle
            // before i (still inside the range) is type 2 or 3, it stops at cycle i with a count
            // of 1. Example: range 2..4 with cycle 3 of type 2 stops at i=4, giving cycle 4's
            // start and a count of 1.
            for (int i = lastCycleIndex; i >= startPosition; i--) {
                CycleData.CyclesBean cyclesBean = cycles.get(i);
                CycleData.CyclesBean preBean = null;
                if (i - 1 >= startPosition) {
                    preBean = cycles.get(i - 1);
                }
                if (preBean != null && (preBean.getType() == 2 || preBean.getType() == 3)) {
                    long confStartCycle = cyclesBean.getMenstruationStartConfirm();
                    long forecastStartCycle = cyclesBean.getMenstruationStartForecast();
                    chartChartStartDay = confStartCycle > 0 ? confStartCycle : forecastStartCycle;
                    //前一个周期类型为2或3时，分享周期数按1处理
                    shareCycleCount = 1;
                    break;
                }
                long confStartCycle = cyclesBean.getMenstruationStartConfirm();
                long forecastStartCycle = cyclesBean.getMenstruationStartForecast();
                chartChartStartDay = confStartCycle > 0 ? confStartCycle : forecastStartCycle;
            }

            // Any unset or non-positive value, such as no usable end or a start of 0, ends the
            // share with a toast.
            if (chartChartStartDay <= 0 || chartChartEndDay <= 0 || shareCycleCount <= 0) {
                ToastUtils2.show(getActivity(), getResources().getString(R.string.no_recently_period_not_share));
                AppLogger.info("没有最近周期数据");
                dismissProgressDialog();
                return;
            }

            AppLogger.info("医用图表 start:" + DateUtils.getSimpleDate(chartChartStartDay) + " end:" + DateUtils.getSimpleDate(chartChartEndDay));
            //医用图表
            ChartPrintTools.getIntance(getActivity()).shareDoctorChart(shareCycleCount, chartChartStartDay, chartChartEndDay);
        }
    }

    private SHARE_MEDIA shareMedia;

    /**
     * Main-thread receiver for the printed chart path. It always closes the dialog opened by
     * preShare, and shares only when the path is non-empty, using the shareMedia stored there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void printChartNotify(ChartPathHolder holder) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(holder.getChartPath())) {
            File tempFile = new File(holder.getChartPath());

            UMImage umImage = new UMImage(getActivity(), tempFile);
            ShareAction shareAction = new ShareAction(getActivity()).withMedia(umImage).setPlatform(shareMedia).setCallback(shareListener);
            shareAction.share();
        }
    }


    /**
     * Share result callback: success and failure each show a toast, while cancel only logs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug(platform + " 分享成功啦");
            Toast.makeText(getActivity(), "分享成功啦！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLogger.debug(platform + " 分享失败啦");
            // This toast appears for any share error reported by the callback, whatever its cause;
            // the throwable's message is only logged.
            Toast.makeText(getActivity(), "分享失败啦！请安装或更新相关应用~", Toast.LENGTH_SHORT).show();
            if (t != null) {
                AppLogger.debug("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLogger.debug(platform + " 分享取消了");
        }
    };

    // endregion ============================= 分享 ===================================

    //======================================== 界面展示事件 ===========================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDate(ReservedModelF event) {
        // Date, temperature-unit and record events all reload through loadBbtChart, which first
        // clears any load still in flight.
        AppLogger.info("曲线页--用户更改时间日期");
        loadBbtChart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(StateHolder stateHolder) {
        AppLogger.error("changeState()>>>");
        try {
            // Reloads only when the global list has data, rebuilding the legend first so the
            // redraw uses it; a null list throws, which is caught and logged, and no reload
            // happens.
            if (App.dayUnitDSOutputsList.size() > 0) {
                if (bbtChart != null) {
                    bbtChart.initBBTLegend();
                }
                loadBbtChart();
            }
        } catch (Exception e) {
            AppLogger.info("changeState Exception e:" + e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTempUnitChangedMsg(TempTypeBean msg) {
        AppLogger.info("曲线页--温度单位修改触发曲线页>>");
        loadBbtChart();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCurveMsg(BbtRecord msg) {
		AppLogger.info("曲线页--onCurveMsg()>>>");
		// A new or changed BBT record reloads the chart so the new temperature appears.
		loadBbtChart();
	}

    // region ============================= 基类方法 ===================================

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // endregion ============================= 基类方法 ===================================
}
