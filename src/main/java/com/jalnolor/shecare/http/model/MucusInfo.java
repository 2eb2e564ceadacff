/*
 * Declares no members of its own; everything comes from BaseModel.
 */
package com.jalnolor.shecare.http.model;

public class MucusInfo extends BaseModel {
}
