/*
 * Chooses the picture once in onCreate and then either shows it with a working send button or,
 * when neither source has one, shows a hint and disables the send button.
 */
package com.jalnolor.shecare.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.helper.ShareHelper;
import com.jalnolor.shecare.user.AppSession;

/**
 * Sends a picture to the partner over WeChat: the "imageUrl" extra, or else the WeChat service
 * poster the session holds (WechatServiceHelper.qrObservable).
 */
@Route(path = "/app/share/husband")
public class HusbandShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_husband_share);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // An absent extra and an empty extra both fall back to the session's poster.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = AppSession.getInstance().getHusbandAd();
        }
        // Copied into a final local because the click lambda below captures it; imageUrl is
        // reassigned, so it cannot be captured.
        final String picture = imageUrl;
        if (TextUtils.isEmpty(picture)) {
            ((TextView) findViewById(R.id.husband_share_hint)).setText(R.string.husband_share_no_poster);
            findViewById(R.id.husband_share_send).setEnabled(false);
            return;
        }
        Glide.with(this).load(picture).into((ImageView) findViewById(R.id.husband_share_image));
        // The share passes a title from resources, an empty second argument and the picture URL.
        findViewById(R.id.husband_share_send).setOnClickListener(
                v -> ShareHelper.pregnantshare(this, getString(R.string.husband_share_title), "", picture));
    }
}
