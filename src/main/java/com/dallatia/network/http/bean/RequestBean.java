package com.dallatia.network.http.bean;

/** Body of a device HTTP API request. */
public class RequestBean<T> {
    /**
     * An unset version or data is left out of the JSON by Gson's default.
     */
    private String version;
    private T data;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setData(T data) {
        this.data = data;
    }
}
