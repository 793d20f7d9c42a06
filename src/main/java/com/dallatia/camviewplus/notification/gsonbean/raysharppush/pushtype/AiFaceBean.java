/*
 * Channel numbers subscribed for the face alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class AiFaceBean {
    public List<Integer> channel;
}
