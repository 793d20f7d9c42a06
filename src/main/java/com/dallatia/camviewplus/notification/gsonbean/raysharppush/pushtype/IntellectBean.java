/*
 * Channel numbers subscribed for the intellect alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class IntellectBean {
    public List<Integer> channel;
}
