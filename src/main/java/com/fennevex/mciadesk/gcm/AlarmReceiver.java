/*
 * Handles the broadcast set by AlarmHelper. It compares the current hour and minute with the
 * HOUR_OF_DAY and MINUTE extras and, when the check passes, rebuilds a JSONArray from the
 * notificationParams extra and hands it to NotificationUtil.setNotification.
 */
package com.fennevex.mciadesk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Alarm Receiver.
 *
 */
public class AlarmReceiver extends BroadcastReceiver {



    /**
     * Extra keys shared with AlarmHelper, which writes them into the alarm Intent; renaming one
     * side breaks the lookup on the other.
     */
    public static final String TITLE = "ALARM_TITLE";

    public static final String SUBTITLE = "ALARM_SUBTITLE";

    public static final String TICKER_TEXT = "ALARM_TICKER";

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    public static final String HOUR_OF_DAY = "HOUR_OF_DAY";

    public static final String MINUTE = "MINUTES";

    public static int count;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Calendar c = Calendar.getInstance();
        int hour = bundle.getInt(AlarmReceiver.HOUR_OF_DAY);
        int minute = bundle.getInt(AlarmReceiver.MINUTE);
        if(c.get(Calendar.HOUR_OF_DAY) == hour || c.get(Calendar.MINUTE) == minute){
            String notificationParams  = bundle.getString("notificationParams");



            Log.e("Alaram reciver ","Noti recived");
            try{
                NotificationUtil.setNotification(context,new JSONArray(notificationParams));
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }


}
