package com.jalnolor.shecare.http.model;

/**
 * Reply to the install statistic. Only the envelope code is read.
 */
public class InstallResp extends BaseModel {
}
