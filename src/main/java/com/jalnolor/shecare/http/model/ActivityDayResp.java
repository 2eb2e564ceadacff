package com.jalnolor.shecare.http.model;

/**
 * Reply to the daily-activity statistic. Only the envelope code is read.
 */
public class ActivityDayResp extends BaseModel {
}
