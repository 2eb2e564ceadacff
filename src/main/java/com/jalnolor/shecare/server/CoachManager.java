/*
 * Decides, after a server check, whether the user goes to the coach chat, is asked to authorize
 * WeChat, or is offered to bind or buy a thermometer, and separately shows a one-time daytime
 * prompt pointing thermometer users to the coach. One shared instance works with a static weak
 * reference to the Activity last passed to getInstance, and every dialog, toast and analytics call
 * reads that reference when a result arrives, so getInstance should be called with the current
 * screen before a check. checkCoach debounces, then hands a CoachCheckCallback to UserInfoResolve,
 * whose result picks the action; WeChat binding runs as an RxJava stream observed on the main
 * thread.
 */
package com.jalnolor.shecare.server;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog2.ProgressCallback;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.common.dialog.BasicOptionDialog;
import com.jalnolor.shecare.common.dialog.CoachBindDialog;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.CheckThermometerPrenancyConchResp;
import com.jalnolor.shecare.http.postreq.PrenancyCoachBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class CoachManager {
    private static volatile CoachManager instance;
    static WeakReference<Activity> activityRef;
    // 防抖：3 秒内只检测一次
    private long lastCheckTime = 0;
    private long CHECK_INTERVAL_MS = 3000;

    private CoachManager() {
    }

    /**
     * Every call retargets activityRef: if the held Activity was collected or differs from the
     * argument, the reference is replaced, so callbacks from an earlier check will show their
     * dialogs on whichever Activity was passed most recently.
     */
    public static CoachManager getInstance(Activity activity) {
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(activity);
        } else if (activityRef != null && activityRef.get() != null && activityRef.get() != activity) {
            activityRef = new WeakReference<>(activity);
        }
        if (instance == null) {
            // Double-checked creation: the volatile instance is tested again inside the lock so
            // two threads racing here still end up sharing one object.
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new CoachManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks with no chat url and no type, so a chat opened from here carries a null type.
     */
    public void checkCoach(CoachActionListener listener) {
        checkCoach(null, null, listener);
    }


    /**
     * Shows the consult prompt at most once per user: the preference key combines the user name
     * with a fixed suffix, and it is saved only after the dialog is actually shown.
     */
    public void checkCoachPop(CoachAskListener listener) {
        String userName = AppSession.getInstance().getUserName();
        boolean popped = AppSession.getInstance().getBooleanUserPreference(userName + "_pop_thermometer_ask", false);
        if (popped == false) {
            long startTime = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 09:00:00");
            long endTime = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 17:30:00");
            // The bounds from DateUtils are compared against milliseconds divided by 1000, so they
            // are treated as seconds; with the window 09:00:00 to 17:30:00 of the current day, a
            // call at 17:30:01 makes no request at all.
            long nowSeconds = System.currentTimeMillis() / 1000L;
            if (nowSeconds >= startTime && nowSeconds <= endTime) {
                AppLogger.i("检测到当前时间符合检测体温计用户是否使用过备孕教练");
                DataManager.sendGetHttpRequest("checkThermometerPrenancyConch", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<CheckThermometerPrenancyConchResp>() {
                    @Override
                    protected void on200Resp(CheckThermometerPrenancyConchResp resp) {
                        // A null response or a false data value shows nothing and leaves the
                        // preference unset, so a later call in the window asks the server again.
                        if (resp != null && resp.isData() == true) {
                            AppLogger.i("获取体温计用户使用备孕教练是否需要弹窗:" + resp.isData());
                            Activity activity = activityRef.get();
                            // Returning here also skips saving the preference, so the prompt stays
                            // pending for the next call.
                            if (activity == null) {
                                return;
                            }
                            new BasicOptionDialog(activity).builder().leftButtonText(activity.getString(R.string.i_know))
                                    .rightButtonText(activity.getString(R.string.to_consult))
                                    .content(activity.getString(R.string.go_to_coach_hint)).initEvent(new BasicOptionDialog.OptionClickListener() {
                                @Override
                                public void clickRightButton() {
                                    if (listener != null) {
                                        listener.ask();
                                    }
                                }

                                @Override
                                public void clickLeftButton() {

                                }
                            }).show();
                            AppSession.getInstance().saveUserPreference(userName + "_pop_thermometer_ask", true);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // Failures are only logged; the preference stays unset.
                        AppLogger.i("获取体温计用户使用备孕教练是否需要弹窗出现异常:" + e.getMessage());
                    }
                });
            }
        }
    }


    public void checkCoach(String url, CoachActionListener listener) {
        checkCoach(url, null, listener);
    }

    public void checkCoach(String url, String type, CoachActionListener listener) {
        long now = System.currentTimeMillis();
        // 防抖：距上次检测不足 3 秒则跳过
        if (now - lastCheckTime < CHECK_INTERVAL_MS) {
            return;
        }
        // The timestamp is taken before the server call, so a check that fails still blocks the
        // next one; for example a call at 1000 ms blocks one at 3500 ms (2500 < 3000) but not one
        // at 4000 ms (3000 is not below 3000). The field lives on the singleton, so the window
        // spans all callers.
        lastCheckTime = now;
        UserInfoResolve.checkPrenancyCoach(new CoachCheckCallback(this, listener, url, type));
    }



    /**
     * Carries the listener, url and type of one check into the asynchronous result and forwards
     * progress events to the listener when one was given.
     */
    class CoachCheckCallback implements ProgressCallback<PrenancyCoachBean> {
        final CoachManager coachManager;
        final CoachActionListener listener;
        final String url;
        final String type;

        CoachCheckCallback(CoachManager coachManager, CoachActionListener listener, String url, String type) {
            this.coachManager = coachManager;
            this.listener = listener;
            this.url = url;
            this.type = type;
        }

        @Override
        public void dissProgress() {
            if (listener != null) {
                listener.dissProgress();
            }
        }

        @Override
        public void showProgress() {
            if (listener != null) {
                listener.showProgress();
            }
        }

        @Override
        public void result(PrenancyCoachBean prenancyCoachBean) {
            // The screen may have been closed and collected while the request ran; nothing is
            // shown then.
            if (activityRef.get() == null) {
                return;
            }
            // The flags are checked in a fixed priority: an error shows a retry toast, then chat
            // permission wins over WeChat binding, which wins over an exhausted free count; if
            // none is set, nothing happens.
            if (prenancyCoachBean.isError()) {
                ToastUtils2.show(activityRef.get(), activityRef.get().getResources().getString(R.string.operate_fail_please_later_retry));
                return;
            }
            if (prenancyCoachBean.isAllowChat()) {
                // An empty or null url opens the chat route without a url parameter; the status
                // and type are sent in both branches.
                if (TextUtils.isEmpty(url)) {
                    ARouterNavigator.go("/ali/im/chat", "status", AppSession.getInstance().getStatus(), "type", type);
                } else {
                    ARouterNavigator.go("/ali/im/chat", "status", AppSession.getInstance().getStatus(), "url", url, "type", type);
                }
                MobclickAgent.onEvent(activityRef.get(), "UM_Message_Remind_Coach");
            } else if (prenancyCoachBean.isBindWechat()) {
                // The authorization button starts bindWeChat on the owning manager with the same
                // listener, so its progress events reach the caller of checkCoach.
                new SingleOptionDialog(activityRef.get()).builder().content(activityRef.get().getString(R.string.authorization_wx_hint)).buttonText(activityRef.get().getString(R.string.authorization_wx)).initEvent(new AuthButtonListener(this)).show();
            } else if (prenancyCoachBean.isFreeCountUseUp()) {
                // Neither dialog choice is handled here; both are passed to the caller's listener,
                // and are dropped when the listener is null.
                new CoachBindDialog(activityRef.get()).initEvent(new ThermometerActionListener(this)).builder().show();
            }
        }

        class AuthButtonListener implements SingleOptionDialog.ButtonClickListener {
            final CoachCheckCallback callback;

            AuthButtonListener(CoachCheckCallback callback) {
                this.callback = callback;
            }

            @Override
            public void clickButton() {
                callback.coachManager.bindWeChat(callback.listener);
            }
        }

        class ThermometerActionListener implements CoachBindDialog.CoachBindListener {
            final CoachCheckCallback callback;

            ThermometerActionListener(CoachCheckCallback callback) {
                this.callback = callback;
            }

            @Override
            public void bindThermomter() {
                if (callback.listener != null) {
                    callback.listener.bindThermomter();
                }
            }

            @Override
            public void buyThermomter() {
                if (callback.listener != null) {
                    callback.listener.buyThermomter();
                }
            }
        }
    }

    /**
     * Binding progress is shown on subscribe and hidden on every terminal path; dissProgress can
     * arrive twice for one bind, from onNext and again from onComplete, so listeners must accept
     * repeated calls.
     */
    final void bindWeChat(CoachActionListener listener) {
        WechatServiceHelper.bindObservable(activityRef.get(), SHARE_MEDIA.WEIXIN).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (listener != null) {
                    listener.showProgress();
                }
            }

            @Override
            public void onNext(Integer integer) {
                if (listener != null) {
                    listener.dissProgress();
                }
                // The code 2 ends silently with no toast, after progress was already hidden.
                if (integer.intValue() == 2) {
                    return;
                }

                // 0 and -1 map to fixed string resources; any other code is turned into text by
                // ApiErrorMessages.
                if (integer.intValue() == 0) {
                    ToastUtils2.show(activityRef.get(), activityRef.get().getString(R.string.bind));
                } else if (integer.intValue() == -1) {
                    ToastUtils2.show(activityRef.get(), activityRef.get().getString(R.string.bind_has_error));
                } else {
                    ToastUtils2.show(activityRef.get(), ApiErrorMessages.getMessage(integer.intValue()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide progress and log; the user sees no toast.
                if (listener != null) {
                    listener.dissProgress();
                }
                AppLogger.i("出现异常:" + e.getMessage());
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.dissProgress();
                }
            }
        });
    }

    /**
     * Callbacks for the host screen: the two progress hooks track the server check and WeChat
     * binding, and the thermometer pair receives the choice made in the coach bind dialog.
     */
    public interface CoachActionListener {
        void showProgress();

        void dissProgress();

        void bindThermomter();

        void buyThermomter();
    }

    /**
     * Called only when the user taps the consult button of the daytime prompt.
     */
    public interface CoachAskListener {
        void ask();
    }
}
