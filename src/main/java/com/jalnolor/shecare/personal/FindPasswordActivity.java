/*
 * Starts password recovery from one input that takes a phone number or an email address. Tapping
 * next checks connectivity, then routes the trimmed input. When the language is "zh", a mobile
 * number requests a verification code through RegisterPresenter and an email requests a reset mail
 * over HTTP; in any other language only email is accepted. The presenter reports back through
 * onSuccess(int) and showError(int). These either toast a server message or post an Integer on
 * EventBus that handleMyInfo turns into a toast.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.net.ValidationUtils;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.ResetPwdInfo;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.RegisterContract;
import com.jalnolor.shecare.personal.presenter.RegisterPresenter;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View2 {
	/**
	 * RESULT_CODE_SENT is compared with codes the presenter reports, while the other RESULT_
	 * values are posted as EventBus Integers; RESULT_CODE_SENT and RESULT_UNREGISTERED share the
	 * value 3 but belong to these separate channels.
	 */
	private static final int RESULT_CODE_SENT = 3;
	private static final int RESULT_SENT = 1;
	private static final int RESULT_PHONE_MAIL_INVALID = 2;
	private static final int RESULT_UNREGISTERED = 3;
	private static final int RESULT_NOT_FOUND = 4;
	/**
	 * Holds the last trimmed input from onClick so onSuccess can pass it to ResetPasswordActivity.
	 */
	private String phoneNumber;
	private EditText phoneEdit;
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_find_password);
		initView();
	}

	/**
	 * The language code is "en" only when the current language is "en", and "zh" otherwise. Every
	 * callback dismisses the progress dialog: a 200 response asks the user to check the mail, a
	 * non-200 shows the message mapped from its code, and a failure is logged with a retry-later
	 * toast.
	 */
	private void requestPasswordResetByEmail(String emailAddress) {
		showProgressDialog();
		String language = AppSession.getInstance().getCurrentLanguate().equals("en") ? "en" : "zh";
		String params[] = {emailAddress, language};
		DataManager.sendGetHttpRequest("forgetPasswordForEmail", params, new BaseCallback<ResetPwdInfo>() {
			@Override
			protected void on200Resp(ResetPwdInfo resetPwdInfo) {
				dismissProgressDialog();
				ToastUtils2.show(getApplicationContext(), getString(R.string.please_check_email));
			}

			@Override
			protected void onNon200Resp(ResetPwdInfo resetPwdInfo) {
				dismissProgressDialog();
				ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(resetPwdInfo.getCode()));
			}

			@Override
			protected void onFailure(Throwable t) {
				AppLogger.info("出现异常:" + t.getMessage());
				ToastUtils2.show(getApplicationContext(), getString(R.string.please_try_later));
				dismissProgressDialog();
			}
		});
	}

	/**
	 * The progress dialog shown here is dismissed by onSuccess(int) or showError(int); a new
	 * presenter bound to this activity is created for each request.
	 */
	private void requestVerifyCodeByPhone(String phoneNumber) {
		showProgressDialog();
		RegisterGetVerifyCodeReq req = new RegisterGetVerifyCodeReq(phoneNumber, "forgotPassword");
		RegisterPresenter registerPresenter = new RegisterPresenter(this, this);
		registerPresenter.getVerifyCode(req);
	}

	private void initView(){
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			@Override
			public void leftClick() {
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
		phoneEdit = (EditText) findViewById(R.id.phone_edit);



		View view = findViewById(R.id.nextButton);
		view.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void postFailureEvent(int errorCode) {
		EventBus.getDefault().post(errorCode);
	}

	private void postSuccessEvent(int type) {
		EventBus.getDefault().post(type);
	}

	private void postResultEvent(int type) {
		EventBus.getDefault().post(type);
	}

	/**
	 * Dismisses the progress dialog for every Integer event received, then maps 1, 2 and 3 to the
	 * sent, invalid-input and unregistered toasts; other values only close the dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMyInfo(Integer resultType) {
		dismissProgressDialog();
		switch (resultType) {
		case RESULT_SENT:
			Toast.makeText(getApplicationContext(), getString(R.string.send_success), Toast.LENGTH_SHORT).show();
			break;
		case RESULT_PHONE_MAIL_INVALID:
			Toast.makeText(getApplicationContext(), R.string.phone_mail_not_true, Toast.LENGTH_SHORT).show();
			break;
		case RESULT_UNREGISTERED:
			Toast.makeText(getApplicationContext(), R.string.unregister, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.nextButton:
				if (!NetworkUtils.hasInternet()) {
					Toast.makeText(this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
					return;
				}
				phoneNumber = phoneEdit.getText().toString().trim();
				// Empty input is rejected before either validator runs, and a mobile match is
				// tried before an email match.
				if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
					if (phoneNumber.length() == 0) {
						Toast.makeText(getApplicationContext(), R.string.mail_phone_not_null, Toast.LENGTH_SHORT).show();
					} else if (ValidationUtils.isMobile(phoneNumber)) {
						requestVerifyCodeByPhone(phoneNumber);
					} else if (ValidationUtils.isEmail(phoneNumber)) {
						requestPasswordResetByEmail(phoneNumber);
					} else {
						Toast.makeText(getApplicationContext(), R.string.phone_mail_not_true, Toast.LENGTH_SHORT).show();
					}
				} else {//sendByEmail
					boolean correctEmail = ValidationUtils.isEmail(phoneNumber);
					if (correctEmail) {
						requestPasswordResetByEmail(phoneNumber);
					} else {
						Toast.makeText(getApplicationContext(), R.string.phone_mail_not_true, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess() {

	}

	/**
	 * Only code 3 counts as sent: it posts RESULT_SENT, opens ResetPasswordActivity with
	 * phoneNumber and finishes this screen; other codes show their mapped message and stay here.
	 */
	@Override
	public void onSuccess(int code) {
		dismissProgressDialog();
		if (code != RESULT_CODE_SENT) {
			ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(code));
			return;
		}
		postSuccessEvent(RESULT_SENT);
		Intent intent = new Intent();
		intent.putExtra("phoneNumber", phoneNumber);
		intent.setClass(getApplicationContext(), ResetPasswordActivity.class);
		startActivity(intent);
		finish();
		AppLogger.info("find password by phone onResponse success!");
	}

	/**
	 * Code 4 becomes RESULT_PHONE_MAIL_INVALID, so handleMyInfo shows the invalid phone or mail
	 * toast; other codes show their mapped message directly.
	 */
	@Override
	public void showError(int code) {
		dismissProgressDialog();
		if (code != RESULT_NOT_FOUND) {
			ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(code));
			return;
		}
		postFailureEvent(RESULT_PHONE_MAIL_INVALID);
	}
}
