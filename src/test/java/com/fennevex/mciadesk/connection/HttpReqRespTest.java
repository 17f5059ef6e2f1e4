/*
 * Drives HttpReqResp through AppDriver and checks how it handles each kind of answer. The first
 * test logs in against the test backend, clears the cookie store to drop the session, and expects
 * either the login screen or, with auto login on, a restarted MainActivity. Each remaining test
 * sends one request to a fresh loopback HttpServer that replies with a fixed status and body. It
 * then reads the dialog text and the callbacks recorded in handled. stopServer shuts that server
 * down after every test.
 */
package com.fennevex.mciadesk.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fennevex.mciadesk.AppDriver;
import com.fennevex.mciadesk.LoginActivity;
import com.fennevex.mciadesk.MainActivity;
import com.fennevex.mciadesk.ReportActivity;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** How HttpReqResp answers session expiry, server notices and failures. */
@RunWith(RobolectricTestRunner.class)
public class HttpReqRespTest {

    private final AppDriver app = new AppDriver();
    private HttpServer server;
    /**
     * JUnit builds a new instance for each test, so this list starts empty each time; entries read
     * "requestedFor:response" or "failure:code".
     */
    private final List<String> handled = new ArrayList<>();

    @After
    public void stopServer() {
        // Null when the test never called request, as in the session test.
        if (server != null) server.stop(0);
    }

    @Test
    public void expiredSessionReturnsToLoginOrRestartsThroughAutoLogin() {
        app.loginAs("demo", "demo123");
        // Clearing cookies ends the session, so the report request that follows is refused with
        // the denial toast and a return to login.
        Utils.getCookieStore().clear();
        app.pick("tabs", "Reports");
        app.click("Proposed");
        assertEquals("!! ACCESS DENIED !!", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LoginActivity);

        // With auto login on, the app logs in again by itself instead of showing the login screen;
        // the restarted MainActivity carries autoLoginStatus true.
        app.click("autoLoginSwitch");
        app.type("userNameEditText", "demo");
        app.type("passwordEditText", "demo123");
        app.click("loginButton");
        Utils.getCookieStore().clear();
        app.pick("tabs", "Reports");
        app.click("Proposed");
        assertEquals("Refreshing..", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.current().getIntent().getBooleanExtra("autoLoginStatus", false));
        // The session is back: a report now loads.
        app.pick("tabs", "Reports");
        app.click("Proposed");
        assertTrue(app.current() instanceof ReportActivity);
        // Three rows are what the test backend's data holds for this report.
        assertEquals(3, app.rows("recyclerView"));
    }

    /** Sends one request to a local server that answers with the given status and body. */
    private String request(int status, String body) throws Exception {
        // Port 0 takes any free loopback port; it is read back when building the URL below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // HttpReqResp needs an activity to show its dialogs, so LoginActivity is started to host
        // them.
        Activity screen = app.start(new Intent(app.launch(), LoginActivity.class));
        HttpReqResp reqResp = new HttpReqResp(new ResponseInterface() {
            @Override
            public void processrequest(String response, String requestedFor) {
                handled.add(requestedFor + ":" + response);
            }

            @Override
            public void processFailure(int errorCode) {
                handled.add("failure:" + errorCode);
            }
        }, screen, "http://127.0.0.1:" + server.getAddress().getPort() + "/x.fin");
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmdAction", "any"));
        reqResp.setParams(params);
        reqResp.setRequestedfor("any");
        reqResp.execute();
        // The request runs asynchronously; waiting for idle lets the response and its UI callbacks
        // finish before the dialog is read.
        app.waitIdle();
        // The dialog text is the message and button labels joined by " | ", or null when no dialog
        // was shown.
        return AppDriver.dialogText();
    }

    @Test
    public void serverNoticesShowTheirTextAndSkipTheCaller() throws Exception {
        // Only the text after the "OFF@---" marker reaches the dialog, and the callback is not
        // called.
        assertEquals("Down for upgrade till 6 pm | OK", request(200, "OFF@---Down for upgrade till 6 pm"));
        assertTrue(handled.isEmpty());
    }

    @Test
    public void blockedPageShowsItsMessage() throws Exception {
        // A 200 answer that is an HTML page shows the page's message in a dialog rather than
        // passing the HTML to the caller.
        String page = "<html><head><title>Blocked</title></head><body><h3 style='text-align:center;'>Your IP is blocked</h3></body></html>";
        assertEquals("Your IP is blocked | OK", request(200, page));
        assertTrue(handled.isEmpty());
    }

    @Test
    public void errorAnswerAsksToTryLater() throws Exception {
        assertEquals("Please try after some time !! | OK", request(200, "ERROR"));
        assertTrue(handled.isEmpty());
    }

    @Test
    public void otherAnswersReachTheCaller() throws Exception {
        // Leading and trailing whitespace is trimmed before the body reaches processrequest, and
        // no dialog appears.
        assertEquals(null, request(200, "  [1,2]\n"));
        assertEquals(List.of("any:[1,2]"), handled);
    }

    @Test
    public void non200StatusIsAFailure() throws Exception {
        // Any status other than 200 goes to processFailure with ERROR_EXCEPTION and shows the
        // slow-connection dialog.
        assertEquals("Internet Connection Too Slow Or The Server May Be Too Busy. | OK", request(500, "oops"));
        assertEquals(List.of("failure:" + HttpReqResp.ERROR_EXCEPTION), handled);
    }

    @Test
    public void noNetworkIsAFailureWithItsOwnMessage() throws Exception {
        Context context = app.launch();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast makes the app's receiver clear isNetworkConnected;
        // setting it true first shows that the broadcast is what changed it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Constants.isNetworkConnected = true;
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitIdle();
        assertFalse(Constants.isNetworkConnected);

        // The server is still started, but the connectivity check fails before anything is sent.
        String dialog = request(200, "[]");
        assertTrue(dialog, dialog.startsWith("Please check your internet settings"));
        // Reported once, by the check before sending.
        assertEquals(List.of("failure:" + HttpReqResp.ERROR_NO_INTERNET), handled);
    }
}
