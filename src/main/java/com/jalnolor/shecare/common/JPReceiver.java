/*
 * onReceive does nothing; the work is in the static analyzeJson, which parses the push extras JSON
 * into a JPushContextBean and hands it to JPushHandler. In mode 1 it also builds a message-centre
 * entry from the title, message and extras and stores it, unless a message with that id is already
 * in the database. Empty extras skip everything.
 */
package com.jalnolor.shecare.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.http.postreq.JPushContextBean;
import com.jalnolor.shecare.server.MessageCenter;
import com.jalnolor.shecare.server.ServerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JPReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
    /**
     * initiative is stored on the bean as its allow-pop flag before any other handling.
     */
    public static void analyzeJson(Context context,int mode,String title, String message, String extras,boolean initiative){
        if (!TextUtils.isEmpty(extras)) {
            Gson gson = new Gson();
            JPushContextBean pushContextBean = gson.fromJson(extras, JPushContextBean.class);

            pushContextBean.setAllowPop(initiative);

            //将透传接收的消息, 保存到消息中心
            String messageId = pushContextBean.getMessageId();
            // Only mode 1 saves a message; any other mode goes straight to the handler call below.
            switch (mode) {
                case 1:
                    List<MessageResp.DataBean> messageList = new ArrayList<MessageResp.DataBean>();

                    MessageResp.DataBean dataBean = new MessageResp.DataBean();
                    dataBean.setId(messageId);
                    dataBean.setTitle(title);
                    dataBean.setSummary(message);
                    // The entry is marked not recalled, stamped with the current time and given a
                    // read count of 1.
                    dataBean.setRecalled(false);

                    dataBean.setActivityTime(DateUtils.getSimpleDateMeasure(new Date()));
                    dataBean.setRead_count(1);

                    MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
                    extrasBean.setExpireTime(pushContextBean.getExpireTime());
                    extrasBean.setUrl(pushContextBean.getUrl());
                    extrasBean.setImageUrl(pushContextBean.getImageUrl());
                    extrasBean.setMessageId(pushContextBean.getMessageId());
                    extrasBean.setSwitchToView(pushContextBean.getSwitchToView());


                    // The Android path is copied only when both the activity and its Android part
                    // are present; otherwise the extras carry no activity.
                    if (null != pushContextBean.getActivity()) {
                        JPushContextBean.PathBean androidPath = pushContextBean.getActivity().getAndroid();

                        if (null != androidPath) {
                            MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                            MessageResp.PathBean pathBean = new MessageResp.PathBean();
                            pathBean.setPath(androidPath.getPath());
                            pathBean.setExtra(androidPath.getExtra());
                            pathBean.setType(androidPath.getType());
                            activityBean.setAndroid(pathBean);
                            extrasBean.setActivity(activityBean);
                        }

                    }

                    dataBean.setExtras(extrasBean);

                    messageList.add(dataBean);

                    // An empty id, or an id that is already stored, skips saving, so a repeated
                    // push does not add a duplicate entry.
                    if (!TextUtils.isEmpty(messageId)
                            && ServerManager.getInstance(context).getDBManager().getSingleMessage(messageId) == null) {
                        MessageCenter.addMessageToCenter(context, messageList);
                    }
                    break;
                default:

                    break;

            }
            if(pushContextBean != null) {
                // When the push carried no activity, JPushHandler derives one from the bean before
                // handling it.
                if(pushContextBean.getActivity() == null){
                    pushContextBean.setActivity(JPushHandler.parseJpushAcitivtyBean(pushContextBean));
                }

                JPushHandler.handleJpushContextBean(context, pushContextBean);
            }
        }
    }

}
