// Stands in for the devices behind the SDK and their HTTP API: simulated devices listed in stubs/devices.json.
package com.dallatia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Credentials;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** All state is guarded by the class lock: HTTP requests arrive on server threads. */
public final class SimulatedDevices {
    private static final Gson GSON = new Gson();
    /** Login id -> device; ids are never reused. */
    private static final Map<Long, Device> LOGINS = new HashMap<>();
    /** Ports whose HTTP API runs; a server outlives reset() and serves the current state. */
    private static final Set<Integer> SERVED = new HashSet<>();
    /** Devices by port (the file gives each one its own port). */
    private static Map<Integer, Device> devices;
    private static long lastLoginId;

    private static final class Device {
        final JsonObject conf;
        final Set<String> tokens = new HashSet<>();
        String password;
        String subToken;
        JsonObject filter;
        String params;
        int wifiResets;
        boolean refusesTokens;

        Device(JsonObject conf) {
            this.conf = conf;
            password = str(conf, "password");
        }

        boolean flag(String name) {
            return conf.get(name).getAsBoolean();
        }

        /** A new access token for a push token, or null for an empty one. */
        String issue(String pushToken) {
            if (pushToken == null || pushToken.isEmpty()) {
                return null;
            }
            String token = PushCloud.newToken();
            tokens.add(token);
            PushCloud.issued(token);
            return token;
        }

        /** Defaults and the subscribed filter, or null for a token this device did not issue. */
        JsonObject query(String token) {
            if (token != null && !tokens.contains(token)) {
                return null;
            }
            JsonObject out = new JsonObject();
            out.add("Default", conf.get("defaults"));
            if (filter != null) {
                out.add("Filter", filter);
            }
            return out;
        }

        boolean subscribe(String token, JsonObject newFilter) {
            if (token == null || !tokens.contains(token)) {
                return false;
            }
            if (subToken != null && !subToken.equals(token)) {
                PushCloud.unregister(subToken);
            }
            subToken = token;
            filter = newFilter;
            PushCloud.register(token);
            return true;
        }

        boolean unsubscribe(String token) {
            if (token == null || !token.equals(subToken)) {
                return false;
            }
            PushCloud.unregister(token);
            subToken = null;
            filter = null;
            return true;
        }
    }

    /** Back to the file's contents: passwords, no logins, tokens, subscriptions or parameters. */
    public static synchronized void reset() {
        load();
        PushCloud.reset();
    }

    private static Map<Integer, Device> devices() {
        if (devices == null) {
            load();
        }
        return devices;
    }

    private static void load() {
        JsonArray list;
        try {
            byte[] bytes = Files.readAllBytes(Paths.get("stubs/devices.json"));
            list = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), JsonArray.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        devices = new HashMap<>();
        LOGINS.clear();
        for (JsonElement element : list) {
            Device device = new Device(element.getAsJsonObject());
            int port = device.conf.get("port").getAsInt();
            devices.put(port, device);
            if (device.flag("newApi") && SERVED.add(port)) {
                serve(str(device.conf, "address"), port);
            }
        }
    }

