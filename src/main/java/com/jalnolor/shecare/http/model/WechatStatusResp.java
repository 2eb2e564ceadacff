package com.jalnolor.shecare.http.model;

/**
 * Reply to the WeChat binding-status query. Only the envelope code is read.
 */
public class WechatStatusResp extends BaseModel {
}
