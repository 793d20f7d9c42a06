/*
 * Wraps the native set-parameter call and maps its result: 0 becomes rs_success, and any other
 * value rs_fail.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

public class RSRemoteSetting {
    /** Sends a parameter of type msgType to a logged-in device through the SDK. */
    public static RSDefine.RSErrorCode setParameter(RSDevice device, int msgType, int timeoutMs, String json) {
        // A device with no connection fails at once, without calling native code.
        if (device.getmConnection() == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        return JniHandler.rs_set_param(device.getmConnection().getDeviceId(), msgType, timeoutMs, json) == 0
                ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }
}
