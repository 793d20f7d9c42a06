/*
 * Channel numbers subscribed for the vehicle alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class AiVehicleBean {
    public List<Integer> channel;
}
