package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean;

/** Envelope of an SDK passthrough request; data is the JSON text of the inner request. */
public class PassthroughBean {
    public int message;
    public int type;
    /**
     * A string, so the inner request's JSON is escaped once more inside this one.
     */
    public String data;
}
