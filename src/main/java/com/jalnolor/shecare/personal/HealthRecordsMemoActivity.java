/*
 * Edits the health-record memo, capped at 500 characters with a live count. On save it stores the
 * text in the local user preferences and AppSession, then reads the user's record through
 * ServerManager's DB manager and hands it to UserInfoPresenter for upload. The presenter answers
 * through onSuccess, which closes the screen, or showError, which logs the code and hides the
 * progress dialog.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

public class HealthRecordsMemoActivity extends BaseActivity implements View.OnClickListener, UserInfoContract.View2 {

    private TextView cancelView, saveView, surplusView;
    private EditText memoEdit;
    private String memo;//健康档案--备注
    private UserDataDao userPreferences;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_health_memo_cancel:
                finish();
                break;
            case R.id.tv_health_memo_save:
                // This local variable shadows the memo field, which only holds the value loaded in
                // onCreate.
                String memo = memoEdit.getText().toString();
                // 更新userPreference
                userPreferences.updateUserPreference(AppSession.getInstance().getUserName(), "user_memo", memo);
                AppSession.getInstance().setMemo(memo);
                // 更新服务器上的userinfo
                saveUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records_memo);

        userPreferences = new UserDataDao(this);
        // Pre-fills the editor from the session value; a null or empty memo leaves the field
        // blank.
        memo = AppSession.getInstance().getMemo();
        cancelView = findViewById(R.id.tv_health_memo_cancel);
        saveView = findViewById(R.id.tv_health_memo_save);
        surplusView = findViewById(R.id.tv_health_memo_surplus);
        memoEdit = findViewById(R.id.et_health_memo);
        if (!TextUtils.isEmpty(memo)) {
            memoEdit.setText(memo);
        }
        memoEdit.requestFocus();
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        memoEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed before each edit, and afterTextChanged checks its
                // length instead of s.
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = memoEdit.getSelectionStart();
                selectionEnd = memoEdit.getSelectionEnd();

                // Past 500 characters, the text from the character before the cursor to the
                // selection end is removed, the text is reapplied and the cursor is put back one
                // step left. Otherwise the counter shows the length, for example "42/500".
                if (lastText.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    memoEdit.setText(s);
                    memoEdit.setSelection(tempSelection);
                } else {
                    surplusView.setText(lastText.length() + "/500");
                }

            }
        });
    }

    private void saveUserInfo() {
        // This dialog is dismissed in showError, while onSuccess finishes the activity instead.
        showProgressDialog();
        String userName = AppSession.getInstance().getUserName();
        UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(this).getDBManager().getUserShecareInfo(userName);
        new UserInfoPresenter(this).onSaveUserinfo(userShecareInfoReq);
    }

    @Override
    public void onSuccess() {
        Log.d("myHealth", "成功");
        finish();
    }

    @Override
    public void showError(int code) {
        Log.d("myHealth", "errorCode = " + code);
        dismissProgressDialog();
    }
}
