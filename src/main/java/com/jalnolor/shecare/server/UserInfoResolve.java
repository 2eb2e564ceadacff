/*
 * Static helpers fetch server data and cache it in per-user preferences through AppSession,
 * alongside the service-interface methods that hand login details to other modules. The central
 * flow is handleAppConfig. It posts the MD5 of the cached config, merges the returned key/value
 * list into the cached list stored under the user name plus "_app_config", announces the change on
 * the event bus, and may then download the message-reminder script. The config readers
 * (getAppConfigByKey and the configObservable variants) re-read and parse that cached JSON on
 * every call, so they see whatever the last merge saved. The other helpers check for app updates,
 * decide chat access for the coach feature, fetch the splash ad and send automatic feedback, each
 * through a DataManager request whose callback writes to AppSession or feeds an Rx emitter.
 */
package com.jalnolor.shecare.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog2.ProgressCallback;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ReservedModelE;
import com.jalnolor.shecare.base.auth.LoginInfo;
import com.jalnolor.shecare.base.auth.UserCredentials;
import com.jalnolor.shecare.base.provide.IAliUserService;
import com.jalnolor.shecare.base.util.MarketChannelUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.DownloadService;
import com.jalnolor.shecare.common.bean.ForceUpdateInfo;
import com.jalnolor.shecare.common.dialog.UpgradeDialog;
import com.jalnolor.shecare.common.net.AppVersionHelper;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.BaseRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.AppConfigInfoResp;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.http.model.CheckAppUpdateInfo;
import com.jalnolor.shecare.http.model.CheckPrenancyCoachResp;
import com.jalnolor.shecare.http.model.CoopenResp;
import com.jalnolor.shecare.http.model.LoginInfoResp;
import com.jalnolor.shecare.http.model.PrenancyCoachResp;
import com.jalnolor.shecare.http.postreq.AppConfigsReq;
import com.jalnolor.shecare.http.postreq.FeedbackReq;
import com.jalnolor.shecare.http.postreq.PrenancyCoachBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.FeedbackContract;
import com.jalnolor.shecare.personal.presenter.FeedbackPresenter;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered under this route so the router can supply it as the IAliUserService implementation;
 * only the instance methods implement that interface, and everything else is static.
 */
@Route(path = "/app/ali/user/service")
public class UserInfoResolve implements IAliUserService {

