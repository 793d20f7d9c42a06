package com.dallatia.camviewplus.notification.push.api;

/** Answer of the push cloud's auth server: the server token for a device access token. */
public class TokenResponse {
    /**
     * Stays null when the answer has no token field.
     */
    public String token;
}
