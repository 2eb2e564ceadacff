/*
 * Counts down a fixed five-minute wait from the moment the screen opens, showing mm:ss and
 * switching the hint text when the time is up. onCreate titles the top bar from the "paperType"
 * extra and draws the full time at once. It then starts a CountDownTimer whose ticks and finish
 * both draw through showTime. onDestroy cancels that timer.
 */
package com.jalnolor.shecare.teststrip;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;

import java.util.Locale;

/**
 * Strip test timer of the strip lists ("paperType" 1 LH, 2 HCG): counts down the time a dipped
 * strip needs before it is read, from the moment the screen opens.
 */
@Route(path = "/app/paper/timer")
public class PaperTimerActivity extends BaseActivity {

    /**
     * 5 × 60 × 1000 = 300000 ms; both the first value drawn and the length of the countdown.
     */
    private static final long READ_AFTER_MILLIS = 5 * 60 * 1000L;

    private TextView timeView;
    private TextView hintView;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_timer);
        TopBar topBar = findViewById(R.id.topBar);
        // Any value other than 2, including a missing extra (default 1), gives the LH title.
        int paperType = getIntent().getIntExtra("paperType", 1);
        topBar.setText(getString(paperType == 2 ? R.string.lbl_pregnancy_hcg_test : R.string.lbl_ovulation_lh_test));
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Only the left button does anything; the other top bar clicks are left empty.
                finish();
            }

            @Override
            public void rightClick() {
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void midRightClick() {
            }
        });
        timeView = findViewById(R.id.paper_timer_time);
        hintView = findViewById(R.id.paper_timer_hint);
        hintView.setText(R.string.paper_timer_wait);
        // Fills the view with 05:00 before the timer runs, so the screen never waits on the first
        // tick to show a time.
        showTime(READ_AFTER_MILLIS);
        countDownTimer = new CountDownTimer(READ_AFTER_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                hintView.setText(R.string.paper_timer_done);
            }
        }.start();
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds: 299400 ms left gives (299400 + 999) / 1000 = 300, shown as
        // 05:00, so 00:00 appears only when the time has fully run out.
        long seconds = (millis + 999) / 1000;
        // Locale.US keeps the digits Western whatever the device language; 125 seconds gives
        // 02:05.
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDestroy() {
        // Stops further onTick and onFinish calls, which would otherwise keep writing into this
        // destroyed screen's views.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
