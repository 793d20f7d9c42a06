/*
 * Query answer envelope: msgType plus the data holding the Default and Filter parts.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query;

public class QueryBaseBean {
    public String msgType;
    public QueryResBean data;
}
