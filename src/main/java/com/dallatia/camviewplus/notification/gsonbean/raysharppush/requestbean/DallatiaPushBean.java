/*
 * Generic envelope pairing a message type name with its typed data body.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean;

public class DallatiaPushBean<T> {
    public String msgType;
    public T data;
}
