/*
 * Runs the account requests for registration, SMS verification codes and thermometer binding, and
 * turns each reply into an int result for the RegisterPresenter view. Each public method sends one
 * asynchronous POST through DataManager and returns at once. The outcome arrives later in one of
 * three BaseCallback hooks: on200Resp for success, onNon200Resp for a reply with another status,
 * and onFailure when the request does not complete. Successful binding and registration write to
 * both the AppSession singleton and the local UserDataDao store before notifying the view, so the
 * view can read the new state from its onSuccess.
 */
package com.jalnolor.shecare.personal.account;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.model.RegisterGetVerifyCodeInfo;
import com.jalnolor.shecare.http.model.RegisterInfo;
import com.jalnolor.shecare.http.postreq.BindingThermometerReq;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.http.postreq.RegisterReq;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.presenter.RegisterPresenter;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单注册实现
 */
public class AccountPresenter {

    /**
     * These local result codes share one int channel with codes passed through from the server, so
     * onFaliure may receive either a constant from this list or a server value.
     */
    private static final int REGISTER_SUCCESS = 0; // 注册成功
    private static final int REGISTER_FAILURE = 1; // 注册失败
    private static final int RESULT_CODE_2 = 2;
    private static final int CODE_SENT = 3; // 短信验证码已发送
    private static final int CODE_FAILURE = 4; // 发送短信验证码失败
    private static final int RESULT_CODE_5 = 5;
    private static final int RESULT_CODE_6 = 6;
    private static final int RESULT_CODE_7 = 7;
    private static final int RESULT_CODE_8 = 8;
    private static final int RESULT_CODE_9 = 9;
    private static final int BINDING_SUCCESS = 10; // 绑定成功

    private RegisterPresenter registerView;

    private Context context;

    /**
     * Local store keyed by user name, holding the password, third-party login ids and the bound
     * MAC address.
     */
    private UserDataDao preferenceStore;

    public AccountPresenter(RegisterPresenter registerView, Context context) {
        this.registerView = registerView;
        this.context = context;
        preferenceStore = new UserDataDao(context);
    }

    /**
     * Binding needs a logged-in session: the auth token is read from AppSession and sent as a
     * "token" header, through an explicit ExtBasicRetrofitClient instance.
     */
    public void bindingThermometer(final BindingThermometerReq req) {
        String token = AppSession.getInstance().getAuthToken();

        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", token);
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "boundThermometer", headParams, req, new BaseCallback<BindingHardwareInfo>() {

            @Override
            protected void on200Resp(BindingHardwareInfo register) {
                AppLogger.i("upload registerUserInfo onResponse success!");

                // The bound MAC is recorded in three places before BINDING_SUCCESS (10) reaches
                // the view: a "bindState" session preference, the "macAddress" entry of the
                // current user's local record, and the in-memory session.
                AppSession.getInstance().saveUserPreference("bindState", "binded");
                preferenceStore.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", req.getMacId());
                AppSession.getInstance().setMacAddress(req.getMacId());
                registerView.onSuccess(BINDING_SUCCESS);
            }

            @Override
            protected void onNon200Resp(BindingHardwareInfo register) {
                super.onNon200Resp(register);
                // A reply with no body falls back to REGISTER_FAILURE (1); otherwise the server's
                // own code is passed on unchanged.
                registerView.onFaliure(register == null ? REGISTER_FAILURE : register.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                registerView.onFaliure(REGISTER_FAILURE);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode(final RegisterGetVerifyCodeReq req) {
        // No token is sent, so this works before the user has an account.
        DataManager.sendPostHttpRequest("getVerifyCode", req, new BaseCallback<RegisterGetVerifyCodeInfo>() {

            @Override
            protected void on200Resp(RegisterGetVerifyCodeInfo verifyCodeInfo) {
                registerView.onSuccess(CODE_SENT);
            }

            /**
             * API异常
             */
            @Override
            protected void onNon200Resp(RegisterGetVerifyCodeInfo verifyCodeInfo) {
                AppLogger.i("发送短信验证码" + verifyCodeInfo.getCode());
                // The server's code goes straight to the view; only a request that never completes
                // maps to CODE_FAILURE (4).
                registerView.onFaliure(verifyCodeInfo.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.i("出现异常:" + t.getMessage());
                registerView.onFaliure(CODE_FAILURE);
            }
        });
    }

    /**
     * 注册
     */
    public void registerSimple(final RegisterReq req) {
        DataManager.sendPostHttpRequest("registerSimple", req, new BaseCallback<RegisterInfo>() {
            @Override
            protected void on200Resp(RegisterInfo register) {
                // The user name is the email when one was given, else the phone number; a request
                // with an empty email registers under its phone number, while one with both
                // registers under the email.
                RegisterInfo.Data data = register.getData();
                String userName = "";
                if (TextUtils.isEmpty(req.getEmail())) {
                    userName = req.getPhoneNumber();
                } else {
                    userName = req.getEmail();
                }
                String psd = req.getPassword();
                // The token must be in the session first, because the next call reads it back from
                // the session to save it as the "authToken" preference.
                AppSession.getInstance().setAuthToken(data.getToken());
                AppSession.getInstance().saveUserPreference("authToken",
                        AppSession.getInstance().getAuthToken());
                AppSession.getInstance().saveUserPreference("3rdLoginPlatformType",
                        req.getRegisterSimpleType());
                // Stores the password, then the platform type, third id and WeChat union id, all
                // under the chosen user name.
                preferenceStore.insertUserPreference(userName, psd);
                preferenceStore.saveOpenID(userName, req.getRegisterSimpleType(),
                        req.getThirdId(), req.getWechatUnionId());
                AppSession.getInstance().setUserName(userName);
                AppSession.getInstance().setEmail(req.getEmail());
                AppSession.getInstance().setPhoneNumber(req.getPhoneNumber());
                AppSession.getInstance().setUserPswd(psd);
                // The view is told last, after the session holds the new user name, email, phone
                // and password.
                registerView.onSuccess(REGISTER_SUCCESS);
            }

            @Override
            protected void onNon200Resp(RegisterInfo register) {
                super.onNon200Resp(register);
                registerView.onFaliure(register.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                registerView.onFaliure(REGISTER_FAILURE);
            }
        });
    }

}
