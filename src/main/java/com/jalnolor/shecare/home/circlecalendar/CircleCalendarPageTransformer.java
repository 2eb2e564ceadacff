/*
 * Animates the pages of a ViewPager as a carousel of day circles. For each page, transformPage
 * picks one of three cases from its position relative to the centre. Pages more than one pager
 * width away are shrunk to edgeScale. A page within scaleThreshold of centre is enlarged, turned
 * about its vertical axis and lifted by a density-scaled offset, and it shows its two progress
 * circles and their text. Every other page in range goes back to normal scale and is shifted along
 * a height-based curve, with its circles shrunk and hidden so only its date labels remain.
 * computeTranslationOffset supplies the screen-height term that both in-range cases use.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;

public class CircleCalendarPageTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_SCALE = 0.9f;
    /**
     * Scale for pages more than one pager width off centre. It is static, so every instance shares
     * it.
     */
    private static float edgeScale = DEFAULT_SCALE;

    private int pageIndex;
    private int screenHeight ;
    /**
     * Degrees of Y rotation per unit of position, so a page at the 0.195 edge of the centre band
     * is turned 195 degrees.
     */
    private float rotationRange= 1000.00f;
    /**
     * Half-width of the centre band, in position units. The adapter gives each page 0.2 of the
     * pager width and ViewPager measures position in pager widths, so the next page sits near 0.2
     * and only the centred page falls inside. The same value is reused as the shrink factor for
     * the hidden circles of side pages.
     */
    private float scaleThreshold=0.195f;
    /**
     * Read once from the session preferences when the transformer is built. It scales both
     * vertical offsets below.
     */
    private int density = AppSession.getInstance().getPreferenceInt("density");
    private boolean rightScroll = true;
   /**
    * Linear in screen height: at 1920 px it returns -60 + 0.1094 × 1920 ≈ 150.05. Each call also
    * refreshes screenHeight.
    */
   private float computeTranslationOffset(View page){
       DisplayMetrics dm = page.getResources().getDisplayMetrics();
       screenHeight = dm.heightPixels;
        double per = -60 + 0.1094 * screenHeight;
        return (float)per;
    }

    @Override
    public void transformPage(View page, float position) {
        page.getWidth();
        if (position < -1) { // [-Infinity,-1)
            page.setScaleX(edgeScale);
            page.setScaleY(edgeScale);
        } else if (position <= 1) { // [-1,1]

            // The lift for the centred page grows with distance from centre; at position 0.1 this
            // is (int)30.
            int midOffset = (int) (Math.abs(position) * 300);

            //变焦/ 侧滑 /text /翻转动画
            if (position < scaleThreshold && position > -scaleThreshold) {
                float rotation = rotationRange * position;
                // Shrinks four times as fast as position moves: 1 at 0, 0.6 at 0.1 and 0.22 at
                // 0.195. Times 1.6 below, this gives page scales of 1.6, 0.96 and about 0.35.
                float scaleFactor = 1 - Math.abs(4 * position);

                page.findViewById(R.id.percent_circle_progress_bar).setScaleX(1.0f);
                page.findViewById(R.id.it_percent_linearLayout).setScaleX(1.0f);
                page.findViewById(R.id.day_circle_progress_bar).setScaleX(1.0f);
                page.findViewById(R.id.it_day_linearLayout).setScaleX(1.0f);
                page.findViewById(R.id.percent_circle_progress_bar).setScaleY(1.0f);
                page.findViewById(R.id.it_percent_linearLayout).setScaleY(1.0f);
                page.findViewById(R.id.day_circle_progress_bar).setScaleY(1.0f);
                page.findViewById(R.id.it_day_linearLayout).setScaleY(1.0f);
                page.findViewById(R.id.percent_circle_progress_bar).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_percent_number).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_percent_title).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_percent_state).setVisibility(View.VISIBLE);
                page.findViewById(R.id.day_circle_progress_bar).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_day_number).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_day_title).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_day_state).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_day_word).setVisibility(View.VISIBLE);

                // With density 3, a 1920 px screen and position 0.1: -30 × 3 × 0.85 + 150.05 + 60
                // ≈ 133.55.
                page.setTranslationY( (float)(midOffset * -1 * (density * 0.85) + computeTranslationOffset (page) + 60));// 上移偏移
                page.findViewById(R.id.it_day_day).setVisibility(View.GONE);// day
                page.findViewById(R.id.it_day_percent).setVisibility(View.GONE);
                page.setScaleX((float) (scaleFactor * 1.6));
                page.setScaleY((float) (scaleFactor * 1.6));// 横竖按同一比例缩放
                page.setRotationY(rotation);
            } else {
                page.findViewById(R.id.it_day_day).setVisibility(View.VISIBLE);// day
                page.findViewById(R.id.it_day_percent).setVisibility(View.VISIBLE);

                page.setRotationY(0);
                page.setScaleX(1f);
                page.setScaleY(1f);
                Math.max(DEFAULT_SCALE, 1 - Math.abs(position));
                // With density 3 and an offset of 150.05, the first term is 150.05 × 3 / 2.35 ×
                // 1.15 ≈ 220.28. At position 1 the second term is 150.05 × 1 × 2 ≈ 300.10, giving
                // about -79.8; at position 0.5 the result is about 32.7.
                page.setTranslationY(
                        (float)((computeTranslationOffset (page) * density) / (density - 0.65) * 1.15 -computeTranslationOffset (page) * Math.abs(position) * (3 - Math.abs(position))));// 上移偏移

                // The circles shrink to 0.195 and are then hidden, leaving only it_day_day and
                // it_day_percent visible at full size.
                page.findViewById(R.id.percent_circle_progress_bar).setScaleX(scaleThreshold);
                page.findViewById(R.id.it_percent_linearLayout).setScaleX(scaleThreshold);
                page.findViewById(R.id.day_circle_progress_bar).setScaleX(scaleThreshold);
                page.findViewById(R.id.it_day_linearLayout).setScaleX(scaleThreshold);
                page.findViewById(R.id.percent_circle_progress_bar).setScaleY(scaleThreshold);
                page.findViewById(R.id.it_percent_linearLayout).setScaleY(scaleThreshold);
                page.findViewById(R.id.day_circle_progress_bar).setScaleY(scaleThreshold);
                page.findViewById(R.id.it_day_linearLayout).setScaleY(scaleThreshold);

                page.findViewById(R.id.it_day_day).setScaleX(1);
                page.findViewById(R.id.it_day_day).setScaleY(1);

                page.findViewById(R.id.it_day_percent).setScaleX(1);
                page.findViewById(R.id.it_day_percent).setScaleY(1);

                page.findViewById(R.id.percent_circle_progress_bar).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_percent_number).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_percent_title).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_percent_state).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.day_circle_progress_bar).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_day_number).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_day_title).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_day_state).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_day_word).setVisibility(View.INVISIBLE);
                page.findViewById(R.id.it_day_percent).setVisibility(View.VISIBLE);
                page.findViewById(R.id.it_day_day).setVisibility(View.VISIBLE);// day
            }
        } else {// (1,+Infinity]
            // Same scale as the left edge. Rotation, translation and child visibility stay as they
            // were last set.
            page.setScaleX(edgeScale);
            page.setScaleY(edgeScale);
        }
    }
}
