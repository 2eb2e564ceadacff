package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.base.event.BottomIndicateEvent;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.JPReceiver;
import com.jalnolor.shecare.common.bean.SignInOtherDeviceEvent;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.AddReadMessageResp;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.http.postreq.ReadMessageReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 消息中心
 */
public class MessageCenter {

    /** 是否使用默认集合数据进行测试 */
    private static boolean useLocalMessages = false;

    /**
     * Desc:向消息中心添加消息集合
     *
     * @param context  the context
     * @param messages the messages
     */
    public static void addMessageToCenter(final Context context, final List<MessageResp.DataBean> messages) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                ServerManager.getInstance(context).getDBManager()
                        .addMessageToCenter(messages);

                obtainUnReadMessageCount(context);

            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /** 创建默认的消息集合 */
    private static List<MessageResp.DataBean> createDefaultMessages() {
        List<MessageResp.DataBean> mMessages = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            MessageResp.DataBean dataBean = new MessageResp.DataBean();
            dataBean.setId(String.valueOf(i));

            MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
            extrasBean.setMessageId(dataBean.getId());

            if (i == 1) {
                // 新版本打开日历页此条消息;
                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.main.MainActivity");//跳转到日历页
                pathBean.setExtra("calendar");
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("打开日历页");
                mMessages.add(dataBean);
            }
            if (i == 2) {
                // 新版本打开商城列表此条消息;
                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.main.MainActivity");//跳转到商城tab列表
                pathBean.setExtra("shecare_market");
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("打开商城列表");
                mMessages.add(dataBean);
            }
            if (i == 3) {
                // 新版本弹框打开商城中某一商品详情此条消息;
                extrasBean.setUrl("https://wechat.vendor.example/dist/index.html?#/good?id=35");
                extrasBean.setImageUrl(
                        "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1541592913&di=fe58103ea20a63482d74e5c1a9bc384a&src=http://b-ssl.duitang.com/uploads/item/201610/07/20161007113251_ezJhN.jpeg");//图片

                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.main.MainActivity");//跳转到商城
                pathBean.setType("pop");
                pathBean.setExtra("shecare_market");
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("弹框打开商城中某一商品详情");
                mMessages.add(dataBean);
            }
            if (i == 4) {
                // 新版本打开温度列表此条消息;
                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.stickycalendar" + ".TemperatureListActivity");//跳转到温度列表
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("打开温度列表");
                mMessages.add(dataBean);
            }
            if (i == 5) {
                // 新版本弹框打开温度列表此条消息;
                extrasBean.setImageUrl(
                        "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1541592913&di=fe58103ea20a63482d74e5c1a9bc384a&src=http://b-ssl.duitang.com/uploads/item/201610/07/20161007113251_ezJhN.jpeg");//图片

                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.stickycalendar" + ".TemperatureListActivity");//跳转到温度列表
                pathBean.setType("pop");
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("弹框打开温度列表");
                mMessages.add(dataBean);
            }
            if (i == 6) {
                // 新版本弹框打开某个网页
                extrasBean.setUrl("https://item.m.jd.com/product/4452226.html");
                extrasBean.setImageUrl(
                        "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1541592913&di=fe58103ea20a63482d74e5c1a9bc384a&src=http://b-ssl.duitang.com/uploads/item/201610/07/20161007113251_ezJhN.jpeg");//图片

                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.personal.WebPageActivity"); //路径
                pathBean.setExtra("web");
                pathBean.setType("pop");
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("弹框打开某网页");
                mMessages.add(dataBean);
            }
            if (i == 7) {
                // 新版本弹框打开第三方商城:
                extrasBean.setUrl("https://detail.tmall.com/item.htm?id=544530873690");
                extrasBean.setImageUrl(
                        "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1541592913&di=fe58103ea20a63482d74e5c1a9bc384a&src=http://b-ssl.duitang.com/uploads/item/201610/07/20161007113251_ezJhN.jpeg");//图片

                MessageResp.ActivityBean activityBean = new MessageResp.ActivityBean();
                MessageResp.PathBean pathBean = new MessageResp.PathBean();
                pathBean.setPath("com.jalnolor.shecare.main.MainActivity");
                pathBean.setType("pop");
                pathBean.setExtra("browser");//第三方商城
                activityBean.setAndroid(pathBean);//路径

                extrasBean.setActivity(activityBean);
                dataBean.setExtras(extrasBean);
                dataBean.setTitle("弹框打开第三方商城");
                mMessages.add(dataBean);
            }
            if (i == 8) {
                // 旧系统打开某一网页:
                extrasBean.setUrl("https://item.m.jd.com/product/4452226.html");
                extrasBean.setSwitchToView("shecare_market");
                extrasBean.setImageUrl(
                        "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1541592913&di=fe58103ea20a63482d74e5c1a9bc384a&src=http://b-ssl.duitang.com/uploads/item/201610/07/20161007113251_ezJhN.jpeg");//图片

                dataBean.setExtras(extrasBean);
                dataBean.setTitle("旧系统打开某一网页");
                mMessages.add(dataBean);
            }
        }
        return mMessages;
    }

    /**
     * @Desc:拉取消息列表[获取Server下发消息和获取Server下发注册后消息]
     * isAfterRegister=true 注册后  isAfterRegister=false 正常登录后
     */
    public static void obtain(final Context context, boolean isAfterRegister) {

        String method = "obtainMessage";
        String[] urlArgs = new String[] { AppSession.getInstance().getAuthToken() };
        final boolean isRegister = isAfterRegister;
        if (isAfterRegister) {
            method = "obtainRegisterMessage";
            urlArgs = new String[] { AppSession.getInstance().getAuthToken(), "register" };
        }

        DataManager.sendGetHttpRequest(method, urlArgs, new BaseCallback<MessageResp>() {
            @Override
            protected void on200Resp(MessageResp message) {
                if (message.getCode() == 10009) {
                    EventBus.getDefault().post(new SignInOtherDeviceEvent());
                } else if (message.getCode() == 200) {
                    List<MessageResp.DataBean> messages = message.getData();
                    if (useLocalMessages) {
                        messages = createDefaultMessages();
                    }
                    if (messages != null) {

                        final int mSize = messages.size();
                        if (isRegister) {
                            AppLogger.i(String.format("获取到注册后Server下发的消息数量为:%d", mSize));
                        } else {
                            AppLogger.i(String.format("获取到Server下发的消息数量为:%d", mSize));
                        }

                        Collections.sort(messages, new Comparator<MessageResp.DataBean>() {
                            @Override
                            public int compare(MessageResp.DataBean o1, MessageResp.DataBean o2) {
                                // 按优先级数值升序排列
                                return o1.getPriority() - o2.getPriority();
                            }
                        });

                        if (mSize > 0) {
                            for (int i = mSize - 1; i >= 0; i--) {
                                MessageResp.DataBean dataBean = messages.get(i);
                                if (dataBean.getExtras() != null) {//补全extras中message的id
                                    dataBean.getExtras().setMessageId(dataBean.getId());

                                    // 消息是否超出过期时间, 则不再提醒用户去活动了
                                    boolean isExpire = false;
                                    long expiredTime = 0;
                                    String messageId = dataBean.getExtras().getMessageId();
                                    if (!TextUtils.isEmpty(dataBean.getExtras().getExpireTime())) {
                                        expiredTime = DateUtils.getStringToLong(dataBean.getExtras().getExpireTime());
                                        if (System.currentTimeMillis() > expiredTime) {
                                            isExpire = true;
                                        }
                                    }

                                    MessageResp.DataBean singleMessage = ServerManager.getInstance(context).getDBManager()
                                            .getSingleMessage(messageId);
                                    MessageResp.PathBean pathBean = dataBean.getExtras().getPathBean();
                                    // 新版本活动逻辑, 注:如果Path为空的话, 走旧版本打开逻辑;
                                    if (pathBean != null) {
                                        if ("pop".equals(pathBean.getType())) {
                                            AppLogger.i(String.format("新版本消息类型recalled:%s expire:%s", dataBean.isRecalled(), isExpire));
                                            if (!dataBean.isRecalled() && !isExpire) {
                                                // 只弹出一条消息
                                                JPReceiver.analyzeJson(context, 2, dataBean.getTitle(), dataBean.getSummary(),
                                                        new Gson().toJson(dataBean.getExtras()), singleMessage == null ? true : false);
                                                break;
                                            }
                                        }
                                        // 旧版本活动逻辑
                                    } else {
                                        String text = dataBean.getExtras().getSwitchToView();
                                        if ("pop".equals(text) || "shecare_market".equals(text) || "browser".equals(text)) {
                                            AppLogger.i(String.format("旧版本消息类型recalled:%s expire:%s", dataBean.isRecalled(), isExpire));
                                            if (!dataBean.isRecalled() && !isExpire) {
                                                // 只弹出一条消息
                                                JPReceiver.analyzeJson(context, 2, dataBean.getTitle(), dataBean.getSummary(),
                                                        new Gson().toJson(dataBean.getExtras()), singleMessage == null ? true : false);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            MessageCenter.addMessageToCenter(context, messages);

                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                if (isRegister) {
                    AppLogger.i(String.format("获取到Server注册后下发的消息时出现异常:%s", error.getMessage()));
                } else {
                    AppLogger.i(String.format("获取到Server下发的消息时出现异常:%s", error.getMessage()));
                }
            }
        });
    }

    /**
     * Desc:获取未读消息的数量
     *
     * @param context the context
     */
    public static void obtainUnReadMessageCount(final Context context) {
        if (context == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int unReadMessageCount = ServerManager.getInstance(context)
                        .getDBManager().getUnReadMessage();
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(unReadMessageCount);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        HintHelper.resetMessageState(count);
                        EventBus.getDefault().post(new BottomIndicateEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.i("obtainUnReadMessageCount出现异常:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Desc:更新消息信息[读取次数、读取时长、同步状态]到Server
     *
     * @param context        the context
     * @param syncToServer   是否将未同步的消息同步到Server
     * @param messageId      the message id
     * @param readDuration   the read duration
     */
    public static void updateMessageInfoToServer(final Context context, final String messageId,
                                                 final long readDuration, final boolean syncToServer) {
        if (context == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                ServerManager.getInstance(context).getDBManager()
                        .updateMessageReadDuration(messageId, readDuration);

                obtainUnReadMessageCount(context);

                if (syncToServer) {
                    final List<MessageResp.DataBean> unSynMessage = ServerManager
                            .getInstance(context).getDBManager().getUnSynMessage();
                    if (unSynMessage != null && unSynMessage.size() > 0) {
                        // 未同步至Server的信息
                        ReadMessageReq readMessageReq = new ReadMessageReq();
                        readMessageReq.setAuthToken(AppSession.getInstance().getAuthToken());
                        List<ReadMessageReq.DataReqBean> readReqData = new ArrayList<>();
                        for (int i = 0; i < unSynMessage.size(); i++) {
                            MessageResp.DataBean dataBean = unSynMessage.get(i);
                            ReadMessageReq.DataReqBean dataReqBean = new ReadMessageReq.DataReqBean();
                            dataReqBean.setMessageId(dataBean.getId());
                            dataReqBean.setReadCount(dataBean.getRead_count());
                            dataReqBean.setReadDuration(dataBean.getRead_duration());
                            readReqData.add(dataReqBean);
                        }
                        readMessageReq.setData(readReqData);
                        DataManager.sendPostHttpRequest("addReadMessage", readMessageReq, new BaseCallback<AddReadMessageResp>() {
                            @Override
                            protected void on200Resp(AddReadMessageResp addReadMessageResp) {
                                // 已将已读信息同步到Server
                                AppLogger.i("将已读信息同步到Server成功");
                                ServerManager.getInstance(context)
                                        .getDBManager().updateMessageSyncedCompleted(unSynMessage);
                            }

                            @Override
                            protected void onFailure(Throwable error) {
                                super.onFailure(error);
                                AppLogger.i("将已读信息同步到Server时出现异常:" + error.getMessage());
                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

}
