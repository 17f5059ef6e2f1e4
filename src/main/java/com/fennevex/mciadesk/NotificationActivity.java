/*
 * Lists the notifications stored in preferences and lets other code delete one of them. onCreate
 * sets up the toolbar and the list, then calls resetNotificationAdapter. That method reads the
 * stored string, splits it on the separator and turns each piece that parses as a JSON array into
 * a NotificationBean, with the app name as heading. removeNotification rewrites the same
 * preference with one piece left out. The list on screen only changes when
 * resetNotificationAdapter runs again.
 */
package com.fennevex.mciadesk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.adapter.NotificationAdapter;
import com.fennevex.mciadesk.bean.NotificationBean;
import com.fennevex.mciadesk.common.Constants;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The stored notifications, newest first. They are kept as JSON arrays joined by "----", oldest
 * first: index 1 of an array is its date, index 3 its text and index 6 the id of its link.
 */
public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView noRecordsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.notifications));
        // Records this screen in a static field that is shared with other code.
        Constants.activity = this;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noRecordsTextView = (TextView) findViewById(R.id.noRecordsTextView);
        resetNotificationAdapter();
    }

    @Override
    public void onResume() {
        // The shared network flag is cleared every time this screen comes back to the front,
        // before the superclass resumes it.
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void resetNotificationAdapter() {
        ArrayList<NotificationBean> notifications = new ArrayList<>();
        String stored = SharedPrefsUtils.getStringPreference(this, Constants.NOTIFICATION_ARRAY);
        // A stored "NA", in any letter case, counts the same as nothing stored, so the list stays
        // empty.
        if (!TextUtils.isEmpty(stored) && !"NA".equalsIgnoreCase(stored)) {
            String[] parts = stored.split(Constants.SEPARATOR);
            // Pieces are stored oldest first, so walking them backwards lists the newest first:
            // stored pieces [A, B] give rows B, A.
            for (int i = parts.length - 1; i >= 0; i--) {
                try {
                    JSONArray array = new JSONArray(parts[i]);
                    // The link id is optional: an array with six or fewer elements counts as
                    // having no link.
                    String link = array.length() > 6 ? array.getString(6) : "";
                    // "NA" or an empty id gives a null url, so the row has no link; an id of "77"
                    // gives URL_NOTIFICATION followed by "77".
                    String url = "NA".equals(link) || "".equals(link) ? null : Constants.URL_NOTIFICATION + link;
                    // A missing date or text makes getString throw, so the whole piece is skipped
                    // by the catch below.
                    notifications.add(new NotificationBean(array.getString(1), getString(R.string.app_name), array.getString(3), url));
                } catch (JSONException e) {
                    // A piece that fails to parse is left out, and the remaining pieces are still
                    // listed.
                    e.printStackTrace();
                }
            }
        }
        // A new adapter is built on every call, so the list always matches the stored string at
        // the time of the call.
        recyclerView.setAdapter(new NotificationAdapter(this, notifications));
        // The "no records" text shows whenever nothing could be listed, including when every
        // stored piece failed to parse.
        noRecordsTextView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the entry at storedIndex, counted from the oldest, from the stored string.
     */
    public static void removeNotification(Context context, int storedIndex) {
        // Row r of a list with n rows is stored index n - 1 - r, because the screen shows the
        // pieces in reverse.
        String stored = SharedPrefsUtils.getStringPreference(context, Constants.NOTIFICATION_ARRAY);
        List<String> parts = new ArrayList<>(Arrays.asList(stored.split(Constants.SEPARATOR)));
        // An index outside the stored pieces removes nothing, and the string is written back with
        // the same pieces.
        if (storedIndex >= 0 && storedIndex < parts.size()) {
            parts.remove(storedIndex);
        }
        // Removing the only piece writes an empty string, which resetNotificationAdapter treats as
        // having no notifications.
        SharedPrefsUtils.setStringPreference(context, Constants.NOTIFICATION_ARRAY, TextUtils.join(Constants.SEPARATOR, parts));
    }
}
