/*
 * Shows whether the user passed the measuring course and offers a retry after a failure. onCreate
 * reads the origin and the result from the Intent, picks the message and button text from the
 * outcome, and the button either only closes the screen or first reopens the course with the same
 * origin.
 */
package com.jalnolor.shecare.activity.bbt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;

/**
 * Result of the "learn to measure" course. "test_temp_result" is the course status the server
 * returned (2 failed, 3 passed); after a failure the course can be taken again from the same
 * starting point ("test_temp_from").
 */
@Route(path = "/app/bbt/study_test_temp_result")
public class StudyTestTempResultActivity extends BaseActivity {

    /**
     * The course was started from the thermometer binding page.
     */
    public static final int TEST_TEMP_FROM_BIND = 1;
    public static final int TEST_TEMP_RESULT_FAIL = 2;
    public static final int TEST_TEMP_RESULT_SUCCESS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_test_temp_result);
        final int from = getIntent().getIntExtra("test_temp_from", TEST_TEMP_FROM_BIND);
        // A missing result extra, or any value other than 3, counts as failed, so the retry button
        // is the default.
        final boolean passed = getIntent().getIntExtra("test_temp_result", TEST_TEMP_RESULT_FAIL) == TEST_TEMP_RESULT_SUCCESS;

        int resultText = passed ? R.string.study_test_temp_result_success : R.string.study_test_temp_result_fail;
        ((TextView) findViewById(R.id.study_result_text)).setText(resultText);
        Button button = findViewById(R.id.study_result_button);
        int buttonText = passed ? R.string.sure : R.string.study_test_temp_again;
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passed) {
                    // The origin is passed back into the course so that a second attempt starts
                    // from the same place as the first.
                    ARouterNavigator.go("/app/bbt/study_test_temp", "test_temp_from", from);
                }
                // The screen closes in both cases, so after a retry it does not stay under the
                // course in the back stack.
                finish();
            }
        });
    }
}
