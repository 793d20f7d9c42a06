/*
 * Channel numbers subscribed for the person alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class PersonBean {
    public List<Integer> channel;
}
