package com.jalnolor.shecare.server;

import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Push helper
 */
public class PushHelper {

    public static final String PUSH_SUFFIX = "vendor_push";

    public static String MD5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(data.getBytes("utf-8"));
            return toHex(array);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] array) {
        char[] HEX = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(2 * array.length);
        for (int i = 0; i < array.length; i++) {
            sb.append(HEX[array[i] >> 4 & 0xF]);
            sb.append(HEX[array[i] & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Union id derived from the user name (double MD5)
     */
    public static String getSDKUnionId() {
        return PushHelper.MD5(PushHelper.MD5(AppSession.getInstance().getUserName() + PUSH_SUFFIX));
    }


    /**
     * 通知server完成注册消息推送
     */
    public static void notifyServer() {
        String userName = AppSession.getInstance().getUserName();
        final String tagKey = "push_tag" + userName;
        // 判断是否已注册
        if (!AppSession.getInstance().getBooleanUserPreference(tagKey, false)) {
            UserShecareInfoReq shecareInfoReq = ServerManager
                    .getInstance(App.getInstance())
                    .getDBManager().getUserShecareInfo(userName);
            String authToken = AppSession.getInstance().getAuthToken();
            Map<String, String> headers = new HashMap<>();
            headers.put("token", authToken);
            DataManager.sendPostHttpRequest("replaceBirthdayMsg", headers,
                    shecareInfoReq, new BaseCallback<BirthdayInfo>() {
                @Override
                protected void on200Resp(BirthdayInfo t) {
                    // 通知服务器成功
                    AppSession.getInstance().savePreference(tagKey, Boolean.TRUE);
                    AppLogger.i("注册推送成功且已同步到Server: " + tagKey);
                }

                @Override
                protected void onNon200Resp(BirthdayInfo birthdayInfo) {
                    super.onNon200Resp(birthdayInfo);
                    AppLogger.i("注册推送成功但同步到Server失败:" + (birthdayInfo == null ? -1 : birthdayInfo.getCode()));
                }

                @Override
                protected void onFailure(Throwable error) {
                    super.onFailure(error);
                    AppLogger.i("注册推送成功但同步到Server失败:" + error.getMessage());
                }
            });
        }
    }
}
