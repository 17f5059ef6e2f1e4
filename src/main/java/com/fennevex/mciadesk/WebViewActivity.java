/*
 * Hosts a WebView that opens one portal page chosen by the "MENU" intent extra, and hands
 * downloads and new-tab requests off to other screens. onCreate sets up the toolbar and calls
 * loadMenuURL. loadMenuURL configures the WebView, picks and loads the start URL, and installs a
 * download listener that forwards the file URL to WebNewTabActivity. Page JavaScript reaches the
 * activity through WebAppInterface, registered as "android": redirectToNewTab opens
 * WebNewTabActivity and saveToPdf queues a DownloadManagerFile task. A shared Utils progress
 * dialog is shown before the first load and on every page start, and hidden when a page finishes
 * or when the download task's status check sees success, failure or an exception.
 */
package com.fennevex.mciadesk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.Utils;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = "WebViewActivity";
    /**
     * Request code matched in onRequestPermissionsResult; a grant with this code starts a download
     * of downloadURL saved as downloadedFileName.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 101;
    private WebView wvMenu;
    /**
     * menuName comes from the launching intent and is passed on to every WebNewTabActivity this
     * screen opens; callURL is built in loadMenuURL.
     */
    private String menuName, callURL, downloadURL, downloadedFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Must be read before loadMenuURL, which calls equals and switch on it.
        menuName = getIntent().getStringExtra("MENU");
        loadMenuURL();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it first steps back through the
        // WebView history.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity closes only when there is no
        // earlier page.
        if (wvMenu.canGoBack()) {
            wvMenu.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadMenuURL() {
        // Shown before any page starts; MyWebViewClient hides it when the first page finishes.
        Utils.showProgressDialog(this);

        wvMenu = findViewById(R.id.contantwebview);
        // JavaScript must be on for the WebAppInterface bridge below to be reachable; file access
        // is turned off while content access stays on.
        wvMenu.getSettings().setJavaScriptEnabled(true);
        wvMenu.getSettings().setAllowFileAccess(false);
        wvMenu.getSettings().setAppCacheEnabled(true);
        wvMenu.getSettings().setLoadWithOverviewMode(true);
        wvMenu.getSettings().setAllowContentAccess(true);
        wvMenu.getSettings().setDomStorageEnabled(true);
        wvMenu.getSettings().setAllowFileAccessFromFileURLs(false);
        wvMenu.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvMenu.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvMenu.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wvMenu.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // MyWebViewClient ties the progress dialog to each page load; a plain WebChromeClient is
        // installed alongside it.
        wvMenu.setWebViewClient(new MyWebViewClient());
        wvMenu.setWebChromeClient(new WebChromeClient());

        // Page scripts call the bridge as window.android.redirectToNewTab(...) and
        // window.android.saveToPdf(...).
        wvMenu.addJavascriptInterface(new WebAppInterface(this), "android");

        // Read from shared preferences under "encbrcode" and appended unchanged as the njbrcode
        // query value for the four quote pages.
        String encbrcode = SharedPrefsUtils.getStringPreference(this.getApplicationContext(), "encbrcode");

        // Only the four quote menus start from the portal login URL, and the switch then appends
        // query parameters to it. The two other handled menus replace callURL with a URL taken
        // from the intent, and any other menu name leaves callURL as it was.
        if (menuName.equals("Motor Quote") || menuName.equals("Two Wheeler") || menuName.equals("Travel") || menuName.equals("Health Quote")) {
            if (Constants.BASE_URL.contains("www"))
                callURL = "https://www.portal.example/ciadesk/login.fin?cmdAction=checkUser";
            else
                callURL = "https://www.portal.example/ciadesk/login.fin?cmdAction=checkUser";
        }

        // Example: "Travel" sets the travel title and yields the login URL followed by
        // &njbrcode=<encbrcode>&fprj=mobileciadesk&projecturl=travel&frmMobile=android.
        switch (menuName) {
            case "Health Quote":
                setTitle(R.string.title_activity_health);
                callURL += "&njbrcode=" + encbrcode + "&fprj=mobileciadesk&projecturl=health" + "&frmMobile=android";
                break;
            case "Motor Quote":
                setTitle(R.string.title_activity_motor);
                callURL += "&njbrcode=" + encbrcode + "&fprj=mobileciadesk&projecturl=motor" + "&frmMobile=android";
                break;
            case "Two Wheeler":
                setTitle(R.string.title_activity_two_wheeler);
                callURL += "&njbrcode=" + encbrcode + "&fprj=mobileciadesk&projecturl=twowheeler" + "&frmMobile=android";
                break;
            case "Travel":
                setTitle(R.string.title_activity_travel);
                callURL += "&njbrcode=" + encbrcode + "&fprj=mobileciadesk&projecturl=travel" + "&frmMobile=android";
                break;
            case "Client Registration":
                setTitle("Client Registration");
                callURL = this.getIntent().getStringExtra("clientRegistrationUrl");
                break;
            case "Proposal Entry":
                setTitle("Proposal Entry");
                callURL = this.getIntent().getStringExtra("proposalEntryUrl");
                break;
        }
        Log.d(TAG, "callURL: " + callURL);
        wvMenu.loadUrl(callURL);


        // Downloads started by a page are not saved here: the URL and menuName are handed to
        // WebNewTabActivity instead.
        wvMenu.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Log.d(TAG, "onDownloadStart: " + mimeType);
                Log.d(TAG, "onLoadResource Out: " + url);

                Intent intent = new Intent(WebViewActivity.this, WebNewTabActivity.class);
                intent.putExtra("NEWTABURL", url);
                intent.putExtra("MENU", menuName);

                startActivity(intent);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_WRITE_STORAGE is handled; an empty or denied result shows
        // the allow_storage toast instead of downloading.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadManagerFile(downloadURL, downloadedFileName).execute();
                } else {
                    Toast.makeText(WebViewActivity.this, getString(R.string.allow_storage), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows the progress dialog when each page starts loading and hides it when that load
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.showProgressDialog(view.getContext());
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Utils.hideProgressDialog();
        }
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void redirectToNewTab(String url, String params) {
            Log.d(TAG, "redirectToNewTab: " + "https://www.portal.example/ciadesk/" + url + params);
            // The full URL goes to WebNewTabActivity as NEWTABURL, together with the current
            // menuName.
            Intent intent = new Intent(WebViewActivity.this, WebNewTabActivity.class);
            intent.putExtra("NEWTABURL", "https://www.portal.example/ciadesk/" + url + params);
            intent.putExtra("MENU", menuName);

            startActivity(intent);
        }

        @JavascriptInterface
        public void saveToPdf(String url, String params) {

            // Spaces in the joined URL become %20 before Uri.parse. The file name is the current
            // timestamp from Utils plus ".pdf".
            String downpath = ("https://www.portal.example/ciadesk/" + url + params).replaceAll(" ", "%20");
            Log.e(TAG, "saveToPdf: " + downpath);
            new DownloadManagerFile(downpath, Utils.getCurrentTimeStamp() + ".pdf").execute();

        }
    }

    /**
     * Download manager
     */
    private class DownloadManagerFile extends AsyncTask<String, String, Boolean> {

        /**
         * Both fields are set by the constructor; doInBackground ignores its varargs and reads
         * these instead.
         */
        private String downloadPath;
        private String fileName;

        public DownloadManagerFile(String downloadPath, String fileName) {
            this.downloadPath = downloadPath;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean flag = true;
            try {

                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downloadPath);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Copies the WebView's cookies for this URL into the request, since
                // DownloadManager does not share the WebView cookie store, so the server sees the
                // same session.
                String cookie = CookieManager.getInstance().getCookie(downloadPath);
                request.addRequestHeader("cookie", cookie);
                request.allowScanningByMediaScanner();
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDescription("Downloading file...");
                request.setTitle(fileName);


                request.setVisibleInDownloadsUi(true);
                // Saves to the public Downloads folder under fileName, with a notification that
                // remains after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                long downloadId = downloadManager.enqueue(request);

                /* check download status */
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                // The status filter ORs all five DownloadManager states, so the id is the only
                // effective filter.
                query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
                Cursor cursor = downloadManager.query(query);
                // The status is read only once, right after enqueue. flag stays true unless this
                // read shows STATUS_FAILED or a step throws, and a missing row also leaves it
                // true.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Utils.hideProgressDialog();
                        Log.i("FLAG", "done");
                    }
                    if (status == DownloadManager.STATUS_FAILED) {
                        Utils.hideProgressDialog();
                        Log.i("FLAG", "Fail");
                        flag = false;
                    }
                }
                cursor.close();

            } catch (Exception exception) {
                Utils.hideProgressDialog();
                flag = false;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);

            Log.e(TAG, "onPostExecute: " + flag);
        }
    }
}
