/*
 * Wraps four push-reminder HTTP calls as RxJava Observables. Each Observable sends its request
 * only when subscribed, using the auth token read from AppSession at that moment, and relays
 * DataManager's BaseCallback outcome as at most one emission. None of them ever calls onComplete.
 * Only getPushSettingObservable reports transport failures through onError; the others turn every
 * outcome into a value: a ResultCode, or a Boolean for the timer sync. The timer sync also writes
 * the fetched reminders into AppSession and into per-user preferences before it emits.
 */
package com.jalnolor.shecare.server;

import android.text.TextUtils;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.PushSettingResp;
import com.jalnolor.shecare.http.model.TimerPushResp;
import com.jalnolor.shecare.http.postreq.PushSettingReq;
import com.jalnolor.shecare.http.postreq.RemindPushReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PushSettingApi {

    /**
     * Values carried by ResultCode; both operateObservable overloads emit only CODE_OK or
     * CODE_ERROR.
     */
    public final static int CODE_DEFAULT = 0;
    public final static int CODE_OK = 200;
    public final static int CODE_ERROR = -1;

    /**
     * Every subscription issues a new GET, so subscribing twice sends two requests.
     */
    public static Observable<PushSettingResp> getPushSettingObservable() {
        return Observable.create(new ObservableOnSubscribe<PushSettingResp>() {
            @Override
            public void subscribe(final ObservableEmitter<PushSettingResp> emitter) throws Exception {
                // The token is the only request argument, taken from the session at subscribe time
                // rather than when the Observable was built.
                DataManager.sendGetHttpRequest("getUserPushSetting", new String[]{AppSession.getInstance().getAuthToken()}, new BaseCallback<PushSettingResp>() {
                    @Override
                    protected void on200Resp(PushSettingResp PushSettingResp) {
                        // Skipping emission after disposal keeps a late HTTP callback from
                        // reaching a subscriber that has already gone.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(PushSettingResp);
                        }
                    }

                    @Override
                    protected void onNon200Resp(PushSettingResp PushSettingResp) {
                        if (!emitter.isDisposed()) {
                            // Non-200 responses still reach the subscriber through onNext, so it
                            // must check the code itself; a null body emits nothing, leaving the
                            // subscriber waiting.
                            if (PushSettingResp != null) {
                                emitter.onNext(PushSettingResp);
                            }
                        }

                        // This runs even when the response is null, in which case no code is logged.
                        AppLogger.info("出现异常:" + (PushSettingResp != null ? PushSettingResp.code : null));

                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            // Transport failure is the one path in this class that ends a stream
                            // with an error.
                            emitter.onError(t);
                        }
                    }
                });
            }
        });
    }

    /**
     * Changes the caller's request object on each subscription before posting it to
     * setUserPushSetting.
     */
    public static Observable<ResultCode> operateObservable(final PushSettingReq pushSettingReq) {
        return Observable.create(new ObservableOnSubscribe<ResultCode>() {
            @Override
            public void subscribe(final ObservableEmitter<ResultCode> emitter) throws Exception {
                // Stamps whole seconds since the epoch; for example, 1,700,000,000,123 ms becomes
                // 1,700,000,000.
                pushSettingReq.setGmtCreateDatetime(System.currentTimeMillis() / 1000);
                pushSettingReq.setGmtCreateDatetime(System.currentTimeMillis() / 1000);

                HashMap<String, String> urlMap = new HashMap<>();
                // The token goes in the URL map, while pushSettingReq is sent as the body.
                urlMap.put("token", AppSession.getInstance().getAuthToken());

                DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "setUserPushSetting", urlMap, pushSettingReq, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel baseModel) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new ResultCode(CODE_OK));
                        }
                    }

                    @Override
                    protected void onNon200Resp(BaseModel baseModel) {
                        AppLogger.info("*****************************bean.getCode():" + (baseModel != null ? baseModel.getCode() : null));
                        if (!emitter.isDisposed()) {
                            // Non-200 and failure both map to CODE_ERROR, so subscribers cannot
                            // tell a server rejection from a network error.
                            emitter.onNext(new ResultCode(CODE_ERROR));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new ResultCode(CODE_ERROR));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the server's "app" timer reminders into the session and preferences, then emits true;
     * non-200 or failure emits false.
     */
    public static Observable<Boolean> syncTimerPushObsrvable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                DataManager.sendGetHttpRequest("getTimerPush", new String[]{AppSession.getInstance().getAuthToken(), "app"}, new BaseCallback<TimerPushResp>() {
                    @Override
                    protected void on200Resp(TimerPushResp timerPushResp) {
                        AppLogger.info("同步TimerPush数据结束");
                        // With no data, nothing is changed and true is still emitted.
                        if (timerPushResp != null && timerPushResp.getData() != null) {  //有数据
                            List<TimerPushResp.TimerPushInfo> infos = timerPushResp.getData();
                            for (TimerPushResp.TimerPushInfo info : infos) {
                                // Entries are applied in list order; the first entry whose source
                                // is not "app" reaches the return below, which keeps earlier
                                // entries, skips later ones and emits nothing.
                                if (TextUtils.equals(info.getSource(), "app")) {
                                    // Recurrence 1 is a daily reminder. The disable flag is
                                    // inverted into the switch: disable 0 stores 1 (on), and any
                                    // other value stores 0.
                                    if (TextUtils.equals(info.getEvent(), "appPaperList") && info.getRecurrence() == 1) { //每一天
                                        AppSession.getInstance().setTeststrip_remind_day_date_switch(info.getDisable() == 0 ? 1 : 0);
                                        Calendar calendar = Calendar.getInstance();
                                        // The push time is in seconds, and the long literal keeps
                                        // the millisecond product in long arithmetic.
                                        calendar.setTime(new Date(info.getAppSchedulePushTime() * 1000L));
                                        // Only the time of day in the device's default time zone
                                        // is kept: a push at 08:30 gives 8*3600 + 30*60 = 30600
                                        // seconds after midnight.
                                        AppSession.getInstance().setPaperListScheduleRecurrencePushTime(calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60);

                                        String userName = AppSession.getInstance().getUserName();
                                        // The keys are prefixed with the user name so each account
                                        // keeps its own copy. The preference stores the full
                                        // timestamp, not the seconds-of-day value set on the
                                        // session.
                                        AppSession.getInstance().saveUserPreference(userName + "_teststrip_remind_day_date_switch", info.getDisable() == 0 ? 1 : 0);
                                        AppSession.getInstance().saveUserPreference(userName + "_teststrip_remind_day_date", info.getAppSchedulePushTime());

                                    } else if (TextUtils.equals(info.getEvent(), "appPaperList") && info.getRecurrence() == 0) { //某一天
                                        // Recurrence 0 is a one-off reminder, so the full
                                        // timestamp is kept with no time-of-day reduction.
                                        AppSession.getInstance().setTeststrip_remind_one_date_switch(info.getDisable() == 0 ? 1 : 0);
                                        AppSession.getInstance().setPaperListSchedulePushTime(info.getAppSchedulePushTime());

                                        String userName = AppSession.getInstance().getUserName();
                                        AppSession.getInstance().saveUserPreference(userName + "_teststrip_remind_one_date_switch", info.getDisable() == 0 ? 1 : 0);
                                        AppSession.getInstance().saveUserPreference(userName + "_teststrip_remind_one_date", info.getAppSchedulePushTime());

                                    } else if (TextUtils.equals(info.getEvent(), "appMeasureTemperature") && info.getRecurrence() == 1) {
                                        // A daily temperature reminder uses the same
                                        // seconds-after-midnight conversion. Other event and
                                        // recurrence combinations from an "app" source are
                                        // ignored.
                                        AppSession.getInstance().setTemp_remind_day_date_switch(info.getDisable() == 0 ? 1 : 0);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date(info.getAppSchedulePushTime() * 1000L));
                                        AppSession.getInstance().setMeasureTemperaturePushTime(calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60);

                                        String userName = AppSession.getInstance().getUserName();
                                        AppSession.getInstance().saveUserPreference(userName + "_temp_remind_day_date_switch", info.getDisable() == 0 ? 1 : 0);
                                        AppSession.getInstance().saveUserPreference(userName + "_temp_remind_day_date", info.getAppSchedulePushTime());
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(TimerPushResp timerPushResp) {
                        // The base class handles the response first, then false tells the
                        // subscriber the sync did not apply.
                        super.onNon200Resp(timerPushResp);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("同步TimerPush数据出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts to postTimerPush with the token in the URL map. Unlike the PushSettingReq overload, it
     * leaves the request unmodified, but it maps results to CODE_OK or CODE_ERROR the same way.
     */
    public static Observable<ResultCode> operateObservable(final RemindPushReq remindPushReq) {
        return Observable.create(new ObservableOnSubscribe<ResultCode>() {
            @Override
            public void subscribe(final ObservableEmitter<ResultCode> emitter) throws Exception {
                HashMap<String, String> urlMap = new HashMap<>();
                urlMap.put("token", AppSession.getInstance().getAuthToken());

                DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "postTimerPush", urlMap, remindPushReq, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel baseModel) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new ResultCode(CODE_OK));
                        }
                    }

                    @Override
                    protected void onNon200Resp(BaseModel baseModel) {
                        AppLogger.info("*****************************bean.getCode():" + (baseModel != null ? baseModel.getCode() : null));
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new ResultCode(CODE_ERROR));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        AppLogger.info("出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new ResultCode(CODE_ERROR));
                        }
                    }
                });
            }
        });
    }


    /**
     * A mutable holder for one of the CODE_ constants, so the result can pass through an
     * Observable.
     */
    public static class ResultCode {

        private int code;

        public ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
