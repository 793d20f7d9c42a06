/*
 * Unsubscribe request: a subType plus a token string.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe;

public class UnsubscribeReqBean {
    public String subType;
    public String token;
}
