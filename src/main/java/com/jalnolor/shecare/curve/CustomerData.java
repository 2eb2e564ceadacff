/*
 * Bridge object exposed to a WebView's JavaScript. It serves the user's chart data as a JSON
 * string and also offers a logging hook and an event hook. getCustomerDataJSONStr runs the
 * algorithm over stored data to get per-day outputs. buildCustomerJson then reads the record and
 * temperature lists for the same date range and writes one JSON object per day. AppSession
 * supplies the language, fixed unit and current status for the top-level object.
 */
package com.jalnolor.shecare.curve;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS的接口类
 */

@SuppressWarnings({"JavascriptInterface"})
public final class CustomerData {

    private Context context;

    private String userName;

    public CustomerData(Context context, String userName) {
        this.context = context;
        this.userName = userName;
    }

    /**
     * 格式化温度，0转换为"-"
     */
    private String formatTemperature(double d) {

        // Exactly 0 is treated as no reading, so that day shows "-" instead of "0.0"; any other
        // value goes through String.valueOf.
        return d == 0 ? "-" : String.valueOf(d);
    }

    /**
     * 生成JSON数据
     */
    private String buildCustomerJson(DayUnitDSOutput[] output) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);


            String languageCode = AppSession.getInstance().getCurrentLanguate();

            String languageName = "english";
            // Any code containing "zh" or "cn", such as "zh" or "zh-cn", maps to "chinese"; every
            // other code becomes "english".
            if (languageCode.contains("zh") || languageCode.contains("cn")) {  // 中国,中文
                languageName = "chinese";
            }

            AppLogger.i("your current language is " + Locale.getDefault().getLanguage() + ", lang = " + languageName);
            jsonObject.put("language", languageName);
            jsonObject.put("unit", "centigrade");
            jsonObject.put("state", AppSession.getInstance().getStatus());

            JSONArray jsonArray = new JSONArray();
            // The range comes from the first and last outputs, so output must hold at least one
            // element, or this throws ArrayIndexOutOfBoundsException.
            long start = output[0].date;
            long end = output[output.length - 1].date;
            List<UserRecordData> userRecordDatas = UserRecordData.getUserRecordDataList(context, AppSession.getInstance().getUserName(), start, end);
            List<UserTemperatureInfo> bbtList = UserTemperatureInfo.getBBTList(context, AppSession.getInstance().getUserName(), start, end);

            // The loop count comes from the record list, and the same index i is used for output,
            // bbtList and userRecordDatas, so all three are read as parallel per-day lists.
            int size = userRecordDatas.size();

            JSONObject jObj = null;

            for (int i = 0; i < size; i++) {

                jObj = new JSONObject();

                String date = DateUtils.getDateStr(output[i].date);
                String period = output[i].getPeriod(AppSession.getInstance().getStatus());
                String temperature = formatTemperature(bbtList.get(i).getTemperature());
                // Booleans become "yes" or "no" through toYesNo. The JSON keys heart, moon,
                // medicine and plane differ from the record fields they carry.
                String heart = toYesNo(userRecordDatas.get(i).isCopulationHaveSex());   // 同房
                String moon = toYesNo(userRecordDatas.get(i).isLostSleep());  // 失眠
                String sick = toYesNo(userRecordDatas.get(i).isSick());   // 异常
                String longTrip = toYesNo(userRecordDatas.get(i).isLongTrip());  // 长途
                int mucus = userRecordDatas.get(i).getMucusStatusValue();

                jObj.put("date", date);
                jObj.put("period", period);
                jObj.put("temperature", temperature);
                jObj.put("heart", heart);
                jObj.put("moon", moon);
                jObj.put("drink", "no");     // 固定传"no"值
                jObj.put("medicine", sick);  // 异常
                jObj.put("plane", longTrip);  // 长途
                jObj.put("mucus", mucus);
                jsonArray.put(jObj);
            }

            jsonObject.put("customerDataJSONArray", jsonArray);
        } catch (JSONException e) {
            AppLogger.i("JSONException!");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * 转换true,false为yes或no
     */
    private String toYesNo(boolean result) {
        return result ? "yes" : "no";
    }

    /**
     * 为JS提供的接口,返回JSON格式字符串
     */
    @JavascriptInterface
    public String getCustomerDataJSONStr() throws NullArrayException {

        // A fresh Algorithm is built on every call. A null result is turned into a checked
        // NullArrayException instead of reaching buildCustomerJson.
        Algorithm al = new Algorithm(context);

        DayUnitDSOutput[] output = al.getALDayOutputFromSqlite(userName);
        if (output == null) {
            throw new NullArrayException("DayUnitDSOutput[] is null in getCustomerDataJSONStr()!");
        }

        return buildCustomerJson(output);
    }

    /**
     * 为JS提供调试接口
     *
     * @param message js调试信息
     */
    @JavascriptInterface
    public void printJS(String message) {
        AppLogger.i("JS str = " + message);
    }

    /**
     * 发送曲线消息
     */
    @JavascriptInterface
    public void sendCurveMsg() {
        // Posts a new BbtRecord on the default EventBus as a signal; subscribers to that type on
        // the native side react to it.
        EventBus.getDefault().post(new BbtRecord());
    }

    // Inner, non-static class, so each instance is tied to a CustomerData instance; only
    // getCustomerDataJSONStr throws it.
    public class NullArrayException extends Exception {
        public NullArrayException(String message) {
            super(message);
        }
    }


}
