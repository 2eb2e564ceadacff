/*
 * Flattens a grouped reminder response into one list of rows for a RecyclerView, where each row
 * shows an icon, a title, an unread marker and a description. The constructor does all filtering
 * and ordering once, through buildReminders, into the remindItems list, which the binding methods
 * then only read. Rows whose description has a highlight phrase and an action url get a coloured,
 * clickable span. Tapping that span runs the action named by the url: a route, an EventBus tab
 * switch or a coach check that reports progress through the ProgressListener.
 */
package com.jalnolor.shecare.activity.message.reminder;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.StudyTestTempActivity;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.MessageRemind;
import com.jalnolor.shecare.server.CoachManager;
import com.umeng.analytics.MobclickAgent;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TodayRemindAdapter extends RecyclerView.Adapter<TodayRemindAdapter.ReminderViewHolder> {
    /**
     * The ordered rows, unread ones first; it is filled only in the constructor and is never
     * cleared or refreshed afterwards.
     */
    private List<RemindItem> remindItems = new ArrayList<>();
    /**
     * Used for Glide loading, inflation, analytics events, and finishing the screen after the
     * period-record action.
     */
    private Activity activity;
    /**
     * May be null; every use in the consult flow checks it first.
     */
    private ProgressListener listener;

    public TodayRemindAdapter(Activity activity, MessageRemind messageRemind, ProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
        buildReminders(messageRemind);
    }

    /**
     * Walks each group and each message in that group, keeping a message only if it has a
     * description. An ovulation-paper message is kept only when its record date is today, and any
     * message is dropped once it has expired. Each kept message takes its group's key, title and
     * icon. When the response or its data list is null, remindItems stays empty.
     */
    private void buildReminders(MessageRemind messageRemind) {
        if (messageRemind != null) {
            List<RemindItem> tempRemindItems = new ArrayList<>();
            List<MessageRemind.DataBean> messages = messageRemind.getData();
            if (messages != null) {
                for (MessageRemind.DataBean dataBean :
                        messages) {
                    String key = dataBean.getMessage_key();
                    String messageTitle = dataBean.getMessageTitle();
                    String iconUrl = dataBean.getIconUrl();
                    List<MessageRemind.DataBean.MessagesBean> messagesBeanList = dataBean.getMessages();
                    if (messagesBeanList != null) {
                        for (MessageRemind.DataBean.MessagesBean messagesBean :
                                messagesBeanList) {
                            // skip messages without a description
                            if (TextUtils.isEmpty(messagesBean.getMessageDesc()))
                                continue;
                            // ovulation paper reminders are only shown on their record date
                            if (MessageRemind.ovulationPaperReminder.equals(key) && !DateUtils.getSimpleDate().equals(DateUtils.getSimpleDate(messagesBean.getRecordDate())))
                                continue;
                            // skip expired messages (expireEnd is in seconds)
                            if (messagesBean.getExpireEnd() > 0 && messagesBean.getExpireEnd() <= System.currentTimeMillis() / 1000) {
                                continue;
                            }
                            RemindItem remindItem = new RemindItem();
                            remindItem.setKey(key);
                            remindItem.setNewMessage(messagesBean.isUnRead());
                            remindItem.setHighlightText(messagesBean.getHighlightText());
                            remindItem.setUrl(messagesBean.getUrl());
                            remindItem.setProductUrl(messagesBean.getProductUrl());
                            remindItem.setMessageTitle(messageTitle);
                            remindItem.setIconUrl(iconUrl);
                            StringBuilder checkItemsBuilder = new StringBuilder();
                            checkItemsBuilder.append(messagesBean.getMessageDesc());
                            // For ovulation paper the second description is joined straight onto
                            // the first, with no separator between them.
                            if (MessageRemind.ovulationPaperReminder.equals(key))
                                checkItemsBuilder.append(messagesBean.getMessageDesc1());
                            remindItem.setMessageDesc(checkItemsBuilder.toString());
                            remindItem.setExpireEnd(messagesBean.getExpireEnd());
                            remindItem.setCreateTime(messagesBean.getCreateTime());
                            tempRemindItems.add(remindItem);
                        }
                    }
                }
                if (!tempRemindItems.isEmpty()) {
                    // newest first
                    Collections.sort(tempRemindItems, new Comparator<RemindItem>() {
                        @Override
                        public int compare(RemindItem remindItem, RemindItem t1) {
                            return (int) (t1.getCreateTime() - remindItem.getCreateTime());
                        }
                    });
                }
                // unread messages go first, followed by the remaining ones
                for (Iterator<RemindItem> iterator = tempRemindItems.iterator(); iterator.hasNext(); ) {
                    RemindItem remindItem = iterator.next();
                    if (remindItem.isNewMessage()) {
                        remindItems.add(remindItem);
                        iterator.remove();
                    }
                }
                remindItems.addAll(tempRemindItems);
            }
        }
    }

    @Override
    public int getItemCount() {
        return remindItems.size();
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        // Plain text is set first. The spanned version replaces it only when a highlight, a url
        // and a match in the description are all present.
        final RemindItem item = remindItems.get(position);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Glide.with(activity).load(item.getIconUrl()).into(holder.messageIcon);
        }
        if (!TextUtils.isEmpty(item.getMessageTitle())) {
            holder.messageTitle.setText(item.getMessageTitle());
        }
        if (item.isNewMessage()) {
            holder.newMessageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newMessageIcon.setVisibility(View.GONE);
        }
        String messageDesc = item.getMessageDesc();

        holder.messageDetail.setText(messageDesc);
        // make the highlighted part of the description a colored, clickable link
        if (!TextUtils.isEmpty(item.getHighlightText()) && !TextUtils.isEmpty(item.getUrl())) {
            // Only the first occurrence of the highlight phrase is styled, because indexOf returns
            // the earliest match.
            if (messageDesc.contains(item.getHighlightText())) {
                SpannableString spannedString = new SpannableString(messageDesc);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF7486"));
                int start = messageDesc.indexOf(item.getHighlightText());
                int end = start + item.getHighlightText().length();
                // The click span and the colour span cover the same start..end range. For example,
                // a description "Tap here now" with highlight "here" gives start 4 and end 8.
                spannedString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Each action name is checked with its own if. The url holds an action
                        // name rather than a web address, and the action names are distinct string
                        // literals.
                        if ("analysisAction".equals(item.getUrl())) {
                            ARouterNavigator.go("/app/test/paper/help", "testPaperType", "intelligent_analysis");
                            MobclickAgent.onEvent(activity, "UM_Message_Remind_Analysis");
                        }
                        if ("measureTemperatureHelpAction".equals(item.getUrl())) {
                            ARouterNavigator.go("/app/test/paper/help", "testPaperType", "BBTHelp");
                            MobclickAgent.onEvent(activity, "UM_Message_Remind_Measure_Temperature");
                        }
                        if ("recordMensAction".equals(item.getUrl())) {
                            ARouterNavigator.go("/app/record/mens", "date", DateUtils.getSimpleDate());
                            MobclickAgent.onEvent(activity, "UM_Message_Remind_Log_Period");
                            // Finishes the host activity after routing to today's period record.
                            activity.finish();
                        }
                        if ("consultAction".equals(item.getUrl())) {
                            // The coach check drives the four callbacks below. Two of them show
                            // and hide progress through the optional listener, and the other two
                            // send the user either to buying or to binding a thermometer.
                            CoachManager.getInstance(activity).checkCoach(new CoachManager.CoachActionListener() {
                                @Override
                                public void showProgress() {
                                    if (listener != null)
                                        listener.show();
                                }

                                @Override
                                public void dissProgress() {
                                    if (listener != null)
                                        listener.dissmiss();
                                }

                                @Override
                                public void buyThermomter() {
                                    EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
                                    MobclickAgent.onEvent(activity, "kAppMethod_UM_Mall");
                                }

                                @Override
                                public void bindThermomter() {
                                    // Binding needs location turned on. If it is off, a page-type
                                    // event is posted instead of opening the device chooser.
                                    if (!BleLocationUtils.isLocationEnable(activity)) {
                                        EventBus.getDefault().post(new PageTypeInfo(2));
                                    } else {
                                        ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
                                    }
                                }
                            });
                        }
                        if ("healthAction".equals(item.getUrl())) {
                            ARouterNavigator.go("/app/health/record");
                            MobclickAgent.onEvent(activity, "UM_Message_Remind_Health");
                        }
                        // Both actions open the market tab, carrying the item's product url when
                        // one is set.
                        if ("shopPaperAction".equals(item.getUrl()) || "pregnantCampAction".equals(item.getUrl())) {
                            if (TextUtils.isEmpty(item.getProductUrl())) {
                                EventBus.getDefault().post(new TabItem("shecare_market"));
                            } else {
                                EventBus.getDefault().post(new TabItem("shecare_market", item.getProductUrl()));
                            }
                        }
                        if ("bindWxChatAction".equals(item.getUrl())) {
                            ARouterNavigator.go("/app/my/info", "go_source", "upload_temperature_guide_wx");
                        }
                        if ("testPaperAction".equals(item.getUrl())) {
                            EventBus.getDefault().post(new TabItem("test_strip", 0));
                        }
                        if ("studyTestTempAction".endsWith(item.getUrl())) {
                            // Opens the study page and passes the today-message origin constant so
                            // that page knows where it was opened from.
                            ARouterNavigator.go("/app/bbt/study_test_temp", "test_temp_from", StudyTestTempActivity.TEST_TEMP_FROM_TODAY_MESSAGE);

                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageDetail.setText(spannedString);
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                holder.messageDetail.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_today_remind_item, parent, false);
        return new ReminderViewHolder(view);
    }

    /**
     * A flat per-message row. The title, icon and key are copied from the parent group, while the
     * remaining fields come from the single message. expireEnd is in seconds and createTime is
     * used only for ordering.
     */
    public static class RemindItem {
        private String key;
        private boolean isNewMessage;
        private String messageDesc;
        private String highlightText;
        private String productUrl;
        private String iconUrl;
        private String messageTitle;
        private String url;
        private long expireEnd;
        private long createTime;

        public long getExpireEnd() {
            return expireEnd;
        }

        public void setExpireEnd(long expireEnd) {
            this.expireEnd = expireEnd;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getHighlightText() {
            return highlightText;
        }

        public void setHighlightText(String highlightText) {
            this.highlightText = highlightText;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isNewMessage() {
            return isNewMessage;
        }

        public void setNewMessage(boolean newMessage) {
            isNewMessage = newMessage;
        }

        public String getMessageDesc() {
            return messageDesc;
        }

        public void setMessageDesc(String messageDesc) {
            this.messageDesc = messageDesc;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }
    }

    /**
     * Caches the four row views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class ReminderViewHolder extends RecyclerView.ViewHolder {
        private ImageView messageIcon;
        private ImageView newMessageIcon;
        private TextView messageTitle;
        private TextView messageDetail;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            messageIcon = (ImageView) itemView.findViewById(R.id.remindMessageIcon);
            newMessageIcon = (ImageView) itemView.findViewById(R.id.newMessageIcon);
            messageTitle = (TextView) itemView.findViewById(R.id.remindMessageTitle);
            messageDetail = (TextView) itemView.findViewById(R.id.remindMessageDetail);
        }
    }

    /**
     * Called by the consult action around the coach check: show when it starts, dissmiss when it
     * ends.
     */
    public interface ProgressListener {
        void show();

        void dissmiss();
    }
}
