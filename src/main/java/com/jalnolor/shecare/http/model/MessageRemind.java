/*
 * Holds cached reminder messages grouped by message_key, each group with a title, icon and list of
 * MessagesBean, and merges server updates into them. appendAddMessage keeps every cached message
 * and overlays incoming ones by messageId, while replaceAddMessage makes the incoming list the
 * group's list, carrying over unread flag and createTime for matching ids. Both find the group for
 * a key in the shared data list, can return false for sport or food keys when a cached message has
 * an incoming message's type, and add a new group only when data exists but lacks the key.
 * MessagesBean derives its expiry from recordDate or createTime plus validTime hours.
 */
package com.jalnolor.shecare.http.model;

import android.text.TextUtils;

import com.jalnolor.shecare.user.AppSession;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息提醒
 *
 */
@Getter
@Setter
public class MessageRemind implements Serializable {

    public static String MESSAGE_A_TYPE = "A";
    public static String MESSAGE_B_TYPE = "B";

    /**
     * Keys matched against message_key; for sportReminder and foodReminder both merge methods stop
     * with false when a cached message already has the incoming message's type.
     */
    public static String periodReminder          = "period_reminder";//要来月经
    public static String ovulationPaperReminder  = "ovulation_paper_reminder";
    //排卵日变化提醒
    public static String ovulationDayChangeReminder  = "ovulation_day_change_reminder";
    //手动设置排卵日提醒
    public static String manualOvulationDayReminder  = "manual_ovu_day";
    public static String bbtUploadReminder       = "bbt_upload_reminder";//测量过体温
    public static String other_reminder          = "other_reminder";
    public static String foodReminder            = "food_reminder";//饮食提醒
    public static String sportReminder           = "sport_reminder";//锻炼提醒
    public static String study_test_temp_reminder= "study_test_temp_reminder";//学习测体温提醒
    public static String pregnant_camp_remind= "pregnant_camp_reminder";//怀孕营推送

    /**
     * date is stored as given; data is the shared list of groups that every lookup and merge walks
     * and that the merge methods extend in place.
     */
    private String date;
    private List<DataBean> data;

    /**
     * Merges the group for msgKey from addMessageRemind into the local group without dropping
     * cached messages. Incoming messages with a matching id replace the cached one at its index,
     * others are appended as unread. The incoming object must be non-null, since its group is read
     * before any check. Returns false only through the sport/food same-type rule; otherwise true,
     * even when nothing changed.
     */
    public boolean appendAddMessage(String msgKey, MessageRemind addMessageRemind) {
        DataBean localRemind = null;
        DataBean dataBean = addMessageRemind.getDataBean(msgKey);

        // The do-while(false) lets each break jump straight to the group-creation step below.
        do {
            if (data == null) {
                break;
            }

            // The first group whose key equals msgKey is taken; later duplicates are ignored.
            for (DataBean local : data) {
                if (local.message_key.equals(msgKey)) {
                    localRemind = local;
                    break;
                }
            }

            if (localRemind == null) {
                break;
            }

            // 更新标题
            if (dataBean != null) {
                // Title and icon are overwritten before any message is compared, so they change
                // even when the call later returns false.
                localRemind.setMessageTitle(dataBean.getMessageTitle());
                localRemind.setIconUrl(dataBean.getIconUrl());
            }

            List<DataBean.MessagesBean> localMBs = localRemind.getMessages();
            // Without an incoming group for msgKey there is nothing to merge.
            if (dataBean == null) {
                break;
            }
            for (DataBean.MessagesBean addMessage : dataBean.getMessages()) {
                boolean toAdd = false;
                String addmsgId = addMessage.getMessageId();
                String addContext = addMessage.getMessageDesc() + addMessage.getMessageDesc1();
                // Incoming messages with an empty or null id are skipped and never stored.
                if (!(TextUtils.isEmpty(addmsgId))) {
                    for (DataBean.MessagesBean localMessage : localMBs) {
                        String localmsgId = localMessage.getMessageId();
                        String localContext = localMessage.getMessageDesc() + localMessage.getMessageDesc1();

                        // The sport/food test runs against every cached message before the id
                        // match, so one shared type ends the call with false, leaving incoming
                        // messages handled in earlier iterations already merged.
                        int index = localMBs.indexOf(localMessage);
                        // 运动饮食同类型消息已存在，不再添加
                        if ((sportReminder.equals(msgKey) || foodReminder.equals(msgKey))&&localMessage.getType()==addMessage.getType()) {
                            return false;
                        }
                        // Example: cached id 7 with descriptions a and b, read, createTime 100;
                        // incoming id 7 with a and b stays read with time 100, while a and c
                        // becomes unread with time 100. Content is the two descriptions
                        // concatenated.
                        if(addmsgId.equals(localmsgId)) {
                            if(addContext.equals(localContext)){
                                // ID 相同，内容相同， 更新是否未读标识
                                addMessage.setUnRead(localMessage.isUnRead());
                                // 时间保持不变
                                addMessage.setCreateTime(localMessage.getCreateTime());
                            } else {
                                // ID 相同，内容不同， 更新是否未读标识
                                addMessage.setUnRead(true);
                                // ID 相同，内容不同， 沿用原显示时间
                                addMessage.setCreateTime(localMessage.getCreateTime());
                            }
                            // 添加到替换
                            localMBs.set(index, addMessage);
                            toAdd = true;
                            break;
                        }
                    }
                    // No cached id matched, so the message goes to the end of the group's list.
                    if(!toAdd) {
                        // ID 不同，直接添加，更新为未读状态
                        addMessage.setUnRead(true);
                        localRemind.getMessages().add(addMessage);
                    }
                }
            }
        } while (false);

        // The group is created only when data exists but has no entry for msgKey and the incoming
        // object has one; the incoming
        // messages are marked unread and stored as the same list object, not a copy.
        if (localRemind == null && data != null && dataBean != null) {
            DataBean temp = new DataBean();
            temp.setMessage_key(msgKey);
            if (dataBean != null) {
                temp.setIconUrl(dataBean.getIconUrl());
                temp.setMessageTitle(dataBean.getMessageTitle());
            }
            List<DataBean.MessagesBean> mbs = dataBean.getMessages();
            for (DataBean.MessagesBean mb : mbs) {
                mb.setUnRead(true);
            }
            temp.setMessages(mbs);
            data.add(temp);
        }
        // True also covers the cases where data is null or the incoming object has no group for
        // msgKey and nothing was changed.
        return true;
    }

