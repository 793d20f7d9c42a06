/*
 * Query request for push settings: a subType plus a token string.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.query;

public class QueryReqBean {
    public String subType;
    public String token;
}
