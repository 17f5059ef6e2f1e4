/*
 * Shows one claim. The claim ID from the launching intent and the branch code from shared
 * preferences are posted to the policy-history endpoint, and the first element of the JSON array
 * reply is copied into the text views by setDefaults. HttpReqResp calls back processrequest on a
 * reply and processFailure on an error. A toolbar menu item renders the claim layout into a bitmap
 * through getScreenShot and shows it in a dialog. For the first seconds after launch, a timer that
 * shares the isFirstTime flag with onCreate keeps re-rendering that snapshot.
 */
package com.fennevex.mciadesk.clienthistory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.ClaimDetailsBean;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClaimDetailsActivity extends AppCompatActivity implements ResponseInterface {

    private TextView policyHolderName;
    private TextView claimantNameTextView;
    private TextView relationWithPHTextView;
    private TextView policyNumTextView;
    private TextView planNameTextView;
    private TextView sumInsuredTextView;
    private TextView intIdTextView;
    private TextView statusTextView;
    private TextView claimAmtTextView;
    private TextView settledAmtTextView;
    private TextView lossEventDateTextView;
    private TextView intimationTextView;
    private TextView admissionTextView;
    private TextView disallowedTextView;
    private TextView disAllowanceReasonTextView;
    private TextView dischargeTextView;
    private TextView settlementTextView;
    private TextView providerTextView;
    private TextView diagnosisTextView;
    private TextView insurerTextView;
    private TextView rejReasonTextView;
    private TextView rejRemarksTextView;

    private LinearLayout claimDetailLayout;
    private ScrollView snapScrollView;
    private LinearLayout snapLayout;
    /**
     * Set true in onCreate and cleared by the timer's onFinish; oneTimeCall starts the timer only
     * while it is true.
     */
    private boolean isFirstTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claimdetails);
        setSupportActionBar((Toolbar) findViewById(R.id.claimDetailsToolbar));
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.claim_details_header));
        // findViews runs before getDefaults so the fields are bound before any reply is written
        // into them.
        findViews();
        getDefaults();
        // The flag must be true before oneTimeCall runs, or no timer is started.
        isFirstTime = true;
        oneTimeCall();
    }

    private void findViews() {
        policyHolderName = findViewById(R.id.policyHolderName);
        claimantNameTextView = findViewById(R.id.claimantNameTextView);
        relationWithPHTextView = findViewById(R.id.relationWithPHTextView);
        policyNumTextView = findViewById(R.id.policyNumTextView);
        planNameTextView = findViewById(R.id.planNameTextView);
        sumInsuredTextView = findViewById(R.id.sumInsuredTextView);
        intIdTextView = findViewById(R.id.intIdTextView);
        statusTextView = findViewById(R.id.statusTextView);
        claimAmtTextView = findViewById(R.id.claimAmtTextView);
        settledAmtTextView = findViewById(R.id.settledAmtTextView);
        lossEventDateTextView = findViewById(R.id.lossEventDateTextView);
        intimationTextView = findViewById(R.id.intimationTextView);
        admissionTextView = findViewById(R.id.admissionTextView);
        disallowedTextView = findViewById(R.id.disallowedTextView);
        disAllowanceReasonTextView = findViewById(R.id.disAllowanceReasonTextView);
        dischargeTextView = findViewById(R.id.dischargeTextView);
        settlementTextView = findViewById(R.id.settlementTextView);
        providerTextView = findViewById(R.id.providerTextView);
        diagnosisTextView = findViewById(R.id.diagnosisTextView);
        insurerTextView = findViewById(R.id.insurerTextView);
        rejReasonTextView = findViewById(R.id.rejReasonTextView);
        rejRemarksTextView = findViewById(R.id.rejRemarksTextView);

        claimDetailLayout = findViewById(R.id.claimDetailLayout);
        snapLayout = findViewById(R.id.snapRelativeLayout);
        snapScrollView = findViewById(R.id.snapScrollView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Builds the snapshot on demand; getScreenShot returns null if the claim layout has no
            // size yet, and that null is handed to the dialog.
            case R.id.action_name:
                Bitmap bitmap = getScreenShot();
                Utils.showAlertDialog(this, getString(R.string.claim_details_header), bitmap);
                return true;
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    /**
     * A missing, empty or whitespace-only claimID sends no request, so every field keeps its
     * layout default.
     */
    private void getDefaults() {
        if (getIntent() != null) {
            String claimID = getIntent().getStringExtra("claimID");
            if (claimID != null && !TextUtils.isEmpty(claimID.trim())) {
                getClaimDetails(claimID);
            }
        }
    }

    private void getClaimDetails(String claimID) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmdAction", "getClaimDetails"));
        // The branch code is read from shared preferences when the request is built, not passed in
        // by the caller.
        String brCode = SharedPrefsUtils.getStringPreference(this, "brCode");
        params.add(new BasicNameValuePair("brCode", brCode));
        params.add(new BasicNameValuePair("claimID", claimID));

        HttpReqResp httpReqResp = new HttpReqResp(this, this, Constants.POLICY_HISTORY_URL);
        httpReqResp.setParams(params);
        // The tag comes back as requestedfor in processrequest, which ignores it because this
        // screen sends only this one request.
        httpReqResp.setRequestedfor("getClaimDetails");
        httpReqResp.execute();
    }

    @Override
    public void processrequest(String response, String requestedfor) throws Exception {
        // A null or blank reply is dropped without notice; any other reply goes to
        // parseClaimDetails, whose exceptions propagate through the declared throws.
        if (response != null && !TextUtils.isEmpty(response.trim())) {
            parseClaimDetails(response);
        }
    }

    /**
     * The reply must be a JSON array of claim objects, and only the first element is shown. An
     * empty array makes get(0) throw IndexOutOfBoundsException. The JSON literal null makes
     * fromJson return null, so get(0) throws NullPointerException. Malformed JSON throws out of
     * processrequest.
     */
    private void parseClaimDetails(String response) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<ClaimDetailsBean>>() {
        }.getType();

        List<ClaimDetailsBean> claimDetailsBeanList = gson.fromJson(response, listType);

        setDefaults(claimDetailsBeanList.get(0));
    }

    private void setDefaults(ClaimDetailsBean claimDetailsBean) {
        // Replaces the title set in onCreate; for example, policy number P123 gives "Claim Detail
        // (P123)".
        setTitle("Claim Detail (" + claimDetailsBean.getPolicyNo() + ")");
        policyHolderName.setText(claimDetailsBean.getAcName());
        claimantNameTextView.setText(claimDetailsBean.getClaimantName());
        // The relation field is filled from getPolicyHolder, while the holder name view above gets
        // getAcName.
        relationWithPHTextView.setText(claimDetailsBean.getPolicyHolder());
        policyNumTextView.setText(claimDetailsBean.getPolicyNo());
        planNameTextView.setText(claimDetailsBean.getPlanAbb());
        String currency = claimDetailsBean.getCurrency();
        // A currency of "-" is blanked, so the sum keeps a leading space: currency "-" with
        // formatted sum X shows " X", and currency "INR" shows "INR X".
        if (TextUtils.equals("-", currency)) {
            currency = "";
        }
        String sumAssured = currency + " " + Utils.toIndianFormat(claimDetailsBean.getSumAssured());

        sumInsuredTextView.setText(sumAssured);
        intIdTextView.setText(claimDetailsBean.getClaimIntID());
        statusTextView.setText(claimDetailsBean.getClaimStatus());
        // The claim, settled and disallowed amounts go through toIndianRupeeFormat, while the sum
        // insured above uses toIndianFormat with the reply's own currency prefix.
        claimAmtTextView.setText(Utils.toIndianRupeeFormat(claimDetailsBean.getClaimAmt()));
        settledAmtTextView.setText(Utils.toIndianRupeeFormat(claimDetailsBean.getSettledAmt()));
        // Every date is passed through Utils.formatDate exactly as received.
        lossEventDateTextView.setText(Utils.formatDate(claimDetailsBean.getLossDate()));
        intimationTextView.setText(Utils.formatDate(claimDetailsBean.getIntimationDate()));
        admissionTextView.setText(Utils.formatDate(claimDetailsBean.getAdmissionDate()));

        disallowedTextView.setText(Utils.toIndianRupeeFormat(claimDetailsBean.getDisallowedAmt()));
        disAllowanceReasonTextView.setText(claimDetailsBean.getDisallowedRsn());
        dischargeTextView.setText(Utils.formatDate(claimDetailsBean.getDischargeDate()));
        settlementTextView.setText(Utils.formatDate(claimDetailsBean.getSettledDate()));
        providerTextView.setText(claimDetailsBean.getProvider());
        diagnosisTextView.setText(claimDetailsBean.getDiagnosis());
        insurerTextView.setText(claimDetailsBean.getInsRemarks());
        rejReasonTextView.setText(claimDetailsBean.getRejReason());
        rejRemarksTextView.setText(claimDetailsBean.getRejRemarks());
    }

    /**
     * Request failures are ignored, so the screen keeps its layout defaults and no message is
     * shown.
     */
    @Override
    public void processFailure(int errorCode) {

    }

    // Renders the snapshot repeatedly for the first few seconds after launch
    private void oneTimeCall() {
        if (isFirstTime) {
            // A three-second countdown that ticks about once a second; each tick calls
            // getScreenShot, which as a side effect puts a fresh render of the claim layout into
            // snapImageView.
            new CountDownTimer(3000, 1000) {
                Bitmap bitmapImg;

                public void onTick(long millisUntilFinished) {
                    bitmapImg = getScreenShot();
                }

                public void onFinish() {
                    // Clearing the flag stops a later oneTimeCall from starting another timer.
                    isFirstTime = false;
                }
            }.start();
        }
    }

    public Bitmap getScreenShot() {
        // Proceeds when either dimension is positive; both are zero before the first layout pass,
        // and then null is returned.
        int w = claimDetailLayout.getWidth();
        int h = claimDetailLayout.getHeight();
        if (h > 0 || w > 0) {
            // Height is passed before width. The claim layout is drawn into snapImageView first,
            // and only then is the returned bitmap drawn from snapLayout.
            Bitmap bitmap = Utils.getBitmapFromView(claimDetailLayout, claimDetailLayout.getHeight(), claimDetailLayout.getWidth());
            ImageView imageView = findViewById(R.id.snapImageView);
            imageView.setImageBitmap(bitmap);

            // The returned bitmap is sized by the scroll view's first child, which is the full
            // scrolled content and not just the visible window; if that size is zero, null is
            // returned.
            w = snapScrollView.getChildAt(0).getWidth();
            h = snapScrollView.getChildAt(0).getHeight();
            if (w > 0 || h > 0) {
                bitmap = Utils.getBitmapFromView(snapLayout, h, w);
                return bitmap;
            }
        }
        return null;
    }
}
