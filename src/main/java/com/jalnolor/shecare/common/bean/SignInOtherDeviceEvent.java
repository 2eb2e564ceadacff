package com.jalnolor.shecare.common.bean;

/**
 * The server answered 10009: the account signed in on another device, so the user must log in again.
 */
public class SignInOtherDeviceEvent {
}
