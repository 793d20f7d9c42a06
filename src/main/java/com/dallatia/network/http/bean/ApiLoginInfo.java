/*
 * Immutable holder of a device's address, port, user name and password. PushApi reads it to build
 * the base URL and the Basic credentials.
 */
package com.dallatia.network.http.bean;

/** Where and as whom to reach a device's HTTP API. */
public class ApiLoginInfo {
    private final String address;
    /**
     * It is put into the URL as given, with no range check here.
     */
    private final int port;
    private final String userName;
    private final String password;

    public ApiLoginInfo(String address, int port, String userName, String password) {
        this.address = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
