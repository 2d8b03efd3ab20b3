/*
 * Reads and writes four boolean flags in the private preferences file named common, reached
 * through the application instance on each call. The single instance holds no state of its own, so
 * a getter sees an earlier apply at once. Every flag reads false until it is first set.
 */
package com.jalnorio.college.teacher.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorio.college.teacher.MyApplication;

/**
 * App flags: auto-login, remember password, logged in to the classroom channel, students' screens locked.
 */
public class CommonSP {
    private static final String SP_NAME = "common";
    private static final String AUTO_LOGIN = "autoLogin";
    private static final String REMEMBER_PSW = "rememberPSW";
    private static final String IM_LOGIN = "IMLogin";
    private static final String IM_LOCK = "IMLock";

    private static CommonSP instance;

    private CommonSP() {
    }

    public static synchronized CommonSP getInstance() {
        if (instance == null) {
            instance = new CommonSP();
        }
        return instance;
    }

    private SharedPreferences getSP() {
        // The same name and mode each time, so every call works on the same file.
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAutoLogin() {
        return getSP().getBoolean(AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        // apply changes the in-memory value at once and writes the disk copy in the background, so
        // a read right after returns the new value.
        getSP().edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
    }

    public boolean isRememberPSW() {
        return getSP().getBoolean(REMEMBER_PSW, false);
    }

    public void setRememberPSW(boolean rememberPSW) {
        getSP().edit().putBoolean(REMEMBER_PSW, rememberPSW).apply();
    }

    public void setIMLogin(boolean imLogin) {
        getSP().edit().putBoolean(IM_LOGIN, imLogin).apply();
    }

    public boolean isIMLock() {
        return getSP().getBoolean(IM_LOCK, false);
    }

    public void setIMLock(boolean imLock) {
        getSP().edit().putBoolean(IM_LOCK, imLock).apply();
    }
}
