/*
 * Gson fills data with the three values an OSS client takes for temporary credentials: the access
 * key id, its secret and the security token, which come from one reply and are used together. data
 * is null when the reply has no data object. The inherited toString prints only the class name and
 * code, so logging a reply shows none of these values.
 */
package com.jalnolor.shecare.http.model;

/**
 * Temporary Aliyun STS credentials for the log upload to OSS.
 */
public class StsSecurityTokenInfo extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
