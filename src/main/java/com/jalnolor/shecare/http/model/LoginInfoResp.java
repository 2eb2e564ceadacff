/*
 * Response model for a login query: data holds the account's login identifiers (AllLogin), a list
 * of linked WeChat nickname and union id pairs, and the user's push settings. The convenience
 * getters on DataBean read from allLogin and return null when it is absent, so callers need no
 * null check of their own.
 */
package com.jalnolor.shecare.http.model;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class LoginInfoResp extends BaseModel {

    private DataBean data;
    private String   message;

    @Setter
    @Getter
    public static class DataBean {
        private AllLogin                     allLogin;
        private ArrayList<WechatHusbandInfo> wechatHusbandInfo;
        private ArrayList<UserPushSetting>   appUserPushSettingList;

        public String getWechatUnionId() {
            return allLogin == null ? null : allLogin.getLoginWechatUnionId();
        }

        /**
         * Fixed values, independent of wechatHusbandInfo and allLogin: 0 here and null from
         * getWechatNickname.
         */
        public int getWechatHusband() {
            return 0;
        }

        public String getWechatNickname() {
            return null;
        }

        /**
         * The sid is taken from loginWechatOpenId, not from the union id field.
         */
        public String getWechatSid() {
            return allLogin == null ? null : allLogin.getLoginWechatOpenId();
        }

        public String getEmail() {
            return allLogin == null ? null : allLogin.getLoginEmail();
        }

        public String getPhoneNumber() {
            return allLogin == null ? null : allLogin.getLoginPhoneNumber();
        }
    }

    @Setter
    @Getter
    public static class UserPushSetting {
        /**
         * Per-key switches for app and WeChat pushes, with creation and modification times as
         * longs.
         */
        private long gmtCreateDatetime;
        private long modifiedDatetime;
        private int  pushSettingAppSwitch;
        private int  pushSettingWechatSwitch;
        private String pushSettingKey;
    }

    @Setter
    @Getter
    public static class WechatHusbandInfo {
        private String wechatNickname;
        private String wechatUnionId;
    }

    @Setter
    @Getter
    public static class AllLogin {
        private long   loginGmtModified;
        private String loginEmail;
        private String loginPhoneNumber;
        private String loginPhoneNumberCallingCodes;
        private String loginTwitterSid;
        private String loginFacebookSid;
        private String loginWechatOpenId;
        private String loginQqSid;
        private String loginSinaSid;
        private String loginRegisterPlatform;
        private String loginRegisterLocation;
        private String loginWechatUnionId;
        private long loginRegisterGmtDatetime;
        private int  loginZone;
    }
}
