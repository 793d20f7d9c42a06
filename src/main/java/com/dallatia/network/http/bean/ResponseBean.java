package com.dallatia.network.http.bean;

/** Answer of the device HTTP API: result "success" or "fail", data where the call gives one. */
public class ResponseBean<T> {
    /**
     * Compare result as a string. data stays null when the answer carries none.
     */
    private String result;
    private T data;

    public String getResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
