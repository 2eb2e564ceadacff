/*
 * Logs a user in and fills local storage with that user's data before reporting success to a
 * LoginPresenter. onLogin and onGodLogin each post credentials, store identity and token in the
 * AppSession singleton, then call a download method with the returned token. The download methods
 * fetch the user's data, save it on an IO thread through LoginDataSaver, and switch back to the
 * main thread to report. A non-200 response at any step passes the server's code to the presenter;
 * other failures pass 2. The presenter therefore hears success only after both the login and the
 * save succeed.
 */
package com.jalnolor.shecare.personal.account;

import android.text.TextUtils;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.http.model.GodLoginInfo;
import com.jalnolor.shecare.http.model.MyLoginInfo;
import com.jalnolor.shecare.http.postreq.DownloadDataReq;
import com.jalnolor.shecare.http.postreq.GodLoginReq;
import com.jalnolor.shecare.http.postreq.LoginReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.personal.login.LoginDataSaver;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginManager {
    private com.jalnolor.shecare.personal.presenter.LoginPresenter listener;
    private LoginActivity activity;
    /**
     * Local user store opened on the activity's context and handed to LoginDataSaver, so
     * downloaded data is written into it.
     */
    private UserDataDao preferences;

    public LoginManager(com.jalnolor.shecare.personal.presenter.LoginPresenter listener, LoginActivity activity) {
        this.listener = listener;
        this.activity = activity;
        this.preferences = new UserDataDao(activity);
    }

    /**
     * Used after a normal login. The token travels as a GET argument, and req is kept so the saver
     * also gets the third-party login type, third-party id and WeChat union id.
     */
    private void downloadLoginData(String authToken, final LoginReq req) {
        DataManager.sendGetHttpRequest("downloadDataInfo", new String[]{authToken}, new BaseCallback<DownloadDataInfo>() {
            protected void on200Resp(final DownloadDataInfo downloadDataInfo) {
                // Saving runs inside an Observable so the database work happens on
                // Schedulers.io(); the result is observed on the Android main thread, where the
                // presenter is called.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        boolean saveSuccess = new LoginDataSaver(activity,
                                preferences, req.getLoginThirdType(), req.getThirdId(), req.getWechatUnionId()).storeAllData(downloadDataInfo.getData());
                        // Emits one value without completing; the consumer acts on that single
                        // onNext.
                        e.onNext(saveSuccess);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    public void accept(Boolean result) throws Exception {
                        if (result) {
                            listener.onSuccess();
                        } else {
                            // A failed save is reported as code 2, the same code used for
                            // transport failures.
                            listener.onFaliure(2);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Exceptions thrown by storeAllData inside subscribe are routed by RxJava to
                    // this error consumer.
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.i("downLoad出现异常:" + throwable.getMessage());
                        listener.onFaliure(2);
                    }
                });
            }

            protected void onNon200Resp(DownloadDataInfo downloadDataInfo) {
                super.onNon200Resp(downloadDataInfo);
                // Forwards the server's own code, unlike the other failure paths here, which
                // report 2.
                listener.onFaliure(downloadDataInfo.getCode());
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure(2);
            }
        });
    }

    /**
     * Used after onGodLogin. Unlike downloadLoginData, it sends the token in a POST body and
     * builds LoginDataSaver without third-party details.
     */
    private void downloadUserData(String auth_token) {
        DownloadDataReq downloadDataReq = new DownloadDataReq();
        downloadDataReq.setAuthToken(auth_token);
        DataManager.sendPostHttpRequest("downloadDataInfo", downloadDataReq, new BaseCallback<DownloadDataInfo>() {
            protected void on200Resp(final DownloadDataInfo downloadDataInfo) {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        boolean saveSuccess = new LoginDataSaver(activity,
                                preferences).storeAllData(downloadDataInfo.getData());
                        e.onNext(saveSuccess);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    public void accept(Boolean result) throws Exception {
                        if (result) {
                            listener.onSuccess();
                        } else {
                            listener.onFaliure(2);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.i("downLoad出现异常:" + throwable.getMessage());
                        listener.onFaliure(2);
                    }
                });
            }

            protected void onNon200Resp(DownloadDataInfo downloadDataInfo) {
                super.onNon200Resp(downloadDataInfo);
                listener.onFaliure(downloadDataInfo.getCode());
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure(2);
            }
        });
    }


    /**
     * On success the session stores the request's Shecare user name as the user, a fixed string as
     * that user's password, the request's username and password as the admin credentials, and the
     * token returned for the Shecare user; that user's data is then downloaded.
     */
    public void onGodLogin(final GodLoginReq godLoginReq) {
        DataManager.sendGodPostHttpRequest("rbacGodLogin", godLoginReq, new BaseCallback<GodLoginInfo>() {

            protected void on200Resp(GodLoginInfo godLoginInfo) {
                AppSession.getInstance().setUserName(godLoginReq.getShecareUsername());
                AppSession.getInstance().setUserPswd("PLACEHOLDER_PASSWORD");
                AppSession.getInstance().setAdminAccount(godLoginReq.getUsername());
                AppSession.getInstance().setAdminPswd(godLoginReq.getPassword());
                // The token is set in the session before the download starts, so requests made
                // after this use the new token.
                AppSession.getInstance().setAuthToken(godLoginInfo.getData().getShecareToken());
                downloadUserData(godLoginInfo.getData().getShecareToken());
            }

            protected void onNon200Resp(GodLoginInfo godLoginInfo) {
                super.onNon200Resp(godLoginInfo);
                listener.onFaliure(godLoginInfo.getCode());
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure(2);
            }
        });
    }

    /**
     * Picks the endpoint from the build type: "god", "readonly" and "fam" use godLoginInfo, and
     * any other value uses loginInfo. getBuildType must not return null, since equals is called on
     * it.
     */
    public void onLogin(final LoginReq req) {
        String serviceApi = "loginInfo";
        if (!req.getBuildType().equals("god") && !req.getBuildType().equals("readonly")&& !req.getBuildType().equals("fam")) {
            serviceApi = "loginInfo";
        } else {
            serviceApi = "godLoginInfo";
        }
        // Cleared after choosing the endpoint, so the request goes out with a null build type;
        // calling onLogin again with the same req needs the build type set again first.
        req.setBuildType(null);
        DataManager.sendPostHttpRequest(serviceApi, req, new BaseCallback<MyLoginInfo>() {
            protected void on200Resp(MyLoginInfo myLoginInfo) {
                MyLoginInfo.Data data = myLoginInfo.getData();

                // The session user name is the first non-empty of third-party id, email and phone
                // number; for example, an email login with no third-party id stores the email.
                if (!TextUtils.isEmpty(req.getThirdId())) {
                    AppSession.getInstance().setUserName(req.getThirdId());
                } else if (!TextUtils.isEmpty(req.getEmail())) {
                    AppSession.getInstance().setUserName(req.getEmail());
                } else {
                    AppSession.getInstance().setUserName(req.getPhoneNumber());
                }
                // Email, phone number, password and service id are stored as given, even when
                // empty.
                AppSession.getInstance().setEmail(req.getEmail());
                AppSession.getInstance().setPhoneNumber(req.getPhoneNumber());
                AppSession.getInstance().setUserPswd(req.getPassword());
                AppSession.getInstance().setAuthToken(data.getToken());
                AppSession.getInstance().setServiceId(req.getThirdId());
                // The original req is passed on so its third-party details reach the data saver.
                downloadLoginData(data.getToken(), req);
            }

            protected void onNon200Resp(MyLoginInfo myLoginInfo) {
                super.onNon200Resp(myLoginInfo);
                listener.onFaliure(myLoginInfo.getCode());
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure(2);
            }
        });
    }

}
