/*
 * Lets the user set a new password for the phone account named in the intent. The code button
 * calls the find-password presenter to have an SMS code sent. Submit hands the code and the hashed
 * password to the reset presenter, which answers through onSuccess or showError. One countdown,
 * started either when the screen opens or after a code is sent, keeps the code button disabled for
 * 50 s. encryptedPassword carries the hash from submit to onSuccess, where it also replaces the
 * session's stored password when the account is the signed-in one.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.http.postreq.FindPwdGetCodeReq;
import com.jalnolor.shecare.http.postreq.ResetPwdReq;
import com.jalnolor.shecare.personal.contract.FindPwdContract;
import com.jalnolor.shecare.personal.contract.ResetPwdContract;
import com.jalnolor.shecare.personal.presenter.FindPasswordPresenter;
import com.jalnolor.shecare.personal.presenter.ResetPasswordPresenter;
import com.jalnolor.shecare.user.AppSession;

/**
 * New password for a phone account, proven by the SMS code. "phoneNumber" names the account;
 * "sendPhoneCode" (default true) says a code was already sent, otherwise the user asks for one
 * here. The password is sent as its MD5, like at sign-in.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPwdContract.View2 {

    /**
     * The reset presenter's result code meaning the password was changed; any other code reaching
     * onSuccess only closes the progress dialog.
     */
    private static final int RESULT_RESET_SUCCESS = 15;
    /**
     * The find-password presenter's code for a sent SMS; only this code shows the success toast
     * and starts the countdown.
     */
    private static final int RESULT_CODE_SENT = 1;

    private String phoneNumber;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * MD5 of the last submitted password, kept so onSuccess stores exactly the hash that was sent
     * to the server.
     */
    private String encryptedPassword;
    private TextView getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        boolean codeSent = getIntent().getBooleanExtra("sendPhoneCode", true);

        ((TextView) findViewById(R.id.reset_phone)).setText(phoneNumber);
        codeEdit = findViewById(R.id.reset_code_edit);
        passwordEdit = findViewById(R.id.reset_password_edit);
        getCodeButton = findViewById(R.id.reset_get_code);
        getCodeButton.setText(R.string.get_captcha);
        // With the default true, the countdown runs at once, as if a code had just been asked for;
        // with false, the button is usable right away.
        if (codeSent) {
            countDown();
        }
        getCodeButton.setOnClickListener(this);
        TextView submitButton = findViewById(R.id.reset_submit);
        submitButton.setText(R.string.sure);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset_get_code) {
            requestCode();
        } else if (id == R.id.reset_submit) {
            submit();
        }
    }

    /**
     * Each request builds its own presenter with an anonymous view. Both callbacks close the
     * dialog opened here, but a failure shows one fixed message instead of the server's error
     * code.
     */
    private void requestCode() {
        showProgressDialog();
        FindPwdGetCodeReq req = new FindPwdGetCodeReq();
        req.setPhoneNumber(phoneNumber);
        new FindPasswordPresenter(new FindPwdContract.View2() {
            @Override
            public void showError(int code) {
                dismissProgressDialog();
                ToastUtils2.show(getApplicationContext(), getString(R.string.operate_fail_please_later_retry));
            }

            @Override
            public void onSuccess(int code) {
                dismissProgressDialog();
                // Any other success code closes the dialog without a toast and leaves the button
                // enabled.
                if (code == RESULT_CODE_SENT) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.get_captcha_success));
                    countDown();
                }
            }
        }).onFindPwdByPhone(req);
    }

    /** The button waits 50 s before a new code can be asked for, showing the seconds left. */
    private void countDown() {
        getCodeButton.setEnabled(false);
        new CountDownTimer(50000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated: a tick just under 50000 ms left shows 49.
                getCodeButton.setText(getString(R.string.again_get, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only the finished timer re-enables the button, so it stays disabled for the full
                // 50 s.
                getCodeButton.setText(R.string.get_captcha);
                getCodeButton.setEnabled(true);
            }
        }.start();
    }

    private void submit() {
        // Both inputs are trimmed, so spaces around the password are not part of the hash. The
        // code is checked first, so only the first missing field is reported.
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(getApplicationContext(), getString(R.string.captcha_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.show(getApplicationContext(), getString(R.string.name_or_pass_notnull));
            return;
        }
        showProgressDialog();
        // The hash is made before the request is built; the plain password is never kept in a
        // field.
        encryptedPassword = Md5Util.md5(password);
        ResetPwdReq req = new ResetPwdReq();
        req.setPhoneNumber(phoneNumber);
        req.setCodeVerification(code);
        req.setPassword(encryptedPassword);
        new ResetPasswordPresenter(this).onResetPwd(req);
    }

    @Override
    public void onSuccess(int code) {
        dismissProgressDialog();
        if (code != RESULT_RESET_SUCCESS) {
            return;
        }
        // A signed-in user changing her own password keeps the new one for token refreshes, also
        // in her user_preference row, from which AppSession.init loads it on the next start.
        if (TextUtils.equals(AppSession.getInstance().getUserName(), phoneNumber)) {
            AppSession.getInstance().setUserPswd(encryptedPassword);
            new UserDataDao(this).updateUserPreference(phoneNumber, "userPswd", encryptedPassword);
        }
        ToastUtils2.show(getApplicationContext(), getString(R.string.save_success));
        // The screen closes only on code 15; after an error it stays open for another try.
        finish();
    }

    @Override
    public void showError(int code) {
        dismissProgressDialog();
        // Server error codes are turned into text by ApiErrorMessages, unlike the code request,
        // which always shows the same message.
        ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(code));
    }
}