    /**
     * Wraps the "getAppConfig" request in a cold Observable: the request is sent once per
     * subscription with the current token, on whatever thread subscribes, since no scheduler is
     * set here.
     */
    public static Observable<AppConfigInfoResp> appConfigInfo() {
        return Observable.create(new ObservableOnSubscribe<AppConfigInfoResp>() {
            @Override
            public void subscribe(final ObservableEmitter<AppConfigInfoResp> data) throws Exception {
                DataManager.sendGetHttpRequest("getAppConfig", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<AppConfigInfoResp>() {

                    @Override
                    protected void on200Resp(AppConfigInfoResp t) {
                        // The VIP fields are copied into AppSession before emitting, so a
                        // subscriber reading the session in onNext already sees the new status; a
                        // response without data or vip is still emitted unchanged.
                        if (t != null && t.getData() != null && t.getData().getVip() != null) {
                            AppSession.getInstance().setVipStatus(t.getData().getVip().getVipStatus());
                            AppSession.getInstance().setVipExpireRestDay(t.getData().getVip().getVipExpireRestDay());
                        }
                        // Delivery is skipped once the subscriber has disposed, since the network
                        // callback can arrive after that.
                        if (!data.isDisposed()) {
                            data.onNext(t);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        super.onFailure(t);
                        AppLogger.info("出现异常:" + t.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Builds a "tech" feedback entry from a fixed prefix plus a message chosen by sourceID, uses
     * the user name as contact, and submits it through FeedbackPresenter. sourceID 0 appends the
     * paper-SDK timeout message and 1 the exception-in-log message; any other value sends only the
     * prefix.
     */
    public static void autoFeedback(int sourceID) {
        FeedbackReq feedbackReq = new FeedbackReq();
        feedbackReq.setFeedSource(0);
        feedbackReq.setFeedbackSource("tech");
        String content = "来源：APP内部自动反馈<br>";
        if (sourceID == 0) {
            content = content + "试纸SAAS SDK API响应超时，技术人员赶快介入！";
        } else if (sourceID == 1) {
            content = content + "日志输出里有 Exception";
        }
        feedbackReq.setFeedBack(content);
        feedbackReq.setFeedContact(AppSession.getInstance().getUserName());
        // The presenter reports back through View2, and LogUploader.handleLogInfo is called with
        // the fixed arguments 3 and 2 only on success; a failure is just logged.
        FeedbackPresenter feedbackPresenter = new FeedbackPresenter(new FeedbackContract.View2() {
            @Override
            public void onSuccess() {
                AppLogger.debug("APP内部自动反馈成功");
                LogUploader.handleLogInfo(3, 2);
            }

            @Override
            public void showError() {
                AppLogger.debug("APP内部自动反馈失败");
            }
        });
        feedbackPresenter.onFeedbackMsg(null, feedbackReq);
    }

    /**
     * Shorthand for autoFeedback(0), the paper-SDK timeout report.
     */
    public static void paperAutoFeedback() {
        autoFeedback(0);
    }

    /**
     * Interface method with an empty body; calling it has no effect.
     */
    @Override
    public void doAliUserInfo() {
    }

    @Override
    public void init(Context c) {

    }

    /**
     * 是否展示功能引导页。
     */
    public static boolean showGuide(Activity activity) {
        // Returns true only when all of these hold: the activity exists, its intent does not carry
        // fromFlag 9, the session status is not 3, and the per-user preference "<user
        // name>_func_guide" reads 0. For example, fromFlag 9 returns false whatever the stored
        // flag holds.
        if (activity == null) {
            return false;
        }
        // The user name prefixes the preference key, so the guide flag is tracked separately for
        // each account.
        String phoneNumber = AppSession.getInstance().getUserName();

        Intent intent = activity.getIntent();
        boolean showGuide = true;
        int fromFlag = intent.getIntExtra("fromFlag", 0);
        if (fromFlag == 9) {
            showGuide = false;
        }

        if (AppSession.getInstance().getStatus() == 3 || !showGuide) {
            return false;
        }
        // Any nonzero stored value hides the guide; this method only reads the flag and never
        // writes it.
        String func_guide = phoneNumber + "_func_guide";
        int guide = AppSession.getInstance().getIntUserPreference(func_guide);
        if (guide == 0) {
            return true;
        }
        return false;
    }

    /**
     * Maps each requested key to its cached config value parsed as JsonData, on the io scheduler.
     * Keys that are absent from the cache or have an empty value are left out of the map rather
     * than mapped to null, so callers must check for them.
     */
    public static Observable<HashMap<String, AppConfigResp.JsonData>> configJsonObservable(final String[] keys) {
        return Observable.create(new ObservableOnSubscribe<HashMap<String, AppConfigResp.JsonData>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, AppConfigResp.JsonData>> data) throws Exception {
                HashMap<String, AppConfigResp.JsonData> map = new HashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    // Each lookup re-reads and re-parses the whole cached config list, so n keys
                    // cost n full parses.
                    AppConfigResp.DataBean model = UserInfoResolve.getAppConfigByKey(key);
                    if (model != null && !TextUtils.isEmpty(model.getValue())) {
                        AppConfigResp.JsonData jd = new Gson().fromJson(model.getValue(), AppConfigResp.JsonData.class);
                        map.put(key, jd);
                    }
                }
                // Emits exactly one map, possibly empty, and never calls onComplete.
                data.onNext(map);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Single-key variant: looks up the cached entry and parses its value as JsonData on the io
     * scheduler.
     */
    public static Observable<AppConfigResp.JsonData> configJsonObservable(final String key) {
        return Observable.create(new ObservableOnSubscribe<AppConfigResp.JsonData>() {
            @Override
            public void subscribe(ObservableEmitter<AppConfigResp.JsonData> data) throws Exception {
                AppConfigResp.DataBean model = getAppConfigByKey(key);
                if (model != null && !TextUtils.isEmpty(model.getValue())) {
                    AppConfigResp.JsonData jd = new Gson().fromJson(model.getValue(), AppConfigResp.JsonData.class);
                    data.onNext(jd);
                } else {
                    data.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads three cached entries on the io scheduler: two numeric flags that switch features on in
     * AppSession, and the online-clinic image value, which is emitted. The flag values go through
     * Integer.valueOf, so they are expected to be integer strings. A value such as "1" enables the
     * feature, while "0" leaves the session flag as it was, since nothing here sets it back to
     * false.
     */
    public static Observable<String> configObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> data) throws Exception {
                AppConfigResp.DataBean itemmodel = getAppConfigByKey("online_clinic_image");
                AppConfigResp.DataBean lhPaperBean = getAppConfigByKey("lh_paper_qynet_sdk");
                AppConfigResp.DataBean pmfLhPaperAlertBean = getAppConfigByKey("pmf_lh_paper_alert");
                if (lhPaperBean != null && Integer.valueOf(lhPaperBean.getValue()) > 0) {
                    AppSession.getInstance().setOpenAIPaper(true);
                }
                if (pmfLhPaperAlertBean != null && Integer.valueOf(pmfLhPaperAlertBean.getValue()) > 0) {
                    AppSession.getInstance().setOpenLhPaper(true);
                }
                // Emits an empty string rather than null when the image entry is missing, so
                // subscribers always get a value.
                if (itemmodel != null) {
                    data.onNext(itemmodel.getValue());
                } else {
                    data.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the server config and merges it into the per-user cache. The request carries the
     * auth token as a "token" header and the MD5 of the cached config JSON string, which is the
     * MD5 of an empty string when nothing is cached.
     */
    public static void handleAppConfig(final Context context) {
        AppConfigsReq appConfigsReq = new AppConfigsReq();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("token", AppSession.getInstance().getAuthToken());
        String appConigKey = AppSession.getInstance().getUserName() + "_app_config";

        String md5 = AppSession.getInstance().getStringUserPreference(appConigKey, "");
        appConfigsReq.setConfigMd5(Md5Util.md5(md5));

        DataManager.sendPostHttpRequest("appConfig", header, appConfigsReq, new BaseCallback<AppConfigResp>() {

            @Override
            protected void on200Resp(AppConfigResp resp) {
                String appConfigStr = resp.getData();
                // An empty data string ends processing: the cache is left as it is, no event is
                // posted and the script check does not run.
                if (!TextUtils.isEmpty(appConfigStr)) {
                    Gson gson = new Gson();
                    List<AppConfigResp.DataBean> oldList = getCachedAppConfigs();
                    boolean isExist;
                    List<AppConfigResp.DataBean> saveList = gson.fromJson(appConfigStr, new TypeToken<List<AppConfigResp.DataBean>>() {
                    }.getType());
                    // For each server entry, a cached entry with the same key gets its
                    // description, type and value overwritten, and unmatched entries are appended.
                    // Cached entries the server omits are kept, and fields not copied here, such
                    // as the local value set by updateMessageRemindJs, survive. Example: cache
                    // [a=1, b=2] plus server [b=3, c=4] yields [a=1, b=3, c=4].
                    if (oldList != null) {
                        for (AppConfigResp.DataBean i : saveList) {
                            isExist = false;
                            String key = i.getKey();
                            for (AppConfigResp.DataBean j : oldList) {
                                // A server entry with an empty key never matches, so it is always
                                // appended.
                                if (!TextUtils.isEmpty(key) && key.equals(j.getKey())) {
                                    j.setDescription(i.getDescription());
                                    j.setType(i.getType());
                                    j.setValue(i.getValue());
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                oldList.add(i);
                            }
                        }
                    } else {
                        // With no cache yet, the server list is saved as it came.
                        oldList = saveList;
                    }
                    saveAppConfigs(oldList);
                    // Posting ReservedModelE after the save lets listeners re-read the cache and
                    // see the merged values.
                    EventBus.getDefault().post(new ReservedModelE());
                    updateMessageRemindJs(context); // 每次获取完appconfig都判断即时消息js本地是否需要更新
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                AppLogger.info("获取配置信息出现异常:" + t.getMessage());
            }
        });
    }

    /**
     * 保存参数配置值
     */
    private static synchronized void saveAppConfigs(List<AppConfigResp.DataBean> appConfigs) {
        // Serialises the whole list to JSON and stores it under "<user name>_app_config",
        // replacing the previous cache. synchronized makes saves from the config callback and the
        // script-download callback run one at a time.
        Gson gson = new Gson();
        String appConigKey = AppSession.getInstance().getUserName() + "_app_config";
        String appConfigStr = gson.toJson(appConfigs);
        AppSession.getInstance().saveUserPreference(appConigKey, appConfigStr);
    }

    /**
     * 获取app配置的缓存数据
     */
    private static List<AppConfigResp.DataBean> getCachedAppConfigs() {
        // Returns null, not an empty list, when nothing is cached; handleAppConfig uses that null
        // to choose between merging and storing the server list directly.
        List<AppConfigResp.DataBean> appConfigList = null;
        String cacheKey = AppSession.getInstance().getUserName() + "_app_config";
        String appConfigCache = AppSession.getInstance().getStringUserPreference(cacheKey, "");
        if (!TextUtils.isEmpty(appConfigCache)) {
            Gson gson = new Gson();
            appConfigList = gson.fromJson(appConfigCache, new TypeToken<List<AppConfigResp.DataBean>>() {
            }.getType());
        }
        return appConfigList;
    }

    private static AppConfigResp.DataBean getAppConfigByKey(String key) {
        // Linear search of a freshly parsed list: returns the first entry whose key equals the
        // argument, or null when the cache is empty or has no match. Changes to the returned
        // object are not persisted unless the list is passed back through saveAppConfigs.
        List<AppConfigResp.DataBean> appConfigList = getCachedAppConfigs();
        if (appConfigList != null) {
            for (AppConfigResp.DataBean d : appConfigList) {
                if (key.equals(d.getKey())) {
                    return d;
                }
            }
        }
        return null;
    }

    public static void paperFeedback(Activity activity) {
        // Delegates with empty content.
        paperFeedback(activity, "");
    }

    /**
     * 试纸反馈。
     */
    public static void paperFeedback(Activity activity, String feedbackContent) {
        // Reads the per-user flag "<user name>_paper_feedback", which defaults to false; when it
        // is false the method returns at once.
        String aiFeedback = AppSession.getInstance().getUserName() + "_paper_feedback";
        boolean canFeedback = AppSession.getInstance().getBooleanUserPreference(aiFeedback, false);
        if (!canFeedback) {
            return;
        }

    }

    /**
     * Cold Observable that sends "checkPrenancyCoach" and turns the reply into a PrenancyCoachBean
     * telling the UI what to do next: allow chat, ask for WeChat binding, or report that free uses
     * are used up. Missing data, a non-200 reply and a network failure all end in onError.
     */
    private static Observable<PrenancyCoachBean> fetchPrenancyCoachBean() {
        return Observable.create(new ObservableOnSubscribe<PrenancyCoachBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PrenancyCoachBean> data) throws Exception {
                DataManager.sendGetHttpRequest("checkPrenancyCoach", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<CheckPrenancyCoachResp>() {

                    @Override
                    protected void on200Resp(CheckPrenancyCoachResp t) {
                        CheckPrenancyCoachResp.DataBean dataBean = t.getData();
                        if (dataBean != null) {
                            // A thermometer value of exactly 1 counts as a bound device, and a
                            // non-empty WeChat union id counts as a bound WeChat account.
                            int mDeviceMeasure = dataBean.getThermometer();
                            int serviceCount = dataBean.getRestPrenancyCouchServiceCount();// 剩余聊天次数
                            boolean isBinded = false;
                            boolean isBindDevice = false;

                            CheckPrenancyCoachResp.DataBean.WechatBean wechatBean = dataBean.getWechat();
                            if (wechatBean != null) {
                                String unionId = wechatBean.getWechatUnionId();
                                if (!TextUtils.isEmpty(unionId)) {
                                    isBinded = true;// 已经绑定微信
                                }
                            }

                            if (mDeviceMeasure == 1) {
                                isBindDevice = true;
                            }

                            // A non-empty stored password marks a phone or email login; an empty
                            // one is treated as a QQ/WeChat-style login.
                            String pswd = AppSession.getInstance().getUserPswd();
                            PrenancyCoachBean bean = new PrenancyCoachBean();

                            // Device-bound users may chat if they logged in with a password or
                            // have WeChat bound, and otherwise must bind WeChat. Without a device,
                            // a password-less login without WeChat must bind first, and everyone
                            // else may chat only while serviceCount > 0. Example: no device,
                            // password login and serviceCount 0 sets freeCountUseUp; the same user
                            // with serviceCount 2 gets allowChat.
                            if (isBindDevice) {// 绑定设备用户
                                if (!TextUtils.isEmpty(pswd)) {
                                    // 手机号或者邮箱登录的绑定设备的用户
                                    AppLogger.info("体温计手机号/邮箱登录用户不需要绑定微信直接聊天");
                                    bean.setAllowChat(true);
                                } else if (isBinded) {
                                    // wx || qq登录的绑定设备的用户 && 已经绑定微信
                                    AppLogger.info("体温计QQ/微博登录用户且已绑定微信直接登录");
                                    bean.setAllowChat(true);
                                } else {
                                    // wx || qq登录的绑定设备的用户 && 没有绑定过微信
                                    AppLogger.info("体温计QQ/微博登录用户先引导用户绑定微信再聊天");
                                    // jump to bind wx
                                    bean.setBindWechat(true);
                                }
                            } else {// 未绑定设备用户
                                if (TextUtils.isEmpty(pswd)) {
                                    // wx || qq登录的未绑定设备的用户
                                    if (isBinded) {// 已经绑定微信
                                        if (serviceCount > 0) {// 还有聊天次数
                                            AppLogger.info("非体温计QQ/微博已绑定微信用户还有剩余聊天次数:" + serviceCount);
                                            bean.setAllowChat(true);
                                        } else {// 没有剩余聊天次数
                                            AppLogger.info("非体温计QQ/微博已绑定微信用户还有剩余聊天次数:0");
                                            bean.setFreeCountUseUp(true);
                                        }
                                    } else {// 没有绑定微信
                                        AppLogger.info("非体温计QQ/微博登录未绑定微信用户先引导用户绑定微信再聊天");
                                        bean.setBindWechat(true);
                                    }
                                } else {
                                    // 手机号或者邮箱登录的未绑定设备的用户
                                    if (serviceCount > 0) {// 还有聊天次数
                                        AppLogger.info("非体温计手机号/邮箱还有剩余聊天次数:" + serviceCount);
                                        bean.setAllowChat(true);
                                    } else {// 没有剩余聊天次数
                                        AppLogger.info("非体温计手机号/邮箱用户还有剩余聊天次数:0");
                                        bean.setFreeCountUseUp(true);
                                    }
                                }
                            }
                            if (!data.isDisposed()) {
                                data.onNext(bean);
                            }
                        } else if (!data.isDisposed()) {
                            // The error carries no message, so subscribers can only tell that the
                            // check failed.
                            data.onError(new Throwable());
                        }
                    }

                    @Override
                    protected void onNon200Resp(CheckPrenancyCoachResp t) {
                        if (!data.isDisposed()) {
                            data.onError(new Throwable());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        if (!data.isDisposed()) {
                            data.onError(t);
                        }
                    }

                });
            }
        });
    }

    /**
     * Requests the splash ad for the current screen width and height. On a 200 reply with data, it
     * stores that data re-serialised as JSON under the global key "welcome_ad" (not prefixed with
     * the user name), replacing any earlier ad; a reply without data leaves the stored ad as it
     * was.
     */
    public static void obtainAD() {
        // 获取广告
        DataManager.sendGetHttpRequest("coopenAd", new String[]{
                String.valueOf(AppSession.getInstance().getScreenWidth()),
                String.valueOf(AppSession.getInstance().getScreenHeight())
        }, new BaseCallback<CoopenResp>() {

            @Override
            protected void on200Resp(CoopenResp t) {
                CoopenResp.DataBean dataBean = t.getData();
                if (dataBean != null) {
                    Gson gson = new Gson();
                    String coopenJson = gson.toJson(dataBean);
                    AppSession.getInstance().saveUserPreference("welcome_ad", coopenJson);
                    AppLogger.info(String.format("获取广告内容:%s", coopenJson));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                AppLogger.info(String.format("获取开屏广告%s %s", "出现异常:", t.getMessage()));
            }
        });
    }

    /**
     * 更新提示dialog
     */
    private static void showUpdateDialog(final ForceUpdateInfo forceUpdateInfo, final Activity activity, boolean noNeedTip, int id) {
        // With noNeedTip set, the dialog is skipped when "upgrade_pop_time" already holds today's
        // date, which clickLeftButton writes. Dismissing once therefore silences automatic prompts
        // until the date changes, while a manual check (noNeedTip false) always shows it. Example:
        // after a dismissal, a later check that same day with noNeedTip true returns here.
        String curDate = DateUtils.getSimpleDate();
        String saveTime = AppSession.getInstance().getStringUserPreference("upgrade_pop_time", "");
        if ((curDate.equals(saveTime) && noNeedTip)) {
            return;
        }

        final String downloadURL = forceUpdateInfo.getDownloadURL();
        String updateList = forceUpdateInfo.getUpdateList();
        final boolean forceUpdate = forceUpdateInfo.isForceUpdate();
        if (activity != null) {
            UpgradeDialog dialog = new UpgradeDialog(activity).builder().content(updateList).initEvent(new UpgradeDialog.UpgradeListener() {
                @Override
                public void clickLeftButton() {
                    AppSession.getInstance().saveUserPreference("upgrade_pop_time", DateUtils.getSimpleDate());
                }

                @Override
                public void clickRightButton() {
                    //友盟自定义事件
                    MobclickAgent.onEvent(activity, "kAppMethod_UM_UpdateThermometer");

                    // Builds from a named market channel go to that store through openAppMarket;
                    // an empty channel or "internal" downloads the APK directly from the server
                    // URL.
                    String mChannelName = MarketChannelUtils.getInstance().getChannelName();
                    if (!TextUtils.isEmpty(mChannelName) && !TextUtils.equals(mChannelName, "internal")) {
                        String[] packageArray = MarketChannelUtils.getChannelMarketPkg(mChannelName);
                        openAppMarket(activity, packageArray);
                    } else {
                        //内部apk直接下载
                        startApkDownload(downloadURL, activity);
                    }

                    // Reports an event name built from the update record id, e.g. id 12 gives
                    // "force_update_12"; it is sent on every right-button click, forced or not.
                    StatisticsReporter.statisticsCommon(String.format("force_update_%d", id));
                }
            });
            // forceUpdate is applied before show, so the dialog opens already in forced mode.
            if (forceUpdate) {// 强制更新
                dialog.forceUpdate();
            }
            dialog.show();
        }
    }

    /**
     * 根据app市场包名跳转到指定的应用市场
     */
    private static void openAppMarket(Activity activity, String[] packageArray) {
        try {
            // Starts from a generic market URI for this app's package, so any store able to handle
            // it can open it. An explicit target is added only when the array holds exactly a
            // package and a class name and that package is installed.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (packageArray != null && packageArray.length == 2) {
                String packageName = packageArray[0];
                String className = packageArray[1];
                if (!TextUtils.isEmpty(packageName) && MarketChannelUtils.isAvilible(activity, packageName)) {
                    if (!TextUtils.isEmpty(className)) {
                        // A non-empty class name pins the exact activity; otherwise only the
                        // package is set and the system picks the entry point inside it.
                        intent.setClassName(packageName, className);
                    } else {
                        intent.setPackage(packageName);
                    }
                }
            }
            // NEW_TASK opens the store in its own task rather than on the app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the market URI, is only printed, and the user
            // sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 下载内部apk
     */
    private static void startApkDownload(String downloadURL, Activity activity) {
        // The URL travels to DownloadService as the "downloadURL" extra; the service does the
        // actual download.
        ToastUtils2.show(activity, activity.getString(R.string.download_apk_hint));
        AppLogger.info(String.format("下载apk的url:%s", downloadURL));
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("downloadURL", downloadURL);
        // android 8.0 及以上使用 startForegroundService
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * 检测app升级
     */
    public static void checkAppVersion(final Activity activity, final boolean noNeedTip) {
        // Asks the server for the latest release and compares its versionCode with the installed
        // one from AppVersionHelper. noNeedTip marks a silent check: it suppresses the "already
        // latest" and failure toasts and makes showUpdateDialog honour the once-a-day dismissal.
        final AppVersionHelper appVersionHelper = new AppVersionHelper(activity);
        DataManager.sendGetHttpRequest("checkAppUpdate", new String[]{"0", "0", AppSession.getInstance().getAuthToken()}, new BaseCallback<CheckAppUpdateInfo>() {
            @Override
            protected void on200Resp(CheckAppUpdateInfo checkAppUpdateInfo) {
                // A 200 HTTP reply whose body code is not 200, or that has no data, does nothing,
                // with no toast even for a manual check.
                if (checkAppUpdateInfo != null && checkAppUpdateInfo.getCode() == 200) {
                    CheckAppUpdateInfo.Data data = checkAppUpdateInfo.getData();
                    if (data != null) {
                        int id = data.getId();
                        int serverAppVerCode = data.getVersionCode();
                        int localAppVerCode = appVersionHelper.getVerCode();
                        int killSwitch = data.getDisable();
                        AppLogger.info(String.format("本地app版本号:%d 服务器端app版本号:%d", localAppVerCode, serverAppVerCode));
                        // An update is offered only when the server build is newer and its disable
                        // flag is 0. Example: local 120, server 125 and disable 0 shows the
                        // dialog, while server 125 with disable 1, or server 120, falls to the
                        // "latest version" toast when noNeedTip is false.
                        if (localAppVerCode < serverAppVerCode && killSwitch == 0) {
                            String downloadURL = data.getUpdateUrl();
                            String updateList = data.getAlertMessage();
                            boolean forceUpdate = data.getForceUpdate() == 1;

                            ForceUpdateInfo bean = new ForceUpdateInfo();
                            bean.setDownloadURL(downloadURL);
                            bean.setUpdateList(updateList);
                            bean.setForceUpdate(forceUpdate);

                            AppLogger.info(String.format("服务端app升级URL:%s  升级内容:%s", downloadURL, updateList));
                            showUpdateDialog(bean, activity, noNeedTip, id);
                        } else {
                            if (!noNeedTip) {
                                ToastUtils2.show(activity, activity.getString(R.string.lastest_app_version));
                            }
                        }
                    }
                }
            }

            @Override
            protected void onNon200Resp(CheckAppUpdateInfo t) {
                AppLogger.info(String.format("检测App升级%s", "出现异常:" + t.getCode()));
                if (!noNeedTip) {
                    ToastUtils2.show(activity, activity.getString(R.string.operate_fail_please_later_retry));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.info(String.format("检测App升级%s", "出现异常:" + t.getMessage()));
                if (!noNeedTip) {
                    ToastUtils2.show(activity, activity.getString(R.string.operate_fail_please_later_retry));
                }
            }
        });
    }

    /**
     * Emits true when the "checkPrenancyCoach" reply's data is zero or more, and false when it is
     * negative, the body is null or the request fails. Example: data -1 gives false and 0 gives
     * true.
     */
    public static Observable<Boolean> prenancyCoachObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> data) throws Exception {
                DataManager.sendGetHttpRequest("checkPrenancyCoach", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<PrenancyCoachResp>() {

                    @Override
                    protected void on200Resp(PrenancyCoachResp t) {
                        if (t != null) {
                            int value = t.getData();
                            if (!data.isDisposed()) {
                                data.onNext(value >= 0);
                            }
                        } else {
                            if (!data.isDisposed()) {
                                data.onNext(false);
                            }
                        }
                    }

                    @Override
                    protected void onNon200Resp(PrenancyCoachResp t) {
                        // This override and onResponse below only delegate to the base class; a
                        // non-200 reply emits nothing from this class.
                        super.onNon200Resp(t);
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!data.isDisposed()) {
                            data.onNext(false);
                        }
                    }

                    @Override
                    public void onResponse(Call<PrenancyCoachResp> call, Response<PrenancyCoachResp> response) {
                        super.onResponse(call, response);
                    }
                });
            }
        });
    }

    /**
     * Runs fetchPrenancyCoachBean and delivers on the main thread: showProgress on subscription,
     * then dissProgress followed by result with either the computed bean or a new bean with only
     * the error flag set. progressCallback may be null, in which case the check still runs and
     * errors are only logged.
     */
    public static void checkPrenancyCoach(final ProgressCallback<PrenancyCoachBean> progressCallback) {

        fetchPrenancyCoachBean().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PrenancyCoachBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // onSubscribe is not moved by observeOn, so showProgress runs on the calling
                // thread before the request is sent.
                if (progressCallback != null) {
                    progressCallback.showProgress();
                }
            }

            @Override
            public void onNext(PrenancyCoachBean prenancyCoachBean) {
                if (progressCallback != null) {
                    progressCallback.dissProgress();
                }
                if (progressCallback != null) {
                    progressCallback.result(prenancyCoachBean);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (progressCallback != null) {
                    progressCallback.dissProgress();
                }
                if (progressCallback != null) {
                    PrenancyCoachBean bean = new PrenancyCoachBean();
                    bean.setError(true);
                    progressCallback.result(bean);
                }
                AppLogger.info("出现异常:" + t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Cold Observable over "loginInfoByAuthToken": on a 200 reply the raw response is emitted as
     * it is, and failures are handled by the base callback and logged.
     */
    public static Observable<LoginInfoResp> userInfoByAuthTokenObservable() {
        return Observable.create(new ObservableOnSubscribe<LoginInfoResp>() {
            @Override
            public void subscribe(final ObservableEmitter<LoginInfoResp> data) throws Exception {
                DataManager.sendGetHttpRequest("loginInfoByAuthToken", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<LoginInfoResp>() {

                    @Override
                    protected void on200Resp(LoginInfoResp t) {
                        if (!data.isDisposed()) {
                            data.onNext(t);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        super.onFailure(t);
                        AppLogger.info("出现异常:" + t.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public UserCredentials getAliUserInfo() {
        // Fills UserCredentials with the current user name and the AliServer status from
        // AppSession for callers of the service interface.
        UserCredentials credentials = new UserCredentials();
        credentials.setUsername(AppSession.getInstance().getUserName());
        credentials.setPassword("PLACEHOLDER_PASSWORD");
        credentials.setServerOK(AppSession.getInstance().isAliServerOk());
        return credentials;
    }

    @Override
    public LoginInfo getChatInfo() {
        // Collects the chat URL, user name, stored password and WeChat union id; the password may
        // be empty, a case fetchPrenancyCoachBean also handles.
        LoginInfo info = new LoginInfo();
        info.setChatUrl(UrlConstants.getChatUrlPath());
        info.setEmailOrPhone(AppSession.getInstance().getUserName());
        info.setPassword(AppSession.getInstance().getUserPswd());
        info.setUnionid(AppSession.getInstance().getWeChatUnionId());
        return info;
    }

    /**
     * 更新即时消息js的本地读取文件
     */
    public static void updateMessageRemindJs(final Context context) {
        // Downloads only when the cached "message_reminder_js" entry allows update and its value
        // is neither empty nor "-1"; that value is the download URL. A missing entry does nothing
        // and logs nothing.
        AppConfigResp.DataBean urlBean = UserInfoResolve.getAppConfigByKey("message_reminder_js");
        if (urlBean != null) {
            // 本地文件小于服务器版本，允许更新
            if (urlBean.alllowUpdate() && !TextUtils.isEmpty(urlBean.getValue()) && !TextUtils.equals(urlBean.getValue(), "-1")) {
                // 下载即时消息js文件
                DataManager.downLoadFileByUrl(MessageRemindManager.getInstance(context).getExtrealMessageRemindJsPath(), urlBean.getValue(), new BaseRetrofitClient.IDownloadEvent() {

                    @Override
                    public void success() {
                        AppLogger.info("即时消息js下载本地成功");
                        MessageRemindManager.getInstance(context).setJsResourceChange(true);
                        // 下载成功后，更新本地版本号为服务器版本号
                        List<AppConfigResp.DataBean> appConfigList = getCachedAppConfigs();

                        // Re-reads the cache rather than reusing urlBean, so the save writes back
                        // the latest merged list with this entry's local value set to its current
                        // value, recording which version is now on disk.
                        if (appConfigList != null) {
                            for (AppConfigResp.DataBean d : appConfigList) {
                                if ("message_reminder_js".equals(d.getKey())) {
                                    d.setUpdateLocalValue(d.getValue());
                                    break;
                                }
                            }
                            saveAppConfigs(appConfigList);
                        }
                    }

                    @Override
                    public void fail() {
                        // A failed download leaves the cached local value unchanged.
                        AppLogger.info("即时消息js下载本地失败");
                    }
                });
            } else {
                AppLogger.info("即时消息js本地已是最新");
            }
        }
    }
}
