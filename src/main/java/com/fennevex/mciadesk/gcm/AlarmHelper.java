package com.fennevex.mciadesk.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennevex.mciadesk.R;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;

public class AlarmHelper {

    Context contex;

    /**
     * Add the Alarm at the date and time held at index 1 of the given array
     * ("dd-MM-yyyy HH:mm:ss").
     *
     * @return <code>false</code> when the date or time can't be parsed.
     */
    public static boolean addAlarm(Context context,JSONArray dataArray) {
        try {

            // Splits on one space, then on "-" and ":". A missing part or a non-numeric field
            // throws, and the method returns false.
            String[] separated = dataArray.getString(1).split(" ");
            String[] dateStrArr = separated[0].split("-");
            String[] timeStrArr = separated[1].split(":");
            Calendar stDate = Calendar.getInstance();
            stDate.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateStrArr[0] ));
            // Calendar months are 0-based, so "03" becomes 2.
            stDate.set(Calendar.MONTH, Integer.parseInt(dateStrArr[1] )-1 );
            stDate.set(Calendar.YEAR, Integer.parseInt(dateStrArr[2] ) );
            stDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStrArr[0]));
            stDate.set(Calendar.MINUTE, Integer.parseInt(timeStrArr[1]));
            // Milliseconds are not set and keep the value from the current time.
            stDate.set(Calendar.SECOND, Integer.parseInt(timeStrArr[2]));
            Log.e("add Alarm ","stDate :" + stDate.toString());
            long startDate = stDate.getTimeInMillis();
            Intent intent = new Intent(context, AlarmReceiver.class);

            Random r = new Random( );
            // The request code is drawn from the whole int range. Two alarms that drew the same
            // number would match the same PendingIntent, and FLAG_CANCEL_CURRENT would cancel the
            // earlier one.
            int notificationId = r.nextInt();
            intent.putExtra(AlarmReceiver.TITLE,context.getString(R.string.app_name));
            intent.putExtra("notificationParams",dataArray.toString());
            intent.putExtra(AlarmReceiver.TICKER_TEXT, "");
            intent.putExtra(AlarmReceiver.NOTIFICATION_ID, notificationId);
            // AlarmReceiver reads hour and minute back to decide whether to show the notification.
            intent.putExtra(AlarmReceiver.HOUR_OF_DAY, Integer.parseInt(timeStrArr[0]) );
            intent.putExtra(AlarmReceiver.MINUTE,Integer.parseInt(timeStrArr[1]));


            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From API 19 on, set() is inexact, so delivery may be deferred.
            am.set(AlarmManager.RTC_WAKEUP, startDate, pendingIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
