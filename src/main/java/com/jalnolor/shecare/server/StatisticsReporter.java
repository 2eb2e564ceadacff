/*
 * Reports app usage statistics to an external statistics service using a two-step flow. Each
 * public reporting method first subscribes to fetchAccessToken, which posts to "accessToken"
 * through the permission client and emits the token it returns. The reporting method's consumer
 * then builds its request and PUTs it through the statistics client with that token. The string
 * constants are event names for statisticsCommon. activityDay and install keep per-user
 * preferences so that a report made once is not repeated, either for the rest of the day or ever.
 * No scheduler is set here, so the token request starts on the thread that calls the reporting
 * method.
 */
package com.jalnolor.shecare.server;

import android.os.Build;
import android.text.TextUtils;

import com.jalnolor.shecare.base.util.DateUtils;
import com.jalnolor.shecare.base.util.MarketChannelUtils;
import com.jalnolor.shecare.common.net.DeviceInfoHelper;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtPermissionRetrofitClient;
import com.jalnolor.shecare.http.client.ExtStatisticsRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.ActivityDayResp;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.InstallResp;
import com.jalnolor.shecare.http.model.PermissionResp;
import com.jalnolor.shecare.http.postreq.ActivityDayReq;
import com.jalnolor.shecare.http.postreq.AppInstallReq;
import com.jalnolor.shecare.http.postreq.PermissionReq;
import com.jalnolor.shecare.http.postreq.StatisticsCommonReq;
import com.jalnolor.shecare.http.postreq.UserTagReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class StatisticsReporter {

    /**
     * Event names for statisticsCommon; each value is sent as-is in the request's event field.
     */
    public static final String  MAIN_TITLE_BIND_DEVICE_EVENT                        = "APP_MAIN_TITLE_BIND_DEVICE";
    public static final String  MAIN_TITLE_MANAGE_DEVICE_EVENT                      = "APP_MAIN_TITLE_MANAGE_DEVICE";
    public static final String  CALENDAR_TITLE_HELP_EVENT                           = "APP_CALENDAR_TITLE_HELP";
    public static final String  PAPER_TITLE_MENU_EVENT                              = "APP_PAPER_TITLE_MENU";
    public static final String  PAPER_TITLE_MENU_CHART_LH_EVENT                     = "APP_PAPER_TITLE_MENU_CHART_LH";
    public static final String  PAPER_TITLE_MENU_SHOP_LH_EVENT                      = "APP_PAPER_TITLE_MENU_SHOP_LH";
    public static final String  PAPER_TITLE_MENU_COACH_LH_EVENT                     = "APP_PAPER_TITLE_MENU_COACH_LH";
    public static final String  PAPER_TITLE_MENU_HELP_LH_EVENT                      = "APP_PAPER_TITLE_MENU_HELP_LH";
    public static final String  PAPER_TITLE_MENU_CHART_HCG_EVENT                    = "APP_PAPER_TITLE_MENU_CHART_HCG";
    public static final String  PAPER_TITLE_MENU_SHOP_HCG_EVENT                     = "APP_PAPER_TITLE_MENU_SHOP_HCG";
    public static final String  PAPER_TITLE_MENU_COACH_HCG_EVENT                    = "APP_PAPER_TITLE_MENU_COACH_HCG";
    public static final String  PAPER_TITLE_MENU_HELP_HCG_EVENT                     = "APP_PAPER_TITLE_MENU_HELP_HCG";
    public static final String  PAPER_TABLE_LH_EVENT                                = "APP_PAPER_TABLE_LH";
    public static final String  PAPER_TABLE_HCG_EVENT                               = "APP_PAPER_TABLE_HCG";
    public static final String  PAPER_TABLE_LH_OTHER_EVENT                          = "APP_PAPER_TABLE_LH_OTHER";
    public static final String  PAPER_ADD_LH_EVENT                                  = "APP_PAPER_ADD_LH";
    public static final String  PAPER_ADD_LH_OTHER_EVENT                            = "APP_PAPER_ADD_LH_OTHER";
    public static final String  PAPER_TIMER_LH_EVENT                                = "APP_PAPER_TIMER_LH";
    public static final String  PAPER_TIMER_LH_OTHER_EVENT                          = "APP_PAPER_TIMER_LH_OTHER";
    public static final String  PAPER_ADD_HCG_EVENT                                 = "APP_PAPER_ADD_HCG";
    public static final String  PAPER_TIMER_HCG_EVENT                               = "APP_PAPER_TIMER_HCG";
    public static final String  PAPER_TITLE_MENU_TEST_GUIDE_LH_EVENT                = "APP_PAPER_TITLE_MENU_TEST_GUIDE_LH";
    public static final String  PAPER_TITLE_MENU_TEST_GUIDE_HCG_EVENT               = "APP_PAPER_TITLE_MENU_TEST_GUIDE_HCG";
    public static final String  PAPER_LIST_REMIND_VIEW_EVENT                        = "APP_PAPER_LIST_REMIND_VIEW";                         // 纸片测试-提醒
    public static final String  PAPER_DETAIL_REMIND_CHECK_EVENT                     = "APP_PAPER_DETAIL_REMIND_CHECK_";

    public static final String  PAPER_ANALYSIS_ERROR_CLICK_NO_THANKS_SHECARE_EVENT  = "APP_PAPER_ANALYSIS_ERROR_CLICK_NO_THANKS_SHECARE";
    public static final int     MAIN_TITLE_BIND_DEVICE_EVENT2                       = 1;
    public static final String  PAPER_ANALYSIS_ERROR_CLICK_OK_SHACRE_EVENT          = "APP_PAPER_ANALYSIS_ERROR_CLICK_OK_SHACRE";
    /**
     * This is the only type value that appUserTag handles specially; any other value sends just
     * the user id and client type.
     */
    public static final int     TYPE_THERMOMETER                                    = 2;                                                    // 体温计
    public static final String  PAPER_ANALYSIS_ERROR_CLICK_NO_THANKS_OTHER_EVENT   = "APP_PAPER_ANALYSIS_ERROR_CLICK_NO_THANKS_OTHER";
    public static final String  THERMOMETRY_WECHAT_BIND_EVENT                       = "YC_THERMOMETRY_WECHAT_BIND";
    public static final String  PAPER_ANALYSIS_ERROR_CLICK_OK_OTHER_EVENT           = "APP_PAPER_ANALYSIS_ERROR_CLICK_OK_OTHER";

    public static final String  BIND_SUCCESS_IN_STUDY_TEST_TEMP_EVENT               = "APP_BIND_SUCCESS_IN_STUDY_TEST_TEMP";
    public static final String  FROM_INFO_IN_STUDY_TEST_TEMP_EVENT                  = "APP_FROM_INFO_IN_STUDY_TEST_TEMP";
    public static final String  BIND_SUCCESS_SKIP_STUDY_TEST_TEMP_EVENT             = "APP_BIND_SUCCESS_SKIP_STUDY_TEST_TEMP";
    public static final String  STUDY_TEST_TEMP_STEPS_HOME_SKIP_EVENT               = "APP_STUDY_TEST_TEMP_STEPS_HOME_SKIP";
    public static final String  STUDY_TEST_TEMP_STEPS1_SKIP_EVENT                   = "APP_STUDY_TEST_TEMP_STEPS1_SKIP";
    public static final String  STUDY_TEST_TEMP_STEPS2_SKIP_EVENT                   = "APP_STUDY_TEST_TEMP_STEPS2_SKIP";
    public static final String  STUDY_TEST_TEMP_STEPS3_SKIP_EVENT                   = "APP_STUDY_TEST_TEMP_STEPS3_SKIP";
    public static final String  STUDY_TEST_TEMP_STEPS2_OVERTIME_EVENT               = "APP_STUDY_TEST_TEMP_STEPS2_OVERTIME";
    public static final String  STUDY_TEST_TEMP_STEPS3_OVERTIME_EVENT               = "APP_STUDY_TEST_TEMP_STEPS3_OVERTIME";
    public static final String  STUDY_TEST_TEMP_CONSULT_COACH_EVENT                 = "APP_STUDY_TEST_TEMP_CONSULT_COACH";

    public static final String  HOME_TITLE_VIDEO_EVENT                              = "APP_HOME_TITLE_VIDEO";                               // 首页视频
    public static final String  HOME_LH_NEW_SHOP_EVENT                              = "APP_HOME_LH_NEW_SHOP";                               // 首页商城
    public static final String  HOME_HCG_NEW_SHOP_EVENT                             = "APP_HOME_HCG_NEW_SHOP";                              // 首页商城
    public static final String  HOME_BANNER_EVENT                                   = "APP_HOME_BANNER";
    public static final String  HOME_TEMP_BANNER_EVENT                              = "APP_HOME_TEMP_BANNER";                               // 体温测试广告位

    public static final String  LH_LIST_SHOP_CART_EVENT                             = "APP_LH_LIST_SHOP_CART";
    public static final String  HCG_LIST_SHOP_CART_EVENT                            = "APP_HCG_LIST_SHOP_CART";
    public static final String  HOME_TASK_RECORD_PERIOD_EVENT                       = "APP_HOME_TASK_RECORD_PERIOD";
    public static final String  HOME_HEADER_RECORD_PERIOD_EVENT                     = "APP_HOME_HEADER_RECORD_PERIOD";
    public static final String  MAIN_TITLE_ME_EVENT                                 = "APP_MAIN_TITLE_ME";                                   // 主页-我的
    public static final String  HOME_TITLE_PAPER_SCAN_EVENT                         = "APP_HOME_TITLE_PAPER_SCAN";
    public static final String  HOME_TITLE_PAPER_LH_SCAN_EVENT                      = "APP_HOME_TITLE_PAPER_LH_SCAN";
    public static final String  HOME_TITLE_PAPER_HCG_SCAN_EVENT                     = "APP_HOME_TITLE_PAPER_HCG_SCAN";

    /**
     * 获取 AccessToken
     */
    private static Observable<String> fetchAccessToken() {
        // Emits only on a 200 reply and never completes or errors. A failed token request
        // therefore ends the chain silently. The callers' error consumers receive only exceptions
        // thrown while subscribing or inside their own onNext consumer.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                PermissionReq permissionReq = new PermissionReq();
                DataManager.sendHttp(ExtPermissionRetrofitClient.getInstance(), "accessToken", permissionReq, new BaseCallback<PermissionResp>() {
                    @Override
                    protected void on200Resp(PermissionResp model) {
                        String accessToken = model.getData();
                        if (!emitter.isDisposed()) {
                            emitter.onNext(accessToken);
                        }
                    }
                });
            }
        });
    }

    public static void activityDay() {
        // The key is per user name, so each account on the device keeps its own daily marker.
        final String isActivityDayKey = AppSession.getInstance().getUserName() + "_activity_day";
        long lastActivityTimeInSec = AppSession.getInstance().getLongUserPreference(isActivityDayKey);
        long nowTimeInSec = System.currentTimeMillis() / 1000L;
        // The stored value is today's 23:59:59 timestamp, written after a successful report. For
        // example, a report at 10:00 stores 23:59:59 of the same day, so any later call that day
        // has a smaller now and is skipped. The first call after midnight exceeds the stored value
        // and reports again. The marker is saved only on a 200 reply, so a failed report is
        // retried on the next call.
        if (nowTimeInSec < lastActivityTimeInSec) {
            AppLogger.i("今日活跃已打过点");
            return;
        }
        fetchAccessToken().subscribe(new Consumer<String>() {
            @Override
            public void accept(String accessToken) throws Exception {
                ActivityDayReq activityDayReq = new ActivityDayReq();
                activityDayReq.setUserId(AppSession.getInstance().getUserId());
                // createTime is today's midnight, not the moment of the call, so all reports from
                // one day carry the same time.
                activityDayReq.setCreateTime(DateUtils.getTodayTimestamp(" 00:00:00"));
                activityDayReq.setDay(DateUtils.getDay());
                activityDayReq.setMonth(DateUtils.getMonth());
                activityDayReq.setYear(DateUtils.getYear());
                // The cast to int drops any fraction of the time zone value.
                activityDayReq.setTimezone((int) DateUtils.getTimeZone());
                DataManager.put(ExtStatisticsRetrofitClient.getInstance(), "appActivityDay", accessToken, activityDayReq, new BaseCallback<ActivityDayResp>() {
                    @Override
                    protected void on200Resp(ActivityDayResp model) {
                        AppLogger.i("今日活跃打点成功");
                        // Saving the end of the day, rather than the current time, is what makes
                        // the check above skip every later call until the day is over.
                        AppSession.getInstance().saveUserPreference(isActivityDayKey, DateUtils.getTodayTimestamp(" 23:59:59"));
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * 上报用户标签
     */
    public static void appUserTag(final int type) {
        // The token is fetched anew on every call; nothing caches it between reports.
        fetchAccessToken().subscribe(new Consumer<String>() {
            @Override
            public void accept(String accessToken) throws Exception {
                UserTagReq userTagReq = new UserTagReq();
                userTagReq.setUserId(AppSession.getInstance().getUserId());
                // clientType is always 0 here.
                userTagReq.setClientType(0);
                if (type == TYPE_THERMOMETER) {
                    // The thermometer flag is 1 when a MAC address is stored in the session and 0
                    // when it is empty.
                    userTagReq.setThermometer(TextUtils.isEmpty(AppSession.getInstance().getMacAddress()) ? 0 : 1);
                    String userName = AppSession.getInstance().getUserName();
                    // Uses the DateUtils in base.date, not the one imported above. It compares
                    // today's simple date string with the date stored under userName +
                    // "_register_date". The flag is set to 1 only when they are equal; otherwise
                    // it is left at the request's default.
                    if (com.jalnolor.shecare.base.date.DateUtils.getSimpleDate().
                            equals(AppSession.getInstance().getStringUserPreference(userName + "_register_date"))) {
                        userTagReq.setThermometerRegister(1);
                    }
                }
                DataManager.put(ExtStatisticsRetrofitClient.getInstance(), "appUserTag", accessToken, userTagReq, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel model) {
                        AppLogger.i("用户标签打点成功");
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * 上报 APP 安装状态
     */
    public static void install() {
        // The "install" flag defaults to false and becomes true only after a 200 reply. As a
        // result the install is reported until one report succeeds, then never again for this
        // preference store.
        boolean isInstall = AppSession.getInstance().getBooleanUserPreference("install", false);
        if (!isInstall) {
            fetchAccessToken().subscribe(new Consumer<String>() {
                @Override
                public void accept(String accessToken) throws Exception {
                    AppInstallReq installReq = new AppInstallReq();
                    installReq.setChannel(MarketChannelUtils.getInstance().getChannelName());
                    installReq.setClientId(DeviceInfoHelper.getDeviceId());
                    // Unlike the other reports, createTime here is the current time rather than
                    // today's midnight.
                    installReq.setCreateTime(DateUtils.getTimeSecond());
                    installReq.setDay(DateUtils.getDay());
                    installReq.setMonth(DateUtils.getMonth());
                    installReq.setYear(DateUtils.getYear());
                    // platform is the device model string here, while statisticsCommon sends the
                    // number 0.
                    installReq.setPlatform(Build.MODEL);
                    DataManager.put(ExtStatisticsRetrofitClient.getInstance(), "appInstall", accessToken, installReq, new BaseCallback<InstallResp>() {
                        @Override
                        protected void on200Resp(InstallResp model) {
                            AppSession.getInstance().saveUserPreference("install", true);
                            AppLogger.i("app安装数据统计成功");
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppLogger.i("出现异常:" + throwable.getMessage());
                }
            });
        }
    }

    /**
     * 统计普通事件
     */
    public static void statisticsCommon(final String event) {
        // Fills the same date, time zone and user fields as activityDay, plus platform 0 and the
        // event name. No deduplication is done, so every call sends a report.
        fetchAccessToken().subscribe(new Consumer<String>() {
            @Override
            public void accept(String accessToken) throws Exception {
                StatisticsCommonReq statisticsReq = new StatisticsCommonReq();
                statisticsReq.setUserId(AppSession.getInstance().getUserId());
                statisticsReq.setYear(DateUtils.getYear());
                statisticsReq.setMonth(DateUtils.getMonth());
                statisticsReq.setDay(DateUtils.getDay());
                statisticsReq.setCreateTime(DateUtils.getTodayTimestamp(" 00:00:00"));
                statisticsReq.setPlatform(0);
                statisticsReq.setTimezone((int) DateUtils.getTimeZone());
                statisticsReq.setEvent(event);
                DataManager.put(ExtStatisticsRetrofitClient.getInstance(), "statisticsCommon", accessToken, statisticsReq, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel model) {
                        AppLogger.i("通用统计成功:" + event);
                    }

                    // This override does not call super.onFailure, so the base callback's failure
                    // handling is replaced by this log line.
                    @Override
                    protected void onFailure(Throwable e) {
                        AppLogger.i("出现异常:通用统计:" + e.getMessage());
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * 统计带备注的事件
     */
    public static void statisticsCommon(final String event, final String reserved) {
        // Builds the same request as the single-argument version and adds reserved as extra detail
        // for the event.
        fetchAccessToken().subscribe(new Consumer<String>() {
            @Override
            public void accept(String accessToken) throws Exception {
                StatisticsCommonReq statisticsReq = new StatisticsCommonReq();
                statisticsReq.setUserId(AppSession.getInstance().getUserId());
                statisticsReq.setYear(DateUtils.getYear());
                statisticsReq.setMonth(DateUtils.getMonth());
                statisticsReq.setDay(DateUtils.getDay());
                statisticsReq.setCreateTime(DateUtils.getTodayTimestamp(" 00:00:00"));
                statisticsReq.setPlatform(0);
                statisticsReq.setTimezone((int) DateUtils.getTimeZone());
                statisticsReq.setEvent(event);
                statisticsReq.setReserved(reserved);
                DataManager.put(ExtStatisticsRetrofitClient.getInstance(), "statisticsCommon", accessToken, statisticsReq, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel model) {
                        AppLogger.i("通用统计成功:" + event);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        AppLogger.i("出现异常:通用统计:" + e.getMessage());
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

}
