/*
 * Draws the user's basal body temperature curve from the shared App.dayUnitDSOutputsList and lets
 * the user share it or save printable chart images. Redraw requests come from EventBus messages,
 * from becoming visible, and from the share path. They all pass through refreshBBTChart, which
 * throttles them and prepares the chart on an io thread before drawing on the main thread. The
 * share board routes either to a social platform, using the PNG written by saveStandardChart, or
 * to one of two local chart exports gated by the write-storage permission. The progress dialog is
 * shown and dismissed only while isUserVisible is true.
 */
package com.jalnolor.shecare.main;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.bean.TempTypeBean;
import com.jalnolor.shecare.common.dialog.DateRangeDialog;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.ClickUtils;
import com.jalnolor.shecare.curve.DoctorChartPrint;
import com.jalnolor.shecare.curve.StandChartPrint;
import com.jalnolor.shecare.curve.mpchart.BBTLineChart;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Although it extends BaseProgressActivity, it uses fragment callbacks (onCreateView,
 * setUserVisibleHint, getActivity), so its lifecycle is driven by a host activity.
 */
public class VerticalHealthFragment extends BaseProgressActivity {
    //标准体温曲线
    private BBTLineChart bbtChart;
    //标准体温曲线生成图片
    private File chartFile;
    private View rootView;
    private ImageView shareView;
    private ImageView chartHelpView;
    //医用基础体温表生成工具类
    private DoctorChartPrint doctorChartPrint;
    //标准体温表生成工具类
    private StandChartPrint standChartPrint;
    private ImageView orientCurveView;
    private Dialog progressDialog2;
    /**
     * Time of the last accepted redraw in epoch milliseconds; 0 means no throttle window is
     * active.
     */
    private long lastDrawTime;
    private final Handler drawHandler = new Handler(Looper.getMainLooper());
    /**
     * Deferred redraw posted by the throttle; it zeroes lastDrawTime first so that its own call is
     * not throttled again.
     */
    private final Runnable pendingRefresh = new Runnable() {
        @Override
        public void run() {
            lastDrawTime = 0;
            refreshBBTChart();
        }
    };
    /**
     * Date range chosen in the dialog, kept so that the permission callback for request code 2 can
     * still draw the chart after the system prompt.
     */
    private String startDate;
    private String endDate;
    /**
     * Becomes true only after a successful drawBBTChart, and stops setUserVisibleHint from
     * redrawing on every later show.
     */
    private boolean dataLoaded = false;
    private boolean isUserVisible;

    /**
     * visibleXLabelCount is static, so creating this screen changes the label count for every
     * BBTLineChart in the process.
     */
    public VerticalHealthFragment() {
        BBTLineChart.visibleXLabelCount = 20;
    }

    /**
     * Shifts by whole 24-hour blocks of milliseconds; day is a long, so day * 86,400,000 cannot
     * overflow int arithmetic (for example, -1 gives -86,400,000 ms).
     */
    public static Date addDate(Date date, long day) throws ParseException {
        long time = date.getTime(); // 得到指定日期的毫秒数
        day = day * 24 * 60 * 60 * 1000; // 要加上的天数转换成毫秒数
        time += day; // 相加得到新的毫秒数
        return new Date(time); // 将毫秒数转换成日期
    }

