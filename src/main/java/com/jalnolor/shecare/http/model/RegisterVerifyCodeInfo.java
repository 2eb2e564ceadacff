package com.jalnolor.shecare.http.model;

/**
 * 注册时校验验证码返回结果
 *
 */
public class RegisterVerifyCodeInfo extends BaseModel {

}
