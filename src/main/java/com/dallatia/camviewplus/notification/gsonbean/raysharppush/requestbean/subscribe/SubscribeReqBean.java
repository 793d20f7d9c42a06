/*
 * Subscribe request: a subType, the phone described by mobile, and the alarm filter.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe;

public class SubscribeReqBean {
    public String subType;
    public MobileBean mobile;
    public FilterBean filter;
}
