/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is logged and saved through
 * GCMClientManager.storeRegistrationId, and a data message that carries a price value is turned
 * into a notification through NotificationUtil.
 */
package com.fennevex.mciadesk.gcm;

import android.util.Log;

import com.fennevex.mciadesk.common.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives FCM messages and stores the registration id when the token
 * is refreshed.
 *
 */
public class MyFirebaseInstanceService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseInstance";

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Log.d(TAG, "Message Data" + data.toString());
            // Only the price entry of the data payload is used; a message without it, or with no
            // data at all, produces no notification.
            String noti = data.get("price");

            if(noti != null){
                NotificationUtil.generateNotification(getApplicationContext(),noti);
            }
        }
    }
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        GCMClientManager.storeRegistrationId(getApplicationContext(), token);
    }
}
