package com.jalnolor.shecare.common.bean;

/**
 * The user data of a new login is initialised and saved; the login screen can move on.
 */
public class LoginInitOkEvent {
}
