package com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype;

import java.util.List;

/** Channel filter of the thermal types; the device names its list "Channel". */
public class PushTypeWithChannelBean {
    /**
     * Keep the capital letter: Gson maps this field by its exact name.
     */
    public List<Integer> Channel;
}
