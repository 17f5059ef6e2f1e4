/*
 * A splash screen with no layout of its own. It starts server registration through
 * Utils.getServerRegId and logs the stored "registration_id". It then opens MainActivity, with an
 * autoLoginStatus extra set to true, when the saved autoLoginStatus preference is true, and
 * LoginActivity otherwise. It finishes itself so it does not stay in the back stack.
 */
package com.fennevex.mciadesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.Utils;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the registration step is printed and does not stop the routing below.
        try {
            getServerRegId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean autoLoginStatus = SharedPrefsUtils.getBooleanPreference(SplashActivity.this, "autoLoginStatus", false);
        if (autoLoginStatus) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("autoLoginStatus", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }

        finish();
    }

    private void getServerRegId(){
        final SharedPreferences prefs=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Utils.getServerRegId(this);
        // The id is read from the preferences file named after the package, with an empty default
        // when no id is stored.
        Log.i("Registration Id ", prefs.getString("registration_id", ""));
    }
    @Override
    public void onResume()
    {
        // Resets the shared static network flag each time the screen returns to the foreground.
        Constants.isNetworkConnected = false;
        super.onResume();
    }
}
