/*
 * Full-screen guide that pages through the chart-help images in a ViewPager. onCreate sets the
 * window features before setContentView, then initViews picks the Chinese or English drawables and
 * inflates one page per image, loading each with Glide. A page-change listener hides the left
 * arrow on the first page and the right arrow on the last. The arrow buttons move one page at a
 * time, and the close icon finishes the activity.
 */
package com.jalnolor.shecare.curve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.baseview.pager.ViewPagerAdapter;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线图引导页的ui
 *
 */
public class CurveHelpActivity extends Activity implements View.OnClickListener {

    private LayoutInflater inflater;
    private ViewPager viewPager;
    private List<View> guideViews;

    private ImageView closeIcon;//关闭图标
    private ImageView leftArrow;//左箭头
    private ImageView rightArrow;//右箭头

    /**
     * Static, so the array is shared across instances. initViews replaces it with the English set
     * when the language is not "zh", and both the page count and the last-page check use its
     * length.
     */
    private static int[] guideImageIds = {R.drawable.curve_guide_1, R.drawable.curve_guide_2, R.drawable.curve_guide_3, R.drawable.curve_guide_4, R.drawable.curve_guide_5};

    private ViewPagerAdapter pagerAdapter;
    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.curve_close_icon);
        closeIcon.setOnClickListener(this);
        leftArrow = (ImageView) findViewById(R.id.curve_help_left);
        leftArrow.setOnClickListener(this);
        // Starts hidden because the pager opens on the first page.
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow = (ImageView) findViewById(R.id.curve_help_right);
        rightArrow.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        guideViews = new ArrayList<>();

        // Only the exact code "zh" keeps the Chinese images; any other code selects the English
        // ones.
        if(!AppSession.getInstance().getCurrentLanguate().equals("zh")){
            guideImageIds = new int[]{R.drawable.curve_guide_1_en, R.drawable.curve_guide_2_en, R.drawable.curve_guide_3_en, R.drawable.curve_guide_4_en, R.drawable.curve_guide_5_en};
        }

        for (int i = 0; i < guideImageIds.length; i++) {
            // Each page inflates a fresh copy of the same layout; only the image loaded into it
            // differs.
            View view = inflater.inflate(R.layout.curve_guid_layout1, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.curve_guide_image);
            Glide.with(this).load(guideImageIds[i]).into(imageView);
            guideViews.add(view);
        }

        viewPager = (ViewPager) findViewById(R.id.curve_help_viewpager);
        pagerAdapter = new ViewPagerAdapter(guideViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {  //position表示我们滑到了哪一页
                //根据不同页数的显示，是否显示左右箭头

                if (position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }

                if (position == guideImageIds.length - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.curve_close_icon: {
                CurveHelpActivity.this.finish();
                break;
            }
            case R.id.curve_help_left: {
                // Moving back one page fires onPageSelected, which updates the arrow visibility,
                // so this handler does not touch the arrows itself.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.curve_help_right: {
                // Moving forward works the same way; the right arrow is hidden on the last page,
                // so it cannot be used there.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws, which is why
        // the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_curve_help);
        initViews();
    }
}
