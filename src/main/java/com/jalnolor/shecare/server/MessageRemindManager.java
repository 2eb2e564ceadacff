/*
 * Builds the app's in-app reminder messages by passing cycle, temperature, LH-paper and session
 * data as JSON to functions of a JavaScript file run through javax.script. It keeps the merged
 * result for the current user in one serialized file under external storage. A single instance
 * from getInstance holds the script engine, which getInvocable loads lazily from an updatable copy
 * in internal storage or from the bundled asset. The reminder methods parse each script result
 * into MessageRemind and merge it into the cached file under a message key; obtainTodayMessage
 * then filters that file and posts an unread count over EventBus. Paper-alarm times are kept in a
 * user preference and polled once a minute to raise notifications, and LH papers are routed to the
 * paper analysis SDK client.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.PaperAnalysiserClient;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.base.event.NumberHolder;
import com.jalnolor.shecare.base.event.ReservedModelO;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.CommonConstants;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.bean.LhResultRecordBean;
import com.jalnolor.shecare.common.dialog.BasicOptionDialog;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.http.model.ImessageRemindParams;
import com.jalnolor.shecare.http.model.MessageRemind;
import com.jalnolor.shecare.http.model.MessageRemindParams;
import com.jalnolor.shecare.http.model.OvulationDayChangeRemindParams;
import com.jalnolor.shecare.http.model.PaperAlarmBean;
import com.jalnolor.shecare.http.model.PregnantCampRemindParams;
import com.jalnolor.shecare.http.postreq.LHImgReq;
import com.jalnolor.shecare.http.postreq.WechatPushReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.FileLogger;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.teststrip.fragment.LhPaperActivity;
import com.jalnolor.shecare.helper.NotificationHelper;
import com.jalnolor.shecare.helper.UrlConstants;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

//消息提醒管理：调用remind.js生成各类消息提醒，并缓存到本地文件
public class MessageRemindManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile MessageRemindManager instance;
    /**
     * Cached script engine viewed as Invocable, set by loadLocalInvocable or loadAssetInvocable. A
     * load that throws leaves the field as it was, so a failed reload keeps the previous engine in
     * use.
     */
    private Invocable jsInvocable;
    /**
     * Static weak reference read by every method that needs a Context. getInstance replaces it
     * only when it is unset or its referent was collected, so it can hold an older live context
     * than the one a caller just passed.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Set through setJsResourceChange; the next getInvocable call reloads the script and clears
     * it.
     */
    private boolean jsResourceChanged;
    /**
     * Name of both the bundled asset and the file under the app's files directory that
     * getExtrealMessageRemindJsPath points to.
     */
    private final String jsFileName = "remind.js";
    /**
     * Static and rewritten on every getInstance call from the current user name. getRemindInfo,
     * saveRemindInfo and deleteRemindFile therefore act on the file of whichever user was signed
     * in at the last getInstance call.
     */
    private static String remindFilePath;
    //试纸闹钟轮询的订阅
    protected static CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Built once in the constructor with the user name current at that moment; only the
     * six-argument loadOvulationPaperMessage uses it.
     */
    PaperAnalysiserClient paperAnalysiserClient;
    /**
     * Names looked up in the evaluated script by invokeFunction. A name missing from remind.js
     * makes the call throw, and the calling method's catch block only logs it.
     */
    private String normalRemindersFunction = "getNormalReminders", foodSportRemindsFunction = "getFoodSportReminds",
            imRemindersFunction = "getIMReminders", ovulationDayChangeFunction = "ovulationDayChangeReminders",
            pregnantCampFunction = "pregnantCampRemind", bindThermometerFunction = "bindThermometerRemind", searchKnowledgeFunction = "searchKnowledgeContent",
            bindWxFunction = "bindWxRemind", paperAlarmFunction = "paperAlarmArray", studyTestTempFunction = "studyTestTempRemind";
    /**
     * One Gson instance reused for every parameter serialization and every script-result parse.
     */
    private Gson gson = new Gson();
    /**
     * Appended to the description passed to saveRemindInfo when a merge replaces the whole cache
     * file; noLocalFileSuffix marks the case where no cache existed yet.
     */
    private final String overwriteSuffix = " 本地有及时反馈消息文件进行覆盖操作";
    private final String noLocalFileSuffix = " 无及时反馈消息文件";

    /**
     * Returns the shared manager and recomputes remindFilePath on every call; e.g. user name u1
     * gives <external files dir>/u1_messageRemindFile. The context reference is filled before the
     * constructor runs, because the constructor reads it through contextRef.get().
     */
    public static MessageRemindManager getInstance(Context context) {
        // An existing live context is kept, so a different context argument is ignored until the
        // old one is collected.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<Context>(context);
        }

        if (instance == null) {

            // The second null check inside the lock stops two threads that both passed the outer
            // check from each constructing a manager.
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new MessageRemindManager();
                }
            }
        }

        // The path is reassigned even when the instance already exists, so calling getInstance
        // after a user switch points the cache file at the new user.
        String userName = AppSession.getInstance().getUserName();
        String absolutePath = new StringBuilder(context.getExternalFilesDir(null).getAbsolutePath()).append(File.separator)
                .append(userName).append("_messageRemindFile").toString();
        remindFilePath = absolutePath;

        return instance;
    }

    /**
     * Runs once, inside getInstance's lock, after contextRef has been set.
     */
    private MessageRemindManager() {
        // The SDK's test-server switch has to be set before the client below is constructed.
        if ("test".equals(AppSession.getInstance().getBuildType())) {
            Config.setTestServer(true);
        }
        Config config = new Config.Builder().logWriter(FileLogger.getInstance().getLogWriter()).build();
        // The last argument is the user name with a fixed suffix, hashed twice by PushHelper.MD5.
        // It is computed only here, so a later user change does not change the client's identity.
        paperAnalysiserClient = new PaperAnalysiserClient(contextRef.get(), CommonConstants.partnerId, CommonConstants.signKey
                , PushHelper.MD5(PushHelper.MD5(AppSession.getInstance().getUserName() + "acmecare_push")), config);
    }

    /**
     * 删除当前用户的消息提醒缓存文件
     */
    private void deleteRemindFile() {
        // Deletion runs on the RxJava io scheduler, so callers return before the file is gone. The
        // static path is read when the task runs, not when it is queued.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                File file = new File(remindFilePath);
                if (file.exists()) {
                    file.delete();
                    AppLogger.info("消息反馈提醒文件清除>>>");
                }
            }
        });
    }

    /**
     * 加载一起打包的remind.js文件
     *
     * @return
     */
    private Invocable loadAssetInvocable() {
        // Evaluates the asset in a fresh engine from ScriptEngineManager. If no "javascript"
        // engine is registered, getEngineByName returns null and the eval throws; that is caught,
        // so the method returns the previous jsInvocable, which may be null.
        try {
            ScriptEngineManager factory = new ScriptEngineManager();

            ScriptEngine nashorn = factory.getEngineByName("javascript");

            InputStream assetsJSFileInputStream = contextRef.get().getAssets().open(jsFileName);
            AppLogger.info("加载默认消息提醒JS");
            InputStreamReader evalISR = new InputStreamReader(assetsJSFileInputStream);

            nashorn.eval(evalISR);

            evalISR.close();
            assetsJSFileInputStream.close();

            // Only an engine implementing Invocable can run invokeFunction; any other engine type
            // leaves jsInvocable unchanged.
            if (nashorn instanceof Invocable) {
                Invocable invoke = (Invocable) nashorn;
                jsInvocable = invoke;
            }
        } catch (Exception e) {
            AppLogger.info("加载一起打包的remind.js文件出现异常>>>>");
        }
        return jsInvocable;
    }

    /**
     * Order of loading: a local reload when nothing is loaded or the script was flagged as
     * changed, then the bundled asset if that produced nothing. In test builds the asset is
     * evaluated again on every call and overrides any local copy.
     */
    private Invocable getInvocable() {
        if (jsInvocable == null || jsResourceChanged) {
            jsInvocable = loadLocalInvocable();
            // The flag is cleared even when the reload failed, because loadLocalInvocable catches
            // its own exceptions. The old engine then stays in use until the next change is
            // flagged.
            if (jsResourceChanged) {
                AppLogger.info("检测到JS文件已更新");
                setJsResourceChange(false);
            }
        }
        if (jsInvocable == null) {
            jsInvocable = loadAssetInvocable();
        }
        // Test builds pay for a full script evaluation on each call and never run a downloaded
        // script.
        if ("test".equals(AppSession.getInstance().getBuildType())) {
            jsInvocable = loadAssetInvocable();
        }
        return jsInvocable;
    }

    /**
     * Prefers the script at getExtrealMessageRemindJsPath when that file exists, so a downloaded
     * remind.js shadows the asset. Otherwise it evaluates the asset the same way
     * loadAssetInvocable does.
     */
    private Invocable loadLocalInvocable() {
        try {
            ScriptEngineManager factory = new ScriptEngineManager();

            ScriptEngine nashorn = factory.getEngineByName("javascript");

            InputStream ips;
            String filePath = getExtrealMessageRemindJsPath();
            File externFile = new File(filePath);
            if (externFile.exists()) {
                ips = new FileInputStream(externFile);
                AppLogger.info("加载配置信息中消息提醒JS");
            } else {
                ips = contextRef.get().getAssets().open(jsFileName);
                AppLogger.info("加载默认消息提醒JS");
            }
            InputStreamReader evalISR = new InputStreamReader(ips);

            nashorn.eval(evalISR);

            evalISR.close();
            ips.close();
            if (nashorn instanceof Invocable) {
                Invocable invoke = (Invocable) nashorn;
                jsInvocable = invoke;
            }
        } catch (Exception e) {
            AppLogger.info("调用getLocalInvocable()出现异常>>>>");
        }

        return jsInvocable;
    }

    private void savePregnantCampRemind() {
        // Called by obtainOvulationDayChangeRemind after a period-driven change. It runs on that
        // caller's io thread and logs its own exceptions instead of throwing.
        try {
            PregnantCampRemindParams params = new PregnantCampRemindParams();
            String conceiveDate = AppSession.getInstance().getConceiveDate();
            // An empty conceive date is sent as 0 rather than left out.
            if (TextUtils.isEmpty(conceiveDate)) {
                params.setConceiveTime(0);
            } else {
                params.setConceiveTime(DateUtils.getDateToSencond(conceiveDate));
            }

            // Every stored cycle is copied field by field, with confirmed and forecast values side
            // by side, so the script chooses between them.
            CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
            if (null != localCycleData) {
                List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                if (cycleBeanList != null && !cycleBeanList.isEmpty()) {
                    for (CycleData.CyclesBean cyclesBean : cycleBeanList) {
                        PregnantCampRemindParams.Cycle cycle = new PregnantCampRemindParams.Cycle();
                        cycle.setBbtRiseDay(cyclesBean.getOvulationDayBBTRise());
                        cycle.setCycleEnd(cyclesBean.getCycleEnd());
                        cycle.setMenstruationEndConfirm(cyclesBean.getMenstruationEndConfirm());
                        cycle.setMenstruationEndForecast(cyclesBean.getMenstruationEndForecast());
                        cycle.setMenstruationStartForecast(cyclesBean.getMenstruationStartForecast());
                        cycle.setMenstruationStartConfirm(cyclesBean.getMenstruationStartConfirm());
                        cycle.setOvulationDayConfirm(cyclesBean.getOvulationDayConfirm());
                        cycle.setOvulationDayForecast(cyclesBean.getOvulationDayForecast());
                        cycle.setType(cyclesBean.getType());
                        params.getCycles().add(cycle);
                    }
                }
            }

            Invocable invocable = getInvocable();
            if (invocable != null) {
                String jsonParam = gson.toJson(params, PregnantCampRemindParams.class);
                // The script takes one JSON string and returns JSON text. A null or empty result
                // makes Gson return null, which skips the save but still posts the event below.
                String result = (String) invocable.invokeFunction(pregnantCampFunction, jsonParam);
                AppLogger.info("备孕营消息提醒: params: " + jsonParam + " result: " + result);
                MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                if (remindFromServer != null) {
                    Object remindInfo = getRemindInfo();
                    if (remindInfo != null) {
                        // A restored object of any type other than MessageRemind falls through, so
                        // nothing is written.
                        if (remindInfo instanceof MessageRemind) {
                            MessageRemind localAllReminds = (MessageRemind) remindInfo;
                            // Merge rule shared by the reminder methods: the whole cache is
                            // replaced by the new result, with every message reset to unread, when
                            // the cache has no data, is stamped with another day, or the new
                            // result has no data. For example, a cache dated yesterday holding
                            // period and food keys becomes only today's camp reminder. Otherwise
                            // replaceAddMessage swaps in this key's messages and existing read
                            // flags are kept.
                            if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, MessageRemind.pregnant_camp_remind + overwriteSuffix);
                            } else {
                                localAllReminds.replaceAddMessage(MessageRemind.pregnant_camp_remind, remindFromServer);
                                localAllReminds.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(localAllReminds, false, MessageRemind.pregnant_camp_remind);
                            }
                        }
                    } else {
                        // With no cache file yet, the new result becomes the cache, stamped today
                        // and marked unread.
                        remindFromServer.setDate(DateUtils.getSimpleDate());
                        saveRemindInfo(remindFromServer, true, MessageRemind.pregnant_camp_remind + noLocalFileSuffix);
                    }
                }
            }
            // ReservedModelO is posted whether or not anything was saved, as long as no exception
            // was thrown.
            EventBus.getDefault().post(new ReservedModelO());
        } catch (Exception e) {
            AppLogger.info("备孕营消息提醒出现异常:" + e.getMessage());
        }
    }

    public void bindThermometerRemind() {
        // On the io scheduler, calls the script with no arguments and merges the result under
        // other_reminder by the rule in savePregnantCampRemind. It then assembles a WeChat request
        // from the result's first message.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                try {
                    Invocable invocable = getInvocable();
                    if (invocable != null) {
                        String result = (String) invocable.invokeFunction(bindThermometerFunction);
                        AppLogger.info("绑定体温计消息提醒: params: 无 result: " + result);
                        MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                        if (remindFromServer != null) {
                            Object remindInfo = getRemindInfo();
                            if (remindInfo != null) {
                                if (remindInfo instanceof MessageRemind) {
                                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                    if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                        remindFromServer.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(remindFromServer, true, MessageRemind.other_reminder + overwriteSuffix);
                                    } else {
                                        localAllReminds.replaceAddMessage(MessageRemind.other_reminder, remindFromServer);
                                        localAllReminds.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(localAllReminds, false, MessageRemind.other_reminder);
                                    }
                                }
                            } else {
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, MessageRemind.other_reminder + noLocalFileSuffix);
                            }
                        }

                        if (remindFromServer != null) {
                            List<MessageRemind.DataBean> _remindItems = remindFromServer.getData();
                            if (_remindItems != null && !_remindItems.isEmpty()) {
                                // Only the first data item and its first message are read; an
                                // empty description leaves the request unassembled.
                                MessageRemind.DataBean dataBean = _remindItems.get(0);
                                List<MessageRemind.DataBean.MessagesBean> normalMessageList = dataBean.getMessages();
                                if (normalMessageList != null && !normalMessageList.isEmpty()) {
                                    MessageRemind.DataBean.MessagesBean normalMessage = normalMessageList.get(0);
                                    String messageDesc = normalMessage.getMessageDesc();
                                    if (!TextUtils.isEmpty(messageDesc)) {
                                        WechatPushReq wechatPushReq = new WechatPushReq();
                                        // Type 3; keyword1 is the user name, keyword2 the nickname
                                        // or the change_nickname string when it is empty, keyword3
                                        // today, and the remark is the message description.
                                        wechatPushReq.setType(3);
                                        wechatPushReq.setLink(normalMessage.getLink());

                                        WechatPushReq.MessageBean messageBean = new WechatPushReq.MessageBean();

                                        messageBean.setKeyword1(AppSession.getInstance().getUserName());
                                        messageBean.setKeyword2(TextUtils.isEmpty(AppSession.getInstance().getNickName()) ?
                                                contextRef.get().getResources().getString(R.string.change_nickname) : AppSession.getInstance().getNickName());
                                        messageBean.setKeyword3(DateUtils.getSimpleDate());
                                        messageBean.setRemark(messageDesc);

                                        wechatPushReq.setMessage(messageBean);
                                    }
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(new ReservedModelO());
                } catch (Exception e) {
                    AppLogger.info("绑定体温计消息提醒出现异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 绑定微信消息提醒
     * 测量体温的时候直接记录当前时间
     */
    public void bindWxRemind(final boolean recordUploadTime) {
        // Both modes share one preference key per user: true stores the current time, false turns
        // the stored time into a reminder for users without a linked WeChat account.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                try {
                    // The key is prefixed with the user name, so each account on the device keeps
                    // its own last-upload time.
                    String timeSpKey = AppSession.getInstance().getUserName() + "_upload_temperature_time";
                    if (recordUploadTime) {
                        // Stored in seconds, the unit later passed to DateUtils.getDateFormatMDHM.
                        long currentTimeMillis = System.currentTimeMillis() / 1000;
                        AppSession.getInstance().saveUserPreference(timeSpKey, currentTimeMillis);
                    } else {
                        // Once a WeChat union id exists, the reminder is skipped entirely,
                        // including the event post.
                        if (!TextUtils.isEmpty(AppSession.getInstance().getWeChatUnionId())) return;

                        long bindTime = AppSession.getInstance().getLongUserPreference(timeSpKey);
                        // 0 means no upload time was ever stored, so nothing is generated or
                        // posted.
                        if (bindTime > 0) {
                            Invocable invocable = getInvocable();
                            if (invocable != null) {
                                // The month-day-hour-minute text, with all spaces removed, is the
                                // only argument of the script function.
                                String formatParam = DateUtils.getDateFormatMDHM(bindTime).replaceAll(" ", "");
                                String result = (String) invocable.invokeFunction(bindWxFunction, formatParam);
                                AppLogger.info("绑定微信消息提醒: params: " + formatParam + " result: " + result);
                                MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                                // The read, merge and write are done under the manager's monitor,
                                // the same lock getRemindInfo and saveRemindInfo take. Another
                                // holder of that lock cannot interleave its own read and write of
                                // the file.
                                if (remindFromServer != null) synchronized (MessageRemindManager.this) {
                                    Object remindInfo = getRemindInfo();
                                    if (remindInfo != null) {
                                        if (remindInfo instanceof MessageRemind) {
                                            MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                            if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                                saveRemindInfo(remindFromServer, true, MessageRemind.other_reminder + overwriteSuffix);
                                            } else {
                                                localAllReminds.replaceAddMessage(MessageRemind.other_reminder, remindFromServer);
                                                localAllReminds.setDate(DateUtils.getSimpleDate());
                                                saveRemindInfo(localAllReminds, false, MessageRemind.other_reminder);
                                            }
                                        }
                                    } else {
                                        remindFromServer.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(remindFromServer, true, MessageRemind.other_reminder + noLocalFileSuffix);
                                    }
                                }
                            }
                            // Posted only when an upload time exists, even if the script returned
                            // nothing usable.
                            EventBus.getDefault().post(new ReservedModelO());
                        }
                    }
                } catch (Exception e) {
                    AppLogger.info("绑定微信消息提醒出现异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Shows a two-button dialog with the notification-permission text. The listener decides what
     * the buttons do; this method opens no settings itself.
     */
    public void checkNotify(Context context, BasicOptionDialog.OptionClickListener optionClickListener) {
        BasicOptionDialog notifyDialog = new BasicOptionDialog(context).builder()
                .content(context.getString(R.string.open_notify_permission), Gravity.CENTER)
                .rightButtonText(context.getString(R.string.option_button_yes))
                .leftButtonText(context.getString(R.string.option_button_no));
        notifyDialog.initEvent(optionClickListener).show();
    }

    public boolean checkNotifyOpenState() {
        // Uses the weak context, so getInstance must have run with a context that is still alive;
        // monitorAlarm only logs the result.
        NotificationManagerCompat manager = NotificationManagerCompat.from(contextRef.get());
        boolean isOpened = manager.areNotificationsEnabled();
        AppLogger.info("检测手机通知状态:" + isOpened);
        return isOpened;
    }

    /**
     * Clearing the preference does not dispose the poller directly. Its next tick in monitorAlarm
     * sees the empty value and clears compositeDisposable.
     */
    public void closeAlarm() {
        String reminderSpKey = AppSession.getInstance().getUserName() + "_alarm_paper_reminder";
        AppSession.getInstance().saveUserPreference(reminderSpKey, "");
    }

    /**
     * Location under internal files where an updated script is expected; loadLocalInvocable uses
     * it instead of the asset whenever the file exists.
     */
    public String getExtrealMessageRemindJsPath() {
        StringBuilder buffer = new StringBuilder();
        return buffer.append(contextRef.get().getFilesDir().getAbsolutePath()).append(File.separator)
                     .append(jsFileName).toString();
    }

    public String[] getLocalPaperAnalysisInfoArray() {
        // Reads the saved hint for the current language and splits it on "&&" into three slots:
        // picture id, message text, and an end flag that defaults to "0", with "" for a missing
        // message.
        String contentStringValue;
        // Language "us" reads the English hint and falls back to the default hint when the English
        // one is empty; any other language reads the default hint directly.
        if (TextUtils.equals(AppSession.getInstance().getCurrentLanguate(), "us")) {
            contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint_en");
            if (TextUtils.isEmpty(contentStringValue)) {
                contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint");
            }
        } else {
            contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint");
        }


        //获取具体内容
        if (!(TextUtils.isEmpty(contentStringValue)) && contentStringValue.contains("&&")) {
            String[] strArray = new String[3];

            if (contentStringValue.contains("&&")) {
                // String.split drops trailing empty parts, so "p12&&" splits to ["p12"] and ends
                // as ["p12", "", "0"], while "p12&&ok" ends as ["p12", "ok", "0"].
                // savePaperAnalysisInfoToLocal writes two parts, so the third slot stays "0"
                // unless the stored text carries a second "&&".
                String temp[] = contentStringValue.split("&&");
                String original = temp[0];
                strArray[0] = original;

                if (temp.length > 1) {
                    String result = temp[1];
                    strArray[1] = result;
                } else {
                    strArray[1] = "";
                }
                if (temp.length > 2) {
                    String endFlagID = temp[2];
                    strArray[2] = endFlagID;
                } else {
                    strArray[2] = "0";
                }
            }
            return strArray;
        } else {
            return null;
        }
    }

    /**
     * 德语获取本地试纸分析信息
     *
     * @return
     */
    public String[] getLocalPaperAnalysisInfoArrayDe() {
        // Same parsing as getLocalPaperAnalysisInfoArray, but reads only the German key with no
        // fallback to another language.
        String contentStringValue;
        contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint_de");


        //获取具体内容
        if (!(TextUtils.isEmpty(contentStringValue)) && contentStringValue.contains("&&")) {
            String[] strArray = new String[3];

            if (contentStringValue.contains("&&")) {
                String temp[] = contentStringValue.split("&&");
                String original = temp[0];
                strArray[0] = original;

                if (temp.length > 1) {
                    String result = temp[1];
                    strArray[1] = result;
                } else {
                    strArray[1] = "";
                }
                if (temp.length > 2) {
                    String endFlagID = temp[2];
                    strArray[2] = endFlagID;
                } else {
                    strArray[2] = "0";
                }
            }
            return strArray;
        } else {
            return null;
        }
    }

    /**
     * 英语获取本地试纸分析信息
     *
     * @return
     */
    public String[] getLocalPaperAnalysisInfoArrayEn() {
        // Reads only the English key; unlike the language-aware method, an empty English value
        // returns null instead of falling back.
        String contentStringValue;
        contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint_en");

        //获取具体内容
        if (!(TextUtils.isEmpty(contentStringValue)) && contentStringValue.contains("&&")) {
            String[] strArray = new String[3];

            if (contentStringValue.contains("&&")) {
                String temp[] = contentStringValue.split("&&");
                String original = temp[0];
                strArray[0] = original;

                if (temp.length > 1) {
                    String result = temp[1];
                    strArray[1] = result;
                } else {
                    strArray[1] = "";
                }
                if (temp.length > 2) {
                    String endFlagID = temp[2];
                    strArray[2] = endFlagID;
                } else {
                    strArray[2] = "0";
                }
            }
            return strArray;
        } else {
            return null;
        }
    }

    /**
     * 中文获取本地试纸分析信息
     *
     * @return
     */
    public String[] getLocalPaperAnalysisInfoArrayZh() {
        // Reads the default key, the one savePaperAnalysisInfoToLocal fills from its first
        // description argument.
        String contentStringValue;
        contentStringValue = AppSession.getInstance().getStringUserPreference("key_paper_hint");

        //获取具体内容
        if (!(TextUtils.isEmpty(contentStringValue)) && contentStringValue.contains("&&")) {
            String[] strArray = new String[3];

            if (contentStringValue.contains("&&")) {
                String temp[] = contentStringValue.split("&&");
                String original = temp[0];
                strArray[0] = original;

                if (temp.length > 1) {
                    String result = temp[1];
                    strArray[1] = result;
                } else {
                    strArray[1] = "";
                }
                if (temp.length > 2) {
                    String endFlagID = temp[2];
                    strArray[2] = endFlagID;
                } else {
                    strArray[2] = "0";
                }
            }
            return strArray;
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the manager, so a read cannot run while saveRemindInfo writes the file.
     * Callers check the restored object for null and for the MessageRemind type.
     */
    public synchronized Object getRemindInfo() {
        return BitUtil.restoreObject(remindFilePath);
    }

    public boolean hasPaperAlarm() {
        // True when any non-empty alarm JSON is stored for the current user, without checking
        // whether its times still lie ahead.
        String reminderSpKey = AppSession.getInstance().getUserName() + "_alarm_paper_reminder";
        String reminders = AppSession.getInstance().getStringUserPreference(reminderSpKey);
        return !TextUtils.isEmpty(reminders);
    }

    public void init() {
        // Starts the paper-alarm poller, the WeChat reminder based on the last upload time, the LH
        // paper analysis (with a callback that ignores the result) and the study-temperature
        // reminder. All but monitorAlarm hand their work to background threads, so this order does
        // not fix when they finish.
        monitorAlarm();
        bindWxRemind(false);//未绑定微信时根据上次测温时间提示
        loadOvulationPaperMessage(false, false, false, new ICycleAnalysisResultEvent() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {

            }

            @Override
            public void onFailurePaperCycleAnalysis(int failedCode, String error) {

            }
        });
        // The course-thermometer value from the session is passed to the script unchanged as the
        // module type.
        studyTestTempRemind(AppSession.getInstance().getCourseThermometer());
        // 记录当前周期的排卵日，孕期或哺乳期记为-1
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                if (null != localCycleData) {
                    List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                    if (cycleBeanList != null && cycleBeanList.size() > 0) {
                        for (int i = 0; i < cycleBeanList.size(); i++) {
                            CycleData.CyclesBean cycleBean = cycleBeanList.get(i);
                            // A cycle spans from 00:00:00 of its start day to 23:59:59 of its end
                            // day. The start is the confirmed one when above 0, otherwise the
                            // forecast; only the first cycle containing now is used.
                            long cycleStartTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm() > 0 ?
                                    cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast()) + " 00:00:00");
                            long cycleEndTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(cycleBean.getCycleEnd()) + " 23:59:59");
                            long currentTime = System.currentTimeMillis() / 1000;
                            if (currentTime >= cycleStartTime && currentTime <= cycleEndTime) {
                                boolean pregnancy = false;
                                // Types 2 and 3 take the -1 branch, and
                                // obtainOvulationDayChangeRemind later skips any stored value
                                // below 0.
                                if (cycleBean.getType() == 3 || cycleBean.getType() == 2) {
                                    pregnancy = true;
                                }
                                if (!pregnancy) {
                                    // The confirmed ovulation day wins when above 0, otherwise the
                                    // forecast is stored. This gives
                                    // obtainOvulationDayChangeRemind the old value it compares
                                    // against.
                                    long ovulationDay = cycleBean.getOvulationDayConfirm() > 0 ? cycleBean.getOvulationDayConfirm() : cycleBean.getOvulationDayForecast();
                                    AppSession.getInstance().setOvulationDayTimestampInCycle(ovulationDay);
                                } else {
                                    // In case pregnancy
                                    AppSession.getInstance().setOvulationDayTimestampInCycle(-1);
                                }

                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 排卵日消息提醒
     *
     * @param isImmuneToPush 为true时组装微信推送内容
     */
    public void loadManualOvulationMessage(final boolean isImmuneToPush) {
        // Runs synchronously on the caller's thread. loadPeriodMessage calls it while holding the
        // manager's lock, and the synchronized getRemindInfo and saveRemindInfo calls re-enter
        // that same lock.
        try {
            AppLogger.info("加载消息提醒--排卵日");
            CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
            // Stays empty when no cycle contains today, and then fills keyword1 of the request as
            // an empty string.
            String ovulationConfirm = "";
            if (null != localCycleData) {
                List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                if (cycleBeanList != null && cycleBeanList.size() > 0) {
                    for (int i = 0; i < cycleBeanList.size(); i++) {
                        CycleData.CyclesBean cycleBean = cycleBeanList.get(i);
                        long cycleStartTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm() > 0 ?
                                cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast()) + " 00:00:00");
                        long cycleEndTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getCycleEnd()) + " 23:59:59");
                        // Today is reduced to its date before conversion, so the cycle check works
                        // by day rather than by the current hour.
                        long currentTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate());
                        if (currentTime >= cycleStartTime && currentTime <= cycleEndTime) {
                            // Holds the start day of the matching cycle, formatted back to a date
                            // string.
                            ovulationConfirm = DateUtils.getSimpleDate(cycleStartTime);
                            break;
                        }
                    }
                }
            }

            ImessageRemindParams imessageRemindParams = new ImessageRemindParams();
            imessageRemindParams.setType("manualOvulaionDay");
            // The script receives the manual-ovulation type and a value of 1 or 0, taken from
            // isImmuneToPush.
            imessageRemindParams.setValue(isImmuneToPush ? 1 : 0);

            Invocable invocable = getInvocable();
            if (invocable == null) return;

            String jsonParam = gson.toJson(imessageRemindParams, ImessageRemindParams.class);
            String result = (String) invocable.invokeFunction(imRemindersFunction, jsonParam);
            AppLogger.info("手动添加排卵日消息提醒: params: " + jsonParam + " result: " + result);
            MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
            if (remindFromServer == null) return;
            Object remindInfo = getRemindInfo();
            if (remindInfo != null) {
                if (remindInfo instanceof MessageRemind) {
                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                    // Unlike the other reminder methods, the overwrite branch keeps the cached
                    // object. It calls replaceAddMessage with null for this key and saves the
                    // object with every message reset to unread, instead of storing the new
                    // result.
                    if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                        localAllReminds.replaceAddMessage(MessageRemind.manualOvulationDayReminder, null);
                        localAllReminds.setDate(DateUtils.getSimpleDate());
                        saveRemindInfo(localAllReminds, true, MessageRemind.manualOvulationDayReminder + overwriteSuffix);
                    } else {
                        localAllReminds.replaceAddMessage(MessageRemind.manualOvulationDayReminder, remindFromServer);
                        localAllReminds.setDate(DateUtils.getSimpleDate());
                        saveRemindInfo(localAllReminds, false, MessageRemind.manualOvulationDayReminder);
                    }
                }
            } else {
                remindFromServer.setDate(DateUtils.getSimpleDate());
                saveRemindInfo(remindFromServer, true, MessageRemind.manualOvulationDayReminder + noLocalFileSuffix);
            }

            // The remaining steps only assemble a WeChat request, and they run only when
            // isImmuneToPush is true.
            if (!isImmuneToPush) return;

            // 微信推送
            WechatPushReq wechatPushReq = new WechatPushReq();
            wechatPushReq.setType(2);

            WechatPushReq.MessageBean messageBean = new WechatPushReq.MessageBean();

            messageBean.setKeyword1(ovulationConfirm);
            messageBean.setKeyword2(DateUtils.getSimpleDate());

            // A result without data stops here, before any message is attached to the request.
            if (remindFromServer.getData() == null) return;
            List<MessageRemind.DataBean.MessagesBean> remindMessages =
                    remindFromServer.getMessage(MessageRemind.manualOvulationDayReminder);
            if (remindMessages != null && !remindMessages.isEmpty()) {
                List<MessageRemind.DataBean.MessagesBean> resultList = new ArrayList<>();
                for (MessageRemind.DataBean.MessagesBean resultBean : remindMessages) {
                    // Only messages whose type equals MESSAGE_A_TYPE are candidates; a null
                    // message type throws here and is caught by the handler below.
                    if (resultBean.getMessageType().equals(MessageRemind.MESSAGE_A_TYPE)) {
                        resultList.add(resultBean);
                    }
                }
                if (!resultList.isEmpty()) {
                    double randomIndex = Math.random();
                    // Math.random is in [0, 1), so the index stays inside the list; e.g. three
                    // candidates and 0.72 give (int) 2.16 = 2.
                    int index = (int) (randomIndex * resultList.size());
                    MessageRemind.DataBean.MessagesBean messageBeanTemp = resultList.get(index);
                    messageBean.setRemark(messageBeanTemp.getMessageDesc());
                    wechatPushReq.setLink(messageBeanTemp.getLink());
                }
            }
            wechatPushReq.setMessage(messageBean);
        } catch (Exception e) {
            AppLogger.info("手动添加排卵日消息提醒异常:" + e.getMessage());
        }
    }

    public void loadOvulationPaperMessage(final boolean homepage, final boolean imMessPush, final boolean isImmuneToPush, final ICycleAnalysisResultEvent iCycleAnalysisResultEvent) {
        // Looks up today's LH paper records on the io scheduler, then passes them to the
        // six-argument overload with its critical-section flag set to true.
        LhPaperOvulationHelper.searchPaperPeriodObservable(contextRef.get(), DateUtils.getSimpleDate())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<LHImgReq.ListBean>>() {
                    @Override
                    public void accept(final List<LHImgReq.ListBean> lhList) throws Exception {
                        loadOvulationPaperMessage(lhList, true, homepage, imMessPush, isImmuneToPush, new ICycleAnalysisResultEvent() {
                            @Override
                            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                                // With homepage set, LhResultRecordBean is posted on both outcomes
                                // before the caller's callback runs, so the home screen refreshes
                                // whether the analysis succeeded or not.
                                if (homepage) {
                                    EventBus.getDefault().post(new LhResultRecordBean());
                                }
                                iCycleAnalysisResultEvent.onSuccessPaperCycleAnalysis(data);
                            }

                            @Override
                            public void onFailurePaperCycleAnalysis(int failedCode, String error) {
                                if (homepage) {
                                    EventBus.getDefault().post(new LhResultRecordBean());
                                }
                                iCycleAnalysisResultEvent.onFailurePaperCycleAnalysis(failedCode, error);

                            }
                        });

                    }
                });
    }

    public void loadPeriodMessage(final CalendarDay calendarDay) {
        // Fetches recent LH records, with 2 as the helper's limit. Then, holding the manager's
        // lock, it rebuilds the period, food and sport reminders from the calendar day, the stored
        // cycles, every temperature and the LH values, and finishes with the temperature reminder.
        LhPaperOvulationHelper.searchPaperPeriodLimitObservable(contextRef.get(), DateUtils.getSimpleDate(), 2)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<LHImgReq.ListBean>>() {
                    @Override
                    public void accept(List<LHImgReq.ListBean> lhList) throws Exception {
                        synchronized (MessageRemindManager.this) {
                        try {
                            AppLogger.info("加载消息提醒-周期 :" + Thread.currentThread().getName());
                            // When the given day is not the ovulation day, the manual-ovulation
                            // reminder is refreshed first, inside the same lock.
                            if (!calendarDay.isOvulationDay()) {
                                loadManualOvulationMessage(false);
                            }
                            // A day with no text means there is no cycle; an empty MessageRemind
                            // is saved as the cache, wiping earlier reminders.
                            if (TextUtils.isEmpty(calendarDay.getDay())) {
                                MessageRemind remindFromServer = new MessageRemind();
                                saveRemindInfo(remindFromServer, false, "无周期");
                            } else {
                                Invocable invocable = getInvocable();
                                if (invocable != null) {
                                    MessageRemindParams messageRemindParams = new MessageRemindParams();
                                    messageRemindParams.setHomePageOvulation(calendarDay.getHomePageOvulation());
                                    messageRemindParams.setDayOfCycle(calendarDay.getDayOfCycle());
                                    messageRemindParams.setHomePageNextMenstruation(calendarDay.getHomePageNextMenstruation());
                                    messageRemindParams.setPeriodConfirmOrForcast(calendarDay.getPeriodConfirm());
                                    messageRemindParams.setHomePageMenstruationEnd(calendarDay.getHomePageMenstruationEnd());
                                    List<MessageRemindParams.LhBean> lhDataList = new ArrayList<>();
                                    if (lhList != null) {
                                        for (LHImgReq.ListBean lhBean : lhList) {
                                            MessageRemindParams.LhBean lhBeanParam = new MessageRemindParams.LhBean();
                                            // LH times reach the script as values from
                                            // DateUtils.getStringToDate, not as the stored
                                            // strings.
                                            lhBeanParam.setLhTime(DateUtils.getStringToDate(lhBean.getLhTime()));
                                            lhBeanParam.setLhValue(lhBean.getLhValue());
                                            lhDataList.add(lhBeanParam);
                                        }
                                    }
                                    messageRemindParams.setLhBeans(lhDataList);
                                    CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                                    // Passing 0 reads the user's whole temperature list, not just
                                    // the current cycle.
                                    List<UserTemperatureInfo> data = ServerManager.getInstance(contextRef.get()).getDBManager().getTemperatureList(AppSession.getInstance().getUserName(), 0);

                                    if (null != localCycleData) {
                                        List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                                        if (cycleBeanList != null && !cycleBeanList.isEmpty()) {
                                            for (CycleData.CyclesBean cyclesBean : cycleBeanList) {
                                                MessageRemindParams.Cycle cycle = new MessageRemindParams.Cycle();
                                                cycle.setBbtRiseDay(cyclesBean.getOvulationDayBBTRise());
                                                cycle.setCycleEnd(cyclesBean.getCycleEnd());
                                                cycle.setMenstruationEndConfirm(cyclesBean.getMenstruationEndConfirm());
                                                cycle.setMenstruationEndForecast(cyclesBean.getMenstruationEndForecast());
                                                cycle.setMenstruationStartForecast(cyclesBean.getMenstruationStartForecast());
                                                cycle.setMenstruationStartConfirm(cyclesBean.getMenstruationStartConfirm());
                                                cycle.setOvulationDayConfirm(cyclesBean.getOvulationDayConfirm());
                                                cycle.setOvulationDayForecast(cyclesBean.getOvulationDayForecast());
                                                cycle.setType(cyclesBean.getType());
                                                messageRemindParams.getCycles().add(cycle);
                                            }
                                        }
                                    }
                                    if (data != null && !data.isEmpty()) {
                                        for (UserTemperatureInfo temperatureInfo : data) {
                                            MessageRemindParams.Temperature temperature = new MessageRemindParams.Temperature();
                                            temperature.setMeasureTime(temperatureInfo.getMeasureTime());
                                            temperature.setTemperature(temperatureInfo.getTemperature());
                                            messageRemindParams.getTemperatures().add(temperature);
                                        }
                                    }
                                    // The session average is the default; a UserUnitDS value above
                                    // 0 replaces it, truncated by the int cast, e.g. 28.7 becomes
                                    // 28.
                                    int averageCycleLength = AppSession.getInstance().getAveragePeriodLen();
                                    UserUnitDS unitDS = ServerManager.getInstance(contextRef.get()).getDBManager().getALUserData(AppSession.getInstance().getUserName());
                                    if (unitDS != null && unitDS.averageCycleLength > 0) {
                                        averageCycleLength = (int) unitDS.averageCycleLength;
                                    }
                                    messageRemindParams.setAverageCycleLength(averageCycleLength);

                                    String jsonParam = gson.toJson(messageRemindParams, MessageRemindParams.class);
                                    // Both script functions receive the same JSON. The food and
                                    // sport call follows the period call, and both results are
                                    // parsed afterwards.
                                    String periodResult = (String) invocable.invokeFunction(normalRemindersFunction, jsonParam);

                                    AppLogger.info("周期和运动饮食消息提醒参数: params: " + jsonParam);
                                    AppLogger.info("周期消息提醒结果: result: " + periodResult);

                                    String foodSportResult = (String) invocable.invokeFunction(foodSportRemindsFunction, jsonParam);
                                    AppLogger.info("运动饮食消息提醒结果: foodSportResult: " + foodSportResult);

                                    MessageRemind periodRemindFromServer = gson.fromJson(periodResult, MessageRemind.class);
                                    MessageRemind foodRemindFromServer = gson.fromJson(foodSportResult, MessageRemind.class);

                                    Object remindInfo = getRemindInfo();
                                    if (periodRemindFromServer != null) {
                                        if (remindInfo != null) {
                                            if (remindInfo instanceof MessageRemind) {
                                                MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                                if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || periodRemindFromServer.getData() == null) {//表示要进行覆盖操作
                                                    periodRemindFromServer.setDate(DateUtils.getSimpleDate());
                                                    saveRemindInfo(periodRemindFromServer, true, MessageRemind.periodReminder + overwriteSuffix);
                                                } else {
                                                    localAllReminds.replaceAddMessage(MessageRemind.periodReminder, periodRemindFromServer);
                                                    localAllReminds.setDate(DateUtils.getSimpleDate());
                                                    saveRemindInfo(localAllReminds, false, MessageRemind.periodReminder);
                                                }
                                            }
                                        } else {
                                            periodRemindFromServer.setDate(DateUtils.getSimpleDate());
                                            saveRemindInfo(periodRemindFromServer, true, MessageRemind.periodReminder + noLocalFileSuffix);
                                        }
                                    }

                                    // The cache is read again because the period step may have
                                    // just rewritten it. Reusing the first copy would overwrite
                                    // the period messages with stale content.
                                    Object remindInfo2 = getRemindInfo();
                                    if (foodRemindFromServer != null) {
                                        if (remindInfo2 != null) {
                                            if (remindInfo2 instanceof MessageRemind) {
                                                MessageRemind localAllReminds = (MessageRemind) remindInfo2;
                                                if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || foodRemindFromServer.getData() == null) {//表示要进行覆盖操作
                                                    foodRemindFromServer.setDate(DateUtils.getSimpleDate());
                                                    saveRemindInfo(foodRemindFromServer, true, MessageRemind.foodReminder + overwriteSuffix);
                                                } else {
                                                    // Food and sport messages come from one result but
                                                    // are merged under two keys. The file is written
                                                    // only when both replaceAddMessage calls return
                                                    // true; otherwise the disk keeps its earlier
                                                    // content.
                                                    boolean isAddFood = localAllReminds.replaceAddMessage(MessageRemind.foodReminder, foodRemindFromServer);
                                                    boolean isAddSport = localAllReminds.replaceAddMessage(MessageRemind.sportReminder, foodRemindFromServer);
                                                    if (isAddFood && isAddSport) {
                                                        localAllReminds.setDate(DateUtils.getSimpleDate());
                                                        saveRemindInfo(localAllReminds, false, MessageRemind.foodReminder);
                                                    }
                                                }
                                            }
                                        } else {
                                            foodRemindFromServer.setDate(DateUtils.getSimpleDate());
                                            saveRemindInfo(foodRemindFromServer, true, MessageRemind.foodReminder + noLocalFileSuffix);
                                        }
                                    }
                                }
                            }
                            // Runs in both branches, including the no-cycle one, and only after
                            // the period and food results have been stored.
                            loadUploadTemperatureIMessage(false);
                        } catch (Exception e) {
                            AppLogger.info("周期消息提醒出现异常:" + e.getMessage());
                        }
                        }
                    }
                });
    }

    public void loadUploadTemperatureIMessage(final boolean isImmuneToPush) {
        // Builds the temperature-upload reminder. The current cycle's temperatures go to the
        // script, together with today's reading as text when the newest reading was taken today.
        try {
            AppLogger.info("加载消息提醒--温度");
            ImessageRemindParams imessageRemindParams = new ImessageRemindParams();
            imessageRemindParams.setType("uploadTemperature");
            ImessageRemindParams.ValueBean valueBean = new ImessageRemindParams.ValueBean();
            List<ImessageRemindParams.ValueBean.TempsBean> temps = new ArrayList<>();
            CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
            boolean hasTemp = false;
            if (null != localCycleData) {
                List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                if (cycleBeanList != null && cycleBeanList.size() > 0) {
                    for (int i = 0; i < cycleBeanList.size(); i++) {
                        CycleData.CyclesBean cycleBean = cycleBeanList.get(i);
                        long cycleStartTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm() > 0 ?
                                cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast()) + " 00:00:00");
                        long cycleEndTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getCycleEnd()) + " 23:59:59");
                        long currentTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate());
                        if (currentTime >= cycleStartTime && currentTime <= cycleEndTime) {
                            String userName = AppSession.getInstance().getUserName();
                            // The window runs from the cycle's first second to one day past
                            // today's midnight (60 * 60 * 24 = 86400 seconds), so readings taken
                            // later today are included.
                            List<UserTemperatureInfo> data = ServerManager.getInstance(contextRef.get()).getDBManager().getTemperatureList(userName, cycleStartTime, currentTime + 60 * 60 * 24);
                            int size = data.size();

                            for (int j = 0; j < size; j++) {
                                UserTemperatureInfo userTemperatureInfo = data.get(j);
                                ImessageRemindParams.ValueBean.TempsBean tempsBean = new ImessageRemindParams.ValueBean.TempsBean();
                                tempsBean.setBbt(userTemperatureInfo.getTemperature());
                                tempsBean.setDate(userTemperatureInfo.getMeasureTime());
                                temps.add(tempsBean);
                            }
                            valueBean.setTemps(temps);
                            if (temps.size() > 0) {
                                // The last element of the returned list is taken as the latest
                                // reading.
                                ImessageRemindParams.ValueBean.TempsBean tempsBean = temps.get(temps.size() - 1);
                                long time = tempsBean.getDate();
                                String realTime = DateUtils.getSimpleDate(time);
                                // hasTemp is set only here. Without it, the value sent to the
                                // script is cleared to null below even when earlier temperatures
                                // were found.
                                hasTemp = DateUtils.getSimpleDate().equals(realTime);//判断是温度测量日期是不是今天
                                String todayTempStr = String.valueOf(tempsBean.getBbt());
                                double tempDouble = 0.00;
                                //用户偏好设置单位
                                if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
                                    // With preference 1, a four-character value gets a trailing
                                    // zero, e.g. "36.5" becomes "36.50"; values below 95.00 are
                                    // kept and others go through TemperatureUtils.convertTempStr.
                                    // The other preference does the reverse: values below 95.00
                                    // are converted and the rest are kept.
                                    if (todayTempStr.length() == 4) {
                                        todayTempStr = todayTempStr + "0";
                                    }
                                    if (Double.parseDouble(todayTempStr) < 95.00) {
                                        tempDouble = Double.valueOf(todayTempStr);
                                    } else if (Double.parseDouble(todayTempStr) >= 95.00) {
                                        tempDouble = Double.valueOf(TemperatureUtils.convertTempStr(todayTempStr));
                                    }
                                } else {
                                    if (Double.parseDouble(todayTempStr) < 95.00) {
                                        tempDouble = Double.valueOf(TemperatureUtils.convertTempStr(todayTempStr));
                                    } else if (Double.parseDouble(todayTempStr) >= 95.00) {
                                        tempDouble = Double.valueOf(todayTempStr);
                                    }
                                }
                                // The number is concatenated with the unit text from
                                // TemperatureUtils.getTempUnit.
                                valueBean.setTodayTempStr(tempDouble + TemperatureUtils.getTempUnit());
                            }
                            imessageRemindParams.setValue(valueBean);
                            break;
                        }
                    }
                }
            }
            // The null value also disables the WeChat branch below, which needs a ValueBean.
            if (!hasTemp) {
                imessageRemindParams.setValue(null);
            }


            Invocable invocable = getInvocable();
            if (invocable != null) {
                String jsonParam = gson.toJson(imessageRemindParams, ImessageRemindParams.class);
                String result = (String) invocable.invokeFunction(imRemindersFunction, jsonParam);
                AppLogger.info("传体温消息提醒: params: " + jsonParam + " result: " + result);
                MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                if (remindFromServer != null) {
                    Object remindInfo = getRemindInfo();
                    if (remindInfo != null) {
                        if (remindInfo instanceof MessageRemind) {
                            MessageRemind localAllReminds = (MessageRemind) remindInfo;
                            // Same merge rule as in savePregnantCampRemind, under
                            // bbtUploadReminder.
                            if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, MessageRemind.bbtUploadReminder + overwriteSuffix);
                            } else {
                                localAllReminds.replaceAddMessage(MessageRemind.bbtUploadReminder, remindFromServer);
                                localAllReminds.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(localAllReminds, false, MessageRemind.bbtUploadReminder);
                            }
                        }
                    } else {
                        remindFromServer.setDate(DateUtils.getSimpleDate());
                        saveRemindInfo(remindFromServer, true, MessageRemind.bbtUploadReminder + noLocalFileSuffix);
                    }

                    if (isImmuneToPush) {
                        Object value = imessageRemindParams.getValue();
                        //null表示当前日上次体温测量时间不是今天 不需要进行微信推送
                        if (value instanceof ImessageRemindParams.ValueBean) {
                            ImessageRemindParams.ValueBean valueBeanItem = (ImessageRemindParams.ValueBean) value;

                            // 微信推送
                            WechatPushReq wechatPushReq = new WechatPushReq();
                            wechatPushReq.setType(1);

                            WechatPushReq.MessageBean messageBean = new WechatPushReq.MessageBean();
                            messageBean.setKeyword1(TextUtils.isEmpty(AppSession.getInstance().getNickName()) ? contextRef.get().getResources().getString(R.string.change_nickname) :
                                    AppSession.getInstance().getNickName());
                            messageBean.setKeyword2(valueBeanItem.getTodayTempStr());
                            // keyword3 is the date of the last reading in the list, the one
                            // already checked to be today.
                            if (valueBeanItem.getTemps().size() > 0) {
                                messageBean.setKeyword3(DateUtils.getSimpleDate(valueBeanItem.getTemps().get(valueBeanItem.getTemps().size() - 1).getDate()));
                            }

                            if (remindFromServer.getData() != null) {
                                List<MessageRemind.DataBean.MessagesBean> remindMessages =
                                        remindFromServer.getMessage(MessageRemind.bbtUploadReminder);
                                if (remindMessages != null && !remindMessages.isEmpty()) {
                                    List<MessageRemind.DataBean.MessagesBean> resultList = new ArrayList<>();
                                    for (MessageRemind.DataBean.MessagesBean resultBean : remindMessages) {
                                        if (resultBean.getMessageType().equals(MessageRemind.MESSAGE_A_TYPE)) {
                                            resultList.add(resultBean);
                                        }
                                    }
                                    if (!resultList.isEmpty()) {
                                        // Same random pick as in loadManualOvulationMessage; the
                                        // request's message is set only when the result carried
                                        // data.
                                        double randomIndex = Math.random();
                                        int index = (int) (randomIndex * resultList.size());
                                        MessageRemind.DataBean.MessagesBean messageBeanTemp = resultList.get(index);
                                        messageBean.setRemark(messageBeanTemp.getMessageDesc());
                                        wechatPushReq.setLink(messageBeanTemp.getLink());
                                    }
                                }

                                wechatPushReq.setMessage(messageBean);
                            }
                        }
                    }
                }
            }
            EventBus.getDefault().post(new ReservedModelO());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info("上传体温消息提醒出现异常:" + e.getMessage());
        }
    }

    public void markAbnormal(String dateStr) {
        // Builds a type-4 request from resources and hands it to
        // WechatServiceHelper.wechatPushHusband without calling the script; an empty date returns
        // before anything is formatted.
        if (TextUtils.isEmpty(dateStr)) return;
        // The abnormal_desc resource is used as a format string with the date as its only
        // argument.
        String content = String.format(contextRef.get().getResources().getString(R.string.abnormal_desc), dateStr);

        WechatPushReq wechatPushReq = new WechatPushReq();
        wechatPushReq.setType(4);

        WechatPushReq.MessageBean messageBean = new WechatPushReq.MessageBean();
        messageBean.setKeyword1("异常信息");
        messageBean.setKeyword2(dateStr);
        messageBean.setKeyword3(DateUtils.getSimpleDate());
        messageBean.setRemark(content);
        wechatPushReq.setLink(UrlConstants.wechatArticleUrl);

        wechatPushReq.setMessage(messageBean);
        WechatServiceHelper.wechatPushHusband(wechatPushReq);
    }

    public void markReadMessageRemind() {//标记为已读
        // On the io scheduler, clears the unread flag of every cached message, then saves with
        // isSetUnRead false so the flags stay cleared.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                Object remindInfo = getRemindInfo();
                if (remindInfo == null) return;
                if (remindInfo instanceof MessageRemind) {
                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                    List<MessageRemind.DataBean> localData = localAllReminds.getData();
                    if (localData != null) {
                        for (MessageRemind.DataBean item : localData) {
                            List<MessageRemind.DataBean.MessagesBean> messages = item.getMessages();
                            if (messages != null) {
                                for (MessageRemind.DataBean.MessagesBean messageItem : messages) {
                                    messageItem.setUnRead(false);
                                }
                            }
                        }
                    }
                    // Stamping today keeps later merges on the same day in the partial branch,
                    // which preserves these read flags instead of replacing the file with unread
                    // messages.
                    localAllReminds.setDate(DateUtils.getSimpleDate());
                    saveRemindInfo(localAllReminds, false, "标记已读");
                    // Posts 0 as the new unread count; a missing or foreign cache posts nothing.
                    EventBus.getDefault().post(new NumberHolder(0));
                }
            }
        });
    }

    public Observable<MessageRemind> messageRemindObservable() {
        // Emits one MessageRemind on the io scheduler: the cached one, or a new empty one when
        // there is no usable cache or the current cycle has type 2 or 3.
        return Observable.create(new ObservableOnSubscribe<MessageRemind>() {
            @Override
            public void subscribe(ObservableEmitter<MessageRemind> e) throws Exception {
                CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                boolean pregnancyOrLacta = false;
                if (null != localCycleData) {
                    List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                    if (cycleBeanList != null && cycleBeanList.size() > 0) {
                        for (int i = 0; i < cycleBeanList.size(); i++) {
                            CycleData.CyclesBean cycleBean = cycleBeanList.get(i);
                            long cycleStartTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm() > 0 ?
                                    cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast()) + " 00:00:00");
                            long cycleEndTime = DateUtils.getStringToDate(DateUtils.getSimpleDate(cycleBean.getCycleEnd()) + " 23:59:59");
                            // Uses wall-clock seconds, so the cycle match here depends on the time
                            // of day as well as the date.
                            long currentTime = System.currentTimeMillis() / 1000;
                            if (currentTime >= cycleStartTime && currentTime <= cycleEndTime) {
                                if (cycleBean.getType() == 3 || cycleBean.getType() == 2) {
                                    pregnancyOrLacta = true;
                                }
                                break;
                            }
                        }
                    }
                }
                MessageRemind localMessageReminds = new MessageRemind();
                if (!pregnancyOrLacta) {
                    Object remindInfo = getRemindInfo();
                    if (remindInfo != null && remindInfo instanceof MessageRemind) {
                        localMessageReminds = (MessageRemind) remindInfo;
                    }
                    AppLogger.info("需要显示的消息提醒:" + gson.toJson(localMessageReminds, MessageRemind.class));
                } else {
                    AppLogger.info("检测到当前用户周期状态为孕期或哺乳期");
                }

                // The value is emitted only while the subscriber is still attached; onComplete is
                // not called.
                if (!e.isDisposed()) {
                    e.onNext(localMessageReminds);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 每隔1分钟检查是否有到点的试纸闹钟提醒
     * <p>
     * 没有未到点的闹钟时，停止检测闹钟
     */
    public void monitorAlarm() {
        // These two calls only log the notification setting and the stored alarm times.
        checkNotifyOpenState();
        showAlarmInfo();

        // Clearing first disposes any earlier poller, so repeated calls from paperAlarmReminder or
        // init leave one interval running.
        compositeDisposable.clear();
        // Observable.interval emits its first tick one minute after subscription, not at once, and
        // the ticks are handled on the main thread.
        compositeDisposable.add(Observable
                .interval(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String userName = AppSession.getInstance().getUserName();
                        String reminderSpKey = userName + "_alarm_paper_reminder";
                        String reminders = AppSession.getInstance().getStringUserPreference(reminderSpKey);
                        if (TextUtils.isEmpty(reminders)) {
                            compositeDisposable.clear();
                            return;
                        }
                        // Alarm times are matched by exact string equality with the current time
                        // formatted without seconds. An alarm whose minute passes without a tick
                        // is not fired later.
                        String currentAlarmTime = DateUtils.getSimpleDateFilterSecond();
                        long currentTimeMillis = System.currentTimeMillis() / 1000;
                        PaperAlarmBean alarmBean = gson.fromJson(reminders, PaperAlarmBean.class);
                        boolean cancelTask = true;
                        // A value Gson cannot map leaves alarmBean or its data null; then neither
                        // branch runs and polling continues.
                        if (alarmBean != null && alarmBean.getData() != null) {
                            for (PaperAlarmBean.DataBean item : alarmBean.getData()) {
                                long alarmTime = 0;
                                if (!TextUtils.isEmpty(item.getAlarmTime())) {
                                    alarmTime = DateUtils.getSecondByDate(item.getAlarmTime());
                                }
                                // cancelTask stays true only when no alarm lies after now. An
                                // empty time counts as 0 and never keeps the poller alive.
                                if (alarmTime > currentTimeMillis) {
                                    if (cancelTask) cancelTask = false;
                                }
                                if (currentAlarmTime.equals(item.getAlarmTime())) {
                                    AppLogger.info("触发闹钟提醒:" + item.getAlarmTime());
                                    Intent intent = new Intent(AppSession.getInstance().getContext(), LhPaperActivity.class);
                                    // Pushes a notification with the alarm's title and content,
                                    // whose intent opens LhPaperActivity.
                                    NotificationHelper.pushMessage(AppSession.getInstance().getContext(), true, item.getAlarmTitle(), item.getAlarmContent(), intent);
                                }
                            }
                            // For example, with alarms at two times, the tick that fires the later
                            // one finds nothing after now. It then clears both the preference and
                            // the poller in that same tick.
                            if (cancelTask) {//没有未到点的提醒任务，全部取消
                                AppSession.getInstance().saveUserPreference(reminderSpKey, "");
                                compositeDisposable.clear();
                            }
                        }
                    }
                }));
    }

    /**
     * 排卵日变更消息提醒
     */
    public void obtainOvulationDayChangeRemind() {
        // On the io scheduler, compares the ovulation day recorded earlier with the current
        // cycle's day and asks the script for a change reminder only when they differ.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                int operateType = AppSession.getInstance().getOvulationDayChangeByOperateType();
                // Callers set the operate type, synOvulation for instance stores 1, and it is
                // reset to -1 below; a negative value means no change is pending.
                if (operateType < 0) return;//只有排卵日出现变更的操作才会进行此操作

                final long oldOvulationTimeStamp = AppSession.getInstance().getOvulationDayTimestampInCycle();
                if (oldOvulationTimeStamp < 0) return;//未记录排卵日时不处理

                OvulationDayChangeRemindParams params = new OvulationDayChangeRemindParams();
                params.setType(operateType);
                params.setOldOvulationDay(oldOvulationTimeStamp);

                try {
                    // The log texts tie 4 to period edits, 2 to manual ovulation marks, 1 to LH
                    // papers and 3 to temperature records. The value itself is sent to the script
                    // as the type.
                    if (operateType == 4) {
                        AppLogger.info("查看经期修改是否引起的排卵日变更");
                    } else if (operateType == 2) {
                        AppLogger.info("查看手动标记排卵日修改是否引起的排卵日变更");
                    } else if (operateType == 1) {
                        AppLogger.info("查看排卵试纸修改是否引起的排卵日变更");
                    } else if (operateType == 3) {
                        AppLogger.info("查看体温记录修改是否引起的排卵日变更");
                    }

                    long newOvulationTimeStamp = 0;
                    CycleData localCycleData = ServerManager.getInstance(contextRef.get()).getDBManager().obtainCycleData(AppSession.getInstance().getUserName(), false);
                    if (null != localCycleData) {
                        List<CycleData.CyclesBean> cycleBeanList = localCycleData.getCycles();
                        if (cycleBeanList != null && cycleBeanList.size() > 0) {
                            for (int i = 0; i < cycleBeanList.size(); i++) {
                                CycleData.CyclesBean cycleBean = cycleBeanList.get(i);
                                long cycleStartTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getMenstruationStartConfirm() > 0 ?
                                        cycleBean.getMenstruationStartConfirm() : cycleBean.getMenstruationStartForecast()) + " 00:00:00");
                                long cycleEndTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate(cycleBean.getCycleEnd()) + " 23:59:59");
                                long currentTime = DateUtils.getDateToSencond(DateUtils.getSimpleDate());
                                if (currentTime >= cycleStartTime && currentTime <= cycleEndTime) {
                                    newOvulationTimeStamp = cycleBean.getOvulationDayConfirm() > 0 ? cycleBean.getOvulationDayConfirm() : cycleBean.getOvulationDayForecast();
                                    params.setNewOvulationDay(newOvulationTimeStamp);

                                    // The session value is updated before the comparison, so the
                                    // new day becomes the baseline for the next change.
                                    AppSession.getInstance().setOvulationDayTimestampInCycle(newOvulationTimeStamp);
                                    break;
                                }
                            }
                        }
                    }
                    // With no matching cycle, the session value still equals the old one and this
                    // returns. The return skips the reset below, so the operate type stays set for
                    // a later call.
                    if (oldOvulationTimeStamp == AppSession.getInstance().getOvulationDayTimestampInCycle()) return;
                    Invocable invocable = getInvocable();
                    if (invocable != null) {
                        String jsonParams = gson.toJson(params, OvulationDayChangeRemindParams.class);
                        String result = (String) invocable.invokeFunction(ovulationDayChangeFunction, jsonParams);
                        AppLogger.info("排卵日改变消息消息提醒: params: " + jsonParams + " result: " + result);
                        MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                        if (remindFromServer != null) {
                            Object remindInfo = getRemindInfo();
                            if (remindInfo != null) {
                                if (remindInfo instanceof MessageRemind) {
                                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                    if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                        remindFromServer.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(remindFromServer, true, MessageRemind.ovulationDayChangeReminder + overwriteSuffix);
                                    } else {
                                        localAllReminds.replaceAddMessage(MessageRemind.ovulationDayChangeReminder, remindFromServer);
                                        localAllReminds.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(localAllReminds, false, MessageRemind.ovulationDayChangeReminder);
                                    }
                                }
                            } else {
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, MessageRemind.ovulationDayChangeReminder + noLocalFileSuffix);
                            }
                        }
                    }
                    //消息提醒更新后将标记进行复位
                    AppSession.getInstance().setOvulationDayChangeByOperateType(-1);

                    // The event is posted before the pregnant-camp reminder is built, and that
                    // reminder posts its own event afterwards.
                    EventBus.getDefault().post(new ReservedModelO());

                    if (operateType == 4) {//经期变更引起的排卵日变更
                        savePregnantCampRemind();//保存备孕营的消息
                    }

                } catch (Exception e) {
                    // The flag is also reset on failure, so a thrown error does not leave a change
                    // pending.
                    AppSession.getInstance().setOvulationDayChangeByOperateType(-1);
                    AppLogger.info("排卵日改变消息消息提醒出现异常:" + e.getMessage());
                }
            }
        });
    }

    public void obtainTodayMessage() {
        // Status 0 loads and filters the cache. Any other status deletes the file and posts -1,
        // which also happens when no valid message is left.
        if (AppSession.getInstance().getStatus() == 0) {
            messageRemindObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MessageRemind>() {
                        @Override
                        public void accept(MessageRemind allReminds) throws Exception {
                            // An emitted object with an empty date leads to deleting the file and
                            // posting -1.
                            if (!TextUtils.isEmpty(allReminds.getDate())) {
                                List<MessageRemind.DataBean.MessagesBean> effectMessageList = new ArrayList<>();
                                List<MessageRemind.DataBean> data = allReminds.getData();
                                if (data != null) {
                                    for (MessageRemind.DataBean item : data) {
                                        String messageKey = item.getMessage_key();
                                        List<MessageRemind.DataBean.MessagesBean> messages = item.getMessages();
                                        if (messages != null) {
                                            for (MessageRemind.DataBean.MessagesBean messageItem : messages) {
                                                // 对消息内容以及消息时间是否在有效期进行筛选
                                                if (!TextUtils.isEmpty(messageItem.getMessageDesc())) {
                                                    // Ovulation-paper messages count only on the day of
                                                    // their record date, even when their expiry is
                                                    // later.
                                                    if (MessageRemind.ovulationPaperReminder.equals(messageKey)) {
                                                        if (!(DateUtils.getSimpleDate().equals(DateUtils.getSimpleDate(messageItem.getRecordDate())))) {
                                                            continue;
                                                        }
                                                    }
                                                    // An expiry of 0 or less means the message never
                                                    // expires; otherwise the expiry must lie after the
                                                    // current time in seconds.
                                                    if (messageItem.getExpireEnd() <= 0) {
                                                        effectMessageList.add(messageItem);
                                                    } else {
                                                        if (messageItem.getExpireEnd() > System.currentTimeMillis() / 1000) {
                                                            effectMessageList.add(messageItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (effectMessageList.isEmpty()) {
                                    deleteRemindFile();
                                    EventBus.getDefault().post(new NumberHolder(-1));
                                } else {// 没过期的进行未读数的判断
                                    // E.g. three valid messages, two of them unread, post
                                    // NumberHolder(2); -1 is kept for the deleted or empty case.
                                    int unreadSize = 0;
                                    for (MessageRemind.DataBean.MessagesBean messageItem : effectMessageList) {
                                        if (messageItem.isUnRead()) {
                                            unreadSize++;
                                        }
                                    }
                                    EventBus.getDefault().post(new NumberHolder(unreadSize));
                                }
                            } else {
                                deleteRemindFile();
                                EventBus.getDefault().post(new NumberHolder(-1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            AppLogger.info("出现异常:" + throwable.getMessage());
                        }
                    });
        } else {
            deleteRemindFile();
            EventBus.getDefault().post(new NumberHolder(-1));
        }
    }

    /**
     * 生成试纸闹钟提醒并开始监听
     *
     * @param paperNumber
     * @param alarm_time
     */
    public void paperAlarmReminder(int paperNumber, String alarm_time) {
        // Returns without touching the poller when the paper count is 0 or less or the time is
        // empty.
        if (paperNumber <= 0 || TextUtils.isEmpty(alarm_time)) return;
        try {
            Invocable invocable = getInvocable();
            if (invocable != null) {
                // The script receives the count and the time string and returns the alarm JSON
                // that monitorAlarm later parses as PaperAlarmBean. An empty result leaves the
                // previously stored alarms in place.
                String result = (String) invocable.invokeFunction(paperAlarmFunction, paperNumber, alarm_time);
                AppLogger.info("闹钟提醒: params: " + paperNumber + " result: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String userName = AppSession.getInstance().getUserName();
                    String reminderSpKey = userName + "_alarm_paper_reminder";
                    AppSession.getInstance().saveUserPreference(reminderSpKey, result);
                }
            }
        } catch (Exception e) {
            AppLogger.info("出现异常:" + e.getMessage());
        }
        // Runs even after a failed script call, so a previously stored alarm set is still polled.
        monitorAlarm();//监听闹钟
    }

    /**
     * 保存试纸分析结果到本地
     *
     * @param messageDescZh
     * @param messageDescEn
     * @param messageDescDe
     * @param picNameId
     */
    public void savePaperAnalysisInfoToLocal(String messageDescZh, String messageDescEn, String messageDescDe, String picNameId) {
        ///保存中文
        AppLogger.info(String.format("保存试纸分析结果到本地  messageDesc1:%s  picNameID:%s", messageDescZh, picNameId));
        // Each language is stored as picNameId, "&&", then its text. A null text or an empty
        // picture id clears that language's key, while an empty non-null text is kept, e.g.
        // "p1&&", which the readers turn into ["p1", "", "0"].
        if (!(messageDescZh == null) && !TextUtils.isEmpty(picNameId)) {

            AppSession.getInstance().saveUserPreference("key_paper_hint", picNameId + "&&" + messageDescZh);
        } else {
            AppSession.getInstance().saveUserPreference("key_paper_hint", "");
        }

        ///英语
        if (!(messageDescEn == null) && !TextUtils.isEmpty(picNameId)) {
            AppSession.getInstance().saveUserPreference("key_paper_hint_en", picNameId + "&&" + messageDescEn);
        } else {
            AppSession.getInstance().saveUserPreference("key_paper_hint_en", "");
        }

        ///德语
        if (!(messageDescDe == null) && !TextUtils.isEmpty(picNameId)) {
            AppSession.getInstance().saveUserPreference("key_paper_hint_de", picNameId + "&&" + messageDescDe);
        } else {
            AppSession.getInstance().saveUserPreference("key_paper_hint_de", "");
        }
    }

    public synchronized void saveRemindInfo(MessageRemind reminds, boolean isSetUnRead, String description) {
        // Synchronized together with getRemindInfo. With isSetUnRead true, every message in every
        // data item is marked unread before BitUtil writes the object to remindFilePath.
        if (isSetUnRead) {//默认成功后消息提醒都是未读的
            if (reminds != null) {
                List<MessageRemind.DataBean> dataList = reminds.getData();
                if (dataList != null && !dataList.isEmpty()) {
                    for (MessageRemind.DataBean item : dataList) {
                        List<MessageRemind.DataBean.MessagesBean> messageList = item.getMessages();
                        if (messageList != null && !messageList.isEmpty()) {
                            for (MessageRemind.DataBean.MessagesBean messageItem : messageList) {
                                messageItem.setUnRead(true);
                            }
                        }
                    }
                }
            }
        }
        BitUtil.saveObject(remindFilePath, reminds);
    }

    /**
     * 调用js进行知识堂相关内容分析
     *
     * @param content
     */
    public void searchKnowledgeContent(final String content) {
        // Sends the raw text to the script on the io scheduler and merges the result under the key
        // named by its first data item, so the script decides where the message is filed.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                try {
                    Invocable invocable = getInvocable();
                    if (invocable != null) {
                        String result = (String) invocable.invokeFunction(searchKnowledgeFunction, content);
                        AppLogger.info("搜索知识堂内容消息提醒: params: " + content + " result: " + result);
                        MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                        if (remindFromServer != null) {
                            // When data is null, the key stays "" and the overwrite branch
                            // replaces the whole cache with that result; an empty list keeps "" as
                            // the key for the merge.
                            String remindKey = "";
                            List<MessageRemind.DataBean> remindItems = remindFromServer.getData();
                            if (remindItems != null && remindItems.size() > 0) {
                                remindKey = remindItems.get(0).getMessage_key();
                            }
                            Object remindInfo = getRemindInfo();
                            if (remindInfo != null) {
                                if (remindInfo instanceof MessageRemind) {
                                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                    if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                        remindFromServer.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(remindFromServer, true, remindKey + overwriteSuffix);
                                    } else {
                                        localAllReminds.replaceAddMessage(remindKey, remindFromServer);
                                        localAllReminds.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(localAllReminds, false, remindKey);
                                    }
                                }
                            } else {
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, remindKey + noLocalFileSuffix);
                            }
                        }
                    }
                    EventBus.getDefault().post(new ReservedModelO());
                } catch (Exception e) {
                    AppLogger.info("搜索知识堂内容出现异常:" + e.getMessage());
                }
            }
        });
    }

    public void setJsResourceChange(boolean changed) {
        // Only stores the flag; the reload happens in the next getInvocable call, on whichever
        // thread makes it.
        jsResourceChanged = changed;
    }

    public void showAlarmInfo() {
        // Logs the stored alarm times. With no stored value, Gson returns null and nothing is
        // logged.
        String userName = AppSession.getInstance().getUserName();
        String reminderSpKey = userName + "_alarm_paper_reminder";
        String reminders = AppSession.getInstance().getStringUserPreference(reminderSpKey);
        PaperAlarmBean alarmBean = gson.fromJson(reminders, PaperAlarmBean.class);
        StringBuilder sb = new StringBuilder();
        sb.append("闹钟提醒\n");
        if (alarmBean == null) return;
        if (alarmBean.getData() != null) {
            for (PaperAlarmBean.DataBean item : alarmBean.getData()) {
                sb.append(item.getAlarmTime() + "\n");
            }
        }
        AppLogger.info(sb.toString());
    }

    public void studyTestTempRemind(final int moduleType) {
        // Passes moduleType to the script on the io scheduler and merges under
        // study_test_temp_reminder, holding the manager's lock across the read and the write as
        // bindWxRemind does.
        Schedulers.io().scheduleDirect(new Runnable() {
            public void run() {
                try {
                    Invocable invocable = getInvocable();
                    if (invocable != null) {
                        String result = (String) invocable.invokeFunction(studyTestTempFunction, moduleType);
                        AppLogger.info("学习测温消息提醒: params: " + moduleType + " result: " + result);
                        MessageRemind remindFromServer = gson.fromJson(result, MessageRemind.class);
                        if (remindFromServer != null) synchronized (MessageRemindManager.this) {
                            Object remindInfo = getRemindInfo();
                            if (remindInfo != null) {
                                if (remindInfo instanceof MessageRemind) {
                                    MessageRemind localAllReminds = (MessageRemind) remindInfo;
                                    if (localAllReminds.getData() == null || !DateUtils.getSimpleDate().equals(localAllReminds.getDate()) || remindFromServer.getData() == null) {//表示要进行覆盖操作
                                        remindFromServer.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(remindFromServer, true, MessageRemind.study_test_temp_reminder + overwriteSuffix);
                                    } else {
                                        localAllReminds.replaceAddMessage(MessageRemind.study_test_temp_reminder, remindFromServer);
                                        localAllReminds.setDate(DateUtils.getSimpleDate());
                                        saveRemindInfo(localAllReminds, false, MessageRemind.study_test_temp_reminder);
                                    }
                                }
                            } else {
                                remindFromServer.setDate(DateUtils.getSimpleDate());
                                saveRemindInfo(remindFromServer, true, MessageRemind.study_test_temp_reminder + noLocalFileSuffix);
                            }
                        }
                    }
                    EventBus.getDefault().post(new ReservedModelO());
                } catch (Exception e) {
                    AppLogger.info("学习测温消息提醒出现异常:" + e.getMessage());
                }
            }
        });
    }

    public void synOvulation(final String ovulationTime, final String confirmDay) {
        // Marks the pending ovulation change as caused by LH papers before the cycle algorithm
        // runs, so a later obtainOvulationDayChangeRemind call sends that type.
        AppSession.getInstance().setOvulationDayChangeByOperateType(1);
        AppLogger.info("同步操作试纸带来的排卵情况: lhOv:" + ovulationTime + " lhResultDate:" + confirmDay);
        // The algorithm runs on the io scheduler and its result arrives on the main thread. There
        // the LH analysis restarts with homepage set, so LhResultRecordBean is posted when it
        // ends.
        CycleAlgorithm.lhObservable(contextRef.get(), ovulationTime, confirmDay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean pregnancyOrLactation) throws Exception {
                        getInstance(contextRef.get()).loadOvulationPaperMessage(true, true, false, new ICycleAnalysisResultEvent() {
                            @Override
                            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                                // Cycles are synced only after a successful analysis; a failure
                                // leaves them as they are.
                                CycleAlgorithm.syncCycle(contextRef.get());
                            }

                            @Override
                            public void onFailurePaperCycleAnalysis(int failedCode, String error) {
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                });
    }

    public void loadOvulationPaperMessage(List<LHImgReq.ListBean> lhList, boolean criticallSection, final boolean homepage, final boolean imMessPush, final boolean isImmuneToPush, final ICycleAnalysisResultEvent iCycleAnalysisResultEvent) {
        // Splits the LH records into papers for the SDK analysis and the rest, and hands both
        // groups with their source records to SyncAnalysisCallback; only the SDK group is sent to
        // paperAnalysiserClient.
        try {
            AppLogger.info("加载消息提醒--排卵试纸");
            ArrayList<PaperCycleAnalysisReq.Paper> sdkPapers = new ArrayList<>();
            ArrayList<PaperCycleAnalysisReq.Paper> otherPapers = new ArrayList<>();
            final ArrayList<LHImgReq.ListBean> sdkLhList = new ArrayList<>();
            final ArrayList<LHImgReq.ListBean> otherLhList = new ArrayList<>();
            // 根据brand和page把试纸分为两组，第一组交给试纸SDK分析
            for (LHImgReq.ListBean lhBean : lhList) {
                PaperCycleAnalysisReq.Paper paper = new PaperCycleAnalysisReq.Paper();
                // The timestamp comes from DateUtils.getStringToDate on the record's LH time
                // string.
                paper.setTimestamp(DateUtils.getStringToDate(lhBean.getLhTime()));
                int lh = lhBean.getLhValue();
                if (lh == 15 || lh == 20) {//15和20的值按10处理
                    lh = 10;
                }
                paper.setValue(lh);
                paper.setBrand(lhBean.getBrand());
                // A record joins the SDK group when its page is 7, or when its page is 0 and its
                // brand is 7. Papers and source records are added in pairs, so each list keeps the
                // same index for the same record.
                if (lhBean.getPage() == 7 || (lhBean.getPage() == 0 && lhBean.getBrand() == 7)) {
                    sdkPapers.add(paper);
                    sdkLhList.add(lhBean);
                } else {
                    otherPapers.add(paper);
                    otherLhList.add(lhBean);
                }
            }
            paperAnalysiserClient.paperCycleAnalysis(sdkPapers, new SyncAnalysisCallback(MessageRemindManager.this, criticallSection, sdkLhList, homepage, isImmuneToPush, iCycleAnalysisResultEvent, otherPapers, otherLhList));
        } catch (Exception e) {
            // A null list or any other error is caught here before the analysis call, so the
            // caller's callback gets neither success nor failure.
            e.printStackTrace();
            AppLogger.info("排卵试纸消息提醒出现异常:" + e.getMessage());
        }
    }


}
