/*
 * Drives the login side of the app end to end and checks the shared preferences, dialogs and
 * screens each path leaves. `pref` reads stored strings and `day` builds the dd/MM/yyyy dates that
 * login is expected to store. Each test either starts the app or logs in through the driver, then
 * asserts on the current activity, field errors, dialog text or the external intents sent.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennevex.mciadesk.common.StaticData;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/** Routing at launch, login, auto login, forgot password, support mail and other issue. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppDriver app = new AppDriver();

    /**
     * Reads from the application's shared preferences, so values written by any activity are
     * visible here.
     */
    private static String pref(String key) {
        return SharedPrefsUtils.getStringPreference(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Today's date moved by `offset` days, in the same dd/MM/yyyy form the app stores; day(0) is
     * today.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    @Test
    public void launchOpensLoginWhenNoAutoLoginIsStored() {
        app.launch();
        // The first activity opened is always the splash screen, which then routes to login.
        assertEquals(SplashActivity.class.getSimpleName(), app.opened.get(0));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        app.loginAs("demo", "demo123");

        // On success the app lands on MainActivity and stores branch code, session, category,
        // encoded code and dates from the login reply.
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("BR1001", pref("brCode"));
        assertFalse(pref("sessionId").isEmpty());
        assertEquals("Gold", pref("brcategory"));
        assertEquals("ZW5jLUJSMTAwMQ", pref("encbrcode"));
        // The licence date is expected to be 420 days from today.
        assertEquals(day(420), pref("validLicenceDate"));
        assertEquals(day(0), pref("sysDate"));
        // The system date is kept as a Date at midnight, parsed from today's string.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse(day(0)), StaticData.systemDate);
        // A successful login leaves no dialog showing.
        assertNull(AppDriver.dialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        app.loginAs("demo", "nope");

        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(AppDriver.dialogText().contains("Invalid login ID or password"));
        // The default is true, so a false result means the app wrote autoLoginStatus as false
        // itself.
        assertFalse(SharedPrefsUtils.getBooleanPreference(app.current(), "autoLoginStatus", true));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        app.launch();
        app.click("loginButton");

        // Both fields report their error at once; the session id stays empty, showing no request
        // was sent.
        assertEquals("Password is required", String.valueOf(((TextView) app.find("passwordEditText")).getError()));
        assertEquals("Login ID is required", String.valueOf(((TextView) app.find("userNameEditText")).getError()));
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("", pref("sessionId"));
    }

    @Test
    public void heldCodeShowsTheWebAlertInsteadOfLoggingIn() {
        app.loginAs("onhold", "hold333");

        assertTrue(app.current() instanceof LoginActivity);
        WebView alert = AppDriver.dialog().findViewById(R.id.webView);
        // The hold message is shown as HTML in a dialog's WebView; getLastLoadData returns that
        // HTML.
        assertTrue(shadowOf(alert).getLastLoadData().data.contains("on hold"));
        assertEquals("", pref("sessionId"));
    }

    @Test
    public void storedAutoLoginRestoresTheSessionBeforeTheTabsLoad() {
        app.launch();
        // Auto login is switched on before logging in so the second launch below restores the
        // session from preferences.
        app.click("autoLoginSwitch");
        app.type("userNameEditText", "demo");
        app.type("passwordEditText", "demo123");
        app.click("loginButton");
        String sessionId = pref("sessionId");

        // The app is started again: a new process with no cookie, but auto login stored.
        AppDriver restarted = new AppDriver();
        // A fresh driver over the same preferences acts as the new process.
        restarted.launch();
        restarted.waitIdle();

        assertTrue(restarted.current() instanceof MainActivity);
        // Opened once: no tab's request was refused for want of a session.
        assertEquals(1, Collections.frequency(restarted.opened, "MainActivity"));
        assertEquals(sessionId, pref("sessionId"));
        assertNotNull(StaticData.systemDate);
        // The dashboard was answered (its Life and General headers at least), not refused.
        assertTrue(restarted.rows("recyclerView") >= 2);
    }

    @Test
    public void refusedAutoLoginReturnsToLogin() {
        // Preferences are seeded as if auto login had been stored with a session the server no
        // longer accepts.
        SharedPrefsUtils.setBooleanPreference(RuntimeEnvironment.getApplication(), "autoLoginStatus", true);
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "sessionId", "ended");
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "brCode", "BR1001");

        app.launch();

        // The app first opens MainActivity from the stored flag, then falls back to login once the
        // session is refused, clearing the flag.
        assertTrue(app.opened.contains("MainActivity"));
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app.current(), "autoLoginStatus", true));
    }

    @Test
    public void forgotPasswordShowsTheServersReplyAndClosesOnSuccess() {
        app.launch();
        app.click("forgotPasswordLayout");
        app.type("loginIdEditText", "demo");
        // The lowercase PAN is accepted, so the pattern check does not reject lowercase input.
        app.type("panEditText", "abcde1234f");
        app.click("forgotPasswordGoButton");

        assertTrue(AppDriver.dialogText().contains("sent to your registered mail"));
        app.click("Ok");
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void forgotPasswordChecksTheFieldsAndThePanPattern() {
        app.launch();
        app.click("forgotPasswordLayout");
        app.click("forgotPasswordGoButton");
        assertEquals("Please enter your login ID", String.valueOf(((TextView) app.find("loginIdEditText")).getError()));
        assertEquals("Please enter your PAN", String.valueOf(((TextView) app.find("panEditText")).getError()));

        app.type("loginIdEditText", "demo");
        // Each value breaks the shape five letters, four digits, one letter that PQRST6789K keeps:
        // one too short, one with four letters, one too long.
        for (String pan : new String[]{"ABCDE1234", "ABCD12345F", "ABCDE1234FG"}) {
            app.type("panEditText", pan);
            app.click("forgotPasswordGoButton");
            assertEquals(pan, "Please enter a valid PAN", String.valueOf(((TextView) app.find("panEditText")).getError()));
        }
        // No dialog after the bad PANs shows none of them reached the server.
        assertNull(AppDriver.dialog());

        app.type("panEditText", "PQRST6789K");
        app.click("forgotPasswordGoButton");
        // A well-formed PAN still gets the server's mismatch reply; after Ok the screen stays
        // open, unlike the success case.
        assertTrue(AppDriver.dialogText().contains("do not match"));
        app.click("Ok");
        assertTrue(app.current() instanceof ForgotPasswordActivity);
    }

    @Test
    public void supportMailCarriesDeviceDetailsAndOtherIssueShowsThem() {
        app.launch();
        app.click("forgotPasswordButton");
        // The last external intent is a chooser; the actual mail intent sits in its EXTRA_INTENT
        // extra.
        Intent chooser = app.external.get(app.external.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("OS Version : " + Build.VERSION.RELEASE));

        app.click("issueButton");
        assertTrue(app.current() instanceof OtherIssueActivity);
        // The version text shown is "1".
        assertEquals("1", app.text("versionTextView"));
        assertEquals(Build.VERSION.RELEASE, app.text("osVersionTextView"));
        assertEquals(Build.MODEL, app.text("deviceNameTextView"));
    }
}
