/*
 * Static helpers for an Android app. They cover a single shared loading dialog, login request
 * parameters that carry a push token from Firebase, Indian-style digit grouping for plain and
 * rupee amounts, date string conversion and comparison, several dialogs, browser and email
 * intents, a permission request, screen analytics and a process-wide cookie store. State lives in
 * static fields shared across all callers. The loader is made by showProgressDialog and closed by
 * hideProgressDialog. showAlertDialog stores the dialog that the save and share handlers dismiss.
 * The push token is cached in serverRegId and updated later by an asynchronous callback. The two
 * amount formatters share makeFormat and appendZeros and follow the same steps.
 */
package com.fennevex.mciadesk.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.fennevex.mciadesk.AppController;
import com.fennevex.mciadesk.LoginActivity;
import com.fennevex.mciadesk.MainActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.adapter.ImageAdapter;
import com.fennevex.mciadesk.bean.KeyValue;
import com.fennevex.mciadesk.gcm.GCMClientManager;
import com.fennevex.mciadesk.widgets.progressbar.CircleProgressBar;
import com.lorvelin.utilities.utils.DateUtil;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.message.BasicNameValuePair;

public class Utils {

    /**
     * The action dialog last opened by showAlertDialog, kept so saveImage and shareImage can close
     * it before they act.
     */
    static AlertDialog shareDialog;

    /**
     * Request code passed to requestPermissions by checkReadStatePermission, so the activity's
     * onRequestPermissionsResult can recognise the reply.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS_STATE = 102;
    /**
     * The single loading dialog shared by every screen; it is replaced only when it is null or no
     * longer showing, so only one spinner is visible at a time.
     */
    static  Dialog loader;
    static CookieStore cookieStore;
    /**
     * Cached push token, written both synchronously from GCMClientManager and later by the
     * Firebase completion callback.
     */
    static String serverRegId;

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * If a loader is already on screen, repeated calls do nothing, so nested calls do not stack
     * spinners; a new dialog is built with the given context only when needed.
     */
    public static void  showProgressDialog(Context context) {
        if (loader == null || !loader.isShowing()) {
            loader = createLoader(context);
            loader.show();
        }
    }


    /**
     * Builds a dialog that the user cannot cancel by tapping outside or pressing back. It is
     * closed only by code through hideProgressDialog. The circle progress bar cycles through the
     * three colour resources.
     */
    public static Dialog createLoader(Context context) {

        final Dialog dialog = new Dialog(context,R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.custom_progress, null);
        CircleProgressBar progressBar=(CircleProgressBar) view.findViewById(R.id.progress2);
        progressBar.setColorSchemeResources(R.color.red, R.color.bluecolor, R.color.green);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Any exception from dismiss is caught and printed so closing the loader never propagates an
     * error to the caller.
     */
    public static void hideProgressDialog() {
        try {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends to and returns the same list the caller passed in, in a fixed order: version name,
     * device id, platform, app version, OS version and push token. Errors from the first five
     * propagate; a failure while getting the token is swallowed, so the request still carries the
     * other fields.
     */
    public static ArrayList<NameValuePair>addCommonLoginParams(ArrayList<NameValuePair> params, Context context) throws Exception {
        MyApplicationInfo applicationInfo = new MyApplicationInfo();
        params.add(new BasicNameValuePair("version",applicationInfo.getAppVersionName(context)));
        params.add(new BasicNameValuePair("deviceId",MyApplicationInfo.getDeviceUUID(context)));
        params.add(new BasicNameValuePair("platform","Android"));
        params.add(new BasicNameValuePair("appVersion",applicationInfo.getAppVersion(context)));
        params.add(new BasicNameValuePair("osVersion",applicationInfo.getOsVersion(context)));
        try{
            params.add(new BasicNameValuePair("serverRegId",getServerRegId(context)));

        }catch (Exception e){
            e.printStackTrace();
        }
        return  params;
    }

    /**
     * Returns the stored token at once. When it is empty, it starts an asynchronous token fetch
     * from the Firebase app named by fcm_instance_name and still returns the empty value. The
     * callback later stores the token, so a later call returns it.
     */
    public static String getServerRegId(final Context context) {
        serverRegId = GCMClientManager.getRegistrationId(context);
        if (serverRegId.equals("")) {
            FirebaseInstanceId.getInstance(FirebaseApp.getInstance(context.getString(R.string.fcm_instance_name))).getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed task leaves both the field and the stored registration id
                            // unchanged.
                            if (!task.isSuccessful()) {
                                return;
                            }
                            serverRegId = task.getResult().getToken();
                            Log.d("TOKEN====",serverRegId);
                            GCMClientManager.storeRegistrationId(context, serverRegId);
                        }
                    });
        }
        com.lorvelin.utilities.utils.Log.i("Server Reg Id " + serverRegId);
        return serverRegId;
    }


