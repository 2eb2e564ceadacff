package com.jalnolor.shecare.http.model;

/**
 * 注册时请求验证码返回结果
 *
 */
public class RegisterGetVerifyCodeInfo extends BaseModel {

}
