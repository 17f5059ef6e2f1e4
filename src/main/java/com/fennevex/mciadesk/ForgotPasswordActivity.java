/*
 * Collects a login id and a PAN, checks the PAN's format locally, and posts both to the login
 * service as a validatePAN request. The server's reply arrives in processrequest, which shows its
 * message in a dialog. Dismissing a dialog whose status is "Success" leaves the screen.
 */
package com.fennevex.mciadesk;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {

    Button backButton,forgotPasswordGoButton;
    EditText loginIdEditText,panEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set only on Lollipop and later, where the call exists; the
        // action bar is hidden before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.darkred));
        }
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.hide();
        setContentView(R.layout.activity_forgot_password);

        initViews();

        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        forgotPasswordGoButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.backButton);
        forgotPasswordGoButton = (Button)findViewById(R.id.forgotPasswordGoButton);
        loginIdEditText = (EditText) findViewById(R.id.loginIdEditText);
        panEditText = (EditText) findViewById(R.id.panEditText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton :
                finish();
                break;
            case R.id.forgotPasswordGoButton:
                validate();
                break;
        }
    }

    /**
     * Clears earlier errors, then flags each failing field. When more than one fails, focus goes
     * to the last one checked, so a PAN error takes focus over a login id error. The request is
     * sent only when every check passes.
     */
    private void validate() {
        //Creating the Pattern using regex
        String regex = "[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}";
        Pattern pattern = Pattern.compile(regex);
// Creating instance of Matcher class
        Matcher matcher;
        matcher = pattern.matcher(panEditText.getText().toString().trim());

        boolean cancel = false;
        View focusView = null;

        loginIdEditText.setError(null);
        panEditText.setError(null);

        // Not trimmed, so a login id of only spaces counts as non-empty and is sent as typed.
        String loginId = loginIdEditText.getText().toString();
        // Trimmed as for the format check, so the checked value is the one sent.
        String pan = panEditText.getText().toString().trim();

        if (TextUtils.isEmpty(loginId)) {
            loginIdEditText.setError(getString(R.string.error_loginid_required_forgot));
            focusView = loginIdEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(pan)) {
            panEditText.setError(getString(R.string.error_pan_required));
            focusView = panEditText;
            cancel = true;
        }

        // The format error applies only to non-empty input, so a blank field gets just the
        // required message.
        if (!TextUtils.isEmpty(pan) && !matcher.matches()) {
            panEditText.setError(getString(R.string.error_invalid_pan_number));
            focusView = panEditText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            try {
                forgotPasswordRequest(loginId, pan);
            } catch (Exception e) {
                Log.i("Error"+e.toString());
            }
        }
    }

    /**
     * Not cancelable, so only Ok closes it; Ok leaves the screen only when the status is exactly
     * "Success".
     */
    void showAlertDialog(String msg, final String sts)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(msg);
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (sts.equals("Success")) {
                    onBackPressed();
                }

            }
        });
        AlertDialog diag = alert.create();
        diag.show();
    }

    private void forgotPasswordRequest(String loginId, String pan) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmdAction", "validatePAN"));
        params.add(new BasicNameValuePair("ciaCode", loginId));
        params.add(new BasicNameValuePair("pan", pan));
        Log.i("Params"+params);
        HttpReqResp httpReqResp = new HttpReqResp(ForgotPasswordActivity.this, ForgotPasswordActivity.this, Constants.LOGIN_URL);
        httpReqResp.setParams(params);
        httpReqResp.execute();
    }

    /**
     * The reply must hold both "message" and "status"; getString throws if either is missing, and
     * the exception leaves this method. requestedfor isn't checked, since this screen sends only
     * one kind of request.
     */
    @Override
    public void processrequest(String strdata, String requestedfor) throws Exception {
        android.util.Log.d("TAG", "processrequest: "+strdata);

        JSONObject jsonObject = new JSONObject(strdata);
        showAlertDialog(jsonObject.getString("message"), jsonObject.getString("status"));
    }

    @Override
    public void processFailure(int errorCode) {

    }
}
