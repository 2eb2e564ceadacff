package com.jalnolor.shecare.http.model;

/**
 * Reply to marking messages as read. Only the envelope code is read.
 */
public class AddReadMessageResp extends BaseModel {
}
