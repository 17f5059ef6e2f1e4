/*
 * Follows a push reminder from arrival to notification: the FCM and GCM services hand the payload
 * to NotificationUtil, which stores it and sets an alarm through AlarmHelper. The alarm's saved
 * intent is then fed to AlarmReceiver, which adds to the stored history and posts the
 * notification, and AlarmRestoreOnBoot sets alarms again after boot. `at` and `payload` build
 * reminders timed relative to now, and Robolectric's shadows report the scheduled alarms and
 * posted notifications.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.gcm.AlarmHelper;
import com.fennevex.mciadesk.gcm.AlarmReceiver;
import com.fennevex.mciadesk.gcm.AlarmRestoreOnBoot;
import com.fennevex.mciadesk.gcm.GCMClientManager;
import com.fennevex.mciadesk.gcm.MyFirebaseInstanceService;
import com.fennevex.mciadesk.gcm.NotificationUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Push reminders from FCM or GCM, their alarm, history and notification; token refresh. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The test application context and its AlarmManager, whose shadow records every scheduled
     * alarm.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /**
     * Now moved by `amount` units of the Calendar `field`, in dd-MM-yyyy HH:mm:ss;
     * at(Calendar.HOUR, -2) is two hours ago.
     */
    private static String at(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(c.getTime());
    }

    /** A reminder as the push server sends it: '^' for each quote, "-crt-" for a caret. */
    private static String payload(String fireDate, String eventDate, String text) {
        // Seven entries: fire date, event date, "R1", the text, then "x", "NA", "NA".
        return "{^rows^:[{^data^:[^" + fireDate + "^,^" + eventDate + "^,^R1^,^" + text + "^,^x^,^NA^,^NA^]}]}";
    }

    @Test
    public void fcmReminderSetsAnAlarmThatStoresAndPostsTheNotification() {
        Bundle data = new Bundle();
        // Fire date tomorrow, event date two hours ago.
        data.putString("price", payload(at(Calendar.DATE, 1), at(Calendar.HOUR, -2), "Premium due for LP1004"));
        MyFirebaseInstanceService service = Robolectric.setupService(MyFirebaseInstanceService.class);
        service.onMessageReceived(new RemoteMessage(data));

        // The stored reminder has its '^' turned back into quotes around the text.
        assertTrue(NotificationUtil.getPersistentReminder(context).contains("\"Premium due for LP1004\""));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The event time had passed, so the alarm is set for now.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis()) < 5000);

        // The saved intent of the alarm's PendingIntent is handed to AlarmReceiver directly, as if
        // the alarm had gone off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(context, fired);

        assertTrue(SharedPrefsUtils.getStringPreference(context, Constants.NOTIFICATION_ARRAY).contains("Premium due for LP1004"));
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Premium due for LP1004", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        new AlarmRestoreOnBoot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot restore sets the stored reminder's alarm again, so a second alarm is scheduled
        // beside the first.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void gcmMessageReachesTheReminderAndTokenRefreshIsStored() throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("price", payload(at(Calendar.DATE, 2), at(Calendar.DATE, 1), "GCM reminder"));
        // The GCM service handles the message off the main thread, so the loop polls every 10 ms,
        // up to about 2 seconds, until the stored reminder is no longer "NA".
        Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
        for (int i = 0; i < 200 && "NA".equals(NotificationUtil.getPersistentReminder(context)); i++) {
            Thread.sleep(10);
        }
        assertTrue(NotificationUtil.getPersistentReminder(context).contains("GCM reminder"));

        // A new token is stored as the registration id.
        Robolectric.setupService(MyFirebaseInstanceService.class).onNewToken("t2");
        assertEquals("t2", GCMClientManager.getRegistrationId(context));
    }

    @Test
    public void reminderWhoseFireDateHasPassedSetsNoAlarm() {
        // The fire date is a minute ago, so the reminder is stored but no alarm is set.
        NotificationUtil.generateNotification(context, payload(at(Calendar.MINUTE, -1), at(Calendar.DATE, 1), "Late -crt- again"));

        // Quotes come back from '^', and a caret from "-crt-".
        assertTrue(NotificationUtil.getPersistentReminder(context).contains("\"Late ^ again\""));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void futureEventKeepsItsOwnTimeAndBadDatesSetNoAlarm() throws Exception {
        // With a future event date the alarm fires at that exact time, checked field by field
        // below.
        NotificationUtil.generateNotification(context, payload(at(Calendar.DATE, 3), "24-12-2099 18:45:30", "Later"));
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(2099, when.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, when.get(Calendar.MONTH));
        assertEquals(24, when.get(Calendar.DAY_OF_MONTH));
        assertEquals(18, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, when.get(Calendar.MINUTE));
        assertEquals(30, when.get(Calendar.SECOND));

        // A date without time and a slash date without seconds both fail to parse; addAlarm
        // returns false and the count stays at 1.
        assertFalse(AlarmHelper.addAlarm(context, new JSONArray("[\"x\",\"24-12-2099\"]")));
        assertFalse(AlarmHelper.addAlarm(context, new JSONArray("[\"x\",\"24/12/2099 18:45\"]")));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void historyJoinsEntriesAndTakesNaAsEmpty() throws Exception {
        // Seeding "NA" shows that "NA" counts as empty: the first entry replaces it instead of
        // being joined to it.
        SharedPrefsUtils.setStringPreference(context, Constants.NOTIFICATION_ARRAY, "NA");
        String a = "[\"a\",\"01-12-2026 10:00:00\",\"x\",\"A\"]", b = "[\"b\",\"02-12-2026 10:00:00\",\"x\",\"B\"]";
        NotificationUtil.setNotification(context, new JSONArray(a));
        NotificationUtil.setNotification(context, new JSONArray(b));

        // Entries are joined with "----" in the order they were added.
        assertEquals(a + "----" + b, SharedPrefsUtils.getStringPreference(context, Constants.NOTIFICATION_ARRAY));

        // Six entries: an image slot and no link.
        NotificationUtil.setNotification(context, new JSONArray("[\"c\",\"03-12-2026 10:00:00\",\"x\",\"C\",\"y\",\"NA\"]"));
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .stream().anyMatch(n -> "C".equals(n.extras.getString(Notification.EXTRA_TEXT))));
    }

    @Test
    public void everyReminderKeepsItsOwnAlarm() throws Exception {
        // Forty alarms for the same moment; none may cancel another, so each must get a
        // PendingIntent of its own.
        for (int i = 0; i < 40; i++) {
            assertTrue(AlarmHelper.addAlarm(context, new JSONArray("[\"x\",\"24-12-2099 18:45:30\"]")));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertFalse(shadowOf(alarm.operation).isCanceled());
        }
        assertEquals(40, shadowOf(alarms).getScheduledAlarms().size());
    }
}
