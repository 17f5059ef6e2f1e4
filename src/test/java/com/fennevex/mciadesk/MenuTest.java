/*
 * Covers the Menu tab after logging in: the alerts list, every menu tile, the web quote page's
 * script bridge and a module page. Tiles are tapped through the driver and checked either by the
 * last external intent they send or by the activity they open. The quote page's JavaScript
 * interface is called by reflection, and the results are read from Robolectric shadows of
 * DownloadManager and WebView.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorvelin.utilities.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Alerts, the menu tiles, web quote pages and module pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void menu() {
        // Every test starts logged in on the Menu tab.
        app.loginAs("demo", "demo123");
        app.pick("tabs", "Menu");
    }

    @Test
    public void alertsListDueRenewalsOrTheNoRecordsText() {
        app.pick("tabs", "Alerts");
        List<String> alerts = app.rowTexts("recyclerView");
        assertEquals(3, alerts.size());
        // Each alert row joins its parts with " | "; the first is a renewal due for policy LP1004.
        assertTrue(alerts.get(0), alerts.get(0).startsWith("Renewal due | Lakshmi Rao-Lakshmi iTerm-(LP1004) | "));

        // A second account with no due renewals shows the empty text instead of rows.
        AppDriver other = new AppDriver();
        other.loginAs("agent2", "pass222");
        other.pick("tabs", "Alerts");
        assertEquals("No records found", other.text("noRecordsTextView"));
    }

    @Test
    public void eachTileOpensItsPageOrScreen() {
        // LinkedHashMap keeps the tiles in the listed order, so they are tapped in that order and
        // a failure names the tile.
        Map<String, String> links = new LinkedHashMap<>();
        links.put("Life", "njbrcode=ZW5jLUJSMTAwMQ&fprj=mobileciadesk&projecturl=ipru");
        links.put("Client Registration", "projecturl=clientRegistration&njbrcode=ZW5jLUJSMTAwMQ");
        links.put("Proposal Entry", "projecturl=proposalEntryModule&njbrcode=ZW5jLUJSMTAwMQ");
        links.put("Claim Desk", "claimDesk.fin?fprj=mobileciadesk");
        // The doubled "&&" is expected literally in this tile's link.
        links.put("Digital Gallery", "type=Partner&&code=QlIxMDAx");
        for (Map.Entry<String, String> tile : links.entrySet()) {
            app.pick("recyclerView", tile.getKey());
            // Each browser tile sends a VIEW intent; the newest external intent is the one this
            // tap sent.
            Intent browser = app.external.get(app.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(tile.getKey() + ": " + browser.getDataString(), browser.getDataString().contains(tile.getValue()));
        }

        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Travel", WebViewActivity.class);
        screens.put("Health Quote", NativeAndroidActivity.class);
        screens.put("Motor Quote", NativeAndroidActivity.class);
        screens.put("Two Wheeler", NativeAndroidActivity.class);
        screens.put("MCS", NativeAndroidActivity.class);
        screens.put("About Us", NativeAndroidActivity.class);
        screens.put("Notification", NotificationActivity.class);
        screens.put("Change Password", ChangePasswordActivity.class);
        screens.put("Help", HelpActivity.class);
        // Each screen tile must open its activity, and back must return to MainActivity before the
        // next tile is picked.
        for (Map.Entry<String, Class<?>> tile : screens.entrySet()) {
            app.pick("recyclerView", tile.getKey());
            assertEquals(tile.getKey(), tile.getValue(), app.current().getClass());
            app.back();
            assertTrue(app.current() instanceof MainActivity);
        }

        // Logout asks for confirmation; after Yes the auto login flag is false and the session id
        // empty.
        app.pick("recyclerView", "Logout");
        app.click("Yes");
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app.current(), "autoLoginStatus", true));
        assertEquals("", SharedPrefsUtils.getStringPreference(app.current(), "sessionId"));
    }

    @Test
    public void quotePageLoadsAndItsScriptOpensTabsAndDownloads() throws Exception {
        app.pick("recyclerView", "Travel");
        WebView page = (WebView) app.find("contantwebview");
        // The page URL is the portal login with the encoded branch code and projecturl=travel.
        assertEquals("https://www.portal.example/ciadesk/login.fin?cmdAction=checkUser&njbrcode=ZW5jLUJSMTAwMQ&fprj=mobileciadesk&projecturl=travel&frmMobile=android",
                shadowOf(page).getLastLoadedUrl());

        // The page exposes its bridge under the name "android"; its methods are called by
        // reflection as the page's script would call them.
        Object script = shadowOf(page).getJavascriptInterface("android");
        // The path is joined to the portal base and the suffix appended, with the space encoded as
        // %20 in the queued download.
        script.getClass().getMethod("saveToPdf", String.class, String.class).invoke(script, "quote.fin?cmdAction=pdf", "&id=7 a");
        // Lets posted work on the main looper run before the checks.
        app.waitIdle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://www.portal.example/ciadesk/quote.fin?cmdAction=pdf&id=7%20a", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Opening a new tab starts WebNewTabActivity with the joined URL; imgClose finishes it and
        // returns to the quote page.
        script.getClass().getMethod("redirectToNewTab", String.class, String.class).invoke(script, "quote.fin?cmdAction=view", "&id=7");
        app.waitIdle();
        assertTrue(app.current() instanceof WebNewTabActivity);
        assertEquals("https://www.portal.example/ciadesk/quote.fin?cmdAction=view&id=7", shadowOf((WebView) app.find("contantwebviewNewTab")).getLastLoadedUrl());
        app.click("imgClose");
        assertTrue(app.current() instanceof WebViewActivity);
    }

    @Test
    public void modulePageOpensWithTheLoginSession() {
        app.pick("recyclerView", "MCS");

        assertEquals("MCS", app.current().getTitle());
        String url = shadowOf((WebView) app.find("webView")).getLastLoadedUrl();
        assertEquals("https://www.broker-portal.example/ciadesk/login.fin?cmdAction=checkUser&njbrcode=ZW5jLUJSMTAwMQ&fprj=mobileciadesk&projecturl=mcs", url);
        // The session cookie must be set for the module URL before it loads, so the page opens
        // already logged in.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("PDSESSION="));
    }
}
