/*
 * Hosts LhPaperFragment in R.id.lh_paper_content as a screen of its own.
 */
package com.jalnolor.shecare.teststrip.fragment;

import android.os.Bundle;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;

/**
 * Stand-alone page of the ovulation (LH) strip list, opened from a strip-test alarm notification;
 * it hosts LhPaperFragment, the list the strip tab shows.
 */
public class LhPaperActivity extends BaseActivity {

    private static final String TAG_LH = "lh_paper";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lh_paper);
        // When the activity is recreated, the fragment manager restores the earlier fragment under
        // the same tag, so this check stops a second copy being added on top.
        if (getSupportFragmentManager().findFragmentByTag(TAG_LH) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lh_paper_content, new LhPaperFragment(), TAG_LH)
                    .commit();
        }
    }
}