    /**
     * ArrayAdapter shows each KeyValue through its toString, and the first entry is preselected.
     */
    public static void setSpinnerAdapter(Context context, Spinner spinner, ArrayList<KeyValue> keyValueArrayList){
        ArrayAdapter adapter =  new ArrayAdapter(context, android.R.layout.simple_spinner_item, keyValueArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }
    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public static void hideKeyboard(Context context,View view){
        InputMethodManager inputMethodManager = (InputMethodManager)  context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Undoes the grouping produced by the formatters below, for example "12,34,567.5" becomes
     * "1234567.5".
     */
    public static String removeFormat(String str) {
        return str.replace(",", "");
    }

    /**
     * Groups the integer part the Indian way and keeps as many decimal places as the input had,
     * trimming trailing zeros. For example "1234567.5" gives "12,34,567.5" and "12.00" gives "12".
     * Empty input is returned unchanged. On any exception, including null input or unparseable
     * text, the original text is returned, or the comma-free text if commas were already removed.
     */
    public static String toIndianFormat(String amount) {

        String output = amount;
        try {

            if (!amount.equals("")) {
                boolean isNegative=false;
                int precission = 0;
                // The number of digits after the first dot sets the precision, for example 2 for
                // "12.50".
                if (amount.contains(".")) {
                    String[] s = amount.split("\\.");
                    precission = s[1].length();

                }
                if (amount.equalsIgnoreCase("0")) {
                    return "0";
                }
                if(amount.equalsIgnoreCase("N/A")) {
                    return "N/A";
                }
                // Existing grouping commas are removed so that reformatted input such as "1,234"
                // parses.
                if (amount.indexOf(',') != -1) {
                    amount = amount.replace(",", "");
                    output = amount;
                }


                double numericPart = Double.parseDouble(amount);
                // Formatting works on the absolute value, and the minus sign is put back at the
                // end.
                if (numericPart < 0) {
                    isNegative=true;
                    numericPart *= -1;
                }
                String pattern = makeFormat(precission);
                DecimalFormat formatter = new DecimalFormat(pattern);
                String formattedNumber = formatter.format(numericPart);
                // Removes the first non-digit and the digits after it, leaving only the integer
                // digits, for example "1234567.5" becomes "1234567".
                String noFormattednumber = formattedNumber.replaceAll("\\D\\d++", "");
                String decimalPart = ".";
                String decimal = "";
                // The fraction is taken from the formatted text. If that text has no dot, as many
                // zeros as the precision are used instead.
                if (precission > 0) {
                    formatter = new DecimalFormat(pattern);
                    decimal = formatter.format(numericPart);
                    if (decimal.indexOf('.') != -1)
                        decimalPart += decimal.substring((decimal.indexOf('.') + 1));
                    else
                        decimalPart += appendZeros(precission);

                }

                // Trailing zeros and a lone dot are dropped, so ".50" becomes ".5" and ".00"
                // becomes empty.
                while (decimalPart.endsWith("0") || decimalPart.endsWith("."))
                    decimalPart = decimalPart.substring(0, decimalPart.length() - 1);

                // Three or fewer integer digits need no commas. For "12.50", Double gives "12.5",
                // and the part before the dot is joined with the trimmed fraction. For precision 0
                // the value is rounded to a whole number, so "-5" comes back as "-5".
                if (noFormattednumber.length() <= 3) {
                    output = String.valueOf(Double.parseDouble(formattedNumber));
                    if (isNegative)
                        output="-"+output;

                    if (precission > 0) {
                        output = output.substring(0, output.indexOf('.'));
                        output = output + decimalPart;
                    } else {
                        double v = Double.parseDouble(output);
                        output = Long.toString(Math.round(v));
                    }



                    return output;
                }

                // Indian grouping: last three digits together, the rest in pairs
                char last3Digits = noFormattednumber.charAt(noFormattednumber.length() - 1);
                // For "1234567" the last digit is '7' and the rest is "123456". The regex puts a
                // comma before every even-length tail after the first character, giving
                // "12,34,56". Adding the last digit back makes "12,34,567", so the final three
                // digits stay together.
                String restDigits = noFormattednumber.replaceAll("\\d$", "");

                restDigits = restDigits.replaceAll("(?<=.)(?=(?:\\d{2})+$)", ",");
                restDigits += last3Digits;

                output = restDigits;
                if (precission > 0) {
                    output += decimalPart;

                }
                if (isNegative)
                    output="-"+output;




            }

        } catch (Exception e) {

        }

        return output;
    }

    /**
     * Same steps as toIndianFormat, with a rupee sign in front. Results of three or fewer integer
     * digits and "0" get only the "₹ " prefix. Longer results also end with "/-", for example
     * "1234" gives "₹ 1,234/-". "N/A" and inputs that throw are returned without the prefix.
     */
    public static String toIndianRupeeFormat(String amount) {

        String output = amount;
        try {

            if (!amount.equals("")) {
                boolean isNegative=false;
                int precission = 0;
                if (amount.contains(".")) {
                    String[] s = amount.split("\\.");
                    precission = s[1].length();

                }
                if (amount.equalsIgnoreCase("0")) {
                    return "\u20B9 0";
                }
                if(amount.equalsIgnoreCase("N/A")) {
                    return "N/A";
                }
                if (amount.indexOf(',') != -1) {
                    amount = amount.replace(",", "");
                    output = amount;
                }


                double numericPart = Double.parseDouble(amount);
                if (numericPart < 0) {
                    isNegative=true;
                    numericPart *= -1;
                }
                String pattern = makeFormat(precission);
                DecimalFormat formatter = new DecimalFormat(pattern);
                String formattedNumber = formatter.format(numericPart);
                String noFormattednumber = formattedNumber.replaceAll("\\D\\d++", "");
                String decimalPart = ".";
                String decimal = "";
                if (precission > 0) {
                    formatter = new DecimalFormat(pattern);
                    decimal = formatter.format(numericPart);
                    if (decimal.indexOf('.') != -1)
                        decimalPart += decimal.substring((decimal.indexOf('.') + 1));
                    else
                        decimalPart += appendZeros(precission);

                }

                while (decimalPart.endsWith("0") || decimalPart.endsWith("."))
                    decimalPart = decimalPart.substring(0, decimalPart.length() - 1);

                if (noFormattednumber.length() <= 3) {
                    output = String.valueOf(Double.parseDouble(formattedNumber));
                    if (isNegative)
                        output="-"+output;

                    if (precission > 0) {
                        output = output.substring(0, output.indexOf('.'));
                        output = output + decimalPart;
                    } else {
                        double v = Double.parseDouble(output);
                        output = Long.toString(Math.round(v));
                    }



                    return "\u20B9 "+output;
                }

                // Indian grouping: last three digits together, the rest in pairs
                char last3Digits = noFormattednumber.charAt(noFormattednumber.length() - 1);
                String restDigits = noFormattednumber.replaceAll("\\d$", "");

                restDigits = restDigits.replaceAll("(?<=.)(?=(?:\\d{2})+$)", ",");
                restDigits += last3Digits;

                output = restDigits;
                if (precission > 0) {
                    output += decimalPart;

                }
                if (isNegative)
                    output="-"+output;




            }
            // Reached only when nothing above threw or returned, so the suffix is added only to
            // results of four or more integer digits.
            output="\u20B9 "+output+"/-";

        } catch (Exception e) {

        }

        return output;
    }

    /**
     * A positive precision gives a fixed-decimal pattern, for example 2 gives "0.00". Otherwise
     * "######" shows no fraction digits, so the value is rounded to a whole number.
     */
    private static String makeFormat(int precission) {
        StringBuilder sb = null;
        if (precission > 0) {

            sb = new StringBuilder("0.");
            for (int i = 0; i < precission; i++)
                sb.append("0");
        } else {
            sb = new StringBuilder("######");
        }
        return sb.toString();
    }

    private static String appendZeros(int precission) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < precission; i++)
            sb.append("0");
        return sb.toString();
    }

