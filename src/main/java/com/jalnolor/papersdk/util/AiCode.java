/*
 * A static lookup from result code to a user-facing Chinese message. The static initializer fills
 * a HashMap once, and after that the map is only read. getMessage boxes the int and looks it up;
 * for example, getMessage(12) returns 环境光线太暗, and getMessage(3) returns UNKNOWN because 3 has no
 * entry.
 */
package com.jalnolor.papersdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the strip analysis result codes. Codes above 100 are the SaaS reply codes shifted
 * by 100; a code without a message gives "未知错误", which the SaaS models test for.
 */
public class AiCode {

    private static final String UNKNOWN = "未知错误";

    /**
     * The map is written only in the static block, and class initialisation finishes before any
     * getMessage call can read it.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(0, "成功");
        MESSAGES.put(-1, "试纸分析异常");
        MESSAGES.put(-2, "SDK授权失败");
        MESSAGES.put(-3, "网络请求失败，请检查网络后重试");
        MESSAGES.put(-99, "条码未识别，请对准试纸条码");
        MESSAGES.put(-1001, "图片获取异常");
        MESSAGES.put(-1002, "试纸卡倾斜，请摆正后重试");
        MESSAGES.put(-1004, "未识别到试纸条码");
        MESSAGES.put(-1005, "试纸类型不符：当前为排卵试纸");
        MESSAGES.put(-1007, "未识别到试纸卡");
        MESSAGES.put(-1008, "未识别到试纸卡定位码");
        MESSAGES.put(1, "未识别到试纸");
        MESSAGES.put(2, "试纸太远，请靠近一些");
        MESSAGES.put(4, "试纸太近，请远离一些");
        MESSAGES.put(5, "未识别到检测区域");
        MESSAGES.put(11, "图片模糊，请对焦后重试");
        MESSAGES.put(12, "环境光线太暗");
        MESSAGES.put(13, "环境光线太亮");
        MESSAGES.put(17, "识别超时");
        MESSAGES.put(50, "裁剪图片错误");
        MESSAGES.put(51, "试纸条宽高比错误");
        MESSAGES.put(101, "试纸分析失败");
        MESSAGES.put(106, "试纸类型不符：当前为验孕试纸");
        MESSAGES.put(107, "试纸类型不符：当前为排卵试纸卡");
        MESSAGES.put(201, "用户取消");
        MESSAGES.put(202, "未检测到控制线(C线)，结果无效");
        MESSAGES.put(203, "未检测到测试线(T线)");
        MESSAGES.put(204, "试纸显色异常");
    }

    /**
     * Never returns null: any code that is missing from the map falls back to UNKNOWN.
     */
    public static String getMessage(int code) {
        String message = MESSAGES.get(code);
        return message != null ? message : UNKNOWN;
    }
}
