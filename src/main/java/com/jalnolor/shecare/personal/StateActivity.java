/*
 * Shows one button per stage, each tagged with its stage number. A tap sends the change through
 * RecordObservableHelper on an IO thread while a progress dialog is shown. The result comes back
 * on the main thread. A saved stage updates the session, the user_preference row and EventBus
 * subscribers; the screen then either returns its result or goes on to the next step, and
 * finishes.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Choose the life stage: 0 trying to conceive, 1 contraception, 2 other, 3 pregnant. The stage is
 * sent with replaceBirthdayMsg and, once the server took it, kept in the session and in
 * user_preference. Opened from the profile ("personalChange" = 1) the screen returns the stage as
 * "personal_state" with result code 1; after sign-up it goes on to the profile steps.
 */
@Route(path = "/app/health/state")
public class StateActivity extends BaseActivity implements View.OnClickListener {

    private static final int RESULT_STATE_CHANGED = 1;
    /**
     * Stage numbers equal their button index, and STATES[i] labels and tags button BUTTON_IDS[i],
     * so the arrays must stay aligned.
     */
    private static final int[] STATES = {0, 1, 2, 3};
    private static final int[] BUTTON_IDS = {R.id.state_conceive, R.id.state_contraception, R.id.state_other, R.id.state_pregnant};

    private boolean personalChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        ((TextView) findViewById(R.id.state_title)).setText(R.string.my_intention);
        // Any value other than 1 counts as the sign-up flow.
        personalChange = getIntent().getIntExtra("personalChange", 0) == 1;
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = findViewById(BUTTON_IDS[i]);
            button.setText(App.getStatus(STATES[i]));
            button.setTag(STATES[i]);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // onCreate set every button's tag to an Integer, so this cast holds for each listened
        // button.
        changeState((Integer) v.getTag());
    }

    private void changeState(final int state) {
        showProgressDialog();
        RecordObservableHelper.changeStateObservable(this, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        dismissProgressDialog();
                        // A false result and an error both keep the screen open with the same
                        // toast, so the user can pick again.
                        if (success) {
                            onStateSaved(state);
                        } else {
                            ToastUtils2.show(StateActivity.this, getString(R.string.change_state_fail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialog();
                        AppLogger.i("修改状态出现异常:" + throwable.getMessage());
                        ToastUtils2.show(StateActivity.this, getString(R.string.change_state_fail));
                    }
                });
    }

    private void onStateSaved(int state) {
        AppSession.getInstance().setStatus(state);
        // The row is marked as synced (isStateSynced 1) because this runs only after the server
        // accepted the stage.
        ServerManager.getInstance(this).getDBManager().updateUserPreference(AppSession.getInstance().getUserName(),
                "state", String.valueOf(state), "isStateSynced", 1);
        // Home, calendar and chart pages refresh for the new stage.
        EventBus.getDefault().post(new StateHolder(state));
        if (personalChange) {
            // Only a change made from the profile recomputes the cycle before the result is handed
            // back.
            CycleAlgorithm.syncCycle(this);
            Intent intent = new Intent();
            intent.putExtra("personal_state", state);
            setResult(RESULT_STATE_CHANGED, intent);
        } else {
            // After sign-up, the next step receives the stage as "status" and no result is set for
            // the caller.
            ARouterNavigator.go("/app/health/records/more", "status", state);
        }
        // The screen closes on both paths, after the result is set or the navigation starts.
        finish();
    }
}
