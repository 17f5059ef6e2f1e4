package com.fennevex.mciadesk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.Utils;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Opens a web module (Health, Motor, TwoWheeler, MCS, AboutUs from the "module" extra) with the
 * logged-in session: the login's cookies are handed to the WebView before the page loads.
 */
public class NativeAndroidActivity extends AppCompatActivity {

    private WebView webView;
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String module = getIntent().getStringExtra("module");
        String project;
        switch (module) {
            case "Health":
                setTitle(R.string.title_activity_health);
                project = Constants.URL_HEALTH_VALUE;
                break;
            case "Motor":
                setTitle(R.string.title_activity_motor);
                project = Constants.URL_MOTOR_VALUE;
                break;
            case "TwoWheeler":
                setTitle(R.string.title_activity_two_wheeler);
                project = Constants.URL_TWO_WHEELER;
                break;
            case "MCS":
                setTitle(R.string.title_mcs);
                project = module.toLowerCase();
                break;
            default:
                setTitle(R.string.title_about_us);
                project = module.toLowerCase();
                break;
        }
        url = Constants.ONLINE_MENU_URL + "&" + Constants.URL_BRCODE_KEY + "=" + SharedPrefsUtils.getStringPreference(this, Constants.ENCRYPTEDBRCODE)
                + "&" + Constants.URL_FRMPROJ_KEY + "=" + Constants.URL_FRMPROJ_VALUE + "&" + Constants.URL_PROJECTURL_KEY + "=" + project;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieStore cookieStore = Utils.getCookieStore();
        if (cookieStore != null) {
            for (Cookie cookie : cookieStore.getCookies()) {
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=/");
            }
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Utils.showProgressDialog(view.getContext());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
