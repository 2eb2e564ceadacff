/*
 * Wraps the app's social-account binding and WeChat service-account calls as RxJava observables
 * and fire-and-forget push requests. Every observable here is cold and built with
 * Observable.create, so each subscription sends a fresh request through DataManager and emits one
 * value from the BaseCallback hooks without calling onComplete. Requests read the auth token from
 * the AppSession singleton at the moment they are sent. Account binding runs in two stages:
 * bindObservable starts UMShareAPI authorization, BindAuthListener turns the authorized platform's
 * data into a third-party type and id, and bindThirdPartyAccount posts them and stores the id
 * locally on success.
 */
package com.jalnolor.shecare.server;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.BondThirdPartyAccountInfo;
import com.jalnolor.shecare.http.model.ServiceQRCodeResp;
import com.jalnolor.shecare.http.model.WechatPushResp;
import com.jalnolor.shecare.http.model.WechatServiceSwitchResp;
import com.jalnolor.shecare.http.model.WechatStatusResp;
import com.jalnolor.shecare.http.postreq.BondThirdPartyAccountReq;
import com.jalnolor.shecare.http.postreq.WechatPushReq;
import com.jalnolor.shecare.http.postreq.WechatServiceSwitchReq;
import com.jalnolor.shecare.http.postreq.WechatStatusReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

public class WechatServiceHelper {
    /**
     * 200 and the 29x values are compared against codes returned by the server, while CODE_ERROR
     * is emitted locally for every failure that has no more specific mapping.
     */
    public static final int CODE_SUCCESS = 200;
    //公众号已经开启
    public static final int CODE_SWITCH_ALREADY_ON = 290;
    //需要旧号公众号关注二维码
    public static final int CODE_SWITCH_NEED_QR = 291;
    //公众号进入开通流程
    public static final int CODE_SWITCH_BUSY = 292;
    public static final int CODE_ERROR = -1;

    /**
     * operateObservable emits these instead of the raw server codes 290 and 291, so callers
     * compare against 100 and 101 rather than the 29x values.
     */
    public static final int RESULT_STATE_ALREADY_ON = 100;
    public static final int RESULT_STATE_NEED_QR = 101;

    /**
     * Default third-party type kept when the authorized platform matches none of the four names in
     * BindAuthListener, in which case the bind request carries type 0 and a null id.
     */
    public static final int TYPE_NONE = 0;

    /**
     * 开关控制
     */
    public static final int SOURCE_WECHAT = 2;
    /**
     * operateObservable sends SWITCH_ON when opening; when closing it sends 0, not SWITCH_OFF.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;

    /**
     * PUSH_TYPE_HUSBAND_ABNORMAL equals the 4 that wechatPushHusband checks for its log lines, and
     * PUSH_TYPE_BODY_TEMP equals the 3 matched by the third branch of wechatPushDelete.
     */
    public static final int PUSH_TYPE_BODY_TEMP = 3;
    public static final int PUSH_TYPE_HUSBAND_ABNORMAL = 4;

