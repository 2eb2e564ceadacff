package com.jalnolor.shecare.http.model;

/**
 * App version reply used by the CheckAppVersion contract. Only the envelope code is read.
 */
public class CheckAppVersionInfo extends BaseModel {
}
