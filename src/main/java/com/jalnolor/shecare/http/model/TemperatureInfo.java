package com.jalnolor.shecare.http.model;

/**
 * 体温信息
 **/
public class TemperatureInfo extends BaseModel {
}
