/*
 * Shows a full-screen sequence of seven guide images in one ImageView, choosing the drawable set
 * from the session's current language value. Each tap steps to the next image until the last one,
 * after which the activity closes.
 */
package com.jalnolor.shecare.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;

public class GuideImgActivity extends Activity {
    private ImageView guideImage;
    private int[] guideImageIds;
    /**
     * Index of the image on screen; it starts at the first image and only increases.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //对于想去掉标题的Activity只需要如下设置即可，需要在setContentView()之前调用
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_img);
        String currentLanguate = AppSession.getInstance().getCurrentLanguate();
        // "us" selects the _en drawables, while "zh" and any other value get the same default set.
        switch (currentLanguate) {
            case "us":
                guideImageIds = new int[]{R.drawable.operation_guide_1_en, R.drawable.operation_guide_2_en, R.drawable.operation_guide_3_en, R.drawable.operation_guide_4_en, R.drawable.operation_guide_5_en, R.drawable.operation_guide_6_en, R.drawable.operation_guide_7_en};
                break;
            case "zh":
                guideImageIds = new int[]{R.drawable.operation_guide_1, R.drawable.operation_guide_2, R.drawable.operation_guide_3, R.drawable.operation_guide_4, R.drawable.operation_guide_5, R.drawable.operation_guide_6, R.drawable.operation_guide_7};
                break;
            default:
                guideImageIds = new int[]{R.drawable.operation_guide_1, R.drawable.operation_guide_2, R.drawable.operation_guide_3, R.drawable.operation_guide_4, R.drawable.operation_guide_5, R.drawable.operation_guide_6, R.drawable.operation_guide_7};
        }
        guideImage = (ImageView) findViewById(R.id.guide_img);
        guideImage.setImageResource(guideImageIds[currentIndex]);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps raise currentIndex from 0 to 6, so a tap while the seventh image (index 6)
                // is shown finishes instead of advancing. The threshold assumes seven images, and
                // because the index never exceeds 6, the modulo leaves it unchanged.
                if (currentIndex > 5) {
                    finish();
                } else {
                    guideImage.setImageResource(guideImageIds[++currentIndex % guideImageIds.length]);
                }
            }
        });
    }
}
