package com.jalnolor.shecare.http.model;

/**
 * 解除硬件绑定信息
 *
 */
public class UnbindingHardwareInfo extends BaseModel {

}
