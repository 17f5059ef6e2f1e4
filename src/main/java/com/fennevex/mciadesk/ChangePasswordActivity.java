package com.fennevex.mciadesk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends the old and new password and shows the server's reply; "Success" closes the screen.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {

    private EditText oldPasswordEditText, newPasswordEditText;
    private Button changePasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.change_password));

        oldPasswordEditText = (EditText) findViewById(R.id.oldPasswordEditText);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        changePasswordButton = (Button) findViewById(R.id.changePasswordButton);
        changePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view == changePasswordButton) {
            attemptChange();
        }
    }

    private void attemptChange() {
        oldPasswordEditText.setError(null);
        newPasswordEditText.setError(null);
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();

        View focusView = null;
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEditText.setError(getString(R.string.error_new_password_required));
            focusView = newPasswordEditText;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEditText.setError(getString(R.string.error_old_password_required));
            focusView = oldPasswordEditText;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(Constants.ACTION, Constants.ACTION_CHANGE_PASSWORD));
        params.add(new BasicNameValuePair(Constants.KEY_OLD_PASS, oldPassword));
        params.add(new BasicNameValuePair(Constants.KEY_NEW_PASS, newPassword));
        params.add(new BasicNameValuePair(Constants.BRCODE, SharedPrefsUtils.getStringPreference(this, "brCode")));
        params.add(new BasicNameValuePair(Constants.SESSION_ID, SharedPrefsUtils.getStringPreference(this, "sessionId")));
        HttpReqResp reqResp = new HttpReqResp(this, this, Constants.LOGIN_URL);
        reqResp.setParams(params);
        reqResp.setRequestedfor(Constants.ACTION_CHANGE_PASSWORD);
        reqResp.execute();
    }

    @Override
    public void processrequest(String response, String requestedFor) throws Exception {
        if (Constants.ACTION_CHANGE_PASSWORD.equals(requestedFor)) {
            JSONObject jsonObject = new JSONObject(response);
            final String status = jsonObject.getString("status");
            new AlertDialog.Builder(this)
                    .setMessage(jsonObject.getString("message"))
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if ("Success".equals(status)) {
                                finish();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void processFailure(int errorCode) {
    }
}
