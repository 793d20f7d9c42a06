/*
 * The phone's push token, push channel, app id and language.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe;

public class MobileBean {
    public String token;
    public String pushChannel;
    public String appid;
    public String language;
}
