/*
 * Maps numeric API result codes to English message texts. A static block fills a map once when the
 * class loads, and getMessage looks a code up. Any code missing from the map falls back to a
 * Chinese retry prompt.
 */
package com.jalnolor.shecare.base.util;

import java.util.HashMap;
import java.util.Map;

public class ApiErrorMessages {

    public static final int UNKNOWN_ERROR = -1;

    public static final int SUCCESS = 200;
    public static final int SERVER_ERROR = 500; // 服务器错误
    public static final int PUSH_TIME_INVALID = 10005; // 推送时间必须不能早于服务器当前时间！
    public static final int INVALID_TOKEN = 10007; // 无效Token
    public static final int LOGGED_IN_ELSEWHERE = 10009; // 该账号已在其他设备登录
    public static final int INVALID_USER = 10010; // 无效用户
    public static final int SMS_SEND_FAILED = 10011; // 发送短信错误
    public static final int DUPLICATE_REGISTER = 10012; // 重复注册
    public static final int VERIFY_CODE_WRONG = 10013; // 验证码错误
    public static final int VERIFY_CODE_EXPIRED = 10014; // 验证码失效
    public static final int LINK_EXPIRED = 10015; // 链接失效
    public static final int THIRD_PARTY_BOUND = 10016; // 该第三方信息已绑定其他账号
    public static final int THIRD_PARTY_NOT_FOUND = 10017; // 该第三方信息不存在
    public static final int WRONG_PASSWORD = 10018; //错误密码

    /**
     * Filled only in the static block below, and each code there is put once. A later put under an
     * existing code would replace its text.
     */
    private static Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(UNKNOWN_ERROR, "Unknown error");
        MESSAGES.put(SUCCESS, "ok");
        MESSAGES.put(SERVER_ERROR, "Server error");
        MESSAGES.put(PUSH_TIME_INVALID, "Push time must not be earlier than the current server time!");
        MESSAGES.put(INVALID_TOKEN, "Invalid Token");
        MESSAGES.put(LOGGED_IN_ELSEWHERE, "This account has been logged in other devices");
        MESSAGES.put(INVALID_USER, "Invalid user");
        MESSAGES.put(SMS_SEND_FAILED, "Wrong sending of SMS");
        MESSAGES.put(DUPLICATE_REGISTER, "Repeat register");
        MESSAGES.put(VERIFY_CODE_WRONG, "The verification code error");
        MESSAGES.put(VERIFY_CODE_EXPIRED, "Verification code expiration");
        MESSAGES.put(LINK_EXPIRED, "Link expired ");
        MESSAGES.put(THIRD_PARTY_BOUND, "This third party information has been bound to other accounts.");
        MESSAGES.put(THIRD_PARTY_NOT_FOUND, "Third party information does not exist");
        MESSAGES.put(WRONG_PASSWORD, "Wrong password");
    }

    /**
     * For example, 10018 returns "Wrong password" and 200 returns "ok". -1 returns "Unknown
     * error", not the fallback, while an unlisted code such as 10008 returns "请稍后重试".
     */
    public static String getMessage(int code) {
        if (MESSAGES.containsKey(code)) {
            return MESSAGES.get(code);
        }
        return "请稍后重试";
    }
}
