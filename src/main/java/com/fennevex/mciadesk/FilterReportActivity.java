/*
 * Lets the user build a report filter over period, status, insurer, plan type, plan, policy holder
 * and policy number, then hands the choices back to the calling screen as a result Intent.
 * onCreate reads the current filter from the launching Intent. Each click on a side tab changes
 * which panel is shown: the period dates or month radios, the status radios, or one checkable list
 * whose adapter is rebuilt for each tab. Insurers and plan types are fetched once into static
 * lists. Plans, holders and numbers are requested from the server with the current upstream
 * selections and arrive through processrequest. Selections are held as code strings, so checked
 * rows are worked out again from the codes whenever the adapter or the search text changes.
 */
package com.fennevex.mciadesk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.bean.CompanyObject;
import com.fennevex.mciadesk.bean.PlanObject;
import com.fennevex.mciadesk.bean.PolicyHolderObject;
import com.fennevex.mciadesk.bean.PolicyNumberObject;
import com.fennevex.mciadesk.bean.TypeObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.StaticData;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.dialog.DialogUtils;
import com.lorvelin.utilities.utils.DateUtil;
import com.lorvelin.utilities.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own HTTP callback, search listener and click listener. Every tab, checkbox, date
 * button and action button goes through the single onClick method, and every server reply goes
 * through processrequest.
 */
