/*
 * Turns push message payloads into navigation inside the app. The string entry point parses JSON
 * with Gson and builds the Android jump target from switchToView. It then passes the bean to the
 * handling path, which first tries the fixed key-based routes in handleMainJpushContextBean. When
 * that reports the message as unhandled, it starts the activity named by the path using
 * reflection. The handled/unhandled flag is the contract between the two steps.
 */
package com.jalnolor.shecare.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.message.MessageActivity;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.http.postreq.JPushContextBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.HintHelper;
import com.jalnolor.shecare.server.MessageCenter;
import com.jalnolor.shecare.server.WechatServiceHelper;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class JPushHandler {

    /**
     * If the main handler returns true, nothing else happens. A false result, including one caused
     * by an exception there, leads to this fallback launch.
     */
    public static void handleJpushContextBean(final Context context, final JPushContextBean jPushContextBean) {
        // 首先按键值对处理
        if (!handleMainJpushContextBean(context, jPushContextBean)) {
            JPushContextBean.ActivityBean activityBean = jPushContextBean.getActivity();
            // 其次根据switchToView,跳转到android对应的activity
            if (activityBean != null) {
                JPushContextBean.PathBean androidBean = activityBean.getAndroid();
                if (androidBean != null) {
                    String extra = androidBean.getExtra();
                    String webPageUrl = androidBean.getPath();
                    String type = androidBean.getType();
                    try {
                        // The path must be a fully qualified activity class name. A failing lookup
                        // or launch is caught and printed, so the push then has no visible effect.
                        Class<?> newClass = Class.forName(webPageUrl);
                        Intent intent = new Intent(context, newClass);

                        // The whole bean travels as the "object" extra, and the new-task and
                        // clear-top flags let a non-activity context start it.
                        intent.putExtra("object", jPushContextBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 处理跳转到首页相关的逻辑.目前跳转到首页的activity跳转都可以放到这里面来处理
     *
     * @return true 表示已经处理过,false表示没有处理过，需要对跳转的activity进行处理
     */
    public static boolean handleMainJpushContextBean(final Context context, final JPushContextBean jPushContextBean) {
        try {
            String url = jPushContextBean.getUrl();
            String imageUrl = jPushContextBean.getImageUrl();
            String messageId = jPushContextBean.getMessageId();
            JPushContextBean.ActivityBean activityBean = jPushContextBean.getActivity();
            // The message is reported before any routing, so the report is sent even when routing
            // later returns false.
            if (!TextUtils.isEmpty(messageId)) {
                MessageCenter.updateMessageInfoToServer(context, jPushContextBean.getMessageId(), 0L, false);
            }
            // With no activity bean or no Android path, the method falls through to true and the
            // caller does nothing further.
            if (activityBean != null) {
                JPushContextBean.PathBean androidBean = activityBean.getAndroid();
                if (androidBean != null) {
                    String extra = androidBean.getExtra();
                    String webPageUrl = androidBean.getPath();
                    String jumpType = androidBean.getType();
                    // A "pop" target starts the main screen only when the bean allows pops.
                    // Otherwise routing falls through to the extra-based branches.
                    if ("pop".equals(jumpType) && jPushContextBean.isAllowPop()) {
                        Class<?> newClass = Class.forName("com.jalnolor.shecare.main.MainActivity");
                        Intent intent = new Intent(context, newClass);
                        intent.putExtra("object", jPushContextBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        // An empty url means nothing happens here, but the message still counts as
                        // handled.
                        if ("web".equals(extra)) {
                            if (!TextUtils.isEmpty(url)) {
                                //商城进来的，直接商城调起
                                int urlType = NetworkUtils.handleUrl(url);
                                // Url types 1 to 4 go to handleShop. Any other value opens the
                                // in-app web route.
                                if (urlType == 1 || urlType == 2 || urlType == 3 || urlType == 4) {
                                    NetworkUtils.handleShop(context, url);
                                } else {
                                    ARouterNavigator.go("/app/jpush/web", "url", url, "messageId", messageId);
                                }
                            }
                        } else if ("knowledge_login".equals(extra) || "knowledge_login_10_cycles".equals(extra)) {
                            if (!TextUtils.isEmpty(url)) {
                                //需要添加token
                                url += (url.contains("?") ? "&" : "?") + "authToken=" + AppSession.getInstance().getAuthToken();
                                //商城进来的，直接商城调起
                                int urlType = NetworkUtils.handleUrl(url);
                                if (urlType == 1 || urlType == 2 || urlType == 3 || urlType == 4) {
                                    NetworkUtils.handleShop(context, url);
                                } else {
                                    // Knowledge label list pages use the plain web route, and
                                    // every other knowledge page uses the x5web route.
                                    if (url.contains("renderKnowledgeLabelList")) {
                                        ARouterNavigator.go("/app/jpush/web", "url", url, "messageId", messageId);
                                    } else {
                                        ARouterNavigator.go("/app/jpush/x5web", "url", url, "messageId", messageId);
                                    }
                                }
                            }
                        } else if ("browser".equals(extra)) {
                            // Unlike the web branches, this one passes the url to handleShop
                            // without checking that it is non-empty.
                            NetworkUtils.handleShop(context, url);
                        } else if ("shecare_market".equals(extra)) {
                            EventBus.getDefault().post(new TabItem("shecare_market", url));
                            // When the caller is the message list, it is finished so that the
                            // posted tab switch becomes visible.
                            if (context instanceof MessageActivity) {
                                ((MessageActivity) context).finish();
                            }
                        } else if ("take_photo".equals(extra)) {
                            ARouterNavigator.go("/app/auto/smart/paper", "paperType", 1);
                        } else if (TextUtils.equals(extra, "vipMall")) {  // 会员-商城
                            EventBus.getDefault().post(new TabItem("shecare_market", url));
                        } else if (TextUtils.equals(extra, "vipAnalysis")) {   // 会员-智能分析
                            ARouterNavigator.go("/app/test/paper/help", "testPaperType", "intelligent_analysis");
                        } else if (TextUtils.equals(extra, "vipTemLine")) {  // 会员-体温曲线
                            EventBus.getDefault().post(new TabItem("shecare_charts"));
                        } else if (TextUtils.equals(extra, "vipPopWechat")) {  // 会员-分享微信
                            ARouterNavigator.goWithAnim(context, "/app/share/husband", "imageUrl", imageUrl, R.anim.activity_open, R.anim.activity_self_anim);
                        } else if (TextUtils.equals(extra, "vipPopHusband")) {   // 会员-分享丈夫
                            if (TextUtils.isEmpty(AppSession.getInstance().getHusbandAd())) {
                                // With no husband ad stored, navigation waits until qrObservable
                                // emits. The emitted code itself is not used here.
                                WechatServiceHelper.qrObservable().subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String qrcode) throws Exception {
                                        ARouterNavigator.goWithAnim(context, "/app/share/husband", R.anim.activity_open, R.anim.activity_self_anim);
                                        HintHelper.resetHintState(true);
                                    }
                                });
                            } else {
                                ARouterNavigator.goWithAnim(context, "/app/share/husband", R.anim.activity_open, R.anim.activity_self_anim);
                                HintHelper.resetHintState(true);
                            }
                        } else if (TextUtils.equals(extra, "vipCoachVideo")) {  // 会员-语音教练
                            ARouterNavigator.goWithAnim(context, "/app/share/husband", "imageUrl", imageUrl, R.anim.activity_open, R.anim.activity_self_anim);
                        } else if (TextUtils.equals(extra, "feedback_10_cycles")) {   // 10月必怀
                            ARouterNavigator.go("/app/about/feedback", "fromFlag", "10”月“必怀");
                        } else {
                            // An extra that matches no branch reports the message as unhandled, so
                            // the caller falls back to the reflective launch.
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and reported as unhandled, which also sends the caller to
            // the reflective launch.
            AppLogger.info("出现异常:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 根据switchToView生成跳转信息
     */
    public static JPushContextBean.ActivityBean parseJpushAcitivtyBean(final JPushContextBean jPushContextBean) {
        JPushContextBean.ActivityBean activityBean;
        String switchToView = jPushContextBean.getSwitchToView();

        if ("browser".equals(switchToView)) {  //简单的商城浏览器
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.main.MainActivity");
            androidBean.setType("pop");
            androidBean.setExtra("browser");
            activityBean.setAndroid(androidBean);
        } else if ("knowledge".equals(switchToView) || "pop".equals(switchToView)) {  //跳到WebPageActivity
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.personal.WebPageActivity");
            androidBean.setType("pop");
            androidBean.setExtra("web");
            activityBean.setAndroid(androidBean);
        } else if ("notify".equals(switchToView)) { //消息列表
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.activity.message.MessageActivity");
            androidBean.setExtra("notify");
            activityBean.setAndroid(androidBean);
        } else if ("shecare_market".equals(switchToView)) {    //mall
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.main.MainActivity");
            androidBean.setExtra("shecare_market");
            androidBean.setType("pop");
            activityBean.setAndroid(androidBean);
        } else if ("paperRemind".equals(switchToView)) {
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.main.MainActivity");
            androidBean.setType("pop");
            androidBean.setExtra("paper_remind");
            activityBean.setAndroid(androidBean);
        } else if ("im_chat".equals(switchToView)) {
            // IM跳转
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.main.MainActivity");
            androidBean.setType("pop");
            androidBean.setExtra("im_chat");
            activityBean.setAndroid(androidBean);
        } else { // 其他情况交给WebPageActivity
            activityBean = new JPushContextBean.ActivityBean();
            JPushContextBean.PathBean androidBean = new JPushContextBean.PathBean();
            androidBean.setPath("com.jalnolor.shecare.personal.WebPageActivity");
            androidBean.setType("pop");
            // Because the raw value becomes the extra, values such as "vipMall" reach their own
            // branches in handleMainJpushContextBean when the pop branch is not taken.
            androidBean.setExtra(switchToView);
            activityBean.setAndroid(androidBean);
        }

        return activityBean;
    }

    public static void handleJpushContextBean(Context context, String message) {
        Gson gson = new Gson();
        // A message that Gson parses to null makes the next line throw, because the result is used
        // without a check.
        JPushContextBean jPushContextBean = gson.fromJson(message, JPushContextBean.class);
        // Replaces any activity target that came in the JSON with one derived from switchToView.
        jPushContextBean.setActivity(parseJpushAcitivtyBean(jPushContextBean));
        handleJpushContextBean(context, jPushContextBean);
    }

}
