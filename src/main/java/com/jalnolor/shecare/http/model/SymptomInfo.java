/*
 * Subclass of BaseModel that declares no members of its own.
 */
package com.jalnolor.shecare.http.model;

public class SymptomInfo extends BaseModel {

}
