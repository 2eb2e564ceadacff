/*
 * Holds the route path strings registered with ARouter, plus static helpers that each build a
 * request for one path, attach extras under keys the caller supplies, and navigate. Helpers
 * without a Context navigate through ARouter's own context. Helpers taking a Context also pass
 * enter and exit animation resources. Helpers taking an Activity and a trailing int start the
 * target for a result, using that int as the request code. A path opens a page only if a page is
 * registered for that exact string, and the receiving page must read each extra under the same key
 * and type it was put with.
 */
package com.jalnolor.shecare.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

public class ARouterNavigator {
    /**
     * 个人档案->我的个人信息
     */
    public static final String MY_INFO_PATH = "/app/my/info";
    /**
     * 首页->修改预产期->日期单选框
     */
    public static final String EXPECTED_DATE_PATH = "/app/expected/date";
    /**
     * 健康管理->备孕及孕期->体重
     */
    public static final String HEALTH_WEIGHT_PATH = "/app/health/weight";
    public static final String HEALTH_RECORD_PATH = "/app/health/record";
    /**
     * 首页->参数评估（有了孕宝，孕囊，胎芽,...）->加入AMH值数据
     */
    public static final String HEALTH_AMH_PATH = "/app/health/amh";
    /**
     * 我的->历史试纸数据
     */
    public static final String SMART_PAPER_PATH = "/app/smart/paper";
    public static final String HEALTH_STATE_PATH = "/app/health/state";
    public static final String RECORD_MENS_PATH = "/app/record/mens";
    public static final String CALENDAR_HELP_PATH = "/app/calendar/help";
    public static final String HORIZONTAL_HEALTH_PATH = "/app/horizontal/health";
    /**
     * 设备匹配页->对接体温计->二维码页面
     */
    public static final String QRCODE_PATH = "/app/qrcode";
    /**
     * 设备->匹配已有设备
     */
    public static final String DEVICE_LIST_PATH = "/app/device/list";
    public static final String BIND_THERMOMETER_PATH = "/app/bind/thermomter";
    /**
     * 健康管理->备孕及孕期
     */
    public static final String HEALTH_PATH = "/app/health";
    /**
     * 设备->匹配体温计
     */
    public static final String CONNECT_THERMOMETER_PATH = "/app/connect/thermometer";
    public static final String DEVICE_CHOOSE_3_PATH = "/app/device/choose_3";
    public static final String TODAY_REMIND_MESSAGE_PATH = "/app/today/remindmessage";
    public static final String NOTE_CALENDAR_PATH = "/app/note/calendar";
    public static final String SHARE_PATH = "/app/share";
    public static final String SHARE_AMH_PATH = "/app/share/amh";
    public static final String HORMONE_PATH = "/app/hormone";
    /**
     * 激素值界面->添加激素数据
     */
    public static final String HORMONE_ADD_PATH = "/app/hormone/add";
    /**
     * 激素值界面->列表中点击具体数据查看的激素值界面
     */
    public static final String HORMONE_DETAILS_PATH = "/app/hormone/details";
    /**
     * 智能分析中发送给老公
     */
    public static final String SHARE_HUSBAND_PATH = "/app/share/husband";
    public static final String AUTO_SMART_PAPER_PATH = "/app/auto/smart/paper";
    /**
     * LH/HCG的详情
     */
    public static final String PAPER_DETAILS_PATH = "/app/paper/details";
    /**
     * HCG的详情
     */
    public static final String PAPER_HCG_DETAILS_PATH = "/app/paper/hcg/details";
    public static final String HCG_PAPER_PATH = "/app/hcg/paper";

    /**
     * 试纸购买
     */
    public static final String SHOP_BUY_PATH = "/app/shop/buy";
    /**
     * 图片预览
     */
    public static final String IMAGE_PREVIEW_PATH = "/app/image/preview";

    /**
     * 我的智能试纸头部tab-》试纸测试倒计时
     */
    public static final String PAPER_TIMER_PATH = "/app/paper/timer";

    public static final String ABOUT_FEEDBACK_PATH = "/app/about/feedback";

    public static final String HEALTH_RECORDS_MORE_PATH = "/app/health/records/more";

