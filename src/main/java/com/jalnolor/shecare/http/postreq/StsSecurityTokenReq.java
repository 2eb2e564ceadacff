/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.jalnolor.shecare.http.postreq;

public class StsSecurityTokenReq {
}
