package com.dallatia.camviewplus.model.data;

/** A live SDK login to a device. */
public class RSConnection {
    /**
     * Fixed for this connection; each successful login makes a new RSConnection.
     */
    private final long deviceId;

    public RSConnection(long deviceId) {
        this.deviceId = deviceId;
    }

    /** The SDK login id. */
    public long getDeviceId() {
        return deviceId;
    }
}
