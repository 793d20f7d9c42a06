package com.dallatia.camviewplus.model.data;

/** A channel a device reported at login; normal channels are numbered from 0. */
public class RSChannel {
    /**
     * Zero-based for normal channels; the zero channel takes the number after the last one.
     */
    private final int channelNo;
    private final String name;
    /**
     * True only for the extra channel added after the normal ones.
     */
    private final boolean zeroChannel;

    public RSChannel(int channelNo, String name, boolean zeroChannel) {
        this.channelNo = channelNo;
        this.name = name;
        this.zeroChannel = zeroChannel;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getName() {
        return name;
    }

    public boolean isZeroChannel() {
        return zeroChannel;
    }
}
