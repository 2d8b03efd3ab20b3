package com.jalnorio.college.teacher.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.utils.HttpAgent;

/**
 * The logged-in user (with the password kept for "remember password"), stored as JSON; null until
 * the first login.
 */
public class CookiesSP {
    private static final String SP_NAME = "cookies";
    private static final String USER = "user";

    private static CookiesSP instance;

    private CookiesSP() {
    }

    public static synchronized CookiesSP getInstance() {
        if (instance == null) {
            instance = new CookiesSP();
        }
        return instance;
    }

    public static UserInfo getCookies() {
        return getInstance().get();
    }

    private SharedPreferences getSP() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public UserInfo get() {
        // Gson gives null for a null string, so this is null before the first save.
        return HttpAgent.getGson().fromJson(getSP().getString(USER, null), UserInfo.class);
    }

    public void save(UserInfo userInfo) {
        getSP().edit().putString(USER, HttpAgent.getGson().toJson(userInfo)).apply();
    }
}
