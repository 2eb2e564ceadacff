/*
 * Intro page of the measuring course: it fills the three step titles and a start button that asks
 * the hosting StudyTestTempActivity for the next page. It also holds a span type that gives a
 * stretch of text both its own pixel size and its own colour.
 */
package com.jalnolor.shecare.activity.bbt.studytemp;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.StudyTestTempActivity;

/**
 * First page of the "learn to measure" course: explains the three test measurements; its button
 * moves the host on to step one.
 */
public class TestTempStepsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_test_temp_steps, container, false);
        ((TextView) view.findViewById(R.id.test_temp_steps_1)).setText(R.string.study_test_temp_title1);
        ((TextView) view.findViewById(R.id.test_temp_steps_2)).setText(R.string.study_test_temp_title2);
        ((TextView) view.findViewById(R.id.test_temp_steps_3)).setText(R.string.study_test_temp_title3);
        TextView startButton = view.findViewById(R.id.test_temp_steps_start);
        startButton.setText(R.string.bind_result_start_study);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing.
                // The cast assumes the host is StudyTestTempActivity and throws ClassCastException
                // under any other host.
                if (getActivity() != null) {
                    ((StudyTestTempActivity) getActivity()).nextFragment();
                }
            }
        });
        return view;
    }

    /**
     * Text span with its own size (pixels) and colour, used to stress a step number in a title.
     */
    public static class FontSizeColorSpan extends AbsoluteSizeSpan {
        /**
         * ARGB colour written into the paint for the spanned text.
         */
        private final int color;

        public FontSizeColorSpan(int sizePx, int color) {
            // The one-argument AbsoluteSizeSpan constructor treats the size as pixels, not dip.
            super(sizePx);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the text size first; the colour set after it replaces the TextView's own
            // text colour for this range only.
            super.updateDrawState(ds);
            ds.setColor(color);
        }
    }
}
