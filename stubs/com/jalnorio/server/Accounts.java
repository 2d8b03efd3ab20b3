// Stand-in for the platform's server, which can't be had here: accounts (sys/login, sys/logout) and the
// logged-in user that other areas answer for. Seed: data/users.json (keys = the app's bean.UserInfo fields,
// plus "password", kept plain here and compared as its MD5 hex, as the app sends it).
package com.jalnorio.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {

    public static final String SESSION_COOKIE = "JSESSIONID";

    private static List<JsonObject> users;
    /** loginToken (also the session cookie) → user. */
    private static Map<String, JsonObject> sessions;
    private static JsonObject lastLogin;
    private static int logins;

    private Accounts() {
    }

    static void install(Router router) throws IOException {
        users = Data.list("users.json");
        sessions = new HashMap<>();
        lastLogin = null;
        logins = 0;
        router.sdk("sys/login", Accounts::login);
        router.sdk("sys/logout", Accounts::logout);
    }

    /** POST sys/login (username, password = MD5 hex) → HttpResult<UserInfo>; no such user/password: object null. */
    private static Reply login(Request req) {
        JsonObject user = byField("userName", req.param("username"));
        // users added by registration (Profile) keep only the MD5 hex the app sent, as "passwordMd5"
        if (user == null || !(user.has("passwordMd5") ? user.get("passwordMd5").getAsString()
                : md5Hex(user.get("password").getAsString())).equalsIgnoreCase(req.param("password"))) {
            return Reply.json(Envelope.wrap(Envelope.failed("用户名或密码错误")));
        }
        String token = user.get("uniqueId").getAsString() + "-" + (++logins);
        user.addProperty("loginToken", token);
        sessions.put(token, user);
        lastLogin = user;
        JsonObject userInfo = user.deepCopy();
        userInfo.remove("password");
        userInfo.remove("passwordMd5");
        return Reply.json(Envelope.result(userInfo)).header("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
    }

    /** GET sys/logout → HttpResult with success; ends the caller's session. */
    private static Reply logout(Request req) {
        JsonObject user = user(req);
        if (user == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("未登录")));
        }
        sessions.values().removeIf(u -> u == user);
        user.remove("loginToken");
        if (lastLogin == user) {
            lastLogin = null;
        }
        return Reply.json(Envelope.result(null));
    }

    /**
     * The user a request is made for: by its loginToken field, else by its session cookie, else the
     * last one who logged in (many of the app's calls carry no credentials). Null if none.
     */
    public static JsonObject user(Request req) {
        String token = req.param("loginToken");
        if (token == null) {
            token = req.cookie(SESSION_COOKIE);
        }
        JsonObject user = token != null ? sessions.get(token) : null;
        return user != null ? user : lastLogin;
    }

    /** The user whose field has this value (e.g. "uniqueId", "userName"), or null. */
    public static JsonObject byField(String field, String value) {
        for (JsonObject u : users) {
            if (u.has(field) && u.get(field).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    public static List<JsonObject> users() {
        return users;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
