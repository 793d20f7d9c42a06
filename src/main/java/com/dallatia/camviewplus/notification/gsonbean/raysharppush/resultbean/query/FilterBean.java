package com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query;

/** The filter a device reports as subscribed: the same shape as the subscribe filter. */
public class FilterBean extends com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.FilterBean {
}
