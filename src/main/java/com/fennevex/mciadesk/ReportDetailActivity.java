/*
 * Shows the details of one transaction, passed in the intent as a ReportObject under "report".
 * onCreate binds the views and hides the content, then sends a getTRXNDetails request to
 * Constants.REPORT_URL through HttpReqResp, with this activity as the callback. processrequest
 * turns the JSON reply into a ReportDetailObject and fills the header fields. It then picks labels
 * and up to eight label/value rows from the report's status string and lists any document links.
 * Each document row can open a download URL in the browser or share that URL with ACTION_SEND.
 */
package com.fennevex.mciadesk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.bean.KeyValue;
import com.fennevex.mciadesk.bean.ReportDetailObject;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportDetailActivity extends AppCompatActivity implements ResponseInterface{

    private Toolbar toolbar;
    /**
     * Header labels and values, the eight label/value column pairs, and the placeholder text shown
     * when there are no documents; several header labels are relabelled for renewal statuses.
     */
    private TextView policyHolderTextView, policyNoHeaderTextView, policyNoTextView, planNameHeaderTextView, planNameTextView,sumInsuredHeaderTextView,
            sumInsuredTextView, grossPremiumHeaderTextView,grossPremiumTextView,
            column1TextView, column1ValueTextView, column2TextView, column2ValueTextView, column3TextView, column3ValueTextView,
            column4TextView, column4ValueTextView, column5TextView, column5ValueTextView, column6TextView, column6ValueTextView,
            column7TextView, column7ValueTextView, column8TextView, column8ValueTextView,blankTextView;
    /**
     * mainLayout stays hidden until a response is shown, filesLayout receives one inflated row per
     * document, and column5Layout to column8Layout wrap the optional rows.
     */
    private LinearLayout mainLayout,filesLayout, column5Layout,column6Layout,column7Layout, column8Layout;

    /**
     * The summary row received from the intent; its status string chooses the request parameters,
     * the title and the detail layout.
     */
    ReportObject reportObject;
    /**
     * Null until processrequest parses a getTRXNDetails response.
     */
    ReportDetailObject reportDetailObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must run before the request is sent, because the response callback writes into
        // these views.
        findViews();
        // The caller must supply a ReportObject under "report"; getReportDetails and
        // processrequest dereference it without a null check.
        reportObject = (ReportObject) getIntent().getSerializableExtra("report");

        // The reply comes back through processrequest, tagged "getTRXNDetails".
        getReportDetails();

    }

    @Override
    public void onResume()
    {
        // Resets the shared static network flag each time the screen returns to the foreground.
        Constants.isNetworkConnected = false;
        super.onResume();
    }
    /**
     * Binds every view field from activity_report_detail and hides both the content and the
     * no-documents text until a response is shown.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        policyHolderTextView = (TextView) findViewById(R.id.policyHolderTextView);
        policyNoHeaderTextView = (TextView) findViewById(R.id.policyNoHeaderTextView);
        policyNoTextView = (TextView) findViewById(R.id.policyNoTextView);
        planNameHeaderTextView = (TextView) findViewById(R.id.planNameHeaderTextView);
        planNameTextView = (TextView) findViewById(R.id.planNameTextView);
        sumInsuredHeaderTextView = (TextView) findViewById(R.id.sumInsuredHeaderTextView);
        sumInsuredTextView = (TextView) findViewById(R.id.sumInsuredTextView);
        grossPremiumHeaderTextView = (TextView) findViewById(R.id.grossPremiumHeaderTextView);
        grossPremiumTextView = (TextView) findViewById(R.id.grossPremiumTextView);
        column1TextView = (TextView) findViewById(R.id.column1TextView);
        column1ValueTextView = (TextView) findViewById(R.id.column1ValueTextView);
        column2TextView = (TextView) findViewById(R.id.column2TextView);
        column2ValueTextView = (TextView) findViewById(R.id.column2ValueTextView);
        column3TextView = (TextView) findViewById(R.id.column3TextView);
        column3ValueTextView = (TextView) findViewById(R.id.column3ValueTextView);
        column4TextView = (TextView) findViewById(R.id.column4TextView);
        column4ValueTextView = (TextView) findViewById(R.id.column4ValueTextView);
        column5Layout = (LinearLayout) findViewById(R.id.column5Layout);
        column5TextView = (TextView) findViewById(R.id.column5TextView);
        column5ValueTextView = (TextView) findViewById(R.id.column5ValueTextView);
        column6Layout = (LinearLayout) findViewById(R.id.column6Layout);
        column6TextView = (TextView) findViewById(R.id.column6TextView);
        column6ValueTextView = (TextView) findViewById(R.id.column6ValueTextView);
        column7Layout = (LinearLayout) findViewById(R.id.column7Layout);
        column7TextView = (TextView) findViewById(R.id.column7TextView);
        column7ValueTextView = (TextView) findViewById(R.id.column7ValueTextView);
        column8Layout = (LinearLayout) findViewById(R.id.column8Layout);
        column8TextView = (TextView) findViewById(R.id.column8TextView);
        column8ValueTextView = (TextView) findViewById(R.id.column8ValueTextView);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        filesLayout = (LinearLayout) findViewById(R.id.filesLayout);
        blankTextView = (TextView) findViewById(R.id.blankTextView);

        mainLayout.setVisibility(View.GONE);
        blankTextView.setVisibility(View.GONE);
    }

    /**
     * Sets the title and builds the request: cmdAction, trNo, statusTRXN and an optional dueDate.
     */
    private void getReportDetails() {
        setTitle(getString(R.string.transaction_details));
        ArrayList<NameValuePair> parametersList = new ArrayList<NameValuePair>();
        parametersList.add(new BasicNameValuePair("cmdAction", "getTRXNDetails"));
        parametersList.add(new BasicNameValuePair("trNo", reportObject.getTrNo()));
        String status = reportObject.getStatus();
        // Both renewal labels go to the server as one code; for example, "Not Renewed" is sent as
        // statusTRXN=RNW and also switches the title. Every other status is sent unchanged.
        if("Renewed".equals(reportObject.getStatus()) || "Not Renewed".equals(reportObject.getStatus()) ){
            setTitle(getString(R.string.transaction_details_rnw));
            status = "RNW";
        }
        parametersList.add(new BasicNameValuePair("statusTRXN", status));
        // A due date of "-" counts as absent, so the parameter is left out instead of sent as a
        // dash.
        if(reportObject.getDueDate() != null && !"-".equals(reportObject.getDueDate())){
            parametersList.add(new BasicNameValuePair("dueDate", reportObject.getDueDate()));
        }
        // This activity serves as both the Context and the ResponseInterface; the tag set below is
        // the one processrequest checks.
        HttpReqResp httpRequestResponse = new HttpReqResp(this, this, Constants.REPORT_URL);
        httpRequestResponse.setParams(parametersList);
        httpRequestResponse.setRequestedfor("getTRXNDetails");
        httpRequestResponse.execute();
    }

    /**
     * Adds one row to filesLayout per entry; each row shows the key as its label, and the value is
     * the file name used by both buttons.
     */
    private void setFilesView(final ArrayList<KeyValue> filesArray){
        int size = filesArray.size();
        for(int i=0;i<size;i++){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent and attached later by filesLayout.addView.
            View view = inflater.inflate(R.layout.row_document_details,null);
            TextView documentLabelTextView = view.findViewById(R.id.documentLabelText);
            documentLabelTextView.setText(filesArray.get(i).getKey());

            TextView downloadTextView = view.findViewById(R.id.downloadText);
            // Both buttons carry the row index, so a listener can find its entry; for example, a
            // tap on the third row reads tag 2 and uses filesArray.get(2).getValue().
            downloadTextView.setTag(i);
            TextView emailTextView = view.findViewById(R.id.emailText);
            emailTextView.setTag(i);
            downloadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = filesArray.get(Integer.parseInt(v.getTag().toString())).getValue();
                    downloadFile(fileName);
                }
            });
            emailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = filesArray.get(Integer.parseInt(v.getTag().toString())).getValue();
                    sendEmail(fileName);
                }
            });
            filesLayout.addView(view);
        }
    }

    /**
     * Opens the download URL for one file in the browser; sendEmail shares the same URL.
     */
    private void downloadFile(String fileName){
        // The file name is encoded into the query string.
        Utils.openUrlInBrowser(this, Constants.REPORT_URL + "?cmdAction=getFileDownload&file="+Uri.encode(fileName));
    }

    /**
     * Shares the download link as plain text; the system picks which app receives ACTION_SEND.
     */
    private void sendEmail(String fileName) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Constants.REPORT_URL + "?cmdAction=getFileDownload&file="+Uri.encode(fileName));
        startActivity(emailIntent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void processrequest(String msg, String tag) throws Exception {
        // Replies with any other tag are ignored.
        if ("getTRXNDetails".equals(tag)) {
            Gson gson = new Gson();
            reportDetailObject = gson.fromJson(msg, new TypeToken<ReportDetailObject>() {}.getType());
            // When parsing gives null, the screen is not filled and mainLayout stays hidden.
            if(reportDetailObject != null){
                policyHolderTextView.setText(reportDetailObject.getPolicyHolder());
                policyNoTextView.setText(reportDetailObject.getPolicyNo());
                planNameTextView.setText(reportDetailObject.getPlanName());
                // A currency of "-" counts as none, but the separating space is still added; for
                // example, "INR" gives "INR " followed by the formatted sum, and "-" gives a
                // leading space.
                String currency = "";
                if(!"-".equals(reportDetailObject.getCurrency())){
                    currency = reportDetailObject.getCurrency();
                }
                sumInsuredTextView.setText(currency + " "+Utils.toIndianFormat(reportDetailObject.getSumAssured()));
                grossPremiumTextView.setText(Utils.toIndianRupeeFormat(reportDetailObject.getGrossPremium()));

                // Collects the document links to list, in the order application, policy, renewal.
                ArrayList<KeyValue> keyValueArray = new ArrayList<KeyValue>();

                // For a PRP status, the policy-number slot shows the application number instead.
                if("PRP".equals(reportObject.getStatus())){
                    policyNoHeaderTextView.setText(getString(R.string.application));
                    policyNoTextView.setText(reportDetailObject.getAppNo());
                }else if("Renewed".equals(reportObject.getStatus()) || "RNW".equals(reportObject.getStatus())
                        || "Not Renewed".equals(reportObject.getStatus())
                        ) {
                    // For renewal statuses, the four header slots are reused: old policy number,
                    // new policy number, the plan name in the sum-insured slot, and the renewal
                    // sum assured in the premium slot.
                    policyNoHeaderTextView.setText(getString(R.string.old_policy_no));
                    planNameHeaderTextView.setText(getString(R.string.new_policy_no));
                    planNameTextView.setText(reportDetailObject.getNewPolicyno());

                    sumInsuredTextView.setText(reportDetailObject.getPlanName());
                    sumInsuredHeaderTextView.setText(getString(R.string.plan));

                    grossPremiumHeaderTextView.setText(getString(R.string.sum_insuerd));
                    grossPremiumTextView.setText(currency + " "+Utils.toIndianFormat(reportDetailObject.getRnwSumAssured()));
                }
                // The content becomes visible only after the header has been filled.
                mainLayout.setVisibility(View.VISIBLE);

                // The row set depends on status: eight rows for INF and INF-PRO, five for PRP,
                // eight for REJ and NOT-INF, and five for Renewed and Not Renewed. Any other
                // status, "RNW" included, sets no rows.
                if("INF".equals(reportObject.getStatus()) || "INF-PRO".equals(reportObject.getStatus())){
                    setTextFieldData(new String[]{getString(R.string.status), getString(R.string.prem_freq),
                            getString(R.string.risk_start),getString(R.string.risk_end),getString(R.string.trans_type),
                            getString(R.string.plan_type),getString(R.string.issue_date),getString(R.string.login_date)
                            },
                            new String[]{reportDetailObject.getTrxnstatus(), reportDetailObject.getFreq() ,
                                    Utils.formatDate(reportDetailObject.getRiskDate()),
                                    Utils.formatDate(reportDetailObject.getRiskExpDate()),
                                    reportDetailObject.getTrxnType(),reportDetailObject.getPlanTypeDesc(),
                                    Utils.formatDate(reportDetailObject.getIssueDate()),Utils.formatDate(reportDetailObject.getLoginDate())});
                }else if("PRP".equals(reportObject.getStatus())){
                    // Five rows, so setTextFieldData hides columns 6 to 8.
                    setTextFieldData(new String[]{getString(R.string.status), getString(R.string.prem_freq),
                            getString(R.string.trans_type),getString(R.string.plan_type),
                            getString(R.string.login_date)
                            },
                            new String[]{reportDetailObject.getTrxnstatus(), reportDetailObject.getFreq() ,
                                    reportDetailObject.getTrxnType(),reportDetailObject.getPlanTypeDesc(),
                                    Utils.formatDate(reportDetailObject.getLoginDate())});
                }else if("REJ".equals(reportObject.getStatus()) || "NOT-INF".equals(reportObject.getStatus())){
                    // Adds the reject date, the reason and the application number to the common
                    // status, frequency, type and login rows.
                    setTextFieldData(new String[]{getString(R.string.status), getString(R.string.prem_freq),
                            getString(R.string.trans_type),getString(R.string.plan_type),
                            getString(R.string.login_date), getString(R.string.not_inf_date),
                            getString(R.string.reason),getString(R.string.application)
                            },
                            new String[]{reportDetailObject.getTrxnstatus(), reportDetailObject.getFreq() ,
                                    reportDetailObject.getTrxnType(),reportDetailObject.getPlanTypeDesc(),
                                    Utils.formatDate(reportDetailObject.getLoginDate()),
                                    Utils.formatDate(reportDetailObject.getRejectDate()),
                                    reportDetailObject.getRejReason(),reportDetailObject.getAppNo()});
                }else if("Renewed".equals(reportObject.getStatus()) || "Not Renewed".equals(reportObject.getStatus())){
                    // The premium due date comes from the summary row in reportObject, not from
                    // the detail response.
                    setTextFieldData(new String[]{getString(R.string.renewal_status), getString(R.string.plan_type),
                                    getString(R.string.prem_due_date),getString(R.string.last_premium),
                                    getString(R.string.login_date)
                            },
                            new String[]{reportDetailObject.getRnwstatus(), reportDetailObject.getPlanTypeDesc(),
                                    Utils.formatDate(reportObject.getDueDate()),
                                    Utils.toIndianRupeeFormat(reportDetailObject.getLastGrossPremium()),
                                    Utils.formatDate(reportDetailObject.getLoginDate())});
                }
                // Null and "-" both mean no document.
                if(reportDetailObject.getAppImg() != null && !"-".equals(reportDetailObject.getAppImg())){
                    keyValueArray.add(new KeyValue(getString(R.string.application),reportDetailObject.getAppImg()));
                }
                if(reportDetailObject.getPlcImg() != null && !"-".equals(reportDetailObject.getPlcImg())){
                    keyValueArray.add(new KeyValue(getString(R.string.policy),reportDetailObject.getPlcImg()));
                }
                if(reportDetailObject.getRnwImg() != null && !"-".equals(reportDetailObject.getRnwImg())){
                    keyValueArray.add(new KeyValue(getString(R.string.renewal),reportDetailObject.getRnwImg()));
                }
                // With no documents, the list is hidden and the placeholder text is shown instead.
                if(keyValueArray.size() > 0){
                    setFilesView(keyValueArray);
                }else{
                    filesLayout.setVisibility(View.GONE);
                    blankTextView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Writes text[i] and value[i] into column pair i+1; value must be at least as long as text,
     * and text can have at most eight entries, or the array index goes out of bounds.
     */
    private void setTextFieldData(String [] text, String [] value){
        TextView[] textViews = new TextView[]{column1TextView,column2TextView,column3TextView,column4TextView,
                column5TextView, column6TextView, column7TextView,column8TextView};
        TextView[] textValueViews = new TextView[]{column1ValueTextView,column2ValueTextView,column3ValueTextView,column4ValueTextView,
                column5ValueTextView, column6ValueTextView, column7ValueTextView,column8ValueTextView};

        int length = text.length;
        for(int i=0;i<length;i++){
            textViews[i].setText(text[i]);
            textValueViews[i].setText(value[i]);
        }
        // For example, the five-row PRP call fills columns 1 to 5 and hides the layouts of columns
        // 6 to 8.
        if(length <= 5){
            column6Layout.setVisibility(View.GONE);
            column7Layout.setVisibility(View.GONE);
            column8Layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void processFailure(int errorCode) {

    }
}
