/*
 * Declares no fields of its own, so it holds only what BaseModel defines.
 */
package com.jalnolor.shecare.http.model;

public class BabyMsgUpdateInfo extends BaseModel {

}
