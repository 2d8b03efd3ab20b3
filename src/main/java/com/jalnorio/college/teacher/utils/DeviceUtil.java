package com.jalnorio.college.teacher.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * 机器码: the device's ANDROID_ID (needs no phone permission).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
