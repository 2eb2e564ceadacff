/*
 * Runs the sign-up screen: users register with a phone number, password and SMS code in Chinese,
 * or with an email and password in other languages. Typing in the phone box turns the get-code
 * button on or off. A code request goes through RegisterPresenter, and a sent-code reply starts a
 * 50-second lockout on the button. The register button checks the input locally, then posts a
 * RESULT_CAPTCHA_VERIFIED envelope on EventBus, and dealRegisterMsg answers it by calling
 * submitRegister. Presenter results return through onSuccess and showError, which close the
 * progress dialog and show a toast or open StateActivity.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.DateUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.RespCodeEnvelope;
import com.jalnolor.shecare.common.net.ValidationUtils;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.http.postreq.RegisterReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.RegisterContract;
import com.jalnolor.shecare.personal.presenter.RegisterPresenter;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterContract.View2 {

    /**
     * These result codes are shared by the presenter callbacks (onSuccess, showError) and by the
     * EventBus envelopes handled in dealRegisterMsg. RESULT_CAPTCHA_VERIFIED is the code that
     * starts submitRegister on both paths.
     */
    private static final int RESULT_SUCCESS = 0;//注册成功返回
    private static final int RESULT_SERVER_ERROR = 1;//服务器错误
    private static final int RESULT_PHONE_USED = 2;//该手机号已被注册
    private static final int RESULT_CAPTCHA_SENT = 3;//验证码已发送至您的手机上
    private static final int RESULT_SERVER_CAPTCHA_ERROR = 4;//验证码获取失败
    private static final int RESULT_CAPTCHA_VERIFIED = 5;//验证码校验正确
    private static final int RESULT_CAPTCHA_CHECK_ERROR = 6;//验证码校验错误
    private static final int RESULT_PHONE_FORMAT_ERROR = 7;//手机号格式错误
    private static final int RESULT_CAPTCHA_ERROR = 8;//验证码错误
    private static final int RESULT_CAPTCHA_EXPIRED = 9;//验证码过期
    private static final int RESULT_GO_STATE = 10;//注册成功，跳转至首页

    /**
     * Matches exactly eleven digits whose first digit is 1, e.g. 13800138000.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(1[0-9][0-9])\\d{8}$");

    private TopBar topBar;
    private LinearLayout validationLayout;
    private ImageView dividerView;
    private EditText phoneEdit, passwordEdit, validationEdit;
    private Button registerButton, validateButton;
    private CheckBox userAgreeCheck; // 用户协议接受状态复选框
    private TextView userAgreementView; // 用户协议全文
    /**
     * Set by the text watcher only once the box holds 11 characters.
     */
    private String phoneNumber; //电话号码
    private String encryptedPassword;
    private String account;
    private String macAddress; // 设备MAC地址信息
    /**
     * Read from the launching intent, 0 when absent, and passed unchanged into RegisterReq.
     */
    private int registerSimpleType;
    /**
     * Stays null unless the launching intent carries "openid"; it is sent as the third-party id
     * either way.
     */
    private String openId = null; //微信openId
    private String unionId = null;

    /**
     * Remaining seconds of the code-resend countdown, written on each timer tick. It starts at 0,
     * so the button can be enabled before any request; while it is above 1, the watcher will not
     * re-enable the button.
     */
    private long countdownSeconds = 0;

    /**
     * Enables the get-code button (red background plus click listener) only when the text is 11
     * characters long, no countdown is running, and isMobileNO agrees. Any other length greys it
     * out and removes the listener, so clicks do nothing.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Tests the raw length, including spaces, while phoneNumber below is trimmed. An entry
            // with a trailing space therefore needs 12 typed characters before isMobileNO sees 11.
            if (s.length() == 11) {
                if (countdownSeconds <= 1) {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    if (isMobileNO(phoneNumber)) {
                        validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg_red));
                        validateButton.setOnClickListener(RegisterActivity.this);
                    }
                }
            } else {
                // Removing the listener, not just changing the background, is what actually stops
                // a tap from sending a code request.
                validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg));
                validateButton.setOnClickListener(null);
            }
        }

        // Repeats the onTextChanged decision after the edit is applied, so the button matches the
        // final text.
        @Override
        public void afterTextChanged(Editable s) {
            // 获取验证码按钮

            if (s.length() == 11) {
                if (countdownSeconds <= 1) {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    if (isMobileNO(phoneNumber)) {
                        validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg_red));
                        validateButton.setOnClickListener(RegisterActivity.this);
                    }
                }
            } else {
                validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg));
                validateButton.setOnClickListener(null);
            }
        }
    };

    /**
     * Binds views and wires listeners, adapts the form to the current language, then reads the
     * intent extras last. It must run after setContentView, or every findViewById returns null.
     */
    private void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // The top bar's left button simply closes the screen without registering.
                finish();
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void rightClick() {

            }
        });

        userAgreementView = findViewById(R.id.user_agreement);
        phoneEdit = findViewById(R.id.register_phone_edit);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        passwordEdit = findViewById(R.id.register_password_edit);
        validationEdit = findViewById(R.id.register_validation_edit);
        validateButton = findViewById(R.id.register_validate_btn);
        registerButton = findViewById(R.id.register_btn);
        userAgreeCheck = findViewById(R.id.user_agree);
        validationLayout = findViewById(R.id.validation_layout);
        dividerView = findViewById(R.id.register_divider2);

        // Renders the agreement text from the layout as HTML so any markup in the string resource
        // shows as styled text.
        userAgreementView.setText(Html.fromHtml(userAgreementView.getText().toString()));

        //  控制事件
        registerButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        // The checkbox listener does nothing, so the agreement state is only read at
        // register-click time through isChecked.
        userAgreeCheck.setOnCheckedChangeListener(this);

        //  不是中文的情况下，隐藏验证码输入，账号输入框改成普通文本格式
        if (!"zh".equals(AppSession.getInstance().getCurrentLanguate())) {
            if (null != validationLayout) {
                validationLayout.setVisibility(View.GONE);
            }
            if (null != dividerView) {
                dividerView.setVisibility(View.GONE);
            }
            if (null != phoneEdit) {
                phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

        readIntentExtras();
    }

    /**
     * True exactly when the trimmed text has 11 characters, e.g. "13800138000" gives true and
     * "1380013800" gives false. Only the length is checked, so digits are not required.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        if (mobiles.trim().toString().length() == 11) {
            return true;
        }
        return false;
    }

    /**
     * 从Activity intent中读取额外参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras leave registerSimpleType at 0 and openId and unionId null.
        registerSimpleType = intent.getIntExtra("registerSimpleType", 0);
        openId = intent.getStringExtra("openid");
        unionId = intent.getStringExtra("unionid");
    }

    /**
     * 向服务器请求验证码
     */
    private void requestVerifyCode() {

        // A local that hides the phoneNumber field; the request always uses the current box
        // contents.
        String phoneNumber = phoneEdit.getText().toString().trim();
        RegisterGetVerifyCodeReq registerGetVerifyCodeReq;
        // A mobile number goes in the phone field; anything else is sent as an email. Both use the
        // type "register".
        if (ValidationUtils.isMobile(phoneNumber)) {
            registerGetVerifyCodeReq = new RegisterGetVerifyCodeReq(phoneNumber, "register");
        } else {
            registerGetVerifyCodeReq = new RegisterGetVerifyCodeReq();
            registerGetVerifyCodeReq.setEmail(phoneNumber);
            registerGetVerifyCodeReq.setType("register");
        }

        // A new presenter is built for each request, with this activity passed in both arguments
        // so results come back to onSuccess or showError.
        RegisterPresenter registerPresenter = new RegisterPresenter(this, this);
        registerPresenter.getVerifyCode(registerGetVerifyCodeReq);
    }

    //	注册
    private void submitRegister() {
        // Assembles and sends the registration request. The progress dialog opened here is closed
        // by the presenter callbacks, not by this method.
        try {
            showProgressDialog();
            account = phoneEdit.getText().toString().trim();
            // Only the MD5 of the trimmed password is stored and sent, never the plain text.
            encryptedPassword = Md5Util.md5(passwordEdit.getText().toString().trim());
            RegisterReq registerReq = new RegisterReq();
            if (ValidationUtils.isMobile(account)) {
                // Phone or email is lower-cased before sending, which only changes email letters.
                registerReq.setPhoneNumber(account.toLowerCase());
            } else {
                registerReq.setEmail(account.toLowerCase());
            }
            registerReq.setPassword(encryptedPassword);
            // Empty for non-Chinese users, whose code row is hidden.
            registerReq.setCodeVerification(validationEdit.getText().toString().trim());
            registerReq.setRegisterSimpleType(registerSimpleType);
            registerReq.setThirdId(openId);
            registerReq.setPhoneId(DeviceInfoUtil.getDevicesInfo());
            // The time-zone value is cast down to int for the request.
            registerReq.setZone((int)DateUtils.getTimeZone());
            // The WeChat union id is attached only when present; openId above is set even when
            // null.
            if (!TextUtils.isEmpty(unionId)) {
                registerReq.setWechatUnionId(unionId);
            }

            RegisterPresenter registerPresenter = new RegisterPresenter(this, this);
            registerPresenter.onRegister(registerReq);
        } catch (Exception e) {
            AppLogger.e("注册账户出现异常:" + e.getMessage());
        }
    }

    /**
     * 根据返回代码处理注册事件
     *
     * @param respCodeEnvelope
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRegisterMsg(RespCodeEnvelope respCodeEnvelope) {
        // Runs on the main thread for each RespCodeEnvelope posted, including the ones onClick
        // posts itself. Codes not listed fall through with no action.
        switch (respCodeEnvelope.getRespCode()) {
            case RESULT_SUCCESS://注册成功返回
                ToastUtils2.show(getApplicationContext(), getString(R.string.register_success));
                //  统计账号登录
                MobclickAgent.onProfileSignIn("shecare", PushHelper.MD5(PushHelper.MD5(AppSession.getInstance().getUserName() + "acme_push")));
                AppSession.getInstance().saveUserPreference("bindType", "register");
                // On this path the home screen opens through the router path; the presenter path
                // in onSuccess starts StateActivity directly.
                ARouterNavigator.go("/app/health/state");
                finish();
                break;
            case RESULT_SERVER_ERROR://服务器错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_error));
                break;
            case RESULT_PHONE_USED://该手机号已被注册
                ToastUtils2.show(getApplicationContext(), getString(R.string.phone_used));
                break;
            case RESULT_CAPTCHA_SENT://验证码已发送至您的手机上
                ToastUtils2.show(getApplicationContext(), getString(R.string.get_captcha_success));
                break;
            case RESULT_SERVER_CAPTCHA_ERROR://验证码获取失败
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_captcha_error));
                break;
            // This is how the register button reaches submitRegister: onClick posts this code
            // after its local checks pass.
            case RESULT_CAPTCHA_VERIFIED: //验证码校验正确,进入注册界面
                submitRegister(); //注册
                break;
            case RESULT_CAPTCHA_CHECK_ERROR:// 验证码校验出现异常
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_captcha_check_error));
                break;
            case RESULT_PHONE_FORMAT_ERROR://手机号格式错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.phone_format_error));
                break;
            case RESULT_CAPTCHA_ERROR://验证码错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_error_check));
                break;
            case RESULT_CAPTCHA_EXPIRED:// 验证码过期
                ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_out_check));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The get-code case receives clicks only while the text watcher or the timer has attached
        // this listener.
        switch (v.getId()) {
            case R.id.register_validate_btn: // 获取验证码
                // The dialog is closed here only when offline; otherwise onSuccess or showError
                // closes it after the presenter replies.
                showProgressDialog();
                AppLogger.i("用户点击获取验证码");
                if (!NetworkUtils.hasInternet()) {
                    dismissProgressDialog();
                    ToastUtils2.show(getApplicationContext(), getString(R.string.network_anomalies));
                    return;
                }

                requestVerifyCode();
                break;
            case R.id.register_btn: // 注册并登录
                // Nothing is sent unless the agreement box is ticked, whatever the field contents.
                if (userAgreeCheck.isChecked()) {
                    if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                        if (isMobileNO(phoneEdit.getText().toString().trim()) && passwordEdit.getText().toString().trim().length() >= 6) {
                            // Both tests mean the same thing here: the trimmed code is empty.
                            if (("").equals(validationEdit.getText().toString().trim()) || (validationEdit.getText().toString().trim()).length() == 0) {
                                ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_not_null));
                            } else {
                                //	直接进入注册流程
                                RespCodeEnvelope env = new RespCodeEnvelope();
                                env.setRespCode(RESULT_CAPTCHA_VERIFIED);
                                EventBus.getDefault().post(env);
                            }
                        } else {
                            ToastUtils2.show(getApplicationContext(), getString(R.string.phone_qualified));
                        }
                    } else {
                        // Non-Chinese users need a valid email and a password of at least 6
                        // trimmed characters, with no code.
                        if (ValidationUtils.isEmail(phoneEdit.getText().toString().trim()) && passwordEdit.getText().toString().trim().length() >= 6) {
                            RespCodeEnvelope env = new RespCodeEnvelope();
                            env.setRespCode(RESULT_CAPTCHA_VERIFIED);
                            EventBus.getDefault().post(env);
                        } else {
                            ToastUtils2.show(getApplicationContext(), getString(R.string.email_pswd_incorrect));
                        }
                    }
                } else {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.accept_user_agreement));
                }
                break;

            case R.id.user_agreement: // 用户协议的链接
                // Opens the shared help page with the terms-and-privacy document type.
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "TermsAndPrivacyPolicy");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        macAddress = getIntent().getStringExtra("MACAddress");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter success callback. It always closes the progress dialog first, then acts on the
     * result code.
     */
    @Override
    public void onSuccess(int result) {
        dismissProgressDialog();
        switch (result) {
            case RESULT_SUCCESS:
                ToastUtils2.show(getApplicationContext(), getString(R.string.register_success));
                // Unlike the EventBus success path, this one also tags the user and records the
                // registration date.
                StatisticsReporter.appUserTag(1);
                //  统计账号登录
                MobclickAgent.onProfileSignIn("shecare", PushHelper.MD5(PushHelper.MD5(AppSession.getInstance().getUserName() + "acme_push")));
                final String registerUsername = AppSession.getInstance().getUserName();
                AppSession.getInstance().saveUserPreference("bindType", "register");
                // The preference key is scoped per user, e.g. user "alice" is stored under
                // "alice_register_date".
                AppSession.getInstance().saveUserPreference(registerUsername + "_register_date", com.jalnolor.shecare.base.date.DateUtils.getSimpleDate());
                startActivity(new Intent(this, StateActivity.class));
                finish();
                break;
            case RESULT_GO_STATE://注册成功，进入首页
                Intent intent = new Intent(this, StateActivity.class);
                startActivity(intent);
                finish();
                break;
            case RESULT_CAPTCHA_SENT://验证码已发送至您的手机上
                ToastUtils2.show(getApplicationContext(), getString(R.string.get_captcha_success));
                //  按钮置灰并开始倒计时
                validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg));
                validateButton.setOnClickListener(null);
                // A 50-second countdown with one tick per second. The button stays greyed with no
                // listener until onFinish decides whether to re-enable it.
                CountDownTimer timer = new CountDownTimer(50000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division shows whole seconds, e.g. 49,999 ms left shows and
                        // stores 49.
                        validateButton.setText(String.format(getString(R.string.again_get), "" + millisUntilFinished / 1000));
                        countdownSeconds = millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        // On finish the button is re-enabled only if the box still holds a valid
                        // 11-character number. Otherwise it stays grey, and its label resets in
                        // both cases.
                        if (phoneEdit.getText().toString().trim().length() == 11 && isMobileNO(phoneEdit.getText().toString().trim())) {
                            validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg_red));
                            validateButton.setText(R.string.get_captcha);
                            validateButton.setOnClickListener(RegisterActivity.this);
                        } else {
                            validateButton.setBackground(getResources().getDrawable(R.drawable.register_validation_button_bg));
                            validateButton.setText(R.string.get_captcha);
                            validateButton.setOnClickListener(null);
                        }
                    }
                };
                timer.start();

                break;
            case RESULT_SERVER_CAPTCHA_ERROR://验证码获取失败
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_captcha_error));
                break;
            case RESULT_CAPTCHA_VERIFIED:
                // The confirmation toast shows only in Chinese, but registration proceeds in every
                // language.
                if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.check_captcha_right));
                }
                submitRegister(); //注册
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(int result) {
        dismissProgressDialog();
        switch (result) {
            case 212://手机号格式错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.phone_format_error));
                break;
            case 10012://该手机号已被注册
                ToastUtils2.show(getApplicationContext(), getString(R.string.phone_used));
                break;
            case RESULT_SERVER_ERROR://服务器错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_error));
                break;
            case RESULT_CAPTCHA_CHECK_ERROR://验证码校验出现异常
                ToastUtils2.show(getApplicationContext(), getString(R.string.server_captcha_check_error));
                break;
            case 10013://验证码错误
                ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_error_check));
                break;
            case 10014://验证码过期
                ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_out_check));
                break;
            default:
                // Any code not matched above, including unknown server codes, is turned into text
                // by ApiErrorMessages.
                ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(result));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onSuccess() {

    }

}
