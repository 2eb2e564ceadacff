package com.yuyh.library.imgsel;

import android.content.Context;

/**
 * Stand-in for the image selector (com.yuyh.imgsel, not served by Maven Central): the picker
 * options. The system picker used by the stand-in draws its own screen, so only multiSelect and
 * maxNum are kept; the look and camera/crop options are accepted and left out.
 */
public class ImgSelConfig {
    public final boolean multiSelect;
    public final int maxNum;
    public final ImageLoader loader;

    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.loader = builder.loader;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true;
        private int maxNum = 9;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder btnText(String btnText) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder backResId(int backResId) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