    public static final String BBT_BIND_VIP_RESULT_PATH = "/app/bbt/bind_vip_result";

    public static final String BBT_BIND_RESULT_PATH = "/app/bbt/bind_result";

    public static final String MAIN_PATH = "/app/main";

    public static final String LOADING_MAIN_PATH = "/app/loading/main";

    public static final String BBT_STUDY_TEST_TEMP_PATH = "/app/bbt/study_test_temp";
    /**
     * 体温-》设置提醒
     */
    public static final String BBT_SET_REMIND_PATH = "/app/bbt/set_remind";
    public static final String BBT_RECORD_PATH = "/app/bbt/record";
    /**
     * 闪屏广告
     */
    public static final String AD_PATH = "/app/ad";
    /**
     * HCG扫单页
     */
    public static final String TEST_STRIP_HCG_PATH = "/app/test/strip/hcg";
    public static final String VIP_CONTENT_PATH = "/app/vip/vip_content";
    /**
     * LH扫单页
     */
    public static final String TEST_STRIP_LH_PATH = "/app/test/strip/lh";
    public static final String TEST_STRIP_SET_REMIND_PATH = "/app/test/strip/set_remind";
    public static final String DEVICE_CHOOSE_PATH = "/app/device/choose";
    public static final String DEVICE_MY_PATH = "/app/device/my";
    public static final String DEVICE_DETAIL_PATH = "/app/device/detail";
    public static final String RECORDMOREPATH = "/app/record/more";
    public static final String TEST_PAPER_HELP_PATH = "/app/test/paper/help";
    /**
     * 阿里百川IM
     */
    public static final String ALI_IM_CHAT_PATH = "/ali/im/chat";
    public static final String ALI_USER_SERVICE_PATH = "/app/ali/user/service";
    public static final String JPUSH_WEB_PATH = "/app/jpush/web";
    public static final String JPUSH_X5WEB_PATH = "/app/jpush/x5web";
    public static final String JPUSH_TEXT_PATH = "/app/jpush/text";
    /**
     * 全部消息
     */
    public static final String MESSAGE_CENTER_PATH = "/app/message/center";
    public static final String HEALTH_INFO_PATH = "/app/health/info";
    public static final String PERSONAL_PATH = "/app/personal";
    public static final String DOCTOR_PATH = "/app/doctor";
    public static final String PERSONAL_BEIYUN_GUIDE_PATH = "/app/personal/beiyun_guide";
    /**
     * 体温手动输入上传完成的页面
     */
    public static final String BBT_UPLOAD_TEMP_RESULT_PATH = "/app/bbt/upload_temp_result";
    /**
     * 学习阶段的结果页面
     */
    public static final String BBT_STUDY_TEST_TEMP_RESULT_PATH = "/app/bbt/study_test_temp_result";

    /**
     * Puts two String extras into one Bundle. If key and key1 are equal, the second withString
     * replaces the first, so only value1 arrives.
     */
    public static void go(String path, String key, String value, String key1, String value1) {
        ARouter.getInstance().build(path).withString(key, value).withString(key1, value1).navigation();
    }

    /**
     * enter and exit are animation resource ids. ARouter applies them only when context is an
     * Activity, so an application context opens the page with the default transition.
     */
    public static void goWithAnim(Context context, String path, int enter, int exit) {
        ARouter.getInstance().build(path).withTransition(enter, exit).navigation(context);
    }

    /**
     * The list goes in as a Parcelable ArrayList extra, so the target must read it with
     * getParcelableArrayList under the same key. The transition follows the same rule as the plain
     * goWithAnim above.
     */
    public static void goWithAnim(Context context, String path, String key, ArrayList<? extends Parcelable> value, int enter, int exit) {
        ARouter.getInstance().build(path).withParcelableArrayList(key, value).withTransition(enter, exit).navigation(context);
    }

    /**
     * Makes the same calls as the String overload of goWithAnim below, so the two produce
     * identical navigation.
     */
    public static void goWithDataByAnim(Context context, String path, String key, String value, int enter, int exit) {
        ARouter.getInstance().build(path).withString(key, value).withTransition(enter, exit).navigation(context);
    }

