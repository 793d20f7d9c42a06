/*
 * Channel numbers subscribed for the IO alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class IOAlarmBean {
    public List<Integer> channel;
}
