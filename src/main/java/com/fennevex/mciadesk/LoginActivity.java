/*
 * Login screen that checks the entered credentials and sends them, with the common login
 * parameters, to Constants.LOGIN_URL through HttpReqResp. HttpReqResp calls back processrequest
 * with the response and the tag "checkLoginNew". On "success" it saves the session and branch
 * details to shared preferences, sets StaticData.systemDate and opens MainActivity. On "fail" it
 * clears the saved session and shows the server's message. The auto-login switch writes its
 * preference at once on each toggle, and a login reply writes it again.
 */
package com.fennevex.mciadesk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fennevex.mciadesk.bean.LoginBean;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.StaticData;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.dialog.DialogUtils;
import com.lorvelin.utilities.utils.DateUtil;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * The activity is its own click listener, server-response callback and switch listener, so all of
 * that handling sits in this class.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseInterface, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout mainLayout;
    private EditText userNameEditText, passwordEditText;
    private Button loginButton, forgotPasswordButton,issueButton;
    private LinearLayout forgotPasswordLayout;
    /**
     * A new instance is created for each login attempt.
     */
    HttpReqResp reqResp;
    /**
     * Rebuilt from scratch on every checkLogin call, so values from an earlier attempt are not
     * sent again.
     */
    public ArrayList<NameValuePair> nameValuePairs;
    private SwitchCompat autoLoginSwitch;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs Lollipop or later, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.darkred));
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login_new);

        // This must run after setContentView, because before the layout is set findViewById finds
        // no views.
        findViews();
        // The permission check runs each time the activity is created.
        Utils.checkReadStatePermission(this);
    }

    private void findViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        forgotPasswordLayout = (LinearLayout) findViewById(R.id.forgotPasswordLayout);

        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPasswordButton = (Button) findViewById(R.id.forgotPasswordButton);
        issueButton= (Button) findViewById(R.id.issueButton);
        autoLoginSwitch = (SwitchCompat)findViewById(R.id.autoLoginSwitch);

        autoLoginSwitch.setOnCheckedChangeListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        issueButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        forgotPasswordLayout.setOnClickListener(this);

        passwordEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView textview, int id,
                                                  KeyEvent keyevent) {
                        // The keyboard's login action, or Enter (IME_NULL), submits the form just
                        // as the button does. Returning true consumes the key event.
                        if (id == R.id.login || id == EditorInfo.IME_NULL) {
                            attemptLogin();
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void onClick(View view) {
        // Clicks are routed by comparing the clicked view with the stored fields. A tap on the
        // background layout only hides the keyboard.
        if (view == loginButton) {
            attemptLogin();
        } else if (view == forgotPasswordButton) {
            Utils.sendEmail(this);
        }
        else if (view == issueButton){
            Intent intent=new Intent(LoginActivity.this,OtherIssueActivity.class);
            startActivity(intent);
        }
        else if (view == mainLayout) {
            Utils.hideKeyboard(this, view);
        } else if (view == forgotPasswordLayout) {
            Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared each time the screen comes back to the foreground, before
        // super.onResume runs.
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    /**
     * Earlier errors are cleared, then the password is checked before the user name. If both
     * fields are empty, both show errors and focus goes to the user name field, because its check
     * runs last and overwrites focusView.
     */
    private void attemptLogin() {
        userNameEditText.setError(null);
        passwordEditText.setError(null);

        String userName = userNameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordEditText
                    .setError(getString(R.string.error_password_required));
            focusView = passwordEditText;
            cancel = true;
        } else if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordEditText
                    .setError(getString(R.string.error_invalid_password));
            focusView = passwordEditText;
            cancel = true;
        }

        // Check for a valid userName.
        if (TextUtils.isEmpty(userName)) {
            userNameEditText.setError(getString(R.string.error_loginid_required));
            focusView = userNameEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first form
            // field with an error.
            focusView.requestFocus();
        } else {
            // Any exception while building or sending the request is only logged, and the user
            // sees no message.
            try {
                checkLogin(userName, password);
            } catch (Exception e) {
                Log.i("Error"+e.toString());
            }
        }
    }

    private void checkLogin(String userName, String password)
            throws Exception {

        // The switch state is read when the request is built and sent as "Y" or "N" in
        // autoLoginStatus.
        boolean autoLoginStatus = autoLoginSwitch.isChecked();
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs = Utils.addCommonLoginParams(nameValuePairs,this);
        nameValuePairs.add(new BasicNameValuePair("cmdAction", "checkLoginNew"));
        nameValuePairs.add(new BasicNameValuePair("uname", userName));
        nameValuePairs.add(new BasicNameValuePair("passwd", password));
        // An empty sessionId is sent with every login request.
        nameValuePairs.add(new BasicNameValuePair("sessionId", ""));

        if (autoLoginStatus) {
            nameValuePairs.add(new BasicNameValuePair("autoLoginStatus", "Y"));
        }else {
            nameValuePairs.add(new BasicNameValuePair("autoLoginStatus", "N"));
        }
        Log.i("Params prepared: " + nameValuePairs.size());


        // The activity is passed in as the ResponseInterface, so the reply arrives in
        // processrequest. The tag set below comes back as requestedFor there.
        reqResp = new HttpReqResp(LoginActivity.this, this,
                Constants.LOGIN_URL);
        reqResp.setParams(nameValuePairs);
        reqResp.setRequestedfor("checkLoginNew");
        reqResp.execute();


    }

    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }

    @Override
    public void processrequest(String response, String requestedFor) throws Exception {
        Log.e("Login res"+response);

        JSONArray jsonArray = new JSONArray(response);
        if ("checkLoginNew".equals(requestedFor)) {
            if (jsonArray.length() > 0) {

                List<LoginBean> loginBeanlist = new ArrayList<LoginBean>();
                Gson gson = new Gson();
                Type listUserType = new TypeToken<List<LoginBean>>() {
                }.getType();
                loginBeanlist = gson.fromJson(response, listUserType);

                String loginStatus = loginBeanlist.get(0).getStatus();
                String message = loginBeanlist.get(0).getMessage();
                // A loginMsg of "stop" takes priority over everything else. The alert is shown, no
                // preference changes, and the screen stays open.
                if ("stop".equals(loginBeanlist.get(0).getloginMsg())) {
                    Utils.showWebViewAlert(this,loginBeanlist.get(0).getMessage(),true);
                }
                else {
                    // A "fail" status with a real message (not null and not "NA") shows the web
                    // alert. The "fail" branch below then also shows the loginMsg dialog, so both
                    // can appear.
                    if (message != null && !"NA".equals(message) && "fail".equals(loginStatus)) {
                        Utils.showWebViewAlert(this, loginBeanlist.get(0).getMessage(), true);
                    }
                    if ("success".equals(loginStatus)) {
                        if(autoLoginSwitch.isChecked()){
                            SharedPrefsUtils.setBooleanPreference(this, "autoLoginStatus", true);
                        }else {
                            SharedPrefsUtils.setBooleanPreference(this, "autoLoginStatus", false);
                        }
                        // On success the loginMsg field is saved as the branch code.
                        SharedPrefsUtils.setStringPreference(this,"brCode",loginBeanlist.get(0).getloginMsg());
                        SharedPrefsUtils.setStringPreference(this, "sessionId",loginBeanlist.get(0).getSessionId());
                        SharedPrefsUtils.setStringPreference(this,"brcategory",loginBeanlist.get(0).getBrCategory());
                        SharedPrefsUtils.setStringPreference(this,"encbrcode",loginBeanlist.get(0).getEncryptedBrCode());
                        SharedPrefsUtils.setStringPreference(this,"validLicenceDate",loginBeanlist.get(0).getValidLicenceDate());
                        // The server date is parsed with the pattern dd/MM/yyyy for the static
                        // copy, and the raw string is also saved below.
                        StaticData.systemDate=new DateUtil().getDate(loginBeanlist.get(0).getSysDate(), "dd/MM/yyyy");
                        SharedPrefsUtils.setStringPreference(this,"sysDate",loginBeanlist.get(0).getSysDate());

                        Intent intent = new Intent(LoginActivity.this,MainActivity.class);

                        // A null message is sent as "NA"; for example, null becomes "NA" and
                        // "Welcome" stays "Welcome".
                        intent.putExtra("messageblock",""+ (message != null ? message : "NA") );
                        // Always false here, whatever the switch shows.
                        intent.putExtra("autoLoginStatus",false);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so pressing Back
                        // from MainActivity does not return here.
                        finish();
                    } else if ("fail".equals(loginStatus)) {
                        // A failed login clears the stored branch code and session and turns
                        // auto-login off, whatever the switch shows.
                        SharedPrefsUtils.setStringPreference(this, "brCode", null);
                        SharedPrefsUtils.setStringPreference(this, "sessionId", "");
                        SharedPrefsUtils.setBooleanPreference(this, "autoLoginStatus", false);
                        new DialogUtils().showalert(loginBeanlist.get(0).getloginMsg(),this);

                    }
                }

            }
        }

    }

    /**
     * Request failures are ignored, and the user gets no feedback.
     */
    @Override
    public void processFailure(int errorCode) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The preference follows the switch as soon as it is toggled, before any login attempt.
        SharedPrefsUtils.setBooleanPreference(this, "autoLoginStatus", isChecked);
    }

}
