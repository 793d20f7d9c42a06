/*
 * Channel numbers subscribed for the human alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class AiHumanBean {
    public List<Integer> channel;
}
