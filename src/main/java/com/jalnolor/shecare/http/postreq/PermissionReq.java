package com.jalnolor.shecare.http.postreq;

/**
 * Body of the access-token request to the permission host; it carries no fields (sent as {}).
 */
public class PermissionReq {
}
