/*
 * Channel numbers subscribed for the video loss alarm type.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

public class VideoLossBean {
    public List<Integer> channel;
}
