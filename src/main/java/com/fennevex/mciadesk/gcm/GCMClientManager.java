package com.fennevex.mciadesk.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push registration id in the package's own preferences under "registration_id".
 */
public class GCMClientManager {

    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * @return the stored id, or "" when none is stored.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void storeRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
