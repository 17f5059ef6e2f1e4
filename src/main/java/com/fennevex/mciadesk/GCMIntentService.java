/*
 * Handles push-message callbacks from the GCM base service. The registration id is kept in the
 * shared static field Constants.serverRegId. An incoming message that carries a "price" extra
 * becomes a notification. Unregistration, deleted messages and errors are only logged.
 */
package com.fennevex.mciadesk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.gcm.NotificationUtil;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {

        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String regId) {

        Log.e(TAG,": regId = "+regId);
        // This is held only in a static field, so it is lost when the process ends, until the next
        // registration callback sets it again.
        Constants.serverRegId = regId;
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

        Log.e(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        Bundle b = intent.getExtras();
        String s = b.getString("price");
        Log.e("GCMIntentService", "hello" + s);
        // A message without a "price" extra makes no notification. When the extra is present, its
        // string is passed as the notification content.
        if (s != null) {

            NotificationUtil.generateNotification(context, s);
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received recoverable error: " + errorId);
        // Delegating keeps the base class's decision on whether to retry after this error.
        return super.onRecoverableError(context, errorId);
    }
}
