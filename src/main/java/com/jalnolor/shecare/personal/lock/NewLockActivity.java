/*
 * Shows a four-digit PIN pad that either unlocks the app or runs the set, confirm, remove and
 * change flows chosen by the lock_type extra. Keyboard digits fill the four PasswordTextView
 * fields in order. Only the fourth field has a listener, so a check starts about 150 ms after its
 * digit lands: the digits are joined, hashed with Md5Util and passed to onPasswordEntered. That
 * method compares the hash with App.getPIN() or with the first entry and moves lockType on, so one
 * screen can step through modes 4, 1 and 2. Results go out as LockMsgHolder events on EventBus and
 * as background writes to UserDataDao.
 */
package com.jalnolor.shecare.personal.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.LockMsgHolder;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.net.Md5Util;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.LockSettingActivity;
import com.jalnolor.shecare.personal.login.LoginActivity;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class NewLockActivity extends BaseActivity {
    TextView tvTitle;
    PasswordTextView passwordField1;
    PasswordTextView passwordField2;
    PasswordTextView passwordField3;
    PasswordTextView passwordField4;
    LinearLayout passwordLayout;
    NumericKeyboard numericKeyboard;
    TextView cancelButton;
    TextView deleteButton;
    LinearLayout bottomLayout;

    /**
     * Holds the stored PIN; it is written only inside savePasswordAsync, on a background thread.
     */
    UserDataDao pinStore;
    /**
     * The four raw digits joined together, rebuilt each time the fourth field reports a change.
     */
    private String combinedPin;
    // 0: unlock, 1: enter new PIN, 2: confirm new PIN, 3: verify to remove PIN, 4: verify old PIN before change
    private int lockType;
    /**
     * Hash of the first new-PIN entry, kept from mode 1 until the mode 2 confirmation compares
     * against it.
     */
    private String firstPin;

    /**
     * Because the text set here is empty, no field schedules a listener callback, so a reset never
     * starts another check.
     */
    private void resetPasswordFields() {
        passwordField1.setTextContent("");
        passwordField2.setTextContent("");
        passwordField3.setTextContent("");
        passwordField4.setTextContent("");

        passwordField1.setBackgroundResource(R.drawable.edit_bg);
        passwordField2.setBackgroundResource(R.drawable.edit_bg);
        passwordField3.setBackgroundResource(R.drawable.edit_bg);
        passwordField4.setBackgroundResource(R.drawable.edit_bg);
    }

    /**
     * Scans from the fourth field back to the first, so digits are removed in reverse entry order;
     * does nothing when all fields are empty.
     */
    private void deleteLastDigit() {
        if (!TextUtils.isEmpty(passwordField4.getTextContent())) {
            passwordField4.setTextContent("");
            passwordField4.setBackgroundResource(R.drawable.edit_bg);
        } else if (!TextUtils.isEmpty(passwordField3.getTextContent())) {
            passwordField3.setTextContent("");
            passwordField3.setBackgroundResource(R.drawable.edit_bg);
        } else if (!TextUtils.isEmpty(passwordField2.getTextContent())) {
            passwordField2.setTextContent("");
            passwordField2.setBackgroundResource(R.drawable.edit_bg);
        } else if (!TextUtils.isEmpty(passwordField1.getTextContent())) {
            passwordField1.setTextContent("");
            passwordField1.setBackgroundResource(R.drawable.edit_bg);
        }
    }

    /**
     * Acts on the hashed PIN according to the current mode. Example change flow: started with
     * lock_type 4, a correct old PIN switches to 1; the next entry is stored in firstPin and
     * switches to 2; a matching third entry posts LockMsgHolder(1), finishes and saves. A mismatch
     * in any checking mode shows a toast and clears the fields without changing the mode.
     */
    private void onPasswordEntered(String pin) {
        AppLogger.i("lock_type = " + lockType);
        switch (lockType) {
            case 0:
                if (pin.equals(App.getPIN())) {
                    finish();
                    // Clears the flag that onCreate sets for unlock mode, so the session no longer
                    // counts the lock screen as showing.
                    AppSession.getInstance().setLOCK_ACTIVITY_STARTTED(false);
                } else {
                    showToast(getString(R.string.error_lock_pswd));
                    resetPasswordFields();
                }
                break;
            case 1:
                firstPin = pin;
                lockType = 2;
                tvTitle.setText(getResources().getString(R.string.input_lock_pswd_confirm));
                resetPasswordFields();
                break;
            case 2:
                if (firstPin.equals(pin)) {
                    EventBus.getDefault().post(new LockMsgHolder(1));
                    finish();
                    savePasswordAsync(pin);
                } else {
                    showToast(getString(R.string.lock_pswd_confrim_error));
                    resetPasswordFields();
                }
                break;
            case 3:
                if (pin.equals(App.getPIN())) {
                    EventBus.getDefault().post(new LockMsgHolder(2));
                    finish();
                    // Saving an empty value removes the stored PIN.
                    savePasswordAsync("");
                } else {
                    showToast(getString(R.string.error_lock_pswd));
                    resetPasswordFields();
                }
                break;
            case 4:
                if (pin.equals(App.getPIN())) {
                    tvTitle.setText(getResources().getString(R.string.input_lock_pswd));
                    resetPasswordFields();
                    lockType = 1;
                } else {
                    showToast(getString(R.string.error_lock_pswd));
                    resetPasswordFields();
                }
                break;
        }
    }

    /**
     * Puts the digit in the first empty field and drops it when all four are filled. Filling the
     * fourth field is what starts the PIN check.
     */
    private void addDigit(String digit) {
        if (TextUtils.isEmpty(passwordField1.getTextContent())) {
            passwordField1.setTextContent(digit);
            passwordField1.setBackgroundResource(R.drawable.edit_bg_full);
            AppLogger.i("etPwd1");
        } else if (TextUtils.isEmpty(passwordField2.getTextContent())) {
            passwordField2.setTextContent(digit);
            passwordField2.setBackgroundResource(R.drawable.edit_bg_full);
            AppLogger.i("etPwd2");
        } else if (TextUtils.isEmpty(passwordField3.getTextContent())) {
            passwordField3.setTextContent(digit);
            passwordField3.setBackgroundResource(R.drawable.edit_bg_full);
            AppLogger.i("etPwd3");
        } else if (TextUtils.isEmpty(passwordField4.getTextContent())) {
            passwordField4.setTextContent(digit);
            passwordField4.setBackgroundResource(R.drawable.edit_bg_full);
            AppLogger.i("etPwd4");
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the DAO write on a new RxJava thread, so onPinSaved also runs on that background
     * thread.
     */
    private void savePasswordAsync(final String pin) {
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                pinStore.updatePIN(pin);
                onPinSaved(pin);
            }
        });
    }

    private void onPinSaved(String pin) {
    }

    /**
     * In unlock mode, cancel works as a logout: it clears the PIN and opens LoginActivity. Three
     * seconds later, on a background thread, it clears the saved user name and in-memory values
     * and then finishes this screen. In other modes cancel just closes the screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (lockType == 0) {
                    EventBus.getDefault().post(new LockMsgHolder(2));
                    savePasswordAsync("");
                    startActivity(new Intent(NewLockActivity.this, LoginActivity.class));
                    Schedulers.newThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            AppSession.getInstance().saveUserPreference("userName", null);
                            App.clearMemoryValue();
                            finish();
                        }
                    }, 3, TimeUnit.SECONDS);
                    MobclickAgent.onEvent(NewLockActivity.this, "kAppMethod_UM_Logout");
                } else {
                    finish();
                }
                break;
            case R.id.btn_delete:
                deleteLastDigit();
                break;
        }
    }

    /**
     * super is not called, so in unlock mode back does nothing and the screen can only be left
     * with the right PIN or with cancel.
     */
    @Override public void onBackPressed() {
        if (lockType != 0) {
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lock);
        tvTitle = (TextView) findViewById(R.id.tv);
        passwordField1 = (PasswordTextView) findViewById(R.id.et_pwd1);
        passwordField2 = (PasswordTextView) findViewById(R.id.et_pwd2);
        passwordField3 = (PasswordTextView) findViewById(R.id.et_pwd3);
        passwordField4 = (PasswordTextView) findViewById(R.id.et_pwd4);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_pass);
        numericKeyboard = (NumericKeyboard) findViewById(R.id.nk);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        pinStore = new UserDataDao(this);

        // When the extra is missing, the screen defaults to 0, the unlock mode.
        lockType = getIntent().getIntExtra("lock_type", 0);
        if (lockType == 4) {
            tvTitle.setText(getResources().getString(R.string.input_old_lock_pswd));
        }
        // Both branches show the cancel button; only unlock mode also marks the lock screen as
        // started in the session.
        if (lockType == 0) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setClickable(true);
            AppSession.getInstance().setLOCK_ACTIVITY_STARTTED(true);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setClickable(true);
        }

        numericKeyboard.setOnNumberClick(new NumericKeyboard.NumberClickListener() {
            @Override public void onNumberReturn(int number) {
                addDigit(number + "");
            }
        });

        // The callback ignores its argument and rebuilds the PIN from all four fields, so
        // onPasswordEntered only ever receives the hashed form.
        passwordField4.setOnTextChangedListener(new PasswordTextView.OnTextChangedListener() {
            @Override public void textChanged(String text) {
                combinedPin = passwordField1.getTextContent() + passwordField2.getTextContent() + passwordField3.getTextContent() + passwordField4.getTextContent();
                onPasswordEntered(Md5Util.getLockEncyptPswd(combinedPin));
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Resets the static LOCK_TYPE of LockSettingActivity whenever this screen is destroyed.
        LockSettingActivity.LOCK_TYPE = 0;
    }
}
