/*
 * Relative layout for one article entry. onFinishInflate finds the main image, the title, date and
 * read text views, and a read icon by id, and the setters write into those children. Every setter
 * checks its own view first, so a call made before inflation, or on a layout without that id, is
 * dropped silently.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.base.R;

/**
 * 文章页面
 */
public class ArticleView extends RelativeLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView dateView;
    private TextView readView;
    private ImageView readImage;

    public ArticleView(Context context) {
        super(context);
    }

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.articleImageView);
        titleView = (TextView) findViewById(R.id.articleTitleTextView);
        dateView = (TextView) findViewById(R.id.articleDateTextView);
        readView = (TextView) findViewById(R.id.articleReadTextView);
        readImage = (ImageView) findViewById(R.id.articleReadImage);
    }

    public void setArticleDateTextView(String content) {
        if (dateView == null) {
            return;
        }
        dateView.setText(content);
    }

    public void setArticleReadTextView(String content) {
        if (readView == null) {
            return;
        }
        readView.setText(content);
    }

    public void setArticleTitleTextView(String content) {
        if (titleView == null) {
            return;
        }
        titleView.setText(content);
    }

    /**
     * Sets the small read icon from a drawable resource id.
     */
    public void setArticleReadImage(int resId) {
        if (readImage == null) {
            return;
        }
        readImage.setImageResource(resId);
    }

    /**
     * This overload does not touch readImage: it loads url with Glide into the main article image,
     * and uses resId as both the placeholder and the error drawable.
     */
    public void setArticleReadImage(String url, int resId) {
        if (imageView == null) {
            return;
        }
        Glide.with(getContext()).load(url).placeholder(resId).error(resId).into(imageView);
    }
}
