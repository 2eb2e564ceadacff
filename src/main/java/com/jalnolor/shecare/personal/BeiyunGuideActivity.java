/*
 * Reads three intent extras, picks the guide text by type and wires the single button. The text
 * for type 2 is a format string filled with the reminder time; the other texts take no arguments.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;

/**
 * Test-strip guide shown at the end of the sign-up profile steps. "guide_type": 0 cycle shorter
 * than 21 days, 1 longer than 38 days, 2 test at the time in "remind_test_date" (seconds),
 * 3 test today, 4 no ovulation date known yet. "Next" goes on to the loading screen as after
 * sign-up ("register" true) or just closes the guide.
 */
public class BeiyunGuideActivity extends BaseActivity {

    /**
     * Indexed by guide_type, so the order here must match the types 0 to 4.
     */
    private static final int[] GUIDE_TEXTS = {R.string.beiyun_guide_type_0, R.string.beiyun_guide_type_1,
            R.string.beiyun_guide_type_2, R.string.beiyun_guide_type_3, R.string.beiyun_guide_type_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beiyun_guide);
        // A missing extra falls back to 4, the text for no known ovulation date.
        int guideType = getIntent().getIntExtra("guide_type", 4);
        long remindTestDate = getIntent().getLongExtra("remind_test_date", 0);
        // final because the click listener below reads it.
        final boolean register = getIntent().getBooleanExtra("register", false);

        // Out-of-range types such as 7 or -1 also become 4, so the array index never fails.
        if (guideType < 0 || guideType >= GUIDE_TEXTS.length) {
            guideType = 4;
        }
        String text = guideType == 2
                ? getString(GUIDE_TEXTS[guideType], DateUtils.getDateFormatYMDHM(remindTestDate))
                : getString(GUIDE_TEXTS[guideType]);
        ((TextView) findViewById(R.id.beiyun_guide_text)).setText(text);
        TextView nextButton = findViewById(R.id.beiyun_guide_next);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (register) {
                    Intent intent = new Intent(BeiyunGuideActivity.this, LoadingMainActivity.class);
                    // The loading screen reads fromFlag; this screen always passes 9.
                    intent.putExtra("fromFlag", 9);
                    startActivity(intent);
                }
                // Runs in both cases, so the guide closes whether or not the loading screen was
                // started.
                finish();
            }
        });
    }
}
