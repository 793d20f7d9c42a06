/*
 * Gson maps the capitalized JSON keys Default and Filter onto these two fields.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query;

import com.google.gson.annotations.SerializedName;

public class QueryResBean {
    @SerializedName("Default")
    public DefaultBean defaultBean;
    @SerializedName("Filter")
    public FilterBean filter;
}
