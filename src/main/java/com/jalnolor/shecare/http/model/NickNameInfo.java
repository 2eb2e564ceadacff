/*
 * Adds nothing to BaseModel; it only gives that base its own type.
 */
package com.jalnolor.shecare.http.model;

public class NickNameInfo extends BaseModel {
}
