/*
 * Fills a screen with the app version, OS version, device model and a note whose "Note :" label is
 * bold, all set once in onCreate after the views are looked up. The toolbar's up arrow closes the
 * screen. The screen also clears the shared Constants.isNetworkConnected flag each time it
 * resumes.
 */
package com.fennevex.mciadesk;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.MyApplicationInfo;
import com.lorvelin.utilities.utils.Log;

public class OtherIssueActivity extends AppCompatActivity {

    private MyApplicationInfo appInfo;
    private TextView versionTextView;
    private TextView deviceNameTextView;
    private TextView platformTextView;
    private TextView osVersionTextView;
    private TextView noteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before content is added, so this call comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_issue);
        findViews();
        setInformationText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Clears the shared static flag every time this screen returns to the foreground, so other
        // code reading it sees false until something sets it again.
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    private void findViews() {
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        deviceNameTextView = (TextView) findViewById(R.id.deviceNameTextView);
        platformTextView = (TextView) findViewById(R.id.platformTextView);
        osVersionTextView = (TextView) findViewById(R.id.osVersionTextView);
        noteTextView = (TextView) findViewById(R.id.noteTextView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setInformationText() {
        appInfo = new MyApplicationInfo();
        osVersionTextView.setText(appInfo.getOsVersion(this));
        deviceNameTextView.setText(Build.MODEL);
        // Only the app version lookup is guarded; on failure the exception is logged and the view
        // keeps the text it had from the layout.
        try {
            versionTextView.setText(appInfo.getAppVersion(this));
        } catch (Exception e) {
            Log.i("Exception" + e.toString());
        }
        // Html.fromHtml turns the b tags into bold spans, so only the prefix is bold and the
        // string resource follows as plain text.
        noteTextView.setText(Html.fromHtml(" <b>Note : </b>" + getResources().getString(R.string.otherIssueNote)));

    }
}
