/*
 * Gson body that carries a single token under the JSON key "Token"; it can be set but not read.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class DallatiaRequestBean {
    @SerializedName("Token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
