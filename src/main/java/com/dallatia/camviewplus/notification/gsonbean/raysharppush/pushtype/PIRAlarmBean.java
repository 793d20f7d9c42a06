/*
 * Channel numbers subscribed for the PIR alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class PIRAlarmBean {
    public List<Integer> channel;
}