    public static void openUrlInBrowser(Context context,String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Shows the HTML in a full-width dialog with JavaScript on. Page script can call
     * login.performClick(). In invalid-data mode that call only closes the dialog. Otherwise it
     * opens LoginActivity and finishes the context, which must then be a MainActivity or the cast
     * throws.
     */
    public static void showWebViewAlert(final Context context, String html, boolean isAlertForInvalidData) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WebView webView = (WebView) dialog.findViewById(R.id.webView);
        webView.loadData(html, "text/html", "UTF-8");

        webView.getSettings().setJavaScriptEnabled(true);
        if (isAlertForInvalidData) {
            webView.addJavascriptInterface(new Object() {
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void performClick() {
                    dialog.dismiss();
                }
            }, "login");
        } else {

            webView.addJavascriptInterface(new Object() {
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void performClick() {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((MainActivity) context).finish();

                }
            }, "login");
        }

        dialog.show();

    }

    public static void checkReadStatePermission(Activity activity) {
        // Acts only when either phone-state or external-storage read access is missing. Both are
        // requested together with code 101. When the system says a rationale should be shown for
        // phone state, nothing is requested.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)){
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                return;
            }

        }

    }

    /**
     * calenderInstace sets the initially selected day and must not be null; either bound may be
     * null to leave that side open. The picked date is written to the button as dd-MM-yyyy.
     */
    public static void showDatePickderDialog(String title, final Button button, FragmentManager fragmentManager, Calendar maxDate, Calendar minDate, Calendar calenderInstace) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker gives a zero-based month, so one is added, and single digits are
                // zero-padded. For example day 5 and month index 2 become "05" and "03".
                monthOfYear = monthOfYear + 1;
                String day = String.valueOf(dayOfMonth);
                String month = String.valueOf(monthOfYear);
                if (day.length() == 1)
                    day = "0" + day;
                if (month.length() == 1)
                    month = "0" + month;
                button.setText(day + "-" + month + "-" + year);
            }
        }, calenderInstace.get(Calendar.YEAR), calenderInstace.get(Calendar.MONTH), calenderInstace.get(Calendar.DATE));
        if (maxDate != null)
            datePickerDialog.setMaxDate(maxDate);
        if (minDate != null)
            datePickerDialog.setMinDate(minDate);
        datePickerDialog.show(fragmentManager, "Datepickerdialog");
    }

    public static boolean isTablet(Context context) {
        // Compares the screen size bits of the configuration, so both large and xlarge screens
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * On ParseException from DateUtil the input string is returned unchanged. formatRevDate passes
     * the same two patterns in the opposite order.
     */
    public static String formatDate(String date) {
        try {
            return new DateUtil().getString(date, "dd/MM/yyyy", "dd-MM-yyyy");
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }
    public static String formatRevDate(String date) {
        try {
            return new DateUtil().getString(date, "dd-MM-yyyy", "dd/MM/yyyy");
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }

    /**
     * Like formatDate, but the caller supplies the second pattern.
     */
    public static String formatRenewDate(String date,String str) {
        try {
            return new DateUtil().getString(date, "dd/MM/yyyy", str);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }

    /**
     * Shifts today by dayCount days, where negative values go back, and Calendar.add carries
     * across month and year ends. The result is formatted as dd/MM/yyyy.
     */
    public static String getManualDate(int dayCount) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayCount);
        return sdf.format(calendar.getTime());
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        return sdf.format(date);
    }

    /**
     * Returns 1 when the dd/MM/yyyy date is today or later and 2 when it is earlier. Both dates
     * are cut to midnight first, so the time of day does not matter. Unparseable input throws
     * ParseException to the caller.
     */
    public static int compareDates(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        int flag = 0;

        Date inputDate = sdf.parse(dateStr);
        Date currentDate = Calendar.getInstance().getTime();

        inputDate = setTimeToMidnight(inputDate);
        currentDate = setTimeToMidnight(currentDate);

        if (inputDate.after(currentDate) || inputDate.equals(currentDate)) {
            flag = 1;
        } else if (inputDate.before(currentDate)) {
            flag = 2;
        }

        return flag;
    }
    /**
     * Zeroes the time fields in the default time zone, so two moments on the same calendar day
     * compare as equal.
     */
    private static Date setTimeToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


    /**
     * Opens a chooser for an email with a fixed recipient and subject. The body holds the stored
     * brCode preference, app version, device model and OS release. Any exception, such as a
     * failure building the body or starting the chooser, is only logged.
     */
    public  static void sendEmail(Context context) {
        MyApplicationInfo applicationInfo = new MyApplicationInfo();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:"));
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

        try {
            email.putExtra(Intent.EXTRA_TEXT, "Please do not remove this information\n Device Details \n \n" + context.getString(
                    R.string.otherIssueNjBrCode) + " : " + SharedPrefsUtils.getStringPreference(context, "brCode") + "\n" + context.getString(R.string.otherIssueDeviceDeskVersion) + " : " + applicationInfo.getAppVersion(context) + "\nDevice name : " + Build.MODEL + "\nPlatform : Android \nOS Version : "
                    + Build.VERSION.RELEASE + "\n");
            context.startActivity(Intent.createChooser(email, "Send mail..."));

        } catch (Exception e) {
            com.lorvelin.utilities.utils.Log.e("Error" + e.toString());
        }
    }
    /**
     * Shows a grid of actions from ImageAdapter. Position 0 saves the bitmap under the title as
     * its file name, position 1 shares it, and other positions do nothing. The dialog is kept in
     * shareDialog so either action can close it first.
     */
    public static void showAlertDialog(final Context context, final String title, final Bitmap myBitmap ){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.alert_gridview, null);
        GridView gridView = (GridView) alertView.findViewById(R.id.alertGridView);
        gridView.setAdapter(new ImageAdapter(context));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch(position){
                    case 0 :
                        saveImage(context,myBitmap,title);
                        break;
                    case 1:
                        shareImage(context,myBitmap);
                        break;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertView);
        builder.setTitle("Select Action");
        shareDialog = builder.show();
    }
    /**
     * Closes the action dialog before saving; failures from ImageStorage are printed and not
     * passed on.
     */
    private  static void saveImage(Context context,Bitmap bitmap,String imageFilename){
        if(shareDialog!=null && shareDialog.isShowing())
            shareDialog.dismiss();
        try {
            ImageStorage.saveMyImage(bitmap,imageFilename,context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void shareImage(Context context,Bitmap bitmap){
        if(shareDialog!=null && shareDialog.isShowing())
            shareDialog.dismiss();
        try{
            ImageStorage.shareImage(bitmap,context);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getCurrentTimeStamp() {
        // "hh" is the 12-hour clock with no AM/PM marker, so a morning hour and the same afternoon
        // hour give the same digits.
        CharSequence cs = DateFormat.format("yyyyMMddhhmmss", new Date());
        return cs.toString();
    }
    /**
     * The parameters come as height then width, while createBitmap takes width first. The view's
     * background is drawn, or white if it has none, and then the view on top. The view should
     * already be laid out.
     */
    public static Bitmap getBitmapFromView(View view, int height,
                                           int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static void setScreenTracking(Activity activity,String screenName) {
        // Analytics is skipped whenever Constants.URL contains "testweb2". Otherwise the
        // application context must be an AppController for the cast to succeed.
        if(!Constants.URL.contains("testweb2")){
            AppController application = (AppController)activity.getApplicationContext();
            FirebaseAnalytics mFirebaseAnalytics= application.getDefaultTracker();
            // Records the screen name and also logs a SELECT_CONTENT event carrying the same name
            // as ITEM_NAME.
            mFirebaseAnalytics.setCurrentScreen(activity,screenName, null);
            Bundle params=new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
    /**
     * Process-wide cookie store shared by all callers; it stays null until setCookieStore is
     * called.
     */
    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static void setCookieStore(CookieStore cookieStore) {
        Utils.cookieStore = cookieStore;
    }
}
