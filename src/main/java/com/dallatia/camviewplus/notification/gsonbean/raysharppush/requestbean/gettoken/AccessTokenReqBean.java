/*
 * Access token request: a subType string plus a token string.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.gettoken;

public class AccessTokenReqBean {
    public String subType;
    public String token;
}
