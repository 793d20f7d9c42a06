/*
 * Shared constants for device messages and push handling: RSPushType.getValue gives each push
 * kind's integer code, and RSErrorCode is the two-way result returned by calls such as
 * RSDevice.login.
 */
package com.dallatia.camviewplus.model.data;

public class RSDefine {
    public static final int MSG_TYPE_MODIFY_PASSWORD = 530;
    public static final int MSG_TYPE_RESET_WIFI = 531;

    public enum RSPushType {
        DefaultPush(0), DallaTiaPush(1);

        private final int value;

        RSPushType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RSErrorCode {
        rs_success, rs_fail
    }
}
