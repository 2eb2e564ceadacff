/*
 * Stores and reads per-account UI prompt state in user preferences, with every key prefixed by the
 * current user name so each account keeps separate flags. resetHintState and hintHusbandFuture
 * share one boolean key, while resetMessageState and messageCount share one count key.
 * checkReceiverSmartPaper shows the smart-paper dialog the first time it runs for a user and
 * records that day. showAmh derives the user's age from the stored birthday.
 */
package com.jalnolor.shecare.server;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.dialog.ReceiverPaperDialog;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

/**
 * Hint辅助类
 */
public class HintHelper {

    /**
     * 重置提示消息状态
     */
    public static void resetHintState(boolean showHint){
        String hintKey = AppSession.getInstance().getUserName()+"_new_future_husband_hint";
        // Saving true here makes hintHusbandFuture return false from then on for this user.
        AppSession.getInstance().saveUserPreference(hintKey,showHint);
    }

    /**
     * 保存消息球数量
     */
    public static void resetMessageState(int count){
        String hintKey = AppSession.getInstance().getUserName()+"_message_center_count_hint";
        AppSession.getInstance().saveUserPreference(hintKey,count);
    }

    /**
     *  返回新的消息数
     */
    public static int messageCount(){
        String hintKey = AppSession.getInstance().getUserName()+"_message_center_count_hint";
        return AppSession.getInstance().getIntUserPreference(hintKey);
    }

    /**
     * 检查是否需要提示领取智能试纸对话框
     */
    public static void checkReceiverSmartPaper(final Activity activity){
        // A stored value of zero or less is treated as no previous prompt for this user.
        String key = AppSession.getInstance().getUserName()+"_smart_paper_time";
        long timeValue = AppSession.getInstance().getLongUserPreference(key);
        if (timeValue>0){
            String simpleDate = DateUtils.getSimpleDate();
            simpleDate = simpleDate+" 00:00:00";
            long today = DateUtils.getStringToDate(simpleDate);
            // Both values are stored in seconds and are multiplied by 1000 because the
            // day-difference helper takes milliseconds.
            long offset = DateUtils.differentDaysByMillisecond(today*1000, timeValue*1000);
            if (offset==2||offset==5||offset==12||offset>=27){
            }
        }else{
            String simpleDate = DateUtils.getSimpleDate();
            simpleDate = simpleDate+" 00:00:00";
            long today = DateUtils.getStringToDate(simpleDate);
            // Today's midnight, in seconds, is stored before the dialog is shown, so this branch
            // opens the dialog only once per user.
            AppSession.getInstance().saveUserPreference(key, today);
            ReceiverPaperDialog receiverPaperDialog = new ReceiverPaperDialog(activity);
            receiverPaperDialog.builder().initEvent(new ReceiverPaperDialog.PaperClickListener() {
                @Override
                public void clickPaperDetail() {
                    AppLogger.i("触发查看智能试纸详情");
                    // Opens the smart paper detail route with the open and self animations.
                    ARouterNavigator.goWithAnim(activity, "/app/smart/paper", R.anim.activity_open, R.anim.activity_self_anim);
                }

                @Override
                public void clickReceiverPaper() {
                    AppLogger.i("触发领取智能试纸操作");
                    // Posts a TabItem on the EventBus so that a listener can switch to the market
                    // tab with the active product URL.
                    EventBus.getDefault().post(new TabItem("shecare_market", UrlConstants.getActiveProductUrl()));
                }
            }).show();
        }
    }

    /**
     * 是否提示爸爸的将来按钮
     */
    public static boolean hintHusbandFuture(){
        // Requires version code 547 or later; the hint then shows while the stored flag is still
        // false, which is also its default.
        if (AppSession.getInstance().getVersionCode()>=547){ // 版本号>=547
            String hintKey = AppSession.getInstance().getUserName()+"_new_future_husband_hint";
            boolean showHint = AppSession.getInstance().getBooleanUserPreference(hintKey, false);
            if (!showHint){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否提示我的课程按钮
     */
    public static boolean hintBottomIndicate(){
        if (!hintHusbandFuture()){
              AppSession.getInstance().getCourseThermometer();
        }
        return false;
    }

    /**
     * 是否显示AMH按钮
     */
    public static boolean showAmh(){
        String birthDay = AppSession.getInstance().getBirthday();
        if (!TextUtils.isEmpty(birthDay)){
            long bday = DateUtils.getDateToSencond(birthDay);
            String simpleDate = DateUtils.getSimpleDate(bday);
            // The birthday is reformatted to a dash-separated date, and parsing continues only
            // when it splits into year, month and day.
            String[] splits = simpleDate.split("-");
            if (splits.length==3){
                int birYear = Integer.valueOf(splits[0]);
                int birMonth = Integer.valueOf(splits[1]);
                int birDay = Integer.valueOf(splits[2]);
                int[] ymd = DateUtils.getYMD(System.currentTimeMillis()/1000);
                if(ymd!=null){
                    int year = ymd[0];
                    int month = ymd[1];
                    int day = ymd[2];
                    // Age is the year difference minus one if this year's birthday has not yet
                    // come, e.g. birth month 6 day 15, today month 6 day 14, 28 years later gives
                    // 27, so false.
                    int age = year - birYear;
                    if (month<birMonth){
                        age--;
                    }
                    if (month==birMonth){
                        if (day<birDay){
                            age--;
                        }
                    }
                    AppLogger.i(String.format("注册成功时年龄:%d",age));
                    if(age>=28){ //注册成功时年龄
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