public class FilterReportActivity extends AppCompatActivity implements ResponseInterface, SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Adapter currently attached to dataListView. Its element type follows filterType, and item
     * clicks cast rows by that type, so the two must change together.
     */
    private ArrayAdapter arrayAdapter;
    private ListView dataListView;
    /**
     * Text filter of arrayAdapter, taken again whenever a new adapter is built. It stays null
     * until the first list is shown, and until then typing in the search box does nothing.
     */
    private Filter filter;

    private CheckBox planCheckBox, insurerCheckBox, statusCheckBox, periodCheckBox, typeCheckBox, policyHolderCheckBox, policyNoCheckBox;
    private LinearLayout filterLayout, listLayout, periodLayout, typeLayout, insurerLayout, planLayout, statusLayout, policyHolderLayout, policyNoLayout;
    private SearchView searchView;
    /**
     * Active tab. It starts on Period, matching the period highlight set in onCreate.
     */
    Constants.ReportFilterType filterType = Constants.ReportFilterType.Period;

    /**
     * Static, so the insurer and plan type lists outlive this screen within the same process.
     * onCreate requests them only while one of them is null.
     */
    static ArrayList<CompanyObject> companyList;
    static ArrayList<TypeObject> typeList;
    /**
     * Server results for the dependent tabs. Each request replaces them because they depend on the
     * current upstream selections.
     */
    private ArrayList<PlanObject> planList;
    private ArrayList<PolicyHolderObject> policyHolderList;
    private ArrayList<PolicyNumberObject> policyNumberList;

    /**
     * Selected codes for each tab, stored as codes rather than row positions so they survive
     * filtering and adapter swaps. onClick writes these lists back to the result under the same
     * keys that getIntentValues reads.
     */
    private ArrayList<String> selectedPlans = new ArrayList<>();
    private ArrayList<String> selectedTypes = new ArrayList<>();
    private ArrayList<String> selectedCompanies = new ArrayList<>();
    private ArrayList<String> selectedPolicyHolders = new ArrayList<>();
    private ArrayList<String> selectedPolicyNumbers = new ArrayList<>();

    private Button applyButton, clearFiltersButton, fromDateButton, toDateButton;
    private RadioGroup statusRadioGroup, periodRadioGroup;
    private Boolean isDefault = true;
    private LinearLayout periodLinearLayout;
    /**
     * Position of the checked period radio. A value of -1 means none was passed in, and the fourth
     * (default) radio is used.
     */
    private int periodIndex = -1;
    String reportType, period;
    String insuranceType;

    /**
     * Order matters here. Views must be found before getIntentValues writes into the date buttons
     * and status radios. getIntentValues must run before setPeriodLayout because it sets
     * reportType and periodIndex, which choose the period widget and the checked radio.
     * toggleCheckboxStatus runs last so the plan, holder and number tabs start enabled or disabled
     * according to the restored selections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Filter");

        findViews();
        setCheckboxSelection(periodLinearLayout);
        getIntentValues();
        setPeriodLayout();
        setPeriodVisibility();
        setListeners();
        toggleCheckboxStatus();

        // The insurer and plan type lists are fetched only while the static lists are empty; later
        // launches reuse them.
        if (companyList == null || typeList == null) {
            getFilterValues();
        }
    }

    @Override
    public void onResume() {
        // Resets the shared network flag each time the screen comes to the foreground, before the
        // superclass resume runs.
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    /**
     * Besides the view lookups, this wires the date buttons and the search box. The search box is
     * expanded at once, so typing filters the current list without an extra tap.
     */
    private void findViews() {
        dataListView = (ListView) findViewById(R.id.dataListView);

        periodCheckBox = (CheckBox) findViewById(R.id.periodCheckBox);
        typeCheckBox = (CheckBox) findViewById(R.id.typeCheckBox);
        insurerCheckBox = (CheckBox) findViewById(R.id.insurerCheckBox);
        planCheckBox = (CheckBox) findViewById(R.id.planCheckBox);
        statusCheckBox = (CheckBox) findViewById(R.id.statusCheckBox);
        policyHolderCheckBox = (CheckBox) findViewById(R.id.policyHolderCheckBox);
        policyNoCheckBox = (CheckBox) findViewById(R.id.policyNoCheckBox);

        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        listLayout = (LinearLayout) findViewById(R.id.listLayout);

        applyButton = (Button) findViewById(R.id.applyButton);
        clearFiltersButton = (Button) findViewById(R.id.clearFiltersButton);
        fromDateButton = (Button) findViewById(R.id.fromDateButton);
        toDateButton = (Button) findViewById(R.id.toDateButton);

        statusRadioGroup = (RadioGroup) findViewById(R.id.statusRadioGroup);
        periodRadioGroup = (RadioGroup) findViewById(R.id.periodRadioGroup);
        periodLayout = (LinearLayout) findViewById(R.id.periodLayout);

        searchView = (SearchView) findViewById(R.id.searchView);

        periodLinearLayout = (LinearLayout) findViewById(R.id.periodLinearLayout);
        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        insurerLayout = (LinearLayout) findViewById(R.id.insurerLayout);
        planLayout = (LinearLayout) findViewById(R.id.planLayout);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        policyHolderLayout = (LinearLayout) findViewById(R.id.policyHolderLayout);
        policyNoLayout = (LinearLayout) findViewById(R.id.policyNoLayout);

        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);

        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);

        // The filtering itself goes through the adapter's Filter in onQueryTextChange.
        dataListView.setTextFilterEnabled(true);
    }

    /**
     * Clearing plans also clears holders and numbers, because both of those server lists were
     * narrowed by the plan choice. setCheckbox then refreshes the tab checkmarks and counts.
     */
    private void clearSelectedPlans() {
        selectedPlans.clear();
        setCheckbox();
        clearSelectPolicyHolderAndNumbers();
    }

    /**
     * Drops selected plan codes that are missing from a freshly fetched planList, so codes outside
     * the current insurer and type choice are not sent back. It loops over a clone because
     * removing from the list being looped would skip entries. For example, selections [P1, P9]
     * checked against a reply holding P1 and P2 leave [P1].
     */
    private void resetSelectedPlans() {
        if (planList != null) {
            ArrayList<String> tempList = (ArrayList<String>) selectedPlans.clone();

            int tempSize = tempList.size();

            for (int i = 0; i < tempSize; i++) {
                boolean match = false;
                int size = planList.size();

                for (int j = 0; j < size; j++) {
                    if (tempList.get(i).equals(planList.get(j).getPlanCode())) {
                        match = true;
                    }
                }

                if (!match) {
                    selectedPlans.remove(tempList.get(i));
                }
            }

            setCheckbox();
        }
    }

    private void clearSelectPolicyHolderAndNumbers() {
        selectedPolicyHolders.clear();
        selectedPolicyNumbers.clear();
        setCheckbox();
    }

    /**
     * Applies the same pruning as resetSelectedPlans, separately for holder codes against
     * policyHolderList and for policy numbers against policyNumberList. If a list was never
     * fetched and is still null, its selections are left as they are.
     */
    private void resetSelectPolicyHolderAndNumbers() {
        if (policyHolderList != null) {
            ArrayList<String> tempList = (ArrayList<String>) selectedPolicyHolders.clone();

            int tempSize = tempList.size();

            for (int i = 0; i < tempSize; i++) {
                boolean match = false;
                int size = policyHolderList.size();

                for (int j = 0; j < size; j++) {
                    if (tempList.get(i).equals(policyHolderList.get(j).getPolicyHolderCode())) {
                        match = true;
                    }
                }

                if (!match) {
                    selectedPolicyHolders.remove(tempList.get(i));
                }
            }

            setCheckbox();
        }
        if (policyNumberList != null) {
            ArrayList<String> tempList = (ArrayList<String>) selectedPolicyNumbers.clone();
            int tempSize = tempList.size();

            for (int i = 0; i < tempSize; i++) {
                boolean match = false;
                int size = policyNumberList.size();

                for (int j = 0; j < size; j++) {
                    if (tempList.get(i).equals(policyNumberList.get(j).getPolicyNo())) {
                        match = true;
                    }
                }

                if (!match) {
                    selectedPolicyNumbers.remove(tempList.get(i));
                }
            }

            setCheckbox();
        }
    }

    /**
     * Restores the filter the calling screen last applied. Utils.formatDate reformats the date
     * extras for display, and any exception there is swallowed, so the buttons keep their layout
     * text.
     */
    private void getIntentValues() {
        Log.i("devtag", getIntent().getStringExtra("fromDate"));
        reportType = getIntent().getStringExtra("report");

        try {
            fromDateButton.setText(Utils.formatDate(getIntent().getStringExtra("fromDate")));
            toDateButton.setText(Utils.formatDate(getIntent().getStringExtra("toDate")));
        } catch (Exception e) {

        }

        // These assignments replace the empty lists created when the fields were initialised with
        // the lists carried in the Intent.
        selectedCompanies = getIntent().getStringArrayListExtra("cCode");
        selectedTypes = getIntent().getStringArrayListExtra("planType");
        selectedPlans = getIntent().getStringArrayListExtra("planCode");
        selectedPolicyHolders = getIntent().getStringArrayListExtra("policyHolder");
        selectedPolicyNumbers = getIntent().getStringArrayListExtra("policyNo");
        periodIndex = getIntent().getIntExtra("periodIndex", -1);

        // Only the exact value "N" selects the not-renewed radio. Any other value, including a
        // missing extra, selects renewed.
        String status = getIntent().getStringExtra("status");

        if ("N".equals(status)) {
            statusRadioGroup.check(R.id.notRenewedRadioButton);
        } else {
            statusRadioGroup.check(R.id.renewedRadioButton);
        }

        setCheckbox();
    }

    /**
     * The period widget in use: the month radio group for the "RNW" report, the from/to date
     * layout otherwise. setLayoutVisibility hides it, so it must be assigned before any call that
     * reaches setLayoutVisibility.
     */
    private View periodView;

    /**
     * For the "RNW" report, labels the four period radios with month names relative to
     * StaticData.systemDate, or to the device clock when that is null. For other reports it hides
     * the radio group and the status tab, so only a date range can be chosen.
     */
    private void setPeriodLayout() {
        if ("RNW".equals(reportType)) {
            periodView = periodRadioGroup;
            periodLayout.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");

            Calendar calendar = Calendar.getInstance();

            if (StaticData.systemDate != null)
                calendar.setTime(StaticData.systemDate);

            String month1 = sdf.format(calendar.getTime());

            // The calendar moves +1 month for next month and then -2 months to reach the previous
            // one. With a system date of 15 March, month1 is March, month2 is April and month3 is
            // February.
            calendar.add(Calendar.MONTH, 1);

            String month2 = sdf.format(calendar.getTime());

            calendar.add(Calendar.MONTH, -2);

            // The radio children are labelled in the order previous, current, next and default.
            // onClick maps the checked position back to dates in that same order. A restored
            // periodIndex picks the checked radio, falling back to position 3.
            String month3 = sdf.format(calendar.getTime());

            ((RadioButton) periodRadioGroup.getChildAt(0)).setText("Previous Month(" + month3 + ")");
            ((RadioButton) periodRadioGroup.getChildAt(1)).setText("Current Month(" + month1 + ")");
            ((RadioButton) periodRadioGroup.getChildAt(2)).setText("Next Month(" + month2 + ")");
            ((RadioButton) periodRadioGroup.getChildAt(3)).setText("Default(Today & Next 30 days)");

            ((RadioButton) periodRadioGroup.getChildAt(periodIndex != -1 ? periodIndex : 3)).setChecked(true);
        } else {
            periodView = periodLayout;
            periodRadioGroup.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the periodView choice made in setPeriodLayout, then shows the panel for the active
     * tab. The clear-filters path calls this too, so it must assign periodView itself.
     */
    private void setPeriodVisibility() {
        if ("RNW".equals(reportType)) {
            periodView = periodRadioGroup;
            periodLayout.setVisibility(View.GONE);
        } else {
            periodView = periodLayout;
            periodRadioGroup.setVisibility(View.GONE);
        }

        setViewVisibility();
    }

    private void setListeners() {
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked state read here already reflects this tap: true adds the row's code
                // to the active tab's list, false removes it.
                if (dataListView.getCheckedItemPositions().get(position, false)) {

                    switch (filterType) {
                        // Insurer and type changes call toggleCheckboxStatus because they decide
                        // whether the plan, holder and number tabs are enabled. Removing the last
                        // one clears those downstream selections.
                        case Insurer:
                            selectedCompanies.add(((CompanyObject) arrayAdapter.getItem(position)).getCCode());
                            toggleCheckboxStatus();
                            break;
                        case Plan:
                            selectedPlans.add(((PlanObject) arrayAdapter.getItem(position)).getPlanCode());
                            break;
                        case Type:
                            selectedTypes.add(((TypeObject) arrayAdapter.getItem(position)).getPlanType());
                            toggleCheckboxStatus();
                            break;
                        case PolicyHolder:
                            selectedPolicyHolders.add(((PolicyHolderObject) arrayAdapter.getItem(position)).getPolicyHolderCode());
                            break;
                        case PolicyNumber:
                            selectedPolicyNumbers.add(((PolicyNumberObject) arrayAdapter.getItem(position)).getPolicyNo());
                            break;
                    }
                } else {
                    switch (filterType) {
                        case Insurer:
                            selectedCompanies.remove(((CompanyObject) arrayAdapter.getItem(position)).getCCode());
                            toggleCheckboxStatus();
                            break;
                        case Plan:
                            selectedPlans.remove(((PlanObject) arrayAdapter.getItem(position)).getPlanCode());
                            break;
                        case Type:
                            selectedTypes.remove(((TypeObject) arrayAdapter.getItem(position)).getPlanType());
                            toggleCheckboxStatus();
                            break;
                        case PolicyHolder:
                            selectedPolicyHolders.remove(((PolicyHolderObject) arrayAdapter.getItem(position)).getPolicyHolderCode());
                            break;
                        case PolicyNumber:
                            selectedPolicyNumbers.remove(((PolicyNumberObject) arrayAdapter.getItem(position)).getPolicyNo());
                            break;
                    }
                }

                // Refreshes the tab checkmarks and the bracketed counts after every tap.
                setCheckbox();
            }
        });

        // Overrides the search view's built-in close button so it clears the query and then
        // re-checks rows by code.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchText();
                setCheckedItems();
            }
        });

        planLayout.setOnClickListener(this);
        insurerLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        periodLinearLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);

        policyNoLayout.setOnClickListener(this);
        policyHolderLayout.setOnClickListener(this);

        planCheckBox.setOnClickListener(this);
        insurerCheckBox.setOnClickListener(this);
        typeCheckBox.setOnClickListener(this);
        periodCheckBox.setOnClickListener(this);
        statusCheckBox.setOnClickListener(this);
        policyHolderCheckBox.setOnClickListener(this);
        policyNoCheckBox.setOnClickListener(this);

        // These listeners force each checkbox to mirror its selection list. A tap toggles the box,
        // this listener calls setCheckbox, and setCheckbox sets the box back from the list sizes.
        // That nested change fires the listener once more, but it finds nothing left to change, so
        // the calls stop.
        planCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        insurerCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        typeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        periodCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        statusCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        policyHolderCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        policyNoCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        applyButton.setOnClickListener(this);
        clearFiltersButton.setOnClickListener(this);
    }

    /**
     * Empties both the inner text field and the query. The text change reaches onQueryTextChange,
     * which restores the unfiltered list and re-applies checks.
     */
    public void clearSearchText() {
        final EditText txtSearch = ((EditText) findViewById(R.id.search_src_text));
        txtSearch.setText("");
        searchView.setQuery("", false);
    }

    /**
     * Requests the insurer and plan type lists. The reply returns to processrequest tagged
     * "getTRXNRptDefaultFilter".
     */
    private void getFilterValues() {
        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cmdAction", "getTRXNRptDefaultFilter"));

        HttpReqResp request = new HttpReqResp(this, this, Constants.REPORT_URL);
        request.setParams(params);
        request.setRequestedfor("getTRXNRptDefaultFilter");
        request.execute();
    }

    /**
     * Sends one repeated parameter for each selected type and each selected insurer, so the server
     * narrows plans by both. With nothing selected, only cmdAction is sent.
     */
    private void getPlans() {
        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cmdAction", "getPlans"));

        if (selectedTypes.size() > 0) {
            for (String s : selectedTypes) {
                params.add(new BasicNameValuePair("planType", s));
            }
        }

        if (selectedCompanies.size() > 0) {
            for (String s : selectedCompanies) {
                params.add(new BasicNameValuePair("cCode", s));
            }
        }

        Log.e("Params " + params);

        HttpReqResp request = new HttpReqResp(this, this, Constants.REPORT_URL);
        request.setParams(params);
        request.setRequestedfor("getPlans");
        request.execute();
    }

    /**
     * Narrows holders by type, insurer and plan, sending each selection as its own repeated
     * parameter.
     */
    private void getPolicyHolders() {
        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cmdAction", "getPolicyHolders"));

        if (selectedTypes.size() > 0) {
            for (String s : selectedTypes) {
                params.add(new BasicNameValuePair("planType", s));
            }
        }

        if (selectedCompanies.size() > 0) {
            for (String s : selectedCompanies) {
                params.add(new BasicNameValuePair("cCode", s));
            }
        }

        if (selectedPlans.size() > 0) {
            for (String s : selectedPlans) {
                params.add(new BasicNameValuePair("planCode", s));
            }
        }

        HttpReqResp request = new HttpReqResp(this, this, Constants.REPORT_URL);
        request.setParams(params);
        request.setRequestedfor("getPolicyHolders");
        request.execute();
    }

    /**
     * Narrows policy numbers by every upstream selection, including the selected holders sent
     * under "policyHolderCode".
     */
    private void getPolicyNumbers() {
        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cmdAction", "getPolicyNumbers"));

        if (selectedTypes.size() > 0) {
            for (String s : selectedTypes) {
                params.add(new BasicNameValuePair("planType", s));
            }
        }

        if (selectedCompanies.size() > 0) {
            for (String s : selectedCompanies) {
                params.add(new BasicNameValuePair("cCode", s));
            }
        }

        if (selectedPlans.size() > 0) {
            for (String s : selectedPlans) {
                params.add(new BasicNameValuePair("planCode", s));
            }
        }

        if (selectedPolicyHolders.size() > 0) {
            for (String s : selectedPolicyHolders) {
                params.add(new BasicNameValuePair("policyHolderCode", s));
            }
        }

        HttpReqResp request = new HttpReqResp(this, this, Constants.REPORT_URL);
        request.setParams(params);
        request.setRequestedfor("getPolicyNumbers");
        request.execute();
    }

    /**
     * The toolbar up arrow closes the screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles each server reply according to the tag given to setRequestedfor. Every branch parses
     * the reply with Gson into the matching list, attaches a new adapter for it, and re-checks
     * rows from the selected codes. The plan, holder and number branches first prune selections
     * missing from the reply, and they also clear the search text.
     */
    @Override
    public void processrequest(String data, String requestedFor) throws Exception {
        Gson gson = new Gson();

        if ("getTRXNRptDefaultFilter".equals(requestedFor)) {
            Utils.showProgressDialog(FilterReportActivity.this);

            // The default filter reply is a JSON array whose first object holds the "Insurers" and
            // "PlanTypes" arrays.
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            Type companyListType = new TypeToken<List<CompanyObject>>() {
            }.getType();
            companyList = gson.fromJson(jsonObject.get("Insurers").toString(), companyListType);

            Type typeListType = new TypeToken<List<TypeObject>>() {
            }.getType();
            typeList = gson.fromJson(jsonObject.get("PlanTypes").toString(), typeListType);

            // A new adapter is built only when the Insurer or Type tab is already active.
            // Otherwise the existing adapter is attached again, and the new lists are used once
            // one of those tabs is opened.
            switch (filterType) {
                case Insurer:
                    arrayAdapter = new ArrayAdapter<CompanyObject>(this, R.layout.row_checkable, R.id.textView, companyList);
                    break;
                case Type:
                    arrayAdapter = new ArrayAdapter<TypeObject>(this, R.layout.row_checkable, R.id.textView, typeList);
                    break;
            }

            dataListView.setAdapter(arrayAdapter);
            setCheckedItems();
            setViewVisibility();

            Utils.hideProgressDialog();
        } else if ("getPlans".equals(requestedFor)) {
            planList = gson.fromJson(data, new TypeToken<List<PlanObject>>() {
            }.getType());

            resetSelectedPlans();
            arrayAdapter = new ArrayAdapter<PlanObject>(this, R.layout.row_checkable, R.id.textView, planList);
            dataListView.setAdapter(arrayAdapter);
            setCheckedItems();
            clearSearchText();
            setViewVisibility();
        } else if ("getPolicyHolders".equals(requestedFor)) {
            policyHolderList = gson.fromJson(data, new TypeToken<List<PolicyHolderObject>>() {
            }.getType());

            resetSelectPolicyHolderAndNumbers();
            arrayAdapter = new ArrayAdapter<PolicyHolderObject>(this, R.layout.row_checkable, R.id.textView, policyHolderList);
            dataListView.setAdapter(arrayAdapter);
            setCheckedItems();
            clearSearchText();
            setViewVisibility();
        } else if ("getPolicyNumbers".equals(requestedFor)) {
            policyNumberList = gson.fromJson(data, new TypeToken<List<PolicyNumberObject>>() {
            }.getType());

            resetSelectPolicyHolderAndNumbers();
            arrayAdapter = new ArrayAdapter<PolicyNumberObject>(this, R.layout.row_checkable, R.id.textView, policyNumberList);
            dataListView.setAdapter(arrayAdapter);
            setCheckedItems();
            clearSearchText();
            setViewVisibility();
        }

        // Keeps the search filter bound to whichever adapter is now attached.
        if (arrayAdapter != null) {
            filter = arrayAdapter.getFilter();
        }
    }

    @Override
    public void processFailure(int errorCode) {

    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering happens on every text
     * change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the current list by the typed text, or restores the full list when the text is
     * empty. The list holds checks by row position, and filtering moves rows to new positions. The
     * delayed task therefore clears every check, re-applies them by code, and re-evaluates which
     * tabs are enabled. Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (filter != null) {
            // Filtering runs asynchronously, so the checked rows are restored after a short delay
            if (TextUtils.isEmpty(newText)) {
                // Passing null rebuilds the unfiltered list. notifyDataSetChanged redraws it
                // before the delayed re-check runs.
                filter.filter(null);

                arrayAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataListView.clearChoices();
                        setCheckedItems();
                        toggleCheckboxStatus();
                    }
                }, 5);
            } else {
                filter.filter(newText);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataListView.clearChoices();
                        setCheckedItems();
                        toggleCheckboxStatus();
                    }
                }, 5);
            }
        }

        return true;
    }

    /**
     * Checks the rows whose code is in the active tab's selection list. It only ever checks rows
     * and never unchecks them, so callers that need a fresh state clear the choices first.
     * Positions come from the attached adapter, so they match the filtered rows currently shown.
     */
    private void setCheckedItems() {
        if (dataListView.getAdapter() != null) {
            int size = dataListView.getAdapter().getCount();

            // Insurer and Type run toggleCheckboxStatus again so the downstream tabs stay
            // consistent with the restored checks.
            switch (filterType) {
                case Insurer:
                    for (int i = 0; i < size; i++) {
                        if (selectedCompanies.contains(((CompanyObject) dataListView.getAdapter().getItem(i)).getCCode())) {
                            dataListView.setItemChecked(i, true);
                        }
                    }

                    toggleCheckboxStatus();
                    break;
                case Plan:
                    for (int i = 0; i < size; i++) {
                        if (selectedPlans.contains(((PlanObject) dataListView.getAdapter().getItem(i)).getPlanCode())) {
                            dataListView.setItemChecked(i, true);
                        }
                    }
                    break;
                case Type:
                    for (int i = 0; i < size; i++) {
                        if (selectedTypes.contains(((TypeObject) dataListView.getAdapter().getItem(i)).getPlanType())) {
                            dataListView.setItemChecked(i, true);
                        }
                    }

                    toggleCheckboxStatus();
                    break;
                case PolicyHolder:
                    for (int i = 0; i < size; i++) {
                        if (selectedPolicyHolders.contains(((PolicyHolderObject) dataListView.getAdapter().getItem(i)).getPolicyHolderCode())) {
                            dataListView.setItemChecked(i, true);
                        }
                    }
                    break;
                case PolicyNumber:
                    for (int i = 0; i < size; i++) {
                        if (selectedPolicyNumbers.contains(((PolicyNumberObject) dataListView.getAdapter().getItem(i)).getPolicyNo())) {
                            dataListView.setItemChecked(i, true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Works out each list tab's checkmark from its list: checked when at least one code is
     * selected. Status and period are set checked unconditionally. Because the checkboxes'
     * listener calls back here, these calls are what keep the checkmarks tied to the lists.
     */
    private void setCheckbox() {
        insurerCheckBox.setChecked(selectedCompanies.size() > 0);
        typeCheckBox.setChecked(selectedTypes.size() > 0);
        planCheckBox.setChecked(selectedPlans.size() > 0);
        policyHolderCheckBox.setChecked(selectedPolicyHolders.size() > 0);
        policyNoCheckBox.setChecked(selectedPolicyNumbers.size() > 0);
        statusCheckBox.setChecked(true);
        periodCheckBox.setChecked(true);

        setCount();
    }

    /**
     * Appends the selection count in brackets to checked tabs, for example the insurer label
     * followed by " [2]" when two insurers are selected. When a tab is unchecked, it restores the
     * bare label.
     */
    private void setCount() {
        if (insurerCheckBox.isChecked()) {
            insurerCheckBox.setText(getString(R.string.insurer) + " [" + selectedCompanies.size() + "]");
        } else {
            insurerCheckBox.setText(getString(R.string.insurer));
        }

        if (typeCheckBox.isChecked()) {
            typeCheckBox.setText(getString(R.string.type) + " [" + selectedTypes.size() + "]");
        } else {
            typeCheckBox.setText(getString(R.string.type));
        }

        if (planCheckBox.isChecked()) {
            planCheckBox.setText(getString(R.string.plan) + " [" + selectedPlans.size() + "]");
        } else {
            planCheckBox.setText(getString(R.string.plan));
        }

        if (policyHolderCheckBox.isChecked()) {
            policyHolderCheckBox.setText(getString(R.string.policy_holder) + " [" + selectedPolicyHolders.size() + "]");
        } else {
            policyHolderCheckBox.setText(getString(R.string.policy_holder));
        }

        if (policyNoCheckBox.isChecked()) {
            policyNoCheckBox.setText(getString(R.string.policy_number) + " [" + selectedPolicyNumbers.size() + "]");
        } else {
            policyNoCheckBox.setText(getString(R.string.policy_number));
        }


    }

    /**
     * Maps the active tab to its panel. The five list-based tabs share listLayout, status uses the
     * status radios, and period uses periodView.
     */
    private void setViewVisibility() {
        switch (filterType) {
            case Insurer:
            case Plan:
            case Type:
            case PolicyHolder:
            case PolicyNumber:
                setLayoutVisibility(listLayout);
                break;
            case Status:
                setLayoutVisibility(statusRadioGroup);
                break;
            case Period:
                setLayoutVisibility(periodView);
                break;
        }
    }

    /**
     * Hides every panel before showing the chosen one. periodView is hidden here too, so it must
     * already be assigned when this runs.
     */
    private void setLayoutVisibility(View view) {
        periodRadioGroup.setVisibility(View.GONE);
        statusRadioGroup.setVisibility(View.GONE);
        periodView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Enforces a chain of dependencies: plans need a type or an insurer, and holders and numbers
     * need a type, an insurer or a plan. When a requirement is no longer met, the tab is disabled
     * and its selections cleared, and clearSelectedPlans passes the clearing on to holders and
     * numbers. Plans are checked first, so plans cleared in the first block are already empty when
     * the second condition is tested.
     */
    private void toggleCheckboxStatus() {
        if (selectedTypes.size() > 0 || (selectedCompanies.size() > 0)) {
            planCheckBox.setEnabled(true);
            planLayout.setEnabled(true);
        } else {
            planCheckBox.setEnabled(false);
            planLayout.setEnabled(false);

            clearSelectedPlans();
        }

        if (selectedTypes.size() > 0 || (selectedCompanies.size() > 0) || (selectedPlans.size() > 0)) {
            policyHolderLayout.setEnabled(true);
            policyNoLayout.setEnabled(true);
            policyHolderCheckBox.setEnabled(true);
            policyNoCheckBox.setEnabled(true);
        } else {
            policyHolderLayout.setEnabled(false);
            policyNoLayout.setEnabled(false);
            policyHolderCheckBox.setEnabled(false);
            policyNoCheckBox.setEnabled(false);

            clearSelectPolicyHolderAndNumbers();
        }
    }

    /**
     * Every click on this screen comes through here. Apply validates the filter, packs it into the
     * result and finishes. Clear filters resets everything to defaults and reports clearFilters
     * while the screen stays open. The date buttons open a picker. The tab clicks highlight a tab
     * and switch the panel, loading list data from the static lists or from the server.
     */
    @Override
    public void onClick(View v) {
        if (v == applyButton) {
            Intent data = new Intent();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            // In date-range mode, both dates are parsed from the button text as dd-MM-yyyy. A
            // to-date before the from-date, or a span longer than 365 days, shows an alert and
            // keeps the screen open.
            if (periodView == periodLayout) {
                try {
                    Date date1 = sdf.parse(fromDateButton.getText().toString());
                    Date date2 = sdf.parse(toDateButton.getText().toString());

                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date1);

                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(date2);

                    if (date2.compareTo(date1) < 0) {
                        new DialogUtils().showalert(getString(R.string.msg_from_date), this);
                        return;
                    } else {
                        long diff = cal2.getTimeInMillis() - cal1.getTimeInMillis();
                        // Whole days come from integer division of the milliseconds by 86,400,000.
                        // For example, 10-03 to 09-04 of the same year gives 30 days.
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        if (diffDays > 365) {
                            new DialogUtils().showalert(getString(R.string.msg_period_selection), this);
                            return;
                        }
                    }

                    // The dates are sent in the reversed form produced by Utils.formatRevDate. A
                    // periodIndex of -1 tells the caller no month radio was used.
                    data.putExtra("fromDate", Utils.formatRevDate(fromDateButton.getText().toString()));
                    data.putExtra("toDate", Utils.formatRevDate(toDateButton.getText().toString()));

                    data.putExtra("periodIndex", -1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // In month mode, the checked radio's position within the group selects the range.
                // Dates count from StaticData.systemDate, or from the device clock when that is
                // null.
                int selectedId = periodRadioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) periodRadioGroup.findViewById(selectedId);
                int index = periodRadioGroup.indexOfChild(radioButton);

                Calendar cal = Calendar.getInstance();

                if (StaticData.systemDate != null)
                    cal.setTime(StaticData.systemDate);

                DateUtil dateUtil = new DateUtil();
                String dateString;

                // Positions 0 to 2 shift to the previous, current or next month and span its first
                // to last day. With a system date of 15 March, position 0 gives 01/02 to the last
                // day of February, which is 28 or 29. getActualMaximum is read after the month
                // shift, so the month length is correct.
                if (index < 3) {
                    switch (index) {
                        case 0:
                            cal.add(Calendar.MONTH, -1);
                            break;
                        case 2:
                            cal.add(Calendar.MONTH, 1);
                            break;
                    }

                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    dateString = dateUtil.getString(cal.getTime(), "dd/MM/yyyy");
                    data.putExtra("fromDate", dateString);

                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    dateString = dateUtil.getString(cal.getTime(), "dd/MM/yyyy");
                    data.putExtra("toDate", dateString);
                } else {
                    // Position 3, the default, spans the system date through 30 days later, for
                    // example 15/03 to 14/04.
                    dateString = dateUtil.getString(cal.getTime(), "dd/MM/yyyy");
                    data.putExtra("fromDate", dateString);

                    cal.add(Calendar.DAY_OF_MONTH, 30);
                    dateString = dateUtil.getString(cal.getTime(), "dd/MM/yyyy");
                    data.putExtra("toDate", dateString);
                }

                data.putExtra("periodIndex", index);
                // Status is sent only in month mode, because other reports hide the status tab. A
                // checked first status child means "N", otherwise "Y".
                data.putExtra("status", ((RadioButton) statusRadioGroup.getChildAt(0)).isChecked() ? "N" : "Y");
            }

            // The selection lists go back under the same keys that getIntentValues reads, so
            // reopening the screen restores them.
            data.putExtra("planType", selectedTypes);
            data.putExtra("cCode", selectedCompanies);
            data.putExtra("planCode", selectedPlans);
            data.putExtra("policyHolder", selectedPolicyHolders);
            data.putExtra("policyNo", selectedPolicyNumbers);

            setResult(RESULT_OK, data);
            finish();
        } else if (v == clearFiltersButton) {
            // Reports clearFilters to the caller but does not finish, so the user sees the reset
            // screen. A later apply replaces this result.
            Intent data = new Intent();
            data.putExtra("clearFilters", true);
            setResult(RESULT_OK, data);

            // New empty lists replace the selections. toggleCheckboxStatus below then disables the
            // downstream tabs to match.
            selectedCompanies = new ArrayList<>();
            selectedPolicyNumbers = new ArrayList<>();
            selectedPlans = new ArrayList<>();
            selectedPolicyHolders = new ArrayList<>();
            selectedTypes = new ArrayList<>();

            filterType = Constants.ReportFilterType.Period;
            setCheckboxSelection(periodLinearLayout);

            // setDates resets the date buttons only for reports other than "RNW". For "RNW", the
            // month radios are reset to the default position 3 instead.
            setDates();

            periodIndex = -1;
            ((RadioButton) periodRadioGroup.getChildAt(3)).setChecked(true);
            setPeriodVisibility();

            statusRadioGroup.check(R.id.notRenewedRadioButton);
            // setPeriodLayout applies the month labels again and, with periodIndex now -1,
            // re-checks the default radio.
            setPeriodLayout();
            setCheckbox();
            toggleCheckboxStatus();
        } else if (v == fromDateButton) {
            // Seeds the picker with the date already shown, parsed as dd-MM-yyyy. If parsing
            // fails, the calendar keeps the device's current date.
            Calendar calendar = Calendar.getInstance();

            try {
                DateUtil dateUtil = new DateUtil();

                Date date = dateUtil.getDate(fromDateButton.getText().toString(), "dd-MM-yyyy");
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Utils.showDatePickderDialog("Hello", fromDateButton, getSupportFragmentManager(), null, null, calendar);
        } else if (v == toDateButton) {
            Calendar calendar = Calendar.getInstance();

            try {
                DateUtil dateUtil = new DateUtil();

                Date date = dateUtil.getDate(toDateButton.getText().toString(), "dd-MM-yyyy");
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Utils.showDatePickderDialog("Hello", toDateButton, getSupportFragmentManager(), null, null, calendar);
        } else if (v == periodCheckBox || v == periodLinearLayout) {
            setCheckboxSelection(periodLinearLayout);
            filterType = Constants.ReportFilterType.Period;
            setViewVisibility();
        } else if (v == typeCheckBox || v == typeLayout) {
            setCheckboxSelection(typeLayout);

            // The type and insurer tabs build their adapter from the static lists with no network
            // call, and a repeat tap on the active tab does nothing. If the list has not arrived
            // yet, the tab is highlighted but filterType and the panel stay as they were.
            if (filterType != Constants.ReportFilterType.Type) {
                clearSearchText();

                if (typeList != null) {
                    setCheckbox();
                    // The filter is taken again from the new adapter because onQueryTextChange
                    // uses it. filterType is set before setCheckedItems so rows are matched
                    // against the right selection list.
                    arrayAdapter = new ArrayAdapter<TypeObject>(this, R.layout.row_checkable, R.id.textView, typeList);
                    dataListView.setAdapter(arrayAdapter);
                    filter = arrayAdapter.getFilter();
                    filterType = Constants.ReportFilterType.Type;
                    setCheckedItems();
                    setViewVisibility();
                    toggleCheckboxStatus();
                }
            }
        } else if (v == insurerCheckBox || v == insurerLayout) {
            setCheckboxSelection(insurerLayout);

            if (filterType != Constants.ReportFilterType.Insurer) {
                clearSearchText();

                if (companyList != null) {
                    setCheckbox();
                    arrayAdapter = new ArrayAdapter<CompanyObject>(this, R.layout.row_checkable, R.id.textView, companyList);
                    dataListView.setAdapter(arrayAdapter);
                    filter = arrayAdapter.getFilter();
                    filterType = Constants.ReportFilterType.Insurer;
                    setCheckedItems();
                    toggleCheckboxStatus();
                    setViewVisibility();
                }
            }
        } else if (v == planCheckBox || v == planLayout) {
            setCheckboxSelection(planLayout);

            // The plan, holder and number tabs show the list panel at once and fetch fresh data
            // narrowed by the current upstream selections. processrequest attaches the adapter
            // when the reply arrives; until then, the list keeps the previous tab's rows.
            if (filterType != Constants.ReportFilterType.Plan) {
                filterType = Constants.ReportFilterType.Plan;
                setViewVisibility();
                getPlans();
            }
        } else if (v == policyHolderCheckBox || v == policyHolderLayout) {
            setCheckboxSelection(policyHolderLayout);

            if (filterType != Constants.ReportFilterType.PolicyHolder) {
                filterType = Constants.ReportFilterType.PolicyHolder;
                setViewVisibility();
                getPolicyHolders();
            }
        } else if (v == policyNoCheckBox || v == policyNoLayout) {
            setCheckboxSelection(policyNoLayout);

            if (filterType != Constants.ReportFilterType.PolicyNumber) {
                filterType = Constants.ReportFilterType.PolicyNumber;
                setViewVisibility();
                getPolicyNumbers();
            }
        } else if (v == statusCheckBox || v == statusLayout) {
            setCheckboxSelection(statusLayout);
            filterType = Constants.ReportFilterType.Status;
            setViewVisibility();
        }
    }

    /**
     * Highlights one tab by clearing the selected state on all seven tab layouts and then setting
     * it on the layout passed in.
     */
    private void setCheckboxSelection(LinearLayout layout) {
        planLayout.setSelected(false);
        insurerLayout.setSelected(false);
        statusLayout.setSelected(false);
        policyHolderLayout.setSelected(false);
        policyNoLayout.setSelected(false);
        typeLayout.setSelected(false);
        periodLinearLayout.setSelected(false);
        layout.setSelected(true);
    }

    /**
     * Shared by all seven checkboxes. It ignores which checkbox changed and rebuilds every
     * checkmark from the lists.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setCheckbox();
        }
    };

    /**
     * Sets the default range for reports other than "RNW": the to-date is the day before the
     * system date, and the from-date is 30 days before that. With a system date of 10 April, the
     * buttons read 09-04 and 10-03 of that year.
     */
    private void setDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Calendar cal = Calendar.getInstance();

        if (StaticData.systemDate != null)
            cal.setTime(StaticData.systemDate);

        if (!"RNW".equals(reportType)) {
            cal.add(Calendar.DATE, -1);
            toDateButton.setText(sdf.format(cal.getTime()));

            cal.add(Calendar.DATE, -30);
            fromDateButton.setText(sdf.format(cal.getTime()));
        }
    }
}
