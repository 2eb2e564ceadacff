/*
 * Models a server response that carries a list of messages, each with display text, read and sync
 * counters, a type, a priority and an optional extras block. The extras block can hold a link, an
 * image, an expiry and an activity descriptor, which names a separate PathBean for Android and for
 * iOS. getPathBean in ExtrasBean is the one method with logic: it reaches through the activity to
 * its Android path, so callers make one call instead of two. All other members only store and
 * return values, and unset fields read as null, 0 or false.
 */
package com.jalnolor.shecare.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * Adds data and message to what BaseModel provides. data is null until set, so it must be checked
 * before iterating.
 */
public class MessageResp extends BaseModel {
    private List<DataBean> data;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One message entry. activityTime is kept as a String and not parsed here. read_duration is a
     * long while read_count is an int.
     */
    public static class DataBean {
        private String activityTime;
        private ExtrasBean extras;
        private String id;
        private int is_synced;
        private int priority;
        private int read_count;
        private long read_duration;
        /**
         * Read through isRecalled rather than a get-prefixed getter.
         */
        private boolean recalled;
        private String summary;
        private String title;
        private int type;

        public String getActivityTime() {
            return activityTime;
        }

        public ExtrasBean getExtras() {
            return extras;
        }

        public String getId() {
            return id;
        }

        public int getIs_synced() {
            return is_synced;
        }

        public int getPriority() {
            return priority;
        }

        public int getRead_count() {
            return read_count;
        }

        public long getRead_duration() {
            return read_duration;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isRecalled() {
            return recalled;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public void setExtras(ExtrasBean extras) {
            this.extras = extras;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_synced(int is_synced) {
            this.is_synced = is_synced;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public void setRead_duration(long read_duration) {
            this.read_duration = read_duration;
        }

        public void setRecalled(boolean recalled) {
            this.recalled = recalled;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Extra details attached to a message. Like activityTime, expireTime is held as an
         * unparsed String.
         */
        public static class ExtrasBean {
            private ActivityBean activity;
            private String expireTime;
            private String imageUrl;
            private String messageId;
            private String switchToView;
            private String url;

            public ActivityBean getActivity() {
                return activity;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getMessageId() {
                return messageId;
            }

            /**
             * Returns the activity's Android PathBean, or null when no activity is set. It also
             * returns null when the activity exists but its android field was never set.
             */
            public PathBean getPathBean() {
                if (activity != null) {
                    return activity.getAndroid();
                }

                return null;
            }

            public String getSwitchToView() {
                return switchToView;
            }

            public String getUrl() {
                return url;
            }

            public void setActivity(ActivityBean activity) {
                this.activity = activity;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setMessageId(String messageId) {
                this.messageId = messageId;
            }

            public void setSwitchToView(String switchToView) {
                this.switchToView = switchToView;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Pairs two PathBean values, one per platform. Unlike DataBean and ExtrasBean, this class
     * implements Serializable, as PathBean does, so the two can go through Java serialization
     * together.
     */
    public final static class ActivityBean implements Serializable {
        private PathBean android;
        private PathBean ios;

        public PathBean getAndroid() {
            return android;
        }

        public PathBean getIos() {
            return ios;
        }

        public void setAndroid(PathBean android) {
            this.android = android;
        }

        public void setIos(PathBean ios) {
            this.ios = ios;
        }

    }

    /**
     * Three Strings describing a destination: path, type and extra. Nothing ties them together,
     * and each may be null.
     */
    public final static class PathBean implements Serializable {
        private String extra;
        private String path;
        private String type;

        public String getExtra() {
            return extra;
        }

        public String getPath() {
            return path;
        }

        public String getType() {
            return type;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
