/*
 * Shows a Glide-loaded image with a close button and a follow text, and forwards taps on those two
 * to a ShareClickListener. onFinishInflate must have run before load, and load is the only place
 * where the image is loaded and the click handlers are set.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.util.RoundedCornerTransform;

/**
 * Description: 关注微信公众号的广告视图
 */

public class ShareWechatWeb extends FrameLayout {

    private ImageView adImage, cancelButton;
    private TextView focusWechatText;

    public ShareWechatWeb(Context context) {
        super(context);
    }

    public ShareWechatWeb(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareWechatWeb(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url, final ShareClickListener listener) {
        // Before inflation the image field is null, so load does nothing at all, not even attach
        // the listeners.
        if (adImage != null) {
            // The placeholder and the error use one drawable, so a slow load and a failed load
            // look the same; the image is center-cropped, then rounded.
            Glide.with(getContext()).load(url).centerCrop()
                    .transform(new RoundedCornerTransform(getContext(), 8))
                    .placeholder(R.drawable.ad_default_icon).error(R.drawable.ad_default_icon).into(adImage);
            focusWechatText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check happens at click time, so a null listener still installs
                    // handlers that do nothing.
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
        adImage = findViewById(R.id.adPic);
        cancelButton = findViewById(R.id.cacelBtn);
        focusWechatText = findViewById(R.id.focusWechat);
    }

    /**
     * click fires from the follow text, and cancel from the close button.
     */
    public interface ShareClickListener {

        //立即关注
        void click();

        //取消button
        void cancel();
    }
}
