/*
 * Shows the URL from the "NEWTABURL" extra in a WebView, with a title chosen from the "MENU" extra
 * and a close icon. onCreate reads both extras, then loadMenuURL binds the views, configures the
 * WebView settings and cookies, attaches the clients and loads the page. MyWebViewClient shows the
 * shared progress dialog when a page starts and hides it when the page finishes.
 */
package com.fennevex.mciadesk;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.mciadesk.common.Utils;

public class WebNewTabActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both values are read from intent extras in onCreate before loadMenuURL uses them.
     */
    private String menuName, url;
    private WebView wvMenu;
    private TextView lblMenuTitle;
    private ImageView imgClose;
    private static final String TAG = WebNewTabActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_new_tab);
        menuName = getIntent().getStringExtra("MENU");
        url = getIntent().getStringExtra("NEWTABURL");
        loadMenuURL();
    }


    private void loadMenuURL() {
        // The dialog shown here is dismissed by MyWebViewClient.onPageFinished.
        Utils.showProgressDialog(this);

        wvMenu = (WebView) findViewById(R.id.contantwebviewNewTab);
        lblMenuTitle = (TextView) findViewById(R.id.lblMenuTitle);
        imgClose = (ImageView) findViewById(R.id.imgClose);

        wvMenu.clearCache(true);
        wvMenu.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = wvMenu.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        imgClose.setOnClickListener(this);
        wvMenu.getSettings().setJavaScriptEnabled(true);
        wvMenu.getSettings().setAllowFileAccess(true);
        wvMenu.getSettings().setAppCacheEnabled(true);
        wvMenu.getSettings().setLoadWithOverviewMode(true);
        wvMenu.getSettings().setAllowContentAccess(true);
        wvMenu.getSettings().setDomStorageEnabled(true);
        wvMenu.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvMenu.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvMenu.setWebChromeClient(new WebChromeClient());
        // A WebViewClient is set, so navigations are reported to MyWebViewClient.
        wvMenu.setWebViewClient(new MyWebViewClient());

        // A switch on a null String throws NullPointerException, so the "MENU" extra must be
        // present; any other menu name keeps the layout's default title.
        switch (menuName) {
            case "Motor Quote":
                lblMenuTitle.setText(R.string.title_activity_motor);
                break;
            case "Health Quote":
                lblMenuTitle.setText(R.string.title_activity_health);
                break;
        }

        CookieManager cookieManager = CookieManager.getInstance();

        // Mixed-content mode and third-party cookies exist from Lollipop onward; older versions
        // only enable cookies in general.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvMenu.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(wvMenu, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        cookieManager.setAcceptCookie(true);

        wvMenu.loadUrl(url);
    }



    /**
     * Brackets every page load with the progress dialog from Utils.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog uses the WebView's own context, so each new page shows it again.
            Utils.showProgressDialog(view.getContext());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.hideProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener; it acts like the back button.
        if(v.getId() == R.id.imgClose){
            onBackPressed();
        }
    }
}