    private static void serve(String address, final int port) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return http(port, request);
            }
        });
        try {
            server.start(InetAddress.getByName(address), port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The "data" object of a request, empty when absent or unreadable. */
    private static JsonObject data(String json) {
        JsonObject data = null;
        try {
            data = GSON.fromJson(json, JsonObject.class).getAsJsonObject("data");
        } catch (RuntimeException e) {
            // no usable data
        }
        return data == null ? new JsonObject() : data;
    }

    public static synchronized String login(String address, int port, String user, String password) {
        Device d = devices().get(port);
        if (d == null || !Objects.equals(address, str(d.conf, "address"))
                || !Objects.equals(user, str(d.conf, "user")) || !Objects.equals(password, d.password)) {
            return "err";
        }
        long id = ++lastLoginId;
        LOGINS.put(id, d);
        JsonObject out = new JsonObject();
        out.addProperty("loginId", id);
        out.addProperty("channelNum", d.conf.get("channels").getAsInt());
        for (String key : new String[]{"zeroChannel", "newApi", "station"}) {
            out.addProperty(key, d.flag(key));
        }
        out.addProperty("pushType", d.conf.get("pushType").getAsInt());
        return out.toString();
    }

    /** PushService passthrough: {"message":429,"type":900,"data":"{\"msgType\":\"PushService\",\"data\":{...}}"}. */
    public static synchronized String queryParam(long loginId, String json) {
        Device d = LOGINS.get(loginId);
        JsonObject data;
        try {
            JsonObject outer = GSON.fromJson(json, JsonObject.class);
            String inner = outer.get("data").getAsString();
            if (d == null || outer.get("message").getAsInt() != 429 || outer.get("type").getAsInt() != 900
                    || !"PushService".equals(str(GSON.fromJson(inner, JsonObject.class), "msgType"))) {
                return "err";
            }
            data = data(inner);
        } catch (RuntimeException e) {
            return "err";
        }
        JsonObject out = new JsonObject();
        switch (String.valueOf(str(data, "subType"))) {
            case "GetAccessToken":
                if (d.refusesTokens) {
                    out = null;
                    break;
                }
                String token = d.issue(str(data, "token"));
                if (token == null) {
                    return "err";
                }
                out.addProperty("accessToken", token);
                break;
            case "Query":
                out = d.query(str(data, "token"));
                if (out == null) {
                    return "no_right";
                }
                break;
            case "Subscribe":
                if (!d.subscribe(str(data.getAsJsonObject("mobile"), "token"), data.getAsJsonObject("filter"))) {
                    return "no_right";
                }
                out.addProperty("result", "success");
                break;
            case "Unsubscribe":
                if (!d.unsubscribe(str(data, "token"))) {
                    return "err";
                }
                out.addProperty("result", "success");
                break;
            default:
                return "err";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("msgType", "PushService");
        if (out != null) {
            answer.add("data", out);
        }
        return answer.toString();
    }

    /** 728 push alarm parameters, 530 new password, 531 reset Wi-Fi (station only). 0 or -1. */
    public static synchronized int setParam(long loginId, int msgType, String json) {
        Device d = LOGINS.get(loginId);
        if (d == null) {
            return -1;
        }
        switch (msgType) {
            case 728:
                d.params = json;
                return 0;
            case 530:
                String password;
                try {
                    password = str(GSON.fromJson(json, JsonObject.class), "password");
                } catch (RuntimeException e) {
                    password = null;
                }
                if (password == null) {
                    return -1;
                }
                d.password = password;
                return 0;
            case 531:
                if (!d.flag("station")) {
                    return -1;
                }
                d.wifiResets++;
                return 0;
            default:
                return -1;
        }
    }

    /** The HTTP API of a new-API device: {"version":...,"data":{...}} -> {"result":...,"data":{...}}. */
    private static synchronized MockResponse http(int port, RecordedRequest request) {
        Device d = devices.get(port);
        if (d == null || !Credentials.basic(str(d.conf, "user"), d.password).equals(request.getHeader("Authorization"))) {
            return new MockResponse().setResponseCode(401);
        }
        JsonObject data = data(request.getBody().readUtf8());
        String token = str(data, "Token");
        JsonObject out = new JsonObject();
        boolean ok;
        switch (request.getRequestUrl().encodedPath()) {
            case "/API/Push/GetToken":
                String issued = d.issue(token);
                ok = issued != null;
                out.addProperty("AccessToken", issued);
                break;
            case "/API/Push/UnSubscribe":
                ok = d.unsubscribe(token);
                break;
            case "/API/Push/Query":
                out = d.query(token);
                ok = out != null;
                break;
            case "/API/Push/Subscribe":
                ok = d.subscribe(str(data.getAsJsonObject("Mobile"), "Token"), data.getAsJsonObject("Filter"));
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", ok ? "success" : "fail");
        if (ok) {
            answer.add("data", out);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    /** From now on the device at port refuses token requests with an answer that has no data. */
    public static synchronized void refuseTokens(int port) {
        devices().get(port).refusesTokens = true;
    }

    public static synchronized String subscribedFilter(int port) {
        JsonObject filter = devices().get(port).filter;
        return filter == null ? null : filter.toString();
    }

    public static synchronized String pushParameters(int port) {
        return devices().get(port).params;
    }

    public static synchronized int wifiResets(int port) {
        return devices().get(port).wifiResets;
    }

    public static synchronized String password(int port) {
        return devices().get(port).password;
    }
}
