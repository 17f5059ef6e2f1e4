package com.fennevex.mciadesk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.util.UUID;

/**
 * App and device details sent with every login and shown on the other-issue screen.
 */
public class MyApplicationInfo {

    private static final String DEVICE_UUID = "deviceUUID";

    public String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    public String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * One id per install: made on the first call and kept in preferences afterwards.
     */
    public static String getDeviceUUID(Context context) {
        String uuid = SharedPrefsUtils.getStringPreference(context, DEVICE_UUID);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPrefsUtils.setStringPreference(context, DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