    /**
     * All redraw triggers end here on the main thread, so lastDrawTime, the pending runnable and
     * the subscription need no locking.
     */
    private void refreshBBTChart() {
        if (null != bbtChart) {
            long currentTimeMillis = System.currentTimeMillis();
            // Redraw requests arriving within 3 seconds of the previous accepted one are deferred
            // to the end of that window, and lastDrawTime is set only after the data check, so an
            // empty-data call does not block later requests.
            if (lastDrawTime != 0 && currentTimeMillis - lastDrawTime <= 3 * 1000) {
                drawHandler.removeCallbacks(pendingRefresh);
                // Example: lastDrawTime is 10,000 and now is 11,200, so 1,200 ms have passed; the
                // delay is 3,000 - 1,200 + 1 = 1,801 ms, firing just past the window at 13,001.
                drawHandler.postDelayed(pendingRefresh, 3 * 1000 - (currentTimeMillis - lastDrawTime) + 1);
                return;
            }
            // An accepted redraw cancels any deferred one, so at most one extra redraw follows a
            // burst of events.
            drawHandler.removeCallbacks(pendingRefresh);
            AppLogger.e("initBBTChartView()>>>");
            if (null == App.dayUnitDSOutputsList || App.dayUnitDSOutputsList.size() == 0) {
                AppLogger.i("App.dayUnitDSOutputsList size:0");
                return;
            }
            lastDrawTime = currentTimeMillis;
            // Clearing the container disposes an earlier draw still in flight, so a stale result
            // cannot overwrite this one on the main thread.
            disposables.clear();
            // The list reference is captured on the main thread before the background work, so a
            // later reassignment of App.dayUnitDSOutputsList does not affect this draw.
            final List<DayUnitDSOutput> outputs = App.dayUnitDSOutputsList;
            disposables.add(
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            AppLogger.i("drawBBTChart()>>> isVisibleToUser:" + isUserVisible);
                            if (null != emitter && !emitter.isDisposed()) {
                                AppLogger.i("emitter send false");
                                emitter.onNext(false);
                            } else {
                                AppLogger.i("emitter send false disposed");
                            }
                            // The chart is initialised with clones, so the background init does
                            // not touch the shared output objects directly.
                            List<DayUnitDSOutput> list = new ArrayList<>(outputs.size());
                            for (DayUnitDSOutput output : outputs) {
                                list.add(output.clone());
                            }
                            // Cycle data is read from the database for the current session user on
                            // the io thread, where the blocking query belongs.
                            CycleData cycleData = ServerManager.getInstance(getActivity()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                            AppLogger.i("设置BBTData!");
                            bbtChart.init(getActivity(), list, cycleData);
                            AppLogger.i("设置BBTData结束!");
                            // If the subscription was disposed by a newer redraw, true is not
                            // emitted, so the dialog is left for the newer draw to close.
                            if (null != emitter && !emitter.isDisposed()) {
                                AppLogger.i("emitter send true");
                                emitter.onNext(true);
                            } else {
                                AppLogger.i("emitter send true disposed");
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean start) throws Exception {
                            // false and true are handled in separate branches; only true draws,
                            // marks data as loaded and scrolls.
                            if (!start) {
                                showProgressDialog();
                            }
                            if (start) {
                                try {//统一Try
                                    AppLogger.i("开始绘制Chart!");
                                    bbtChart.drawBBTChart();
                                    AppLogger.i("开始绘制Chart结束!");
                                    dataLoaded = true;
                                    dismissProgressDialog();
                                    // Scrolling follows the draw because it needs the chart laid
                                    // out with the new data.
                                    scrollChartToLatest();
                                } catch (Exception e) {
                                    // Any exception from drawing is caught here so that the dialog
                                    // is still dismissed; dataLoaded stays false and the next
                                    // visibility change retries.
                                    dismissProgressDialog();
                                    AppLogger.i("开始绘制Chart出现异常:" + e.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the background init or the database arrive here; the
                            // dialog is dismissed but dataLoaded is unchanged.
                            dismissProgressDialog();
                            AppLogger.i("drawBBTChart出现异常:" + throwable.getMessage());
                        }
                    })
            );
        }
    }

    private void initView(View view) {
        shareView = view.findViewById(R.id.share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "UM_Charts_Share");
                // 分享按钮
                saveStandardChart();
                // The share image is written before the board opens, so chartFile exists when a
                // platform is chosen. Chinese-language users get five platforms plus both custom
                // export buttons, while others get two platforms and only the medical-chart
                // button.
                if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                    new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .addButton("umeng_standard_name", "umeng_standard_platform", "share_download_period", "share_download_period")//标准体温图表
                            .addButton("umeng_doctor_name", "umeng_doctor_platform", "share_download_standard", "share_download_standard")//医用基础体温表
                            .setShareboardclickCallback(shareBoardListener).open();
                } else {
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setTitleText("Please select share platform");
                    config.setCancelButtonText("Cancel");
                    new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER)
                            .addButton("umeng_doctor_name", "umeng_doctor_platform", "share_download_standard", "share_download_standard")//医用基础体温表
                            .setShareboardclickCallback(shareBoardListener).open(config);
                }
            }
        });
        // Opens the landscape curve screen through the router path.
        orientCurveView = view.findViewById(R.id.orient_curve);
        orientCurveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterNavigator.go("/app/horizontal/health");
                MobclickAgent.onEvent(getContext(), "kAppMethod_UM_HorizontalCurve");
            }
        });

        chartHelpView = view.findViewById(R.id.chart_help);
        chartHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "vchart");
            }
        });

        // bbtChart stays null until this runs, which is why refreshBBTChart checks it before doing
        // anything.
        bbtChart = view.findViewById(R.id.bbtChart);
    }

    /**
     * A null share_media means one of the custom buttons was tapped, and its mKeyword chooses the
     * export; any real platform shares the PNG in chartFile.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            AppLogger.i("shareBoardlistener onclick!");
            // Only the two WeChat targets record a dedicated analytics event; the other platforms
            // record none here.
            if (share_media != SHARE_MEDIA.SINA && share_media != SHARE_MEDIA.QQ && share_media != SHARE_MEDIA.QZONE) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    MobclickAgent.onEvent(getActivity(), "UM_Charts_Share_Wechat");
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    MobclickAgent.onEvent(getActivity(), "UM_Charts_Share_Wechat_TimeLine");
                }
            }

            if (share_media == null) {
                // The keyword strings must match the second argument passed to addButton in
                // initView, or the tap does nothing.
                if (snsPlatform.mKeyword.equals("umeng_doctor_platform")) {
                    MobclickAgent.onEvent(getActivity(), "UM_Charts_Share_Health_BBT_Charts");
                    saveChartImg2Local();
                } else if (snsPlatform.mKeyword.equals("umeng_standard_platform")) {
                    MobclickAgent.onEvent(getActivity(), "UM_Charts_Share_Standard_Charts");
                    showSaveCycleDialog();
                }
            } else {
                // The shared image is whatever saveStandardChart last wrote to chartFile.
                new ShareAction(getActivity()).withMedia(new UMImage(getActivity(), chartFile))
                        .setPlatform(share_media).setCallback(shareResultListener)
                        .share();
            }
        }
    };

    /**
     * Reports the platform's share outcome; only success and error show a toast, while start and
     * cancel give no feedback.
     */
    private UMShareListener shareResultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            AppLogger.d(platform + " 分享成功啦");
            Toast.makeText(getActivity(), "分享成功啦！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLogger.d(platform + " 分享失败啦");
            Toast.makeText(getContext(), "分享失败！请安装或更新相关应用~", Toast.LENGTH_SHORT).show();
            if (t != null) {
                AppLogger.d("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLogger.d(platform + " 分享取消了");
        }
    };

    private void showSaveCycleDialog() {
        // The dialog is registered with MainActivity's dialog list, so nothing opens when this
        // screen is hosted by any other activity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).baseShecareDialogs.add(new DateRangeDialog(getContext(), 0L, 0.0, 0)
                    .builder()
                    .setTitle(getString(R.string.curve_share))
                    .setOnSaveClickListener(getString(R.string.sure), new DateRangeDialog.OnSaveListener() {
                        @Override
                        public void onSave(String startTime, String endTime) {
                            saveCycleChartImg2Local(startTime, endTime);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setCancelable(false).show());

        }
    }

    /**
     * 延迟后将曲线移动到左边界
     */
    private void scrollChartToLatest() {
        // Handler() binds to the calling thread's looper, which is the main thread because this is
        // called from the draw consumer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bbtChart != null) {
                    List<DayUnitDSOutput> dayUnitDSOutputsList = App.dayUnitDSOutputsList;
                    if (dayUnitDSOutputsList != null && dayUnitDSOutputsList.size() >= 0) {
                        // leftEdgeX is read after setVLeftEdge() runs, so the two static calls
                        // must stay in this order.
                        BBTLineChart.setVLeftEdge();
                        bbtChart.moveViewToX(BBTLineChart.leftEdgeX);
                    }
                }
            }
        }, 100);
    }

    /**
     * These EventBus handlers are delivered on the main thread, so each one can call
     * refreshBBTChart directly and share its throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDate(ReservedModelF reservedModelD) {
        AppLogger.i("曲线页--用户更改时间日期");
        refreshBBTChart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(StateHolder holder) {
        AppLogger.i("changeState()>>>");
        try {
            // A null shared list throws inside the try and is only logged. The legend is refreshed
            // only when there is data to redraw.
            if (App.dayUnitDSOutputsList.size() > 0) {
                if (null != bbtChart) {
                    bbtChart.initBBTLegend();
                }
                refreshBBTChart();
            }
        } catch (Exception e) {
            AppLogger.i("changeState Exception e:" + e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The dialog is dismissed only while visible; otherwise the reference is kept and the
        // dialog is left as it is.
        if (progressDialog2 != null && progressDialog2.isShowing() && isUserVisible) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    /**
     * Returns null until saveStandardChart has run at least once.
     */
    public File getChartFile() {
        return chartFile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTempUnitChangedMsg(TempTypeBean tempTypeBean) {
        AppLogger.i("曲线页--温度单位修改触发曲线页>>");
        refreshBBTChart();
    }


    /**
     * 自定义日期，输入的日期减一天，计算出前一天的日期
     */
    public String minusDateDay(String date) {
        // Stays null when the input does not parse as yyyy-MM-dd, so callers receive null rather
        // than an exception.
        String betweenDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date paramDate = format.parse(date);
            // Goes through addDate with -1, which subtracts 86,400,000 ms before reformatting to
            // yyyy-MM-dd.
            betweenDate = format.format(addDate(paramDate, -1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return betweenDate;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.i("onCreateView()>>>start");
        // The root view is not attached here; initView wires the buttons and finds the chart
        // inside it.
        rootView = inflater.inflate(R.layout.fragment_vertical_health, container, false);
        initView(rootView);
        AppLogger.i("onCreateView()>>>end");
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurveMsg(BbtRecord reservedModelD) {
        AppLogger.i("曲线页--onCurveMsg()>>>");
        refreshBBTChart();
    }

    /**
     * Removes the deferred redraw so that it cannot run refreshBBTChart after the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        drawHandler.removeCallbacks(pendingRefresh);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from saveChartImg2Local and repeats its granted branch, so the
            // two must be changed together.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.i("get User Msg And Draw Table");
                    Toast.makeText(getActivity(), R.string.BBTToast, Toast.LENGTH_SHORT).show();
                    doctorChartPrint = new DoctorChartPrint();
                } else {
                    Toast.makeText(getActivity(), R.string.write_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Request code 2 comes from saveCycleChartImg2Local and uses the dates that method
            // stored before asking for permission.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLogger.i("get User Msg And Draw Table");
                    Toast.makeText(getActivity(), R.string.BBTToast, Toast.LENGTH_SHORT).show();
                    standChartPrint = new StandChartPrint();
                    standChartPrint.drawChart(getActivity(), startDate, endDate);
                } else {
                    Toast.makeText(getActivity(), R.string.write_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 保存医用基础体温表
     */
    public void saveChartImg2Local() {
        AppLogger.i("用户触发标准图表操作");
        // Shares the fast-double-click guard keyed on the share button id with the standard-chart
        // export, so quick repeated taps are ignored.
        if (ClickUtils.isFastDoubleClick(R.id.share)) return;
        // Without write permission, the export resumes in onRequestPermissionsResult under request
        // code 1.
        if (CameraUtil.checkWritePermission(getActivity())) {
            AppLogger.i("get User Msg And Draw Table");
            Toast.makeText(getActivity(), R.string.BBTToast, Toast.LENGTH_SHORT).show();
            doctorChartPrint = new DoctorChartPrint();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 保存标准体温表
     */
    public void saveCycleChartImg2Local(String startDate, String endDate) {
        AppLogger.i("用户触发医用基础体温表操作");
        // The dates are stored before the double-click check, so a rejected tap still replaces the
        // saved range.
        this.startDate = startDate;
        this.endDate = endDate;
        if (ClickUtils.isFastDoubleClick(R.id.share)) return;
        // Without write permission, drawing resumes in onRequestPermissionsResult under request
        // code 2.
        if (CameraUtil.checkWritePermission(getActivity())) {
            AppLogger.i("get User Msg And Draw Table");
            Toast.makeText(getActivity(), R.string.BBTToast, Toast.LENGTH_SHORT).show();
            standChartPrint = new StandChartPrint();
            standChartPrint.drawChart(getActivity(), startDate, endDate);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * Writes the current curve as standard_chart.png in the public Downloads folder and points
     * chartFile at it for sharing.
     */
    public void saveStandardChart() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/standard_chart.png";
        chartFile = new File(path);
        // This redraw only runs when bbtChart is non-null, so it cannot create the chart here;
        // saving still needs the view from initView.
        if (null == bbtChart) {
            refreshBBTChart();
        }
        bbtChart.saveToPath("standard_chart", "/" + Environment.DIRECTORY_DOWNLOADS);
        AppLogger.i("download path = " + path);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.i("setUserVisibleHint:" + isVisibleToUser + "--loadDataSuccess:" + dataLoaded);
        // The visibility flag is updated before any redraw, so the progress dialog of that redraw
        // sees the new value.
        isUserVisible = isVisibleToUser;
        // The chart is drawn lazily on the first time the screen becomes visible, and again later
        // only if earlier draws failed.
        if (isVisibleToUser && !dataLoaded) {
            refreshBBTChart();
        }
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is created on every call, replacing the reference to any previous one.
        progressDialog2 = LoadingDialog.createLoadingDialog(getContext(), "");
        progressDialog2.setCancelable(true);
        // The dialog is created even when the screen is hidden, but it is only shown while the
        // screen is visible.
        if (isUserVisible) {
            progressDialog2.show();
        }
    }
}
