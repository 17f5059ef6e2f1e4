/*
 * Lets the user pick plan types, insurers and plans to filter a dashboard, and returns the picks
 * to the calling screen as an activity result. onCreate wires the views and sends a default
 * request, and its response fills the type, company and plan lists. processrequest then shows the
 * list for the current category through setAdapter and re-checks rows whose codes are in the
 * selection lists. Row clicks add or remove codes in those shared lists, and the category
 * checkboxes only mirror whether a list is non-empty. Apply returns the lists with an ordering
 * flag, and clear filters empties them.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fennevex.mciadesk.bean.CompanyObject;
import com.fennevex.mciadesk.bean.InsuranceObject;
import com.fennevex.mciadesk.bean.PlanObject;
import com.fennevex.mciadesk.bean.TypeObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FilterDashboardActivity extends AppCompatActivity implements ResponseInterface, SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Read from the intent on every request; its plan type group is sent with each filter request.
     */
    InsuranceObject insuranceObject;
    String insuranceType, period;
    /**
     * Category whose list is on screen; starts at Type, matching the highlight findViews puts on
     * the type row.
     */
    Constants.DashboardFilterType filterType = Constants.DashboardFilterType.Type;
    private CheckBox typeCheckBox, insurerCheckBox, planCheckBox;
    private Button applyButton, clearFiltersButton;
    private RadioButton insurerRadioButton, riskDateRadioButton;
    private LinearLayout typeLayout, insurerLayout, planLayout;
    private ListView dataListView;
    private SearchView searchView;
    private ArrayList<CompanyObject> companyList;
    private ArrayList<TypeObject> typeList;
    /**
     * planList is the list shown for plans and may be narrowed by a plans request. allPlanList
     * keeps the full plan list from the default load, so the plan tab can show it again without a
     * request when no type or insurer is picked.
     */
    private ArrayList<PlanObject> planList, allPlanList;
    /**
     * Hold the picked codes: plan codes, plan types and company codes. The default load replaces
     * all three with the intent's lists.
     */
    private ArrayList<String> selectedPlans = new ArrayList<>();
    private ArrayList<String> selectedTypes = new ArrayList<>();
    private ArrayList<String> selectedCompanies = new ArrayList<>();
    private ArrayAdapter arrayAdapter;
    private Filter filter;
    /**
     * Records which kind of request was sent last, so getDefaultValues reads the intent's
     * selections only for the default load. processrequest tells the kinds apart by the response.
     */
    private Boolean isDefault = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_dashboard);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Filter");

        findViews();

        setListeners();

        getFilterValues(true);
    }

    @Override
    public void onResume() {
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    private void findViews() {

        dataListView = (ListView) findViewById(R.id.dataListView);
        searchView = (SearchView) findViewById(R.id.searchView);
        typeCheckBox = (CheckBox) findViewById(R.id.typeCheckBox);
        insurerCheckBox = (CheckBox) findViewById(R.id.insurerCheckBox);
        planCheckBox = (CheckBox) findViewById(R.id.planCheckBox);
        applyButton = (Button) findViewById(R.id.applyButton);
        clearFiltersButton = (Button) findViewById(R.id.clearFiltersButton);
        insurerRadioButton = (RadioButton) findViewById(R.id.insurerRadioButton);
        riskDateRadioButton = (RadioButton) findViewById(R.id.riskDateRadioButton);

        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        insurerLayout = (LinearLayout) findViewById(R.id.insurerLayout);
        planLayout = (LinearLayout) findViewById(R.id.planLayout);

        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
        dataListView.setTextFilterEnabled(true);

        setCheckboxSelection(typeLayout);
    }

    private void clearSelectedPlans() {
        selectedPlans.clear();
        setCheckbox();

        setCheckedItems();
    }

    /**
     * Drops picked plan codes that no longer appear in planList after a narrowed plans response,
     * then refreshes the checkbox counts. For picks [A, B] and a new list with codes [B, C], A is
     * removed and the plan label shows a count of 1. Nothing happens while planList is null. Each
     * pick scans the whole plan list.
     */
    @SuppressWarnings("unchecked")
    private void resetSelectedPlans() {

        boolean isValid;
        if (planList != null) {
            // Iterates a copy because picks are removed from selectedPlans inside the loop;
            // removing from the list being indexed would shift later picks and skip them.
            ArrayList<String> tempPlanList = (ArrayList<String>) selectedPlans.clone();
            int planListSize = tempPlanList.size();
            for (int i = 0; i < planListSize; i++) {
                isValid = false;
                int listSize = planList.size();
                for (int j = 0; j < listSize; j++) {
                    if (tempPlanList.get(i).equals(planList.get(j).getPlanCode())) {
                        isValid = true;
                    }
                }
                if (!isValid) {
                    selectedPlans.remove(tempPlanList.get(i));
                }
            }
            setCheckbox();
        }
    }

    private void setListeners() {

        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list has already toggled the row before calling this listener, so its
                // checked state tells whether the code is added or removed. The item comes from
                // the adapter, so with a search active the position refers to the filtered rows.
                if (dataListView.getCheckedItemPositions().get(i, false)) {
                    switch (filterType) {
                        case Type:
                            selectedTypes.add(((TypeObject) arrayAdapter.getItem(i)).getPlanType());
                            break;
                        case Insurer:
                            selectedCompanies.add(((CompanyObject) arrayAdapter.getItem(i)).getCCode());
                            break;
                        case Plan:
                            selectedPlans.add(((PlanObject) arrayAdapter.getItem(i)).getPlanCode());
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (filterType) {
                        case Type:
                            selectedTypes.remove(((TypeObject) arrayAdapter.getItem(i)).getPlanType());
                            break;
                        case Insurer:
                            selectedCompanies.remove(((CompanyObject) arrayAdapter.getItem(i)).getCCode());
                            break;
                        case Plan:
                            selectedPlans.remove(((PlanObject) arrayAdapter.getItem(i)).getPlanCode());
                            break;
                        default:
                            break;
                    }
                }

                // Keeps the category checkbox and its count in step with the lists after each
                // pick.
                setCheckbox();
            }
        });

        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also sends empty text to onQueryTextChange, which restores the
                // full list; the call below re-checks the rows shown right now.
                clearSearchText();
                setCheckedItems();
            }
        });

        // Shared by the plan checkbox and its row. Work happens only when the plan tab isn't
        // already active, so repeated taps send no new request.
        View.OnClickListener planListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCheckboxSelection(planLayout);

                if (filterType != Constants.DashboardFilterType.Plan) {

                    clearSearchText();

                    // A tap on the checkbox has toggled it; this sets it back to whether any plan
                    // is picked, so the checkboxes act as indicators, not switches.
                    setCheckbox();

                    filterType = Constants.DashboardFilterType.Plan;
                    // With types or insurers picked, an empty list is shown at once and a plans
                    // request narrowed by those picks is sent; its response fills planList.
                    // Otherwise the full list from the default load is reused with no request. For
                    // example, one picked insurer sends returnType "P" with one cCode.
                    if (selectedCompanies.size() > 0 || selectedTypes.size() > 0) {
                        planList = new ArrayList<>();
                        setAdapter(planList);
                        getFilterValues(false);
                    } else {
                        planList = allPlanList;
                        setAdapter(planList);
                        setCheckedItems();
                    }
                }
            }
        };

        planCheckBox.setOnClickListener(planListener);
        planLayout.setOnClickListener(planListener);

        View.OnClickListener insurerListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setCheckboxSelection(insurerLayout);

                if (filterType != Constants.DashboardFilterType.Insurer) {

                    clearSearchText();

                    setCheckbox();

                    // If companyList is still null because the default response hasn't arrived,
                    // setAdapter leaves the previous list on screen, and setCheckedItems skips
                    // those rows by class.
                    setAdapter(companyList);

                    filterType = Constants.DashboardFilterType.Insurer;
                    setCheckedItems();
                }
            }
        };
        insurerLayout.setOnClickListener(insurerListener);
        insurerCheckBox.setOnClickListener(insurerListener);

        View.OnClickListener typeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setCheckboxSelection(typeLayout);

                if (filterType != Constants.DashboardFilterType.Type) {

                    clearSearchText();

                    setCheckbox();

                    setAdapter(typeList);

                    filterType = Constants.DashboardFilterType.Type;
                    setCheckedItems();
                }
            }
        };
        typeLayout.setOnClickListener(typeListener);
        typeCheckBox.setOnClickListener(typeListener);

        // Any change to a category checkbox, a direct tap included, is reset from the selection
        // lists. setChecked inside the callback fires it once more, but that pass finds the state
        // already matching and changes nothing.
        planCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        insurerCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        typeCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        applyButton.setOnClickListener(this);
        clearFiltersButton.setOnClickListener(this);
    }

    /**
     * Highlights only the given category row, so exactly one of the three shows as selected.
     */
    private void setCheckboxSelection(LinearLayout layout) {
        planLayout.setSelected(false);
        insurerLayout.setSelected(false);
        typeLayout.setSelected(false);

        layout.setSelected(true);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            setCheckbox();
        }
    };

    /**
     * Empties both the search field's text and the view's query without submitting;
     * onQueryTextChange then gets empty text and resets the filter.
     */
    public void clearSearchText() {
        EditText searchEditText = ((EditText) findViewById(R.id.search_src_text));
        searchEditText.setText("");
        searchView.setQuery("", false);
    }

    /**
     * Replaces the three selection lists with those passed by the caller. The caller must pass
     * cCode, planType and planCode, because setCheckbox reads their sizes right away. Any orderBy
     * other than "R", including none, selects insurer ordering. Only the default load takes the
     * selections and ordering, so a later plans request keeps the user's picks.
     */
    @SuppressWarnings("unchecked")
    private void getDefaultValues() {
        Intent intent = getIntent();

        insuranceObject = (InsuranceObject) intent.getSerializableExtra("insurance");
        insuranceType = intent.getStringExtra("insType");
        period = intent.getStringExtra("period");

        if (isDefault) {
            selectedCompanies = intent.getStringArrayListExtra("cCode");
            selectedTypes = intent.getStringArrayListExtra("planType");
            selectedPlans = intent.getStringArrayListExtra("planCode");

            String orderBy = intent.getStringExtra("orderBy");
            if ("R".equals(orderBy)) {

                riskDateRadioButton.setChecked(true);
            } else {
                insurerRadioButton.setChecked(true);
            }
        }

        setCheckbox();
    }

    /**
     * Sends the filter request. With isDefault true it asks for all lists ("All"). With false it
     * asks only for plans ("P"), adding one planType parameter per picked type and one cCode per
     * picked company, so picks [T1, T2] add two planType entries. The reply arrives in
     * processrequest.
     */
    private void getFilterValues(boolean isDefault) {

        this.isDefault = isDefault;

        getDefaultValues();

        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("cmdAction", "getTRXNFilterValues"));
        params.add(new BasicNameValuePair("planTypeGrp", insuranceObject.getPlanTypeGrp()));
        params.add(new BasicNameValuePair("insType", insuranceType));
        params.add(new BasicNameValuePair("returnType", isDefault ? "All" : "P"));
        params.add(new BasicNameValuePair("period", period));

        if (!this.isDefault) {
            if (selectedTypes.size() > 0) {

                for (String type : selectedTypes) {
                    params.add(new BasicNameValuePair("planType", type));
                }
            }

            if (selectedCompanies.size() > 0) {
                for (String company : selectedCompanies) {
                    params.add(new BasicNameValuePair("cCode", company));
                }
            }
        }
        Log.e("params ", params.toString());

        HttpReqResp httpReqPost = new HttpReqResp(FilterDashboardActivity.this, FilterDashboardActivity.this, Constants.DASHBOARD_URL);
        httpReqPost.setParams(params);
        httpReqPost.setRequestedfor("getTRXNFilterValues");
        httpReqPost.execute();
    }

    /**
     * Replaces the adapter with one over the given list and keeps its filter for the search view.
     * A null list leaves the old adapter and filter in place. Row text is each item's toString, as
     * ArrayAdapter renders it.
     */
    private void setAdapter(ArrayList object) {

        if (object != null) {
            arrayAdapter = new ArrayAdapter(FilterDashboardActivity.this, R.layout.row_checkable, R.id.textView, object);
            dataListView.setAdapter(arrayAdapter);

            filter = arrayAdapter.getFilter();
        }
    }

    /**
     * Rebuilds the adapter for the current category from the latest lists and re-checks the picks.
     * If that category's list is null, the previous arrayAdapter is set again and stays on screen.
     */
    private void setAdapter() {

        switch (filterType) {
            case Type:
                if (typeList != null) {
                    arrayAdapter = new ArrayAdapter(FilterDashboardActivity.this, R.layout.row_checkable, R.id.textView, typeList);
                }
                break;
            case Insurer:
                if (companyList != null) {
                    arrayAdapter = new ArrayAdapter(FilterDashboardActivity.this, R.layout.row_checkable, R.id.textView, companyList);
                }
                break;
            case Plan:
                if (planList != null) {
                    arrayAdapter = new ArrayAdapter(FilterDashboardActivity.this, R.layout.row_checkable, R.id.textView, planList);
                }
                break;
            default:
                break;
        }

        if (arrayAdapter != null) {
            dataListView.setAdapter(arrayAdapter);

            filter = arrayAdapter.getFilter();
        }

        setCheckedItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void processrequest(String jsonResponse, String requestedfor) throws Exception {
        if ("getTRXNFilterValues".equals(requestedfor)) {

            JSONObject jsonObject = new JSONObject(jsonResponse);

            Gson gson = new Gson();
            // Only the "All" response carries the company list; a plans request sent before it
            // arrives has already set isDefault to false.
            boolean allLists = jsonObject.has("CompanyBean");

            if (allLists) {

                Type companyListType = new TypeToken<List<CompanyObject>>() {
                }.getType();
                companyList = gson.fromJson(jsonObject.get("CompanyBean").toString(), companyListType);

                Type typeListType = new TypeToken<List<TypeObject>>() {
                }.getType();
                typeList = gson.fromJson(jsonObject.get("PlanTypeBean").toString(), typeListType);
            }

            Type planListType = new TypeToken<List<PlanObject>>() {
            }.getType();
            // PlanBean is read from both kinds of response; JSONObject.get throws if it is
            // missing, and the exception leaves processrequest.
            planList = gson.fromJson(jsonObject.get("PlanBean").toString(), planListType);

            // The full list is kept for reuse by the plan tab; a narrowed list instead prunes plan
            // picks it no longer contains.
            if (allLists) {
                allPlanList = planList;
            } else {
                resetSelectedPlans();
            }

            setAdapter();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // filter is null until the first adapter exists, so typing before the lists load does
        // nothing. Returning true marks the change as handled.
        if (filter != null) {
            if (TextUtils.isEmpty(query)) {

                // A null constraint makes ArrayAdapter show all items again. Filtering publishes
                // its results later, so choices are cleared and picks re-checked 5 ms afterwards,
                // letting the checks land on the full list's positions.
                filter.filter(null);
                arrayAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataListView.clearChoices();
                        setCheckedItems();
                    }
                }, 5);
            } else {

                // Rows are re-checked once the filtered list is published, at their new positions.
                dataListView.clearChoices();
                filter.filter(query, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        setCheckedItems();
                    }
                });
            }
        }
        return true;
    }

    /**
     * Checks each row whose code is among the current category's picks. It never unchecks a row,
     * so callers that change row positions clear the choices first.
     */
    private void setCheckedItems() {
        Log.i("Filter Type " + filterType);
        if (dataListView.getAdapter() != null) {
            int size = dataListView.getAdapter().getCount();
            switch (filterType) {
                case Type:
                    for (int i = 0; i < size; i++) {
                        // The class check skips rows of another category, which the list can still
                        // hold when a category's list hasn't loaded and the old adapter was kept.
                        if (dataListView.getAdapter().getItem(i).getClass() == TypeObject.class) {
                            if (selectedTypes.contains(((TypeObject) dataListView.getAdapter().getItem(i)).getPlanType())) {
                                dataListView.setItemChecked(i, true);
                            }
                        }
                    }
                    break;
                case Insurer:
                    for (int i = 0; i < size; i++) {
                        if (dataListView.getAdapter().getItem(i).getClass() == CompanyObject.class) {
                            if (selectedCompanies.contains(((CompanyObject) dataListView.getAdapter().getItem(i)).getCCode())) {
                                dataListView.setItemChecked(i, true);
                            }
                        }
                    }
                    break;
                case Plan:
                    for (int i = 0; i < size; i++) {
                        if (dataListView.getAdapter().getItem(i).getClass() == PlanObject.class) {
                            if (selectedPlans.contains(((PlanObject) dataListView.getAdapter().getItem(i)).getPlanCode())) {
                                dataListView.setItemChecked(i, true);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void processFailure(int errorCode) {
    }

    /**
     * Each category checkbox is checked exactly when its list holds at least one pick; setCount
     * then labels it.
     */
    private void setCheckbox() {
        insurerCheckBox.setChecked(selectedCompanies.size() > 0);
        typeCheckBox.setChecked(selectedTypes.size() > 0);
        planCheckBox.setChecked(selectedPlans.size() > 0);

        setCount();
    }

    /**
     * Adds the pick count to a checked label; for example, three picked insurers give the insurer
     * string followed by " [3]". An unchecked box shows the bare string.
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
    }

    @Override
    public void onClick(View view) {


        if (view == applyButton) {

            Intent intent = new Intent();
            // "I" when insurer ordering is chosen, otherwise "R" for risk date, the same codes
            // getDefaultValues reads from the intent.
            intent.putExtra("orderBy", insurerRadioButton.isChecked() ? "I" : "R");
            intent.putExtra("planType", selectedTypes);
            intent.putExtra("cCode", selectedCompanies);
            intent.putExtra("planCode", selectedPlans);

            setResult(RESULT_OK, intent);
            FilterDashboardActivity.this.finish();
        } else if (view == clearFiltersButton) {

            // Clearing empties the picks, selects risk-date ordering and returns to the type tab,
            // but the screen stays open. The clearFilters result is delivered when the screen
            // later finishes, unless apply replaces it first.
            selectedCompanies.clear();
            selectedPlans.clear();
            selectedTypes.clear();
            insuranceType = "R";

            riskDateRadioButton.setChecked(true);

            filterType = Constants.DashboardFilterType.Type;
            setCheckboxSelection(typeLayout);
            setAdapter();

            setCheckbox();

            Intent intent = new Intent();
            intent.putExtra("clearFilters", true);

            setResult(RESULT_OK, intent);
        }
    }
}
