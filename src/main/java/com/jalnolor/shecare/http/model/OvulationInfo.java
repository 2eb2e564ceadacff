/*
 * An empty subclass of BaseModel, with no fields or methods of its own.
 */
package com.jalnolor.shecare.http.model;

public class OvulationInfo extends BaseModel {
}
