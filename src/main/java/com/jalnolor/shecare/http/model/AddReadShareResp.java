package com.jalnolor.shecare.http.model;

/**
 * Reply to the share-count update. Only the envelope code is read.
 */
public class AddReadShareResp extends BaseModel {
}
