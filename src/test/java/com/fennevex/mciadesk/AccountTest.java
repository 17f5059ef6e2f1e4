/*
 * Robolectric tests that drive the app through AppDriver against TestBackend, covering the
 * password change, the help list and the notifications screen. The password test sets the original
 * password back at its end, so other tests that log in as the same user can still get in. The
 * notification test stores two entries through NotificationUtil and sorts the saved intents of the
 * system notifications by action. It then opens the intent without a link to reach the list.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.gcm.NotificationUtil;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Change password, help and the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test gets a new driver, whose constructor clears the session cookies and the login
     * date.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Fills in both password fields and submits them, then waits for the answer.
     */
    private void changePassword(String oldPassword, String newPassword) {
        app.type("oldPasswordEditText", oldPassword);
        app.type("newPasswordEditText", newPassword);
        app.click("changePasswordButton");
    }

    @Test
    public void changePasswordChecksFieldsAndShowsTheServersAnswer() {
        app.loginAs("agent2", "pass222");
        app.back();
        app.pick("tabs", "Menu");
        app.pick("recyclerView", "Change Password");

        // Submitting with both fields empty shows both errors at once, without sending a request.
        app.click("changePasswordButton");
        assertEquals("Old password is required", String.valueOf(((TextView) app.find("oldPasswordEditText")).getError()));
        assertEquals("New password is required", String.valueOf(((TextView) app.find("newPasswordEditText")).getError()));

        // A wrong old password keeps the user on the change screen after the dialog is closed.
        changePassword("wrong", "next444");
        assertTrue(AppDriver.dialogText().contains("Old password is incorrect."));
        app.click("Ok");
        assertTrue(app.current() instanceof ChangePasswordActivity);

        // A change the server accepts returns the user to MainActivity once the dialog is closed.
        changePassword("pass222", "next444");
        assertTrue(AppDriver.dialogText().contains("Password changed successfully."));
        app.click("Ok");
        assertTrue(app.current() instanceof MainActivity);

        // The new password is the one the server now takes; it is set back for the other tests.
        app.pick("recyclerView", "Change Password");
        changePassword("next444", "pass222");
        assertTrue(AppDriver.dialogText().contains("Password changed successfully."));
        app.click("Ok");
    }

    @Test
    public void helpShowsEachEntryInACard() {
        app.loginAs("demo", "demo123");
        app.pick("tabs", "Menu");
        app.pick("recyclerView", "Help");

        List<String> cards = app.rowTexts("recyclerView");
        // The help list has five cards; the first and last are checked by how they start.
        assertEquals(5, cards.size());
        assertTrue(cards.get(0), cards.get(0).startsWith("Dashboard | Shows your premium"));
        assertTrue(cards.get(4), cards.get(4).startsWith("Auto login | "));
    }

    @Test
    public void notificationsListNewestFirstOpenFromTheSystemNotificationAndRemove() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setBooleanPreference(context, "autoLoginStatus", true);
        NotificationUtil.setNotification(context, new JSONArray("[\"e1\",\"01-12-2026 10:00:00\",\"x\",\"Older news\",\"x\",\"NA\",\"NA\"]"));
        Thread.sleep(5);
        // Only this second entry has a link id, 77; the first has "NA" at index 6, which means no
        // link.
        NotificationUtil.setNotification(context, new JSONArray("[\"e2\",\"05-12-2026 09:30:00\",\"x\",\"Newer news\",\"x\",\"NA\",\"77\"]"));

        // The user taps the latest system notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent withLink = null, withoutLink = null;
        // Notifications are told apart by action: the one whose intent is ACTION_VIEW carries the
        // link, and any other is taken as the one without.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) withLink = intent; else withoutLink = intent;
        }
        // The link is the same URL_NOTIFICATION plus id that NotificationActivity builds for the
        // row.
        assertEquals(Constants.URL_NOTIFICATION + "77", withLink.getDataString());
        app.start(withoutLink);

        assertTrue(app.current() instanceof NotificationActivity);
        List<String> rows = app.rowTexts("recyclerView");
        assertEquals(2, rows.size());
        // The stored order is reversed on screen, and each row ends with the app name heading and
        // then the text.
        assertTrue(rows.get(0), rows.get(0).endsWith("Partner Desk | Newer news"));
        assertTrue(rows.get(1), rows.get(1).endsWith("Partner Desk | Older news"));

        // The linked row sends an intent to another app, which the driver records last in
        // external.
        app.click("Newer news");
        assertEquals(Constants.URL_NOTIFICATION + "77", app.external.get(app.external.size() - 1).getDataString());

        // Removing the newest row leaves only the older array, with no separator, as the stored
        // string.
        app.click("Remove");
        assertEquals("[\"e1\",\"01-12-2026 10:00:00\",\"x\",\"Older news\",\"x\",\"NA\",\"NA\"]",
                SharedPrefsUtils.getStringPreference(context, Constants.NOTIFICATION_ARRAY));
        // The adapter now holds a single row.
        assertEquals(1, app.rows("recyclerView"));
    }
}
