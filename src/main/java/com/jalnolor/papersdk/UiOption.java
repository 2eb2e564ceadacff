/*
 * Holds the look of the scan and result screens: titles, hint and flip texts, text colors,
 * drawable ids for buttons and T/C lines, a line width, a tutorial image or link, bottom-button
 * visibility and a language tag. Values are gathered in the nested Builder. Its constructors first
 * fill every field with defaults read from an Android Context. Chained setters then override
 * single fields, and build copies them all into a new UiOption. The built object stays mutable
 * through its own setters, but later Builder changes never reach it, because each field is copied
 * as a primitive or an immutable String.
 */
package com.jalnolor.papersdk;

import android.content.Context;

import java.io.Serializable;

/**
 * AI 扫描试纸显示样式
 */

public class UiOption {

    private int feedbackTextColor;//扫描结果反馈标题颜色
    private int confirmButtonBgResId;//按钮背景
    private int backButtonBgResId;

    private int tagLineImageResId;//第一条线的图片

    private String titleText;
    private int titleTextColor;

    private String flipText;
    private int flipTextColor;

    private String hintText;
    private int hintTextColor;

    private int backResId;//返回鍵圖片
    private int confirmResId;//扫码框确定按钮图片

    /**
     * When this comes from the Builder default it is in pixels, because getDimension scales the
     * dimen by display density; a value passed to a setter is stored unconverted.
     */
    private float tcLineWidth;//显示反馈结果的两条线的宽度

    private String backButtonText;
    private String confirmButtonText;

    private int backButtonTextColor;
    private int confirmButtonTextColor;

    private int tLineResId;
    private int cLineResId;

    private boolean visibleBottomButton; // 是否显示底部按钮 true显示，false，默认不显示

    // 教程(image 或link)
    private String sampleResUrl; // 教程链接
    /**
     * 0 here and null in sampleResUrl are the Builder defaults, meaning no tutorial was given;
     * nothing in this class makes the two exclusive, so both can be set.
     */
    private int sampleResId;//教程图片资源id
    /**
     * Null by default and not read by init, which resolves all default strings in the Context's
     * own current configuration.
     */
    private String language; //sdk本次需要显示的语言环境

    /**
     * Accessors below read or write one field with no checks, so a built UiOption can be changed
     * after build and a null text or 0 id is stored as given.
     */
    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTagLineImageResId() {
        return tagLineImageResId;
    }

    public void setTagLineImageResId(int tagLineImageResId) {
        this.tagLineImageResId = tagLineImageResId;
    }

    /**
     * The T and C line accessors keep the gettLineResId / settLineResId / getcLineResId spelling;
     * renaming them changes the public method names callers use.
     */
    public int gettLineResId() {
        return tLineResId;
    }

    public void settLineResId(int tLineResId) {
        this.tLineResId = tLineResId;
    }

    public int getcLineResId() {
        return cLineResId;
    }

    public void setcLineResId(int cLineResId) {
        this.cLineResId = cLineResId;
    }

    public String getFlipText() {
        return flipText;
    }

    public void setFlipText(String flipText) {
        this.flipText = flipText;
    }

    public int getFlipTextColor() {
        return flipTextColor;
    }

