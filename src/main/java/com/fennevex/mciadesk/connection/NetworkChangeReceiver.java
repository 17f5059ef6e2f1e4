/*
 * Refreshes the shared Constants.isNetworkConnected flag from ConnectionManager on every broadcast
 * received, so other code can read connectivity without checking it itself.
 */
package com.fennevex.mciadesk.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennevex.mciadesk.common.Constants;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {       
        Constants.isNetworkConnected = new ConnectionManager(context).isConnectingToInternet();
    }
}
