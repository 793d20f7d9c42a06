/*
 * Builds a list of a device's channels that leaves out the zero channel, keeping the remaining
 * channels in their original order.
 */
package com.dallatia.camviewplus.utils;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.ArrayList;
import java.util.List;

public class ChannelUtils {
    /** The device's channels without the zero channel (empty before login). */
    public static List<RSChannel> getChannelListNoZero(RSDevice device) {
        // A new list is filled, so the device's own channel list is never modified by this filter.
        List<RSChannel> list = new ArrayList<>();
        for (RSChannel channel : device.getChannelList()) {
            if (!channel.isZeroChannel()) {
                list.add(channel);
            }
        }
        return list;
    }
}
