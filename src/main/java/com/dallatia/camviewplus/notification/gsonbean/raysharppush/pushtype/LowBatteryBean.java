/*
 * Channel numbers subscribed for the low battery alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class LowBatteryBean {
    public List<Integer> channel;
}