    public void setFlipTextColor(int flipTextColor) {
        this.flipTextColor = flipTextColor;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public int getBackResId() {
        return backResId;
    }

    public void setBackResId(int backResId) {
        this.backResId = backResId;
    }

    public int getConfirmResId() {
        return confirmResId;
    }

    public void setConfirmResId(int confirmResId) {
        this.confirmResId = confirmResId;
    }

    public float getTcLineWidth() {
        return tcLineWidth;
    }

    /**
     * Stored as given; to match the unit of the init default, which is already in pixels, pass a
     * pixel value rather than a dp count.
     */
    public void setTcLineWidth(float tcLineWidth) {
        this.tcLineWidth = tcLineWidth;
    }

    public String getBackButtonText() {
        return backButtonText;
    }

    public void setBackButtonText(String backButtonText) {
        this.backButtonText = backButtonText;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public int getBackButtonTextColor() {
        return backButtonTextColor;
    }

    public void setBackButtonTextColor(int backButtonTextColor) {
        this.backButtonTextColor = backButtonTextColor;
    }

    public int getConfirmButtonTextColor() {
        return confirmButtonTextColor;
    }

    public void setConfirmButtonTextColor(int confirmButtonTextColor) {
        this.confirmButtonTextColor = confirmButtonTextColor;
    }

    public int getBackButtonBgResId() {
        return backButtonBgResId;
    }

    public void setBackButtonBgResId(int backButtonBgResId) {
        this.backButtonBgResId = backButtonBgResId;
    }

    public int getConfirmButtonBgResId() {
        return confirmButtonBgResId;
    }

    public void setConfirmButtonBgResId(int confirmButtonBgResId) {
        this.confirmButtonBgResId = confirmButtonBgResId;
    }

    public boolean isVisibleBottomButton() {
        return visibleBottomButton;
    }

    public void setVisibleBottomButton(boolean visibleBottomButton) {
        this.visibleBottomButton = visibleBottomButton;
    }

    public int getSampleResId() {
        return sampleResId;
    }

    public void setSampleResId(int sampleResId) {
        this.sampleResId = sampleResId;
    }

    public String getSampleResUrl() {
        return sampleResUrl;
    }

    public void setSampleResUrl(String sampleResUrl) {
        this.sampleResUrl = sampleResUrl;
    }

    public int getFeedbackTextColor() {
        return feedbackTextColor;
    }

    public void setFeedbackTextColor(int feedbackTextColor) {
        this.feedbackTextColor = feedbackTextColor;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    /**
     * Copies all 23 Builder fields one to one, so the result shares no mutable state with the
     * builder; a null builder throws NullPointerException at the first read.
     */
    public UiOption(Builder builder) {
        titleText = builder.titleText;
        this.titleTextColor = builder.titleTextColor;
        this.tagLineImageResId = builder.tagLineImageResId;
        this.tLineResId = builder.tLineResId;
        this.cLineResId = builder.cLineResId;
        this.flipText = builder.flipText;
        this.flipTextColor = builder.flipTextColor;
        this.hintText = builder.hintText;
        this.hintTextColor = builder.hintTextColor;
        this.backResId = builder.backResId;
        this.confirmResId = builder.confirmResId;
        this.tcLineWidth = builder.tcLineWidth;
        this.backButtonBgResId = builder.backButtonBgResId;
        this.confirmButtonBgResId = builder.confirmButtonBgResId;
        this.backButtonText = builder.backButtonText;
        this.confirmButtonText = builder.confirmButtonText;
        this.backButtonTextColor = builder.backButtonTextColor;
        this.confirmButtonTextColor = builder.confirmButtonTextColor;
        this.visibleBottomButton = builder.visibleBottomButton;
        this.sampleResId = builder.sampleResId;
        this.sampleResUrl = builder.sampleResUrl;
        this.feedbackTextColor = builder.feedbackTextColor;
        this.language = builder.language;
    }


    /**
     * Serializable, and every field is a primitive or a String, so a configured builder serializes
     * whole; the Context given to init is used only while constructing and is not kept.
     */
    public static class Builder implements Serializable {
        /**
         * Fields mirror UiOption one to one; a field added here also needs a line in the UiOption
         * constructor, or build drops it.
         */
        private String titleText;
        private int titleTextColor;

        private int tagLineImageResId;//第一条线的图片
        private int tLineResId;                            //t value image reference
        private int cLineResId;                          //c value  image  reference
        private String flipText;
        private int flipTextColor;

        private String hintText;
        private int hintTextColor;

        private int backResId;//返回鍵圖片
        private int confirmResId;//扫码框确定按钮图片

        private float tcLineWidth;//显示反馈结果的两条线的宽度
        private int backButtonBgResId;
        private int confirmButtonBgResId;

        private String backButtonText;
        private String confirmButtonText;

        private int backButtonTextColor;
        private int confirmButtonTextColor;

        private boolean visibleBottomButton;

        private int sampleResId;
        private String sampleResUrl;
        private int feedbackTextColor;
        private String language; //sdk本次需要显示的语言环境

        public Builder() {
            // Takes its Context from the ScApp singleton; if getContext returns null, init throws
            // NullPointerException at its first getString call, so use the Context overload where
            // that is not certain.
            init(ScApp.getInstance().getContext());
        }

        public Builder(Context context) {
            // Defaults are read from this Context now, so default texts follow its locale at the
            // moment of the call, not at build time.
            init(context);
        }

        /**
         * Runs once per Builder, from either constructor, before any chained setter, so setters
         * called afterwards always win over these defaults.
         */
        private void init(Context context) {
            titleText = context.getString(R.string.paper_result_dialog_title);
            // getColor resolves the color resource to an ARGB int, so every color field holds a
            // color value, not a resource id.
            titleTextColor = context.getResources().getColor(R.color.color_444444);
            // Drawable fields, unlike colors, keep the raw resource id; nothing is loaded here.
            this.tagLineImageResId = R.drawable.paper_line; // 默认第一条线图片
            this.tLineResId = R.drawable.test_paper_t_line;
            this.cLineResId = R.drawable.test_paper_c_line;
            this.flipText = context.getString(R.string.paper_result_dialog_flip);
            this.flipTextColor = context.getResources().getColor(R.color.color_67A3FF);
            this.hintText = context.getString(R.string.paper_result_dialog_hit);
            this.hintTextColor = context.getResources().getColor(R.color.color_444444);
            this.backResId = R.drawable.test_paper_return;//返回鍵圖片
            this.confirmResId = R.drawable.test_paper_confirm;//扫码框确定按钮图片
            // getDimension applies display density: for example a 2dp dimen on a density-3 screen
            // gives 6.0f.
            this.tcLineWidth = context.getResources().getDimension(R.dimen.dp_2);//显示反馈结果的两条线的宽度
            // Both button backgrounds start with the same drawable id, but each is a separate int,
            // so setting one leaves the other at the default.
            this.backButtonBgResId = R.drawable.paper_button_drawable;
            this.confirmButtonBgResId = R.drawable.paper_button_drawable;
            this.backButtonText = context.getString(R.string.paper_result_back);
            this.confirmButtonText = context.getString(R.string.paper_result_confirm);
            this.backButtonTextColor = context.getResources().getColor(R.color.color_444444);
            this.confirmButtonTextColor = context.getResources().getColor(R.color.color_444444);
            this.visibleBottomButton = false;
            // 0 is the value Android uses for no resource, and with a null link it marks that no
            // tutorial is set.
            this.sampleResId = 0;
            this.sampleResUrl = null;
            this.feedbackTextColor = context.getResources().getColor(R.color.color_67A3FF);
            this.language = null;
        }


        /**
         * 扫描页面title
         */
        public Builder titleText(String titleText) {
            // Each setter stores its argument without validation and returns this so calls chain;
            // passing null replaces the default text rather than restoring it.
            this.titleText = titleText;
            return this;
        }

        /**
         * 扫描页面titleColor
         */
        public Builder titleTextColor(int titleTextColor) {
            // Takes a resolved color int such as 0xFF000000, like the init default, not an R.color
            // id.
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * 第一条线的图片
         */
        public Builder tagLineImageResId(int lineImageResId) {
            this.tagLineImageResId = lineImageResId;
            return this;
        }

        /**
         * 结果反馈页面的tline颜色图片(通过drawable自定义的图片)
         */
        public Builder tLineResId(int tLineResId) {
            // Takes a drawable resource id; it is stored as an id and only resolved by whatever
            // reads it.
            this.tLineResId = tLineResId;
            return this;
        }

        /**
         * 结果反馈页面的cline颜色图片(通过drawable自定义的图片)
         */
        public Builder cLineResId(int cLineResId) {
            this.cLineResId = cLineResId;
            return this;
        }

        /**
         * 翻转提示文本
         */
        public Builder flipText(String flipText) {
            this.flipText = flipText;
            return this;
        }

        /**
         * 翻转提示文本颜色
         */
        public Builder flipTextColor(int flipTextColor) {
            this.flipTextColor = flipTextColor;
            return this;
        }

        /**
         * 提示文本
         */
        public Builder hintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        /**
         * 提示文本颜色
         */
        public Builder hintTextColor(int hintTextColor) {
            this.hintTextColor = hintTextColor;
            return this;
        }

        /**
         * 返回按钮图片
         */
        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        /**
         * 扫描窗口中确认按钮图片id(image resource drawable id)
         */
        public Builder confirmResId(int confirmResId) {
            this.confirmResId = confirmResId;
            return this;
        }

        /**
         * 扫描后显示两条线条的宽度尺寸
         */
        public Builder tcLineWidth(float tcLineWidth) {
            // Stored as given, with no dp-to-pixel conversion.
            this.tcLineWidth = tcLineWidth;
            return this;
        }


        /**
         * 扫描窗口中"返回"按钮文本
         */
        public Builder backButtonText(String backButtonText) {
            this.backButtonText = backButtonText;
            return this;
        }

        /**
         * 扫描窗口中"确定"按钮文本
         */
        public Builder confirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
            return this;
        }

        /**
         * 扫描窗口中"返回"按钮文本的颜色
         */
        public Builder backButtonTextColor(int backButtonTextColor) {
            this.backButtonTextColor = backButtonTextColor;
            return this;
        }

        /**
         * 扫描窗口中"确定"按钮文本的颜色
         */
        public Builder confirmButtonTextColor(int confirmButtonTextColor) {
            this.confirmButtonTextColor = confirmButtonTextColor;
            return this;
        }


        /**
         * 扫描窗口中"返回"按钮背景",通过drawable xml自定义
         */
        public Builder backButtonBgResId(int backButtonBgResId) {
            this.backButtonBgResId = backButtonBgResId;
            return this;
        }

        /**
         * 扫描窗口中"确定"按钮背景
         */
        public Builder confirmButtonBgResId(int confirmButtonBgResId) {
            this.confirmButtonBgResId = confirmButtonBgResId;
            return this;
        }

        /**
         * true:显示底部按钮，false:不显示底部按钮(默认)
         */
        public Builder visibleBottomButton(boolean visibleBottomButton) {
            // Default from init is false, so the bottom buttons stay hidden unless this is called
            // with true.
            this.visibleBottomButton = visibleBottomButton;
            return this;
        }

        /**
         * 教程图片资源id
         */
        public Builder sampleResId(int sampleResId) {
            // Passing 0 returns to the init default, which means no tutorial image.
            this.sampleResId = sampleResId;
            return this;
        }

        /**
         * 教程链接
         */
        public Builder sampleResUrl(String sampleResUrl) {
            // Passing null returns to the init default, which means no tutorial link.
            this.sampleResUrl = sampleResUrl;
            return this;
        }

        /**
         * 结果界面反馈文本颜色
         */
        public Builder feedbackTextColor(int feedbackTextColor) {
            this.feedbackTextColor = feedbackTextColor;
            return this;
        }

        /**
         * 设置本次需要显示的语言环境
         */
        public Builder language(String language) {
            // Stored as given; no check is made against the strings or locales the app provides.
            this.language = language;
            return this;
        }


        /**
         * 构造 UiOption
         *
         * @return 返回UiOption
         */
        public UiOption build() {
            // Can be called more than once; each call returns a new, independent UiOption holding
            // the builder's current values.
            return new UiOption(this);
        }


    }
}