    public static void goWithAnim(Context context, String path, String key, String value, int enter, int exit) {
        ARouter.getInstance().build(path).withString(key, value).withTransition(enter, exit).navigation(context);
    }

    /**
     * The receiver must read key as an int, because Bundle.getString on an int entry yields null
     * rather than a converted string.
     */
    public static void go(String path, String key, int value, String key1, String value1) {
        ARouter.getInstance().build(path).withInt(key, value).withString(key1, value1).navigation();
    }

    /**
     * The parameter named url is stored under key1 and value1 under key2, so the argument order
     * decides which key gets which string.
     */
    public static void go(String path, String key, int value, String key1, String url, String key2, String value1) {
        ARouter.getInstance().build(path).withInt(key, value).withString(key1, url).withString(key2, value1).navigation();
    }

    /**
     * The object is placed in the extras as a Serializable, so the target must read it with
     * getSerializable and cast it back to the same class.
     */
    public static void go(String path, String key, Serializable value) {
        ARouter.getInstance().build(path).withSerializable(key, value).navigation();
    }

    public static void go(String path, String key, Serializable value, String key1, int value1) {
        ARouter.getInstance().build(path).withSerializable(key, value).withInt(key1, value1).navigation();
    }

    public static void go(String path, String key, int value) {
        ARouter.getInstance().build(path).withInt(key, value).navigation();
    }

    /**
     * Two int extras. Equal keys would leave only value1 in the Bundle.
     */
    public static void go(String path, String key, int value, String key1, int value1) {
        ARouter.getInstance().build(path).withInt(key, value).withInt(key1, value1).navigation();
    }

    /**
     * position is handed to navigation as the request code, so the target starts for a result and
     * its reply reaches activity's onActivityResult with this same number.
     */
    public static void go(Activity activity, String path, String key, int value, String key1, int value1, int position) {
        ARouter.getInstance().build(path).withInt(key, value).withInt(key1, value1).navigation(activity,position);
    }


    public static void go(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static void go(String path, String key, boolean value) {
        ARouter.getInstance().build(path).withBoolean(key, value).navigation();
    }

    /**
     * Navigates with no extras, so the path alone selects the page.
     */
    public static void go(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Same start-for-result pattern as the int overload above, carrying a Serializable and an int
     * extra.
     */
    public static void go(Activity activity, String path, String key, Serializable value, String key1, int value1, int position) {
        ARouter.getInstance().build(path).withSerializable(key, value).withInt(key1, value1).navigation(activity, position);
    }

    public static void go(Activity activity, String path, String key, Serializable value, int position) {
        ARouter.getInstance().build(path).withSerializable(key, value).navigation(activity, position);
    }


    /**
     * A single int extra. position again serves as the request code returned to onActivityResult.
     */
    public static void go(Activity activity, String path, String key, int value, int position) {
        ARouter.getInstance().build(path).withInt(key, value).navigation(activity, position);
    }


    /**
     * Starts the path for a result with no extras. Giving each caller its own requestCode, such as
     * the REQUEST_CODE values in AppConstants, lets onActivityResult tell replies apart.
     */
    public static void goWithRequestCode(Activity activity, String path, int requestCode) {
        ARouter.getInstance().build(path).navigation(activity, requestCode);
    }

    /**
     * Always opens JPUSH_TEXT_PATH and stores the three strings under AppConstants.TITLE, CONTENT
     * and MESSAGE_ID, so the text page must read exactly those keys. A null argument is stored as
     * a null extra.
     */
    public static void startTextActivity(String title, String content, String id) {
        ARouter.getInstance().build(JPUSH_TEXT_PATH).withString(AppConstants.TITLE, title).withString(AppConstants.CONTENT, content).withString(AppConstants.MESSAGE_ID, id).navigation();
    }

    /**
     * One String extra, then start for a result with position as the request code.
     */
    public static void go(Activity activity, String path, String key, String value, int position) {
        ARouter.getInstance().build(path).withString(key, value).navigation(activity, position);
    }

    /**
     * A String and an int extra under separate keys, then start for a result with position as the
     * request code.
     */
    public static void go(Activity activity, String path, String key, String value, String key1, int value1, int position) {
        ARouter.getInstance().build(path).withString(key, value).withInt(key1, value1).navigation(activity, position);
    }

}
