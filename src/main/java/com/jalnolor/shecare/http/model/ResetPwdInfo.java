package com.jalnolor.shecare.http.model;

/**
 * 重置密码返回结果
 *
 */
public class ResetPwdInfo extends BaseModel {

}
