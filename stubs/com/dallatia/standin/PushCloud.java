// Stands in for the push cloud: its auth server (device token -> server token) and its push server, over TLS.
package com.dallatia.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class PushCloud {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, MockWebServer> SERVERS = new HashMap<>();
    /** Device access tokens that a device issued. */
    private static final Set<String> ISSUED = new HashSet<>();
    /** Device access tokens with a live push registration (a device subscription). */
    private static final Set<String> REGISTERED = new HashSet<>();
    /** Server token -> the device access token it was given for. */
    private static final Map<String, String> SERVER_TOKENS = new HashMap<>();

    /** Serves the cloud at address:443 over TLS with the build's certificate; once per address. */
    public static synchronized void start(String address) {
        if (SERVERS.containsKey(address)) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/stubs/push-cloud.p12")) {
                store.load(in, password);
            }
            X509Certificate cert = (X509Certificate) store.getCertificate("push-cloud");
            PrivateKey key = (PrivateKey) store.getKey("push-cloud", password);
            HeldCertificate held = new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
            MockWebServer server = new MockWebServer();
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request);
                }
            });
            server.start(InetAddress.getByName(address), 443);
            SERVERS.put(address, server);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop(String address) {
        MockWebServer server;
        synchronized (PushCloud.class) {
            server = SERVERS.remove(address);
        }
        try {
            if (server != null) {
                server.shutdown();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Routed by path only: under HTTP/2 the Host header travels as :authority. */
    private static synchronized MockResponse answer(RecordedRequest request) {
        String auth = String.valueOf(request.getHeader("Authorization"));
        String bearer = auth.startsWith("Bearer ") ? auth.substring(7) : "";
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json");
        switch (request.getRequestUrl().encodedPath()) {
            case "/api/v1/auth/token":
                if (!ISSUED.contains(bearer)) {
                    return response.setResponseCode(401);
                }
                String token = newToken();
                SERVER_TOKENS.put(token, bearer);
                return response.setBody("{\"token\":\"" + token + "\"}");
            case "/api/v1/push/token":
                String deviceToken = SERVER_TOKENS.get(bearer);
                boolean removed = deviceToken != null && REGISTERED.remove(deviceToken);
                return response.setBody(removed ? "{\"result\":\"ok\"}" : "{\"result\":\"none\"}");
            default:
                return response.setResponseCode(404);
        }
    }

    public static synchronized void issued(String deviceToken) {
        ISSUED.add(deviceToken);
    }

    public static synchronized void register(String deviceToken) {
        REGISTERED.add(deviceToken);
    }

    public static synchronized void unregister(String deviceToken) {
        REGISTERED.remove(deviceToken);
    }

    public static synchronized boolean isRegistered(String deviceToken) {
        return REGISTERED.contains(deviceToken);
    }

    static synchronized void reset() {
        ISSUED.clear();
        REGISTERED.clear();
        SERVER_TOKENS.clear();
    }

    /** A random token: 32 hex digits. */
    static String newToken() {
        return String.format("%032x", new BigInteger(128, RANDOM));
    }
}
