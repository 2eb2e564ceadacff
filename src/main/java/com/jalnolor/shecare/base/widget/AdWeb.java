/*
 * Frame layout that shows one image, loaded with Glide, plus a cancel button; both children are
 * found by id in onFinishInflate. load() must be called after inflation, because before it
 * adPicture is null and the whole call is skipped. Taps on the image and on the button go to the
 * AdListener given to load.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.util.RoundedCornerTransform;

public class AdWeb extends FrameLayout {

    private ImageView adPicture;
    private ImageButton cancelButton;

    public AdWeb(Context context) {
        super(context);
    }

    public AdWeb(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWeb(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces both click listeners, so only the listener from the latest call gets
     * events; a null listener makes taps do nothing.
     */
    public void load(String url, AdListener listener) {
        if (adPicture != null) {
            // The image is center-cropped first, then rounded with the value 8 passed to
            // RoundedCornerTransform; the same drawable shows while the image loads and if it
            // fails.
            Glide.with(getContext()).load(url).centerCrop().transform(new RoundedCornerTransform(getContext(), 8))
                    .placeholder(R.drawable.ad_default_icon).error(R.drawable.ad_default_icon).into(adPicture);
            adPicture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click();
                    }
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adPicture = (ImageView) findViewById(R.id.adPic);
        cancelButton = (ImageButton) findViewById(R.id.cacelBtn);
    }

    public interface AdListener {
        void click();

        void cancel();
    }
}
