/*
 * Runs one form-encoded HTTP POST off the main thread and hands the result to a ResponseInterface
 * callback. A caller constructs it with the callback, context and URL. It then sets params and a
 * requested-for tag and calls execute. onPreExecute checks connectivity and may show a progress
 * dialog. doInBackground posts through a DefaultHttpClient that every instance shares.
 * onPostExecute turns sentinel strings from the server or from postData into dialogs,
 * session-expiry navigation or failure codes, and passes any other body on with the tag.
 * Background calls skip the offline check and the dialogs.
 */
package com.fennevex.mciadesk.connection;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.mciadesk.LoginActivity;
import com.fennevex.mciadesk.MainActivity;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.lorvelin.utilities.dialog.DialogUtils;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpReqResp extends AsyncTask<String, String, String> {

    /**
     * Codes passed to processFailure. This one is sent when onPreExecute finds no connection on a
     * foreground call. ERROR_EXCEPTION is sent when postData yields "Exception" or onPostExecute
     * itself throws.
     */
    public static final int ERROR_NO_INTERNET = 0;
    public static final int ERROR_EXCEPTION = 1;
    /**
     * Shared by every instance and created lazily in postData, so cookies the server sets carry
     * over between requests; each postData call replaces its params.
     */
    static DefaultHttpClient httpclient;
    HttpEntity entity;
    String result;
    String url;
    /**
     * Form fields for the POST; setParams must be called before execute because doInBackground
     * dereferences them.
     */
    ArrayList<NameValuePair> params;
    /**
     * Copied from requestedfor in doInBackground and handed back with the body, so one callback
     * can tell several requests apart.
     */
    String requestfor = "";
    Boolean isloading = true;
    ResponseInterface responseInterface;
    Context context;
    String userAgent = System.getProperty("http.agent");
    /**
     * When true, the offline check and all dialogs are skipped, and SesExp, ERROR, OFF and Blocked
     * bodies fall through to processrequest unchanged.
     */
    Boolean isbackgroundcl = false;
    String requestedfor;
    /**
     * Created in onPreExecute and reused by postData; AsyncTask always runs onPreExecute before
     * doInBackground, so it is set in time.
     */
    ConnectionManager cm;

    public HttpReqResp(ResponseInterface responseInterface, Context context, String url) {
        this.responseInterface = responseInterface;
        this.context = context;
        this.url = url;
    }

    public Boolean getIsbackgroundcl() {
        return isbackgroundcl;
    }

    public void setIsbackgroundcl(Boolean isbackgroundcl) {
        this.isbackgroundcl = isbackgroundcl;
    }

    private Boolean getIsloading() {
        return isloading;
    }

    public void setIsloading(Boolean isloading) {
        this.isloading = isloading;
    }

    private String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private ArrayList<NameValuePair> getParams() {
        return params;
    }

    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
    }

    private Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private String getRequestedfor() {
        return requestedfor;
    }

    public void setRequestedfor(String requestedfor) {
        this.requestedfor = requestedfor;
    }

    @Override
    protected String doInBackground(String... args) {
        String resp = null;

        // Arguments given to execute are ignored; URL, params and tag come only from the setters.
        String url = getUrl();
        com.lorvelin.utilities.utils.Log.i("url",url);
        Log.e("Params", getParams().toString());
        requestfor = getRequestedfor();
        context = getContext();
        resp = postData(url, getParams());
        return resp;
    }

    @Override
    protected void onPreExecute() {
        try {
            cm = new ConnectionManager(context);
            // An offline foreground call reports ERROR_NO_INTERNET and shows an alert, but the
            // task still runs doInBackground, where postData returns null.
            if (!cm.isConnectingToInternet() && !isbackgroundcl) {
                responseInterface.processFailure(ERROR_NO_INTERNET);
                new DialogUtils().showalert("Please check your internet settings", context);
            } else if (isloading) {
                Utils.showProgressDialog(context);
            }
            super.onPreExecute();
        } catch (Exception ex) {
            // Failures here are only logged; the task still goes on to doInBackground.
            com.lorvelin.utilities.utils.Log.i("HttpReqResp", "Exception in onPreExecute");
        }
    }

    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(String response) {

        // Null means offline, which onPreExecute has already reported.
        if (response == null) {
            return;
        }
        com.lorvelin.utilities.utils.Log.i("response", response);
        try {
            // postData returns "Exception" on a non-200 status or any thrown error; for background
            // calls this is dropped without calling the callback.
            if ("Exception".equals(response)) {
                if (!isbackgroundcl) {
                    responseInterface.processFailure(ERROR_EXCEPTION);
                    new DialogUtils().showalert("Internet Connection Too Slow Or The Server May Be Too Busy.", context);
                }
            } else if ("SesExp".equals(response) && !isbackgroundcl) {
                Utils.hideProgressDialog();
                if (SharedPrefsUtils.getBooleanPreference(context, "autoLoginStatus", false)) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(1);
                    Toast.makeText(context, "Refreshing..", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("autoLoginStatus", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(1);
                    Toast.makeText(context, "!! ACCESS DENIED !!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).finish();
                }
            } else if ("ERROR".equals(response) && !isbackgroundcl) {
                new DialogUtils().showalert("Please try after some time !!", context);
                Utils.hideProgressDialog();
            } else if (response.contains("OFF@---") && !isbackgroundcl) {
                String details[] = response.split("---");
                new DialogUtils().showalert(details[1], context);
                Utils.hideProgressDialog();
            } else if (response.contains("<head><title>Blocked</title></head>") && !isbackgroundcl) {

                // Shows the text inside the first centred h3 of the blocked page; if the page
                // lacks that tag, index 1 throws into the catch.
                String[] msgarray = (response.split("<h3 style='text-align:center;'>"))[1].split("</h3>");
                new DialogUtils().showalert(msgarray[0], context);
                Utils.hideProgressDialog();
            } else {
                // Any other body goes to the callback with the tag, including, for background
                // calls, every body except "Exception"; anything the callback throws lands in the
                // catch below.
                responseInterface.processrequest(response, requestfor);
            }
            com.lorvelin.utilities.utils.Log.i("response", response);

            Utils.hideProgressDialog();
        } catch (Exception ex) {
            responseInterface.processFailure(ERROR_EXCEPTION);
            Utils.hideProgressDialog();
            ex.printStackTrace();
            com.lorvelin.utilities.utils.Log.i("HttpReqResp--Exception", "onPostExecute" + ex.toString());

        }

    }

    protected String postData(String url, List<NameValuePair> params) {
        // The connectivity check is repeated at send time; returning null makes onPostExecute stop
        // early.
        if (!cm.isConnectingToInternet() && !isbackgroundcl) {
            return null;
        }
        if (httpclient == null) {
            httpclient = new DefaultHttpClient();
        }

        // Create the Post Header
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("User-Agent", userAgent);

        HttpParams httpParameters = new BasicHttpParams();
        // Timeouts in milliseconds: 50 s to connect, 50 s waiting for data, 30 s to obtain a
        // connection from the manager.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
        HttpConnectionParams.setSoTimeout(httpParameters, 50000);
        ConnManagerParams.setTimeout(httpParameters, 30000);
        httpclient.setParams(httpParameters);

        try {
            // Add your data
            httppost.setEntity(new UrlEncodedFormEntity(params));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            com.lorvelin.utilities.utils.Log.i("In Http ", "" + response.getStatusLine().getStatusCode());
            // Only status 200 counts as success. The trimmed body is kept in result, and the
            // client's cookies are copied into Utils.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (response != null) {
                    entity = response.getEntity();
                    result = EntityUtils.toString(entity);
                    result = result.trim();
                    Utils.setCookieStore(httpclient.getCookieStore());
                }
            return result;
        }else{
                // Frees the client's one connection for the next request.
                EntityUtils.consume(response.getEntity());
                Utils.hideProgressDialog();
                return "Exception";
            }
        }catch(Exception e){
            // Any network, encoding or read failure is reduced to the same "Exception" sentinel as
            // a bad status.
            com.lorvelin.utilities.utils.Log.i("response", "" + isloading);
            com.lorvelin.utilities.utils.Log.i("url", "" + url);
            Utils.hideProgressDialog();
            e.printStackTrace();
            return "Exception";


        }
    }

}
