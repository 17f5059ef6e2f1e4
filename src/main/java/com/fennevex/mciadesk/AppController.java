package com.fennevex.mciadesk;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets up the named Firebase app that push registration asks for, and hands out the analytics
 * tracker that Utils.setScreenTracking uses.
 */
public class AppController extends Application {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        String name = getString(R.string.fcm_instance_name);
        // Firebase apps live as long as the process, which may outlive one Application instance.
        for (FirebaseApp app : FirebaseApp.getApps(this)) {
            if (app.getName().equals(name)) {
                return;
            }
        }
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.google_app_id))
                .setApiKey(getString(R.string.google_api_key))
                .setProjectId(getString(R.string.project_id))
                .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                .build();
        FirebaseApp.initializeApp(this, options, name);
    }

    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
