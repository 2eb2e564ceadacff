/*
 * Runs the sign-in screen. It checks typed credentials, or runs a third-party authorization
 * through the Umeng share SDK, then sends a login request through LoginPresenter and reacts to its
 * onSuccess or showError callbacks. On success, onLoginDataLoaded does the post-login work on an
 * RxJava io thread: it loads preferences into memory, optionally sets up the cycle algorithm,
 * signs in to analytics and saves session preferences. It then posts LoginInitOkEvent, whose
 * main-thread subscriber dismisses the dialog, opens LoadingMainActivity and finishes this screen.
 * The buildType resource gives "god", "readonly" and "fam" their own layout, prefill and admin
 * request, while other values use phone-or-username login.
 */
package com.jalnolor.shecare.personal.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.SheCareApp;
import com.jalnolor.shecare.base.activity.BaseAppActivity;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.LoginForm;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.bean.LoginInitOkEvent;
import com.jalnolor.shecare.common.bean.LoginResponse;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.net.DeviceInfoHelper;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.common.net.ValidationUtils;
import com.jalnolor.shecare.http.postreq.GodLoginReq;
import com.jalnolor.shecare.http.postreq.LoginReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.FindPasswordActivity;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.personal.RegisterActivity;
import com.jalnolor.shecare.personal.StateActivity;
import com.jalnolor.shecare.personal.contract.LoginContract;
import com.jalnolor.shecare.personal.presenter.LoginPresenter;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseAppActivity implements View.OnClickListener, LoginContract.View2 {
    private static final int LOGIN_TYPE_COUNT = 2;
    /**
     * Read from the buildType string resource in onCreate before initView, because initView,
     * loginEvent and doLogin all branch on it or send it.
     */
    private String buildType;
    private EditText accountEditText;
    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private TextView registerTextView;
    private EditText validateCodeEditText;
    private ImageView validateImageView;
    private Intent loadingIntent;
    /**
     * Set to 1 by initAlAfterLogin when the algorithm cannot be seeded from local data;
     * startLoadingAndFinish passes it as the "isNeedFirstExecAL" extra to the loading screen.
     */
    private int needFirstExecAl;
    private UserDataDao dataManager;
    private Algorithm algorithm;
    private Dialog progressDialog;
    /**
     * Null for account login (the login button clears it) and set to the authorized platform by
     * authListener; onLoginDataLoaded uses it to pick the analytics sign-in provider name.
     */
    private SHARE_MEDIA shareMedia;
    private LoginResponse loginInfo = new LoginResponse();
    /**
     * When true, the post-login task clears it and runs initAlAfterLogin once; while false that
     * setup is skipped and needFirstExecAl keeps its current value.
     */
    public boolean isOldUsersUpdated = false;
    /**
     * FACEBOOK is mapped to 4 in authListener, beyond the values listed here.
     */
    private int thirdLoginType = 0; //第三方登入的类型 0，表示未使用第三方 1，表示微信 2表示新浪 3表示QQ
    private String thirdOpenId = null; //第三方登录 返回的openID标识
    private String unionId = null; //微信第三方登录 返回的UnionId
    /**
     * Time of the last back press that showed the leave toast; exitApp compares against it to
     * detect a second press.
     */
    private long lastBackPressTime = 0L;

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils2.show(getApplicationContext(), getString(R.string.start_thrid_app));
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            AppLogger.info("授权成功 :" + platform.toString());
            // Clearing both ids first keeps a previous platform's ids from leaking into this
            // request when the new platform returns no matching key.
            shareMedia = platform;
            thirdOpenId = null;
            unionId = null;
            // The platform name picks the login type sent to the server and the key the id is read
            // from: WEIXIN and QQ use "openid", while SINA and FACEBOOK use "uid". Only WEIXIN
            // also supplies a union id. An unmatched platform keeps the previous thirdLoginType
            // and leaves the open id null.
            if (platform.toString().equals("WEIXIN")) {
                thirdLoginType = 1;
                thirdOpenId = data.get("openid");
                unionId = data.get("unionid");
            } else if (platform.toString().equals("QQ")) {
                thirdLoginType = 3;
                thirdOpenId = data.get("openid");
            } else if (platform.toString().equals("SINA")) {
                thirdLoginType = 2;
                thirdOpenId = data.get("uid");
            } else if (platform.toString().equals("FACEBOOK")) {
                thirdLoginType = 4;
                thirdOpenId = data.get("uid");
            }
            AppSession.getInstance().saveUserPreference("3rdLoginPlatformType", thirdLoginType);
            // The dialog must be shown after thirdOpenId is set, because showProgressDialog checks
            // the open-id table instead of the typed user name whenever thirdOpenId is non-null.
            showProgressDialog();
            //第三方登录记录userName为空.
            doLogin("", "", "", thirdOpenId, unionId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            AppLogger.info("授权失败:" + platform.toString());
            ToastUtils2.show(getApplicationContext(), getString(R.string.no_apps));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            AppLogger.info("授权取消:" + platform.toString());
            ToastUtils2.show(getApplicationContext(), getString(R.string.authorize_cancel));
        }

    };

    private void exitApp() {
        long now = System.currentTimeMillis();
        // Two-press exit. With a first press at t, a second press at t+1500 ms passes the 2000 ms
        // window and ends the process. A second press at t+2500 ms only shows the toast again and
        // restarts the window.
        if (now - lastBackPressTime > 2000) { //两秒内按下返回键结束程序
            ToastUtils2.show(getApplicationContext(), getString(R.string.confirm_to_leave));
            lastBackPressTime = now;
        } else {//结束程序
            finish();
            // After finishing, the process is also exited and killed, so nothing after these calls
            // runs.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void startLoadingAndFinish() {
        loadingIntent = new Intent(LoginActivity.this, LoadingMainActivity.class);
        // needFirstExecAl must already be final here; it is written on the io thread before
        // LoginInitOkEvent is posted, and this runs only after that event arrives.
        loadingIntent.putExtra("isNeedFirstExecAL", needFirstExecAl);
        startActivity(loadingIntent);
        // The one-second delay on a new RxJava thread lets the loading screen start before this
        // activity finishes.
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1, TimeUnit.SECONDS);
    }

    private void initAlAfterLogin() {
        UserUnitDS userUnitDS = new UserUnitDS();
        int memory_preference_mensesLen = AppSession.getInstance().getMemory_preference_mensesLen(); //经期
        // A stored menses length of 0 is treated as unset and replaced with 5 days, both in the
        // database preference and in the session.
        if (memory_preference_mensesLen == 0) {
            dataManager.updateUserPreference(AppSession.getInstance().getUserName(), "mensesLen", "5");
            AppSession.getInstance().setMemory_preference_mensesLen(5);
            memory_preference_mensesLen = 5;
        }
        int averagePeriodLen = AppSession.getInstance().getAveragePeriodLen(); //周期长度
        // An average cycle length of 0 is replaced with 28 days in the database preference, and
        // the local value is set to 28 for the algorithm input.
        if (averagePeriodLen == 0) {
            dataManager.updateUserPreference(AppSession.getInstance().getUserName(), "periodLen", "28");
            AppSession.getInstance().setPeriodMinLen(28);
            averagePeriodLen = 28;
        }
        int timestamp = 0;
        long lastPeriodTimeStamp = 0;
        // Any of three early returns sets needFirstExecAl to 1 and leaves seeding to the loading
        // screen: no last period date, a last period older than two cycles, or no stored day
        // records.
        if (AppSession.getInstance().getLastPeriodDate() == null || "".equals(AppSession.getInstance().getLastPeriodDate())) {
            needFirstExecAl = 1;
            return;
        } else {
            lastPeriodTimeStamp = DateUtils.getStringToDate(AppSession.getInstance().getLastPeriodDate() + " 00:00:00");
            // The window is two cycles in seconds, compared against the current time in seconds.
            // For a session average of 28, that is 28 * 2 * 24 * 3600 = 4,838,400 seconds, or 56
            // days after the last period's midnight.
            if (lastPeriodTimeStamp + (AppSession.getInstance().getAveragePeriodLen() * 2 * 24 * 3600) < (System.currentTimeMillis() / 1000)) {
                needFirstExecAl = 1;
                return;
            }
        }
        userUnitDS.averageMenstruationLength = memory_preference_mensesLen;
        userUnitDS.averageCycleLength = averagePeriodLen;
        DayUnitDSInput[] dayInputList = dataManager.getDayInputListFromG1Record(AppSession.getInstance().getUserName());
        if (dayInputList.length == 0) {
            needFirstExecAl = 1;
            return;
        }
        // Seeds the algorithm with the averages and the stored day records, and passes a timestamp
        // of 0.
        algorithm.g1FirstLoginG2(userUnitDS, dayInputList, timestamp);
    }

    private void initDayOutputsToMemory() {
        dataManager.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
    }

    private void initUserPreferencesToMemory() {
        dataManager.initUserPreferences2Memory(AppSession.getInstance().getUserName());
    }

    private void onLoginDataLoaded() {

        // All post-login work runs on an RxJava io thread because it does database reads and
        // writes. Because of this, nothing here touches views; the UI step waits for the
        // LoginInitOkEvent posted at the end.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                initMemoryData();
                if (isOldUsersUpdated) {
                    isOldUsersUpdated = false;
                    initAlAfterLogin();
                }
                markDataDownloaded();
                // The analytics profile id is the MD5 of the MD5 of the user name followed by
                // "jalnolor_push". It is tagged with the third-party platform name, or with
                // "shecare" for account login.
                String name = AppSession.getInstance().getUserName() + "jalnolor_push";
                if (shareMedia != null) {
                    MobclickAgent.onProfileSignIn(shareMedia.toString(), PushHelper.MD5(PushHelper.MD5(name)));
                } else {
                    MobclickAgent.onProfileSignIn("shecare", PushHelper.MD5(PushHelper.MD5(name)));
                }

                // Stores the third-party type and ids against the user name; for account login
                // these are 0 and null, because loginEvent reset them.
                dataManager.saveOpenID(AppSession.getInstance().getUserName(), thirdLoginType, thirdOpenId, unionId);
                AppSession.getInstance().saveUserPreference("userName", AppSession.getInstance().getUserName());
                AppSession.getInstance().saveUserPreference("authToken", AppSession.getInstance().getAuthToken());
                AppSession.getInstance().saveUserPreference("history_userName", AppSession.getInstance().getUserName());

                int versionCode = AppSession.getInstance().getVersionCode();
                AppSession.getInstance().saveUserPreference("versionCode", versionCode);
                // Posting this last makes sure preferences, flags and needFirstExecAl are written
                // before handleNewLoginOKInitMsg opens the loading screen.
                EventBus.getDefault().post(new LoginInitOkEvent());

            }
        });

    }

    private void saveAlDataToSqlite(int t) {
        algorithm.saveALData2Sqlite(t);
    }

    private void markDataDownloaded() {
        dataManager.updateUserPreference(AppSession.getInstance().getUserName(), "isDataDownloaded", "true");
    }

    private void dismissProgressDialog() {
        // Clears the reference after dismissing, so a later call is a no-op and the next
        // showProgressDialog creates a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void initView() {
        accountEditText = (EditText) findViewById(R.id.login_editText_account);
        userNameEditText = (EditText) findViewById(R.id.login_editText_user_name);
        passwordEditText = (EditText) findViewById(R.id.login_editText_pswd);
        loginButton = (Button) findViewById(R.id.login_btn);
        validateCodeEditText = (EditText) findViewById(R.id.login_validate_code);
        validateImageView = (ImageView) findViewById(R.id.login_validate_image);
        registerTextView = (TextView) findViewById(R.id.tv_register_new);

        //set forget pswd click listener
        findViewById(R.id.tv_forget_pswd).setOnClickListener(this);
        //set edittext history
        if (buildType.equals("god") || buildType.equals("readonly") || buildType.equals("fam")) {
            if (AppSession.getInstance().getStringUserPreference("history_userName") != null) {
                accountEditText.setText(AppSession.getInstance().getStringUserPreference("history_userName"));
                accountEditText.setSelection(userNameEditText.getText().length());
            }
            if (AppSession.getInstance().getStringUserPreference("history_admin_account") != null) {
                userNameEditText.setText(AppSession.getInstance().getStringUserPreference("history_admin_account"));
                userNameEditText.setSelection(userNameEditText.getText().length());
            }
            if (AppSession.getInstance().getStringUserPreference("history_admin_pswd_data") != null) {
                passwordEditText.setText(AppSession.getInstance().getStringUserPreference("history_admin_pswd_data"));
                passwordEditText.setSelection(passwordEditText.getText().length());
            }
        } else {
            if (AppSession.getInstance().getStringUserPreference("history_userName") != null) {
                userNameEditText.setText(AppSession.getInstance().getStringUserPreference("history_userName"));
                userNameEditText.setSelection(userNameEditText.getText().length());
            }
        }
        //set login button click listen
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userNameStr = userNameEditText.getText().toString().trim();
                String pswdStr = passwordEditText.getText().toString().trim();
                try {
                    // An empty user name always fails. An empty password fails except in the "god"
                    // build, so that build can send a login with an empty password string.
                    if (userNameStr.length() == 0) {
                        ToastUtils2.show(getApplicationContext(), getString(R.string.name_or_pass_notnull));
                    } else if (pswdStr.length() == 0 && !buildType.equals("god")) {
                        ToastUtils2.show(getApplicationContext(), getString(R.string.name_or_pass_notnull));
                    } else {
                        // Clearing shareMedia makes the analytics sign-in for this login use
                        // "shecare" instead of a platform left over from an earlier authorization.
                        shareMedia = null;
                        AppLogger.error("LOGIN START -------------------");
                        LoginForm loginForm = new LoginForm();
                        loginForm.setUserName(userNameStr);
                        loginForm.setPassword(pswdStr);
                        if (accountEditText != null) {
                            loginForm.setUserAccount(accountEditText.getText().toString().trim());
                        }
                        loginEvent(loginForm);
                    }
                } catch (Exception e) {
                    AppLogger.error("login btn_login setOnClickListener Exception e: " + e);
                }

            }
        });
        //register
        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register_new = new Intent(LoginActivity.this, RegisterActivity.class);
                register_new.putExtra("type", "register");
                startActivity(register_new);
            }
        });

        // 外部跳转过来 直接登录
        if ("readonly".equals(AppSession.getInstance().getBuildType())) {
            String username = getIntent().getStringExtra("username");
            if (!TextUtils.isEmpty(username)) {
                if (userNameEditText != null) {
                    userNameEditText.setText(username);
                    loginButton.callOnClick();
                }
            }
        }
        //条款
        TextView termsPrivacyPolicyTextView = (TextView) findViewById(R.id.login_terms_privacy_policy_tv);
        // The terms string resource is rendered as HTML so any markup in it shows as styled text.
        termsPrivacyPolicyTextView.setText(Html.fromHtml(termsPrivacyPolicyTextView.getText().toString()));
        termsPrivacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "TermsAndPrivacyPolicy");
            }
        });
    }

    private void showProgressDialog() {

        // 判断是否首次登录.
        boolean isNewUserName = false;
        // A login counts as new when the typed user name has no stored "userName" row (account
        // login) or the platform open id has no stored row (third-party login). Both outcomes then
        // create and show a loading dialog held in progressDialog.
        if (thirdOpenId == null && dataManager.getSqliteKeyValue(userNameEditText.getText().toString().trim(), "userName") == null) {
            isNewUserName = true;
        }
        boolean isNewThirdOpenId = false;
        if (thirdOpenId != null && dataManager.getSqliteOpenIDValue(thirdLoginType, thirdOpenId) == null) {
            isNewThirdOpenId = true;
        }

        if (isNewUserName || isNewThirdOpenId) {
            progressDialog = LoadingDialog.createLoadingDialog(LoginActivity.this, "");
        } else {
            progressDialog = LoadingDialog.createLoadingDialog(LoginActivity.this, "");
        }
        progressDialog.show();
    }

    private void dismissProgressDialogDelayed() {
        // This Handler is bound to the calling thread's looper, and the dismissal runs on it 100
        // ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgressDialog();
            }
        }, 100L);
    }

    private void godLogin(String userName, String password, String shecareuserName) {
        GodLoginReq godLoginReq = new GodLoginReq();
        godLoginReq.setUsername(userName);
        godLoginReq.setPassword(password);
        godLoginReq.setShecareUsername(shecareuserName);
        // A new presenter is made for each request, with this activity passed as both arguments;
        // its results come back through onSuccess and showError.
        LoginPresenter loginPresenter = new LoginPresenter(this, this);
        loginPresenter.onGodLogin(godLoginReq);
    }

    private void initMemoryData() {
        preloadMemoryData();
        initUserPreferencesToMemory();
    }

    private void doLogin(String phoneNo, String userName, String password, String openid, String wechatUnionId) {  //登录页
        // The password is upper-cased before sending: for account login it is the MD5 text from
        // loginEvent, and for third-party login it is an empty string.
        LoginReq loginReq = new LoginReq(phoneNo, userName, password.toUpperCase());
        loginReq.setPhoneId(DeviceInfoHelper.getDeviceId());
        if (!TextUtils.isEmpty(openid)) {
            loginReq.setThirdId(openid);
        }
        // The verification code is only sent once showError case 204 has made the code field
        // visible; until then the request carries no code.
        if (validateCodeEditText.getVisibility() == View.VISIBLE) {
            loginReq.setCodeVerification(validateCodeEditText.getText().toString().trim());
        }
        loginReq.setBuildType(buildType);
        loginReq.setLoginThirdType(thirdLoginType);
        if (!TextUtils.isEmpty(wechatUnionId)) {
            loginReq.setWechatUnionId(wechatUnionId);
        }
        LoginPresenter loginPresenter = new LoginPresenter(this, this);
        loginPresenter.onLogin(loginReq);
    }

    /**
     * Reached after the io-thread work posts LoginInitOkEvent; the MAIN thread mode brings it back
     * to the UI thread for the dialog and activity changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNewLoginOKInitMsg(LoginInitOkEvent data) {
        dismissProgressDialogDelayed();
        startLoadingAndFinish();
        AppLogger.error("LOGIN END -------------------");
    }

    /**
     * Called directly by the login button and also subscribed as an EventBus handler, so a posted
     * LoginForm fills the fields and starts the same login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginForm loginForm) {
        if (userNameEditText != null) {
            userNameEditText.setText(loginForm.getUserName());
        }
        if (passwordEditText != null) {
            passwordEditText.setText(loginForm.getPassword());
        }
        if (accountEditText != null) {
            accountEditText.setText(loginForm.getUserAccount());
        }
        // Resetting third-party state marks this request as account login (type 0), and makes
        // showProgressDialog check the typed user name.
        thirdLoginType = 0;
        thirdOpenId = null;
        unionId = null;
        showProgressDialog();
        // The admin builds send the user name, the MD5 of the password and the account field as
        // the user to act on. Other builds send a mobile-number user name as phoneNo and anything
        // else as userName, lower-cased, with the other field left empty.
        if (buildType.equals("god") || buildType.equals("readonly") || buildType.equals("fam")) {
            godLogin(loginForm.getUserName(), Md5Util.md5(loginForm.getPassword()), loginForm.getUserAccount());
        } else {
            String passwordUp = Md5Util.md5(loginForm.getPassword());
            String phoneNo = "";
            String userName = "";
            if (ValidationUtils.isMobile(loginForm.getUserName())) {
                phoneNo = loginForm.getUserName().toLowerCase();// 小写
            } else {
                userName = loginForm.getUserName().toLowerCase();
            }
            doLogin(phoneNo, userName, passwordUp, "", null);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish the authorization it started and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {

        exitApp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pswd:
                startActivity(new Intent(getApplication(), FindPasswordActivity.class));
                break;
        }
    }

    //第三方登录入口
    public void onClickAuth(View v) {

        // A view id outside the four platform buttons leaves platform null.
        SHARE_MEDIA platform = null;

        if (v.getId() == R.id.sina) {
            platform = SHARE_MEDIA.SINA;
        } else if (v.getId() == R.id.qq) {
            platform = SHARE_MEDIA.QQ;
        } else if (v.getId() == R.id.wechat) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (v.getId() == R.id.facebook) {
            platform = SHARE_MEDIA.FACEBOOK;
        }


        // Authorization stops with a hint when the platform's app is not installed, so
        // authListener is never called in that case.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, platform);
        if (!isInstall) {
            ToastUtils2.show(this, getString(R.string.third_login_install_app_hint));
            return;
        }
        final UMShareConfig config = new UMShareConfig();
        // The config asks the SDK to authorize on the user-info request, and getPlatformInfo then
        // reports back through authListener.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, platform, authListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity stack is cleared before this screen is set up.
        SheCareApp.clearActivitys();
        super.onCreate(savedInstanceState);
        isTaskRoot();
        // An instance that was only brought to the front of an existing task finishes at once
        // without building its views.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        AppSession.getInstance().setCurrentLanguate(getString(R.string.app_language));
        buildType = getResources().getString(R.string.buildType);
        if (buildType.equals("god") || buildType.equals("readonly") || buildType.equals("fam")) {
            setContentView(R.layout.activity_login_god);
        } else {
            setContentView(R.layout.activity_login);
        }
        // The algorithm and DAO must exist before initView, because the readonly auto-login there
        // can reach showProgressDialog, which queries dataManager.
        algorithm = new Algorithm(this);
        dataManager = new UserDataDao(this);
        initView();
        StatisticsReporter.install();
        UserInfoResolve.checkAppVersion(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving its activity, and the third-party state is
        // cleared with it.
        dismissProgressDialog();
        thirdOpenId = null;
        thirdLoginType = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back presses go through the two-press exit
        // instead of the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess() {
        onLoginDataLoaded();
    }

    /**
     * Each server code picks its own follow-up. Codes 2 and the default toast first and dismiss
     * after 100 ms, while the other codes dismiss right away.
     */
    @Override
    public void showError(int errorCode) {
        switch (errorCode) {
            case 270:
                dismissProgressDialog();
                // Copies the token from loginInfo into the session, without showing a toast or
                // navigating.
                AppSession.getInstance().setAuthToken(loginInfo.getAuthToken());
                break;
            case 216:   //去注册 把第三方信息一同传过去
                // Opens registration with the third-party type and ids so the account can be
                // created for that identity. thirdLoginType is then reset, but the open id and
                // union id stay set.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("registerSimpleType", thirdLoginType);
                intent.putExtra("openid", thirdOpenId);
                intent.putExtra("unionid", unionId);
                startActivity(intent);
                dismissProgressDialog();
                thirdLoginType = 0;
                break;

            case 205:
                dismissProgressDialog();
                // Records "register" as the bind type before opening StateActivity.
                AppSession.getInstance().saveUserPreference("bindType", "register");
                startActivity(new Intent(this, StateActivity.class));
                break;
            case 10018:       //密码错误
                dismissProgressDialog();
                ToastUtils2.show(getApplicationContext(), getString(R.string.name_or_pass_fail));
                break;
            case 10010: //用户信息不存在
                dismissProgressDialog();
                ToastUtils2.show(getApplicationContext(), getString(R.string.userinfo_not_exist));
                break;
            case 2:  //登录失败
                ToastUtils2.show(getApplicationContext(), getString(R.string.loginError));
                dismissProgressDialogDelayed();
                break;
            case 204:  // 登录 需要验证码
                dismissProgressDialog();
                validateCodeEditText.setVisibility(View.VISIBLE);
                validateImageView.setVisibility(View.VISIBLE);
                ToastUtils2.show(getApplicationContext(), getString(R.string.name_or_pass_fail));
                // Reveals the code field and image and loads the image URL from loginInfo with
                // Glide; the next doLogin then includes the typed code.
                Glide.with(this).load(loginInfo.getImageUrl()).into(validateImageView);
                break;
            case 206:
            {
                dismissProgressDialog();
                // Routes to the health-records page, passing the session status as the "status"
                // parameter.
                ARouterNavigator.go("/app/health/records/more", "status", AppSession.getInstance().getStatus());
                break;
            }
            default:
                // Codes without their own case get a message from ApiErrorMessages.
                ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(errorCode));
                dismissProgressDialogDelayed();
        }
    }

    private void preloadMemoryData() {}

}
