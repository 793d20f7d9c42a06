// Stands in for the native device SDK (JNI): every call is answered by the simulated devices.
package com.dallatia.sdkwrapper.functions;

import com.dallatia.standin.SimulatedDevices;

public class JniHandler {

    /** "err" when no device is at address:port or the credentials are wrong, else the login JSON. */
    public static String rs_device_login(String address, int port, String user, String password) {
        return SimulatedDevices.login(address, port, user, password);
    }

    /** The PushService passthrough (message 429, type 900). */
    public static String rs_query_param(long loginId, String json) {
        return SimulatedDevices.queryParam(loginId, json);
    }

    /** 0 = success, -1 = failure. */
    public static int rs_set_param(long loginId, int msgType, int timeoutMs, String json) {
        return SimulatedDevices.setParam(loginId, msgType, json);
    }
}