    /**
     * Emits a single Integer per subscription: 2 when the required client app is missing,
     * otherwise the value later produced by BindAuthListener and bindThirdPartyAccount (0 on
     * success, CODE_ERROR, or a server code).
     */
    public static Observable<Integer> bindObservable(Activity activity, SHARE_MEDIA platform) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observer) throws Exception {
                // The share configuration is rebuilt and applied on each subscription, before any
                // authorization starts.
                UMShareAPI mShareAPI = UMShareAPI.get(activity);
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                mShareAPI.setShareConfig(config);

                // Platforms are matched by their enum name string, so the checks below only apply
                // to SINA, QQ and WEIXIN.
                if (platform.toString().equals("SINA")) {
                    if (isAppInstalled(activity, "com.sina.weibo")) {
                        // Nothing is emitted here; the result arrives asynchronously through the
                        // listener once authorization finishes, fails or is cancelled.
                        mShareAPI.doOauthVerify(activity, platform, new BindAuthListener(observer, activity));
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.myinfo_sina_client), Toast.LENGTH_SHORT).show();
                        if (!observer.isDisposed()) {
                            // No authorization is started in this branch, so the toast and the
                            // value 2 are the only outcome of the subscription.
                            observer.onNext(2);
                        }
                    }

                } else if (platform.toString().equals("QQ")) {
                    if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                        mShareAPI.doOauthVerify(activity, platform, new BindAuthListener(observer, activity));
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.myinfo_qq_client), Toast.LENGTH_SHORT).show();
                        if (!observer.isDisposed()) {
                            observer.onNext(2);
                        }
                    }

                } else if (platform.toString().equals("WEIXIN")) {
                    if (isAppInstalled(activity, "com.tencent.mm")) {
                        mShareAPI.doOauthVerify(activity, platform, new BindAuthListener(observer, activity));
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.myinfo_weixin_client), Toast.LENGTH_SHORT).show();
                        if (!observer.isDisposed()) {
                            observer.onNext(2);
                        }
                    }

                } else {
                    // Any other platform skips the installed-client check and goes straight to
                    // authorization.
                    mShareAPI.doOauthVerify(activity, platform, new BindAuthListener(observer, activity));
                }

            }
        });
    }


    /**
     * Result of the switch and unbind observables: code holds CODE_SUCCESS, CODE_ERROR or a
     * RESULT_STATE value.
     */
    public static class WechatResult {
        public WechatResult(int code) {
            this.code = code;
        }

        public WechatResult(int code,String date) {
            this.code = code;
            this.date=date;
        }
        private int code;
        /**
         * Filled only in the RESULT_STATE_NEED_QR case, where it carries the data string from the
         * server response; it is null for every other result.
         */
        private String date;

        public int getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Posts the WeChat service switch and maps the reply onto a WechatResult.
     */
    public static Observable<WechatResult> operateObservable(final boolean open) {
        return Observable.create(new ObservableOnSubscribe<WechatResult>() {
            @Override
            public void subscribe(final ObservableEmitter<WechatResult> observer) throws Exception {
                WechatServiceSwitchReq req = new WechatServiceSwitchReq();
                req.setAuthToken(AppSession.getInstance().getAuthToken());
                // Also sends source 1 with the request; only the switch value depends on the open
                // flag.
                req.setWechatServiceSwitch(open ? SWITCH_ON : 0);
                req.setSource(1);
                DataManager.sendPostHttpRequest("operateWechatServiceSwitch", req, new BaseCallback<WechatServiceSwitchResp>() {
                    @Override
                    protected void on200Resp(WechatServiceSwitchResp wechatServiceSwitchResp) {
                        if (!observer.isDisposed()) {
                            observer.onNext(new WechatResult(CODE_SUCCESS));
                        }
                    }

                    @Override
                    protected void onNon200Resp(WechatServiceSwitchResp bean) {
                        AppLogger.info("*****************************bean.getCode():"+ bean.getCode());
                        // Example: a reply with code 291 becomes WechatResult(101, data), code 290
                        // becomes WechatResult(100), and any other non-200 code such as 292
                        // becomes WechatResult(-1).
                        if (bean.getCode() == CODE_SWITCH_ALREADY_ON) {
                            if (!observer.isDisposed()) {
                                observer.onNext(new WechatResult(RESULT_STATE_ALREADY_ON));
                            }
                        } else if (bean.getCode() == CODE_SWITCH_NEED_QR) {
                            if (!observer.isDisposed()) {
                                observer.onNext(new WechatResult(RESULT_STATE_NEED_QR,bean.getData()));
                            }
                        } else {
                            if (!observer.isDisposed()) {
                                observer.onNext(new WechatResult(CODE_ERROR));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!observer.isDisposed()) {
                            observer.onNext(new WechatResult(CODE_ERROR));
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches a QR/poster string using the auth token as the only request argument and emits it,
     * or "" when there is none.
     */
    public static Observable<String> qrObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> observer) throws Exception {
                String[] req = new String[]{AppSession.getInstance().getAuthToken()};
                DataManager.sendGetHttpRequest("serviceQRCode", req, new BaseCallback<ServiceQRCodeResp>() {
                    @Override
                    protected void on200Resp(ServiceQRCodeResp data) {
                        String dataStr = data.getData();
                        AppLogger.info("海报图片:" + dataStr);
                        // An empty or null data string becomes "", so subscribers only need an
                        // isEmpty check.
                        if (TextUtils.isEmpty(dataStr)) {
                            observer.onNext("");
                        } else {
                            observer.onNext(dataStr);
                            // A non-empty value is emitted first and then cached in AppSession; an
                            // empty result leaves the cached value untouched.
                            AppSession.getInstance().setHusbandAd(dataStr);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("qrObservable出现异常:" + t.getMessage());
                        observer.onNext("");
                    }
                });
            }
        });
    }

    //解除老公微信绑定
    public static Observable<WechatResult> unbindWechatHusbandObservable() {
        // Sends a DELETE to unbindRelatives with the auth token and emits CODE_SUCCESS on a 200
        // reply.
        return Observable.create(new ObservableOnSubscribe<WechatResult>() {
            @Override
            public void subscribe(final ObservableEmitter<WechatResult> observer) throws Exception {
                String[] req = new String[]{AppSession.getInstance().getAuthToken()};
                DataManager.sendDeleteHttpRequest("unbindRelatives", req, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel data) {
                        if (!observer.isDisposed()) {
                            observer.onNext(new WechatResult(CODE_SUCCESS));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!observer.isDisposed()) {
                            observer.onNext(new WechatResult(CODE_ERROR));
                        }
                    }

                    @Override
                    protected void onNon200Resp(BaseModel bean) {
                        AppLogger.info("*****************************bean.getCode():"+ bean.getCode());
                        if (!observer.isDisposed()) {
                            observer.onNext(new WechatResult(CODE_ERROR));
                        }
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget POST to wechatPush: the outcome is only logged and nothing is returned to
     * the caller.
     */
    public static void wechatPushDelete(WechatPushReq push) {
        if (push != null) {
            Gson gson = new Gson();
            AppLogger.info("触发微信推送参数:" + gson.toJson(push, WechatPushReq.class));
        }
        // The current auth token replaces whatever token the request carried, and this happens
        // after the JSON log line, so the logged parameters show the request as the caller built
        // it.
        push.setAuthToken(AppSession.getInstance().getAuthToken());
        DataManager.sendPostHttpRequest("wechatPush", push, new BaseCallback<WechatPushResp>() {
            @Override
            protected void on200Resp(WechatPushResp personal) {
                // The push type only chooses which log line is written; types other than 1, 2 or 3
                // log nothing on success or on a non-200 reply.
                if (push.getType() == 1) {
                    AppLogger.info("微信推送体温成功");
                } else if (push.getType() == 2) {
                    AppLogger.info("微信推送排卵日成功");
                } else if (push.getType() == 3) {
                    AppLogger.info("绑定体温计微信推送成功");
                }
            }

            @Override
            protected void onNon200Resp(WechatPushResp personal) {
                if (push.getType() == 1) {
                    AppLogger.info("微信推送体温出现异常:" + personal.code);
                } else if (push.getType() == 2) {
                    AppLogger.info("微信推送排卵日出现异常:" + personal.code);
                } else if (push.getType() == 3) {
                    AppLogger.info("绑定体温计微信推送出现异常:" + personal.code);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.info("微信推送出现异常出现异常:" + t.getMessage());
            }
        });
    }

    /**
     * Same pattern as wechatPushDelete but posts to wechatPushHusband, and only type 4 produces a
     * success or non-200 log line.
     */
    public static void wechatPushHusband(WechatPushReq push) {
        if (push != null) {
            Gson gson = new Gson();
            AppLogger.info("触发微信推送参数:" + gson.toJson(push, WechatPushReq.class));
        }
        push.setAuthToken(AppSession.getInstance().getAuthToken());
        DataManager.sendPostHttpRequest("wechatPushHusband", push, new BaseCallback<WechatPushResp>() {
            @Override
            protected void on200Resp(WechatPushResp personal) {
                if (push.getType() == 4) {
                    AppLogger.info("异常信息标记推送成功");
                }
            }

            @Override
            protected void onNon200Resp(WechatPushResp personal) {
                if (push.getType() == 4) {
                    AppLogger.info("异常信息标记推送出现异常:" + personal.code);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.info("微信推送出现异常出现异常:" + t.getMessage());
            }
        });
    }

    /**
     * Fetches the service-account scene code and emits it, or "" when the reply has no data or the
     * request fails.
     */
    public static Observable<String> wechatServiceLinkCodeObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> observer) throws Exception {
                // A fixed scene key is the only path argument; unlike the other GET requests here,
                // no auth token is sent.
                String[] req = new String[]{"YC_THERMOMETRY_WECHAT_BIND"};
                DataManager.sendGetHttpRequest("wechatServiceLinkCode", req, new BaseCallback<ServiceQRCodeResp>() {
                    @Override
                    protected void on200Resp(ServiceQRCodeResp data) {
                        String dataStr = data.getData();
                        AppLogger.info("服务号场景值二维码:" + dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            observer.onNext("");
                        } else {
                            // Unlike qrObservable, the string is not cached in AppSession.
                            observer.onNext(dataStr);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("qrObservable出现异常:" + t.getMessage());
                        observer.onNext("");
                    }
                });
            }
        });
    }

    /**
     * Bridges UMShareAPI authorization callbacks to the emitter of bindObservable; onStart does
     * nothing, and every later callback either emits directly or hands off to
     * bindThirdPartyAccount.
     */
    private static class BindAuthListener implements UMAuthListener {

        private ObservableEmitter<Integer> observer;
        private Activity activity;

        public BindAuthListener(ObservableEmitter<Integer> observer, Activity activity) {
            this.observer = observer;
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only the key names are logged, not the returned values.
            AppLogger.info("Authorize succeed, user info: " + data.keySet());

            int thirdType = TYPE_NONE;
            String thirdId = null;
            String unionId = null;

            // Platform-to-type mapping used by the bind request: WEIXIN 1 with openid, SINA 2 with
            // uid, QQ 3 with openid, FACEBOOK 4 with uid.
            if (platform.toString().equals("WEIXIN")) {
                AppLogger.info("绑定微信");
                thirdType = 1;
                thirdId = data.get("openid");
                // Only the WEIXIN branch sets unionId; for every other platform it stays null, and
                // the bind request then omits the union id.
                unionId = data.get("unionid");
            } else if (platform.toString().equals("QQ")) {
                AppLogger.info("绑定QQ");
                thirdType = 3;
                thirdId = data.get("openid");
            } else if (platform.toString().equals("SINA")) {
                AppLogger.info("绑定微博");
                thirdType = 2;
                thirdId = data.get("uid");
            } else if (platform.toString().equals("FACEBOOK")) {
                AppLogger.info("绑定FB");
                thirdType = 4;
                thirdId = data.get("uid");
            }

            // The activity is passed on as the Context that bindThirdPartyAccount uses to reach
            // the local database after a successful bind.
            bindThirdPartyAccount(activity, unionId, thirdType, thirdId, observer);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            AppLogger.info("出现异常:" + t.getMessage());
            // Errors and user cancellation both emit CODE_ERROR, so a subscriber sees the same -1
            // for either.
            if (observer != null && !observer.isDisposed()) {
                observer.onNext(CODE_ERROR);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            AppLogger.info("出现异常:绑定取消");
            if (observer != null && !observer.isDisposed()) {
                observer.onNext(CODE_ERROR);
            }
        }

    }

    /**
     * Posts the third-party type and id for the current user and emits 0 on success, CODE_ERROR on
     * failure, or the server's own code on a non-200 reply.
     */
    private static void bindThirdPartyAccount(Context context, String unionId, final int thirdType, final String thirdId, final ObservableEmitter<Integer> observer) {
        BondThirdPartyAccountReq req = new BondThirdPartyAccountReq();
        req.setThirdType(thirdType);
        req.setThirdId(thirdId);
        // The union id is attached only when it is non-empty, which in practice means only WeChat
        // binds carry it.
        if (!TextUtils.isEmpty(unionId)) {
            req.setWechatUnionId(unionId);
        }
        // The auth token is passed as a separate argument to this DataManager overload instead of
        // being set on the request object.
        DataManager.sendPostHttpRequest("bondThirdPartyAccount", AppSession.getInstance().getAuthToken(), req, new BaseCallback<BondThirdPartyAccountInfo>() {
            @Override
            protected void on200Resp(BondThirdPartyAccountInfo data) {
                if (observer != null && !observer.isDisposed()) {
                    // The local save happens inside the disposal check, so a bind that succeeds on
                    // the server after the subscriber has disposed is not recorded locally.
                    ServerManager.getInstance(context).getDBManager().saveOpenID(AppSession.getInstance().getUserName(), thirdType, thirdId, unionId);
                    // 0 is the success value for bind subscribers, unlike the 200 used by
                    // WechatResult.
                    observer.onNext(0);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.info("出现异常:" + t.getMessage());
                if (observer != null && !observer.isDisposed()) {
                    observer.onNext(CODE_ERROR);
                }
            }

            @Override
            protected void onNon200Resp(BondThirdPartyAccountInfo data) {
                // The base handler runs before anything is logged or emitted.
                super.onNon200Resp(data);
                AppLogger.info("出现异常:" + data.getCode());
                if (observer != null && !observer.isDisposed()) {
                    if (data != null) {
                        // The raw server code is emitted unchanged, so bind subscribers can see 0,
                        // 2, -1 or any code the server returns.
                        observer.onNext(data.getCode());
                    } else {
                        observer.onNext(CODE_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Posts getWechatStatus with the auth token and emits the response object itself rather than a
     * mapped code.
     */
    public static Observable<WechatStatusResp> wechatStatusObservable() {
        return Observable.create(new ObservableOnSubscribe<WechatStatusResp>() {
            @Override
            public void subscribe(final ObservableEmitter<WechatStatusResp> observer) throws Exception {
                WechatStatusReq req = new WechatStatusReq();
                req.setAuthToken(AppSession.getInstance().getAuthToken());
                DataManager.sendPostHttpRequest("getWechatStatus", req, new BaseCallback<WechatStatusResp>() {
                    @Override
                    protected void on200Resp(WechatStatusResp data) {
                        if (!observer.isDisposed()) {
                            observer.onNext(data);
                        }
                    }

                    @Override
                    protected void onNon200Resp(WechatStatusResp data) {
                        // Non-200 replies are still emitted, so subscribers must inspect the code
                        // on the response to tell them from success.
                        if (!observer.isDisposed() && data != null) {
                            observer.onNext(data);
                        }
                        AppLogger.info("出现异常:" + data.code);
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // Only logs; no value is emitted, so subscribers receive nothing when the
                        // request fails.
                        AppLogger.info("出现异常:" + t.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Reports whether a package is known to the PackageManager, used to gate authorization on the
     * matching client app.
     */
    private static boolean isAppInstalled(Context context, String packageName) {

        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        } else {
            try {
                // getApplicationInfo throws NameNotFoundException for an unknown package, so
                // reaching the next line means the package was found.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;

            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

    }

}
