/*
 * Channel numbers subscribed for the motion alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class MotionBean {
    public List<Integer> channel;
}