    /**
     * Linear search returning the first group whose message_key equals msgKey, or null when data
     * is null or no group matches.
     */
    public DataBean getDataBean(String msgKey) {
        if (data != null) {
            for (DataBean dataBean : data) {
                if (dataBean.message_key.equals(msgKey)) {
                    return dataBean;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getDataBean but returns the group's messages list itself, so changes to it
     * show up in this object.
     */
    public List<DataBean.MessagesBean> getMessage(String msgKey) {
        if (data != null) {
            for (DataBean dataBean : data) {
                if (dataBean.message_key.equals(msgKey)) {
                    return dataBean.getMessages();
                }
            }
        }
        return null;
    }

    /**
     * 替换同一Key之下的消息
     * @param repalceMessageRemind 替换过来的消息
     */
    public boolean replaceAddMessage(String msgKey, MessageRemind repalceMessageRemind) {
        // Unlike appendAddMessage, the incoming group's list becomes the local list, so cached
        // messages absent from it are dropped; matching ids only carry over unread state and
        // createTime. A null replacement or one without msgKey empties the local group. Returns
        // false only through the sport/food same-type rule.
        DataBean localRemind = null;
        DataBean dataBean = null;

        if (repalceMessageRemind != null) {
            dataBean = repalceMessageRemind.getDataBean(msgKey);
        }

        do {
            if (data == null) {
                break;
            }

            for (DataBean local : data) {
                if (local.message_key.equals(msgKey)) {
                    localRemind = local;
                    break;
                }
            }

            if (localRemind == null) {
                break;
            }

            if (dataBean != null) {
                // 更新标题
                localRemind.setMessageTitle(dataBean.getMessageTitle());
                localRemind.setIconUrl(dataBean.getIconUrl());

                List<DataBean.MessagesBean> localMBs = localRemind.getMessages();
                List<DataBean.MessagesBean> addMessages = dataBean.getMessages();
                for (DataBean.MessagesBean addMessage : addMessages) {
                    String addmsgId = addMessage.getMessageId();
                    String addContext = addMessage.getMessageDesc() + addMessage.getMessageDesc1();
                    // Messages with an empty id stay in the incoming list but keep their own
                    // unread flag and createTime.
                    if (!(TextUtils.isEmpty(addmsgId))) {

                        boolean found = false;
                        //add 为新的消息，local 为缓存的消息集合
                        for (DataBean.MessagesBean localMessage : localMBs) {

                            // Returning false here happens before the list swap below, so the
                            // cached messages stay, though title, icon and flags on already
                            // visited incoming messages have changed.
                            String localmsgId = localMessage.getMessageId();
                            String localContext = localMessage.getMessageDesc() + localMessage.getMessageDesc1();
                            //运动饮食同类型消息已存在，不再添加
                            if (sportReminder.equals(msgKey) || foodReminder.equals(msgKey)) {
                                if (localMessage.getType() == addMessage.getType()) {
                                    return false;
                                }
                            }

                            //local id和add id 相同的matchID
                            if (addmsgId.equals(localmsgId)) {

                                //id 和内容 都相同
                                if (addContext.equals(localContext)) {
                                    // ID 相同，内容相同， 更新是否未读标识
                                    addMessage.setUnRead(localMessage.isUnRead());
                                    // 时间保持不变
                                    addMessage.setCreateTime(localMessage.getCreateTime());
                                } else {
                                    // ID 相同，内容不同， 更新是否未读标识
                                    addMessage.setUnRead(true);
                                    // ID 相同，内容不同， 沿用原显示时间
                                    addMessage.setCreateTime(localMessage.getCreateTime());
                                }

                                //add 以找到相同ID，不再循环缓存的所有消息
                                found = true;
                                break;
                            }
                        }

                        // A new id is marked unread; its createTime stays as the incoming value.
                        if (!found) {
                            // ID 不同，直接添加，更新为未读状态
                            addMessage.setUnRead(true);
                        }
                    }
                }

                // The incoming list object is stored as is, so the group and the replacement share
                // it afterwards.
                localRemind.setMessages(addMessages);

            } else {
                // No incoming group for msgKey: the cached group remains with an empty messages
                // list and its old title.
                localRemind.getMessages().clear();
            }
        } while (false);

        // A group is created only when the replacement has an entry for msgKey.
        if (localRemind == null && data != null && dataBean != null) {
            DataBean temp = new DataBean();
            temp.setMessage_key(msgKey);
            if (dataBean != null) {
                temp.setIconUrl(dataBean.getIconUrl());
                temp.setMessageTitle(dataBean.getMessageTitle());
            }
            List<DataBean.MessagesBean> messages = dataBean.getMessages();
            for (DataBean.MessagesBean mb : messages) {
                mb.setUnRead(true);
            }
            temp.setMessages(messages);
            data.add(temp);
        }
        return true;
    }

    @Setter
    @Getter
    public static class DataBean implements Serializable {

        /**
         * One reminder group: display title and icon plus the messages for a message_key.
         */
        private String iconUrl;
        private String messageTitle;
        private String message_key;
        private List<MessagesBean> messages;

        @Setter
        @Getter
        public static class MessagesBean implements Serializable {
            private String  messageId;
            private String  messageDesc;
            private String  messageDesc1;
            private String  url;
            private String  productUrl;
            private String  lhov;
            private int type;
            private String link;// 需要跳转的链接
            private String linkTest;// 测试环境的跳转链接
            private String messageType;
            /**
             * createTime is in seconds since the epoch, set when the object is built; merges may
             * replace it with a cached value.
             */
            private long    createTime  = System.currentTimeMillis() / 1000;
            private long    recordDate  = -1; // 未设置时，过期时间按 createTime 计算
            private int     validTime; // 该消息的有效时长（小时）
            private boolean unRead      = false;
            private boolean clicked; // 被点击过
            private boolean messageDeleted; // 消息内容被删除
            private String  highlightText;

            public long getRecordDate() {
                return recordDate;
            }

            /**
             * 该消息的过期时间，计算方式 起始时间 + 有效时长
             */
            public long getExpireEnd() {
                // Result is in seconds: start plus validTime hours. A negative validTime yields
                // -1; recordDate of 0 or less falls back to createTime. Example: recordDate -1,
                // createTime 1000, validTime 24 gives 1000 + 86400 = 87400; validTime 0 returns
                // the start itself.
                if (validTime < 0) {
                    return -1;
                }

                long startTime;
                if (recordDate <= 0) {
                    startTime = createTime;
                } else {
                    startTime = recordDate;
                }

                return startTime + validTime * 60 * 60;
            }

            public int getValidTime() {
                return validTime;
            }

            public String getLink() {
                // In the test build type a non-empty linkTest is preferred; otherwise, and in
                // other builds, link is returned.
                if("test".equals(AppSession.getInstance().getBuildType())){
                    return TextUtils.isEmpty(linkTest) ? link : linkTest;
                }
                return link;
            }

            public String getLinkTest() {
                return linkTest;
            }
        }
    }
}
