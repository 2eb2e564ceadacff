/*
 * Nested message model whose top level holds a BodyBean, an ExtraBeanX, the strings display_type
 * and msg_id, and an int random_min. BodyBean carries display strings and play options, ExtraBeanX
 * wraps a JPushContextBean, and ExtraBean is a separate nested holder of four strings. Every
 * method is a plain getter or setter, so the caller must build all nesting, and unset objects read
 * as null.
 */
package com.jalnolor.shecare.http.model;

import com.jalnolor.shecare.http.postreq.JPushContextBean;

public class UMOfflineMessageBody {

    private BodyBean body;
    /**
     * Field names keep their underscores, and the accessor names follow them, for example
     * getDisplay_type and getMsg_id; renaming a field here also renames its accessors.
     */
    private String display_type;
    private ExtraBeanX extra;
    private String msg_id;
    /**
     * Primitive int, so it reads 0 until setRandom_min is called.
     */
    private int random_min;

    public BodyBean getBody() {
        return body;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public ExtraBeanX getExtra() {
        return extra;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getRandom_min() {
        return random_min;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public void setExtra(ExtraBeanX extra) {
        this.extra = extra;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setRandom_min(int random_min) {
        this.random_min = random_min;
    }

    /**
     * All seven fields are strings, including play_lights, play_sound and play_vibrate, so those
     * options are stored as text and never parsed here.
     */
    public static class BodyBean {

        private String after_open;
        private String play_lights;
        private String play_sound;
        private String play_vibrate;
        private String text;
        private String ticker;
        private String title;

        public String getAfter_open() {
            return after_open;
        }

        public String getPlay_lights() {
            return play_lights;
        }

        public String getPlay_sound() {
            return play_sound;
        }

        public String getPlay_vibrate() {
            return play_vibrate;
        }

        public String getText() {
            return text;
        }

        public String getTicker() {
            return ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setAfter_open(String after_open) {
            this.after_open = after_open;
        }

        public void setPlay_lights(String play_lights) {
            this.play_lights = play_lights;
        }

        public void setPlay_sound(String play_sound) {
            this.play_sound = play_sound;
        }

        public void setPlay_vibrate(String play_vibrate) {
            this.play_vibrate = play_vibrate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Its only field is a JPushContextBean; the nested ExtraBean type below is not the type of
     * that field.
     */
    public static class ExtraBeanX {

        /**
         * Reading body.getExtra().getExtra() needs both levels set, since each starts null.
         */
        private JPushContextBean extra;

        public JPushContextBean getExtra() {
            return extra;
        }

        public void setExtra(JPushContextBean extra) {
            this.extra = extra;
        }

        /**
         * Four string fields, expireTime included, stored as text with no parsing or date
         * handling.
         */
        public static class ExtraBean {

            private String expireTime;
            private String imageUrl;
            private String switchToView;
            private String url;

            public String getExpireTime() {
                return expireTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getSwitchToView() {
                return switchToView;
            }

            public String getUrl() {
                return url;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setSwitchToView(String switchToView) {
                this.switchToView = switchToView;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
