/*
 * Handles incoming push payloads. A raw message string is unescaped, saved as the single persisted
 * reminder, and handed to setReminderNoti. That method schedules an alarm through AlarmHelper when
 * the first row's date lies ahead, moving the event time forward to now if it has already passed.
 * A JSONArray payload goes through setNotification, which appends it to a "----"-separated history
 * in preferences. It then either refreshes the open NotificationActivity or calls
 * displayNOtification, which posts a system notification, optionally fetching a big picture over
 * the network, that opens a link or an app screen when tapped.
 */
package com.fennevex.mciadesk.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.fennevex.mciadesk.LoginActivity;
import com.fennevex.mciadesk.NotificationActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.common.Constants;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtil {

    /**
     * Reassigned from the system service on every displayNOtification call, then used to create
     * the channel and post the notification.
     */
    public static NotificationManager notificationManager ;
    public static String PREFS_EVENTS_KEY = "PrefsEventsKey";

    public static String NOTIFICATION_TYPE = "";
    public static String NOTIFICATION_FIRE_DATE = "";
    /**
     * Incremented once per setNotification call and never reset here, so it counts the array
     * payloads received while the class stays loaded.
     */
    public static int count=0;

    public static String notifyMsg="";

    /**
     * Any failure while storing or scheduling is caught and printed, so callers never receive an
     * exception from this method.
     */
    public static void generateNotification(Context context, String message) {
        Log.e("Constants Util ", "generateNotification");
        message = message.trim();

        try {
            // In the payload, ^ stands for a double quote and -crt- for a literal caret, so
            // {^rows^:[...]} becomes {"rows":[...]}. The quote replacement must run first,
            // otherwise carets produced from -crt- would also be turned into quotes.
            String params = message.replaceAll("\\^", "\"");
            params = params.replaceAll("-crt-", "\\^");
            savePersistentReminder(context,params);
            setReminderNoti(context,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only one reminder is kept: each call overwrites the "reminderJson" entry, and commit writes
     * it synchronously before returning.
     */
    public static void savePersistentReminder(Context context,String reminderJson) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("reminderJsonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("reminderJson", reminderJson);
        editor.commit();

    }
    public static String getPersistentReminder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("reminderJsonPrefs", Context.MODE_PRIVATE);
        // "NA" is the sign that no reminder has been saved yet.
        return sharedPreferences.getString("reminderJson","NA");
    }

    public static void setNotification(Context context, JSONArray mJsonArray) throws JSONException {
        count++;
        Log.e("Constants Util ", "Noti recived");
        // save notification
        String notificationArray;
        // History is one string of JSON arrays joined by "----". For example, a stored "[a]" plus
        // a new "[b]" becomes "[a]----[b]", while an empty or "NA" value is replaced outright by
        // the new array.
        notificationArray = SharedPrefsUtils.getStringPreference(context, "notificationArray");
        if (!notificationArray.equals("") && notificationArray != "NA" && !notificationArray.equalsIgnoreCase("NA")) {
            notificationArray = notificationArray + "----";
            notificationArray = notificationArray + mJsonArray.toString();
        } else {
            notificationArray = mJsonArray.toString();
        }
        SharedPrefsUtils.setStringPreference(context, "notificationArray", notificationArray);


        //Check is application is running.
        if (isRunning(context)) {
            // The flag records for other code whether the app had a task when this payload
            // arrived.
            Constants.checkApplicationIsClose=false;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top activity of the most recent task is checked. If it is
            // NotificationActivity, Constants.activity is cast to that class and its list is
            // refreshed in place of posting a system notification; the history was already saved
            // above.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            Log.e("check running activity" + cn.getShortClassName());
            Log.e("check running activity equals notification" + cn.getShortClassName().equals(".NotificationActivity"));
            if (cn.getShortClassName().equals(".NotificationActivity")) {
                ((NotificationActivity) Constants.activity).resetNotificationAdapter();
            } else {
                displayNOtification(context, mJsonArray);

            }
        } else {
            Constants.checkApplicationIsClose=true;
            displayNOtification(context, mJsonArray);
        }
    }
    /**
     * Returns true at the first task whose base activity belongs to this app's package, compared
     * case-insensitively; an empty task list yields false.
     */
    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                Log.e(" Constants util  ", " +++++++++++ application is in running mode   ++++++++++++ ");
                return true;
            }
        }
        Log.e(" Constants util  ", " ------------- application is not in running mode -------------- ");
        return false;
    }





    /**
     * Array contract: index 3 is the text shown, index 5 an image path and index 6 a link path.
     * Indexes 5 and 6 are read only when the array has more than 5 entries, and "NA", "" or a
     * missing index 6 means absent.
     */
    public static  void displayNOtification(Context context,JSONArray mJsonArray ) throws JSONException {
        String imgUrl = "";
        String linkUrl = "";
        Bitmap bitmap = null;
        // permitAll lets the image download further down run on the calling thread without a
        // StrictMode policy violation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String title = context.getString(R.string.app_name);
        // Index 3 is required: getString throws JSONException when it is absent, and that
        // exception propagates to the caller.
        String notificationSubText = mJsonArray.getString(3);
        if (mJsonArray.length() > 5) {
            imgUrl = "";
            linkUrl = "";
            // optString gives "" when a six-entry array has no link at index 6.
            if (mJsonArray.optString(6) != null && !"NA".equals(mJsonArray.optString(6)) && !"".equals(mJsonArray.optString(6))) {
                // Link and image entries are relative paths, so the configured base URLs from
                // Constants are prepended to them.
                linkUrl = Constants.URL_NOTIFICATION + mJsonArray.getString(6);
            }
            if (mJsonArray.getString(5) != null && !"NA".equals(mJsonArray.getString(5)) && !"".equals(mJsonArray.getString(5))) {
                imgUrl = Constants.URL_IMAGE + mJsonArray.getString(5);
            }
        } else {
            imgUrl = "";
            linkUrl = "";
        }

        int icon = R.drawable.app_icon;
        long when = System.currentTimeMillis();
        notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same id is used on every post, so calling createNotificationChannel again does not
        // add a second channel; setChannelId below must use the matching id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("CIA_Channel", name, importance);
            mChannel.setDescription(name.toString());
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        style.setSummaryText(notificationSubText);
        // If the download fails, bitmap stays null and is still passed to bigPicture. With no
        // image at all, the style is set to null, so setStyle(null) leaves a plain text
        // notification.
        if (!"".equals(imgUrl) && !"NA".equals(imgUrl)) {
            try (InputStream imageStream = (InputStream) new URL(imgUrl).getContent()) {
                bitmap = BitmapFactory.decodeStream(imageStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            style.bigPicture(bitmap);
        } else {
            style = null;
        }


        Intent intent = null;
        // Without a link, a tap opens NotificationActivity when autoLoginStatus is stored as true,
        // otherwise LoginActivity. With a link, a tap opens it with ACTION_VIEW.
        if (linkUrl.equals("") || "NA".equals(linkUrl)) {
            if (SharedPrefsUtils.getBooleanPreference(context, "autoLoginStatus", false)) {
                intent = new Intent(context, NotificationActivity.class);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The millisecond timestamp cast to int keeps its low 32 bits. That value serves as
            // this extra, the PendingIntent request code and the notification id, so posts made in
            // different milliseconds appear as separate notifications. FLAG_UPDATE_CURRENT only
            // replaces extras on a pending intent that has the same request code.
            intent.putExtra("id", (int) when);
            intent.putExtra("notificationSubText", notificationSubText);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(linkUrl));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) when, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        boolean lollipopOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Lollipop and later add the large icon and the channel id. Honeycomb up to Lollipop omits
        // both, and older releases use the bare Notification constructor with the text as ticker.
        if (lollipopOrHigher) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.app_icon);
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setChannelId("CIA_Channel")
                    .setContentText(notificationSubText)
                    .setLargeIcon(largeIcon)
                    .setStyle(style)
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)

                    .setContentText(notificationSubText)
                    .setStyle(style)
                    .build();
        } else {
            notification = new Notification(icon, notificationSubText, when);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These flags are applied after building, so they cover every branch: alert only once,
        // dismiss on tap, default sound and default vibration.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify((int) when, notification);

    }








    /**
     * Expects {"rows":[{"data":[...]}]}. Only data[0] is checked for being in the future. If it
     * is, data[1] is replaced by the later of itself and now, and the whole data array goes to
     * AlarmHelper.addAlarm. Missing keys or malformed JSON raise JSONException, which is caught,
     * and then no alarm is scheduled.
     */
    private static void setReminderNoti(Context context,String result) {





        Log.i("setReminderNoti :", result);

        JSONObject json = null;
        try {
            json = new JSONObject(result);
            JSONArray rowsArr = (JSONArray) json.get("rows");
            String date = rowsArr.getJSONObject(0).getJSONArray("data").get(0).toString();
            boolean isFuturEvent=false;
            isFuturEvent= isFutureDate(date);
            if (isFuturEvent) {
                String eventDate = rowsArr.getJSONObject(0).getJSONArray("data").get(1).toString();

                String newDate = updateDate(eventDate);
                rowsArr.getJSONObject(0).getJSONArray("data").put(1, newDate);
                AlarmHelper.addAlarm(context, rowsArr.getJSONObject(0).getJSONArray("data"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Reads a JSON array of numbers stored under key in the default preferences, so "[5,7]" gives
     * [5, 7]. A missing key reads as "[]" and yields an empty list. Any parse failure is caught,
     * and the list keeps whatever entries were parsed before it.
     */
    public static ArrayList<Long> getSavedEventsPrefs( Context context,String key) {
        ArrayList<Long> eventList = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String savedFav = preferences.getString(key, "[]");
            JSONArray savedFavArray = new JSONArray(savedFav);
            for (int i = 0; i < savedFavArray.length(); i++) {
                eventList.add(Long.parseLong(savedFavArray.get(i).toString()));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return eventList;
    }


    /**
     * An unparsable date is caught and leaves the result false.
     */
    private static boolean isFutureDate(String eventDate) {
        boolean isFutureDate=false;
        String format = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date targetDate=formatter.parse(eventDate);
            // Formatting now and parsing it back drops the milliseconds, so both sides compare at
            // whole-second precision; an event in the current second is therefore not in the
            // future.
            Date currentDate=formatter.parse(formatter.format(Calendar.getInstance().getTime()));
            isFutureDate=targetDate.after(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(isFutureDate)
            return true;
        else
            return false;
    }

    /**
     * Returns the later of the event time and now, in the same format. For example, a past
     * "01-01-2020 10:00:00" becomes the current time, while a future value comes back unchanged.
     */
    private static String updateDate(String eventDate) {
        Date currentDate=null;
        String format = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date targetDate=formatter.parse(eventDate);
             currentDate=formatter.parse(formatter.format(Calendar.getInstance().getTime()));
            if (targetDate.after(currentDate)) {
              return  formatter.format(targetDate);
            } else {
                return formatter.format(currentDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // currentDate is still null when the event time itself does not parse.
            return formatter.format(Calendar.getInstance().getTime());
        }
    }


}
