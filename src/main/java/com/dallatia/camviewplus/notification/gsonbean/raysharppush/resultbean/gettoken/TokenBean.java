/*
 * Parsed token answer; the access token is read from data.accessToken.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.gettoken;

public class TokenBean {
    public DataBean data;

    public static class DataBean {
        public String accessToken;
    }
}
