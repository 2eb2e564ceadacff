package com.jalnolor.shecare.http.model;

/**
 * 微信推送
 *
 */
public class WechatPushResp extends BaseModel {
}
