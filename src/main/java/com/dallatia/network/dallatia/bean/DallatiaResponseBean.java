/*
 * Gson answer model that reads the JSON key "AccessToken"; callers can only read the value.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class DallatiaResponseBean {
    @SerializedName("AccessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
