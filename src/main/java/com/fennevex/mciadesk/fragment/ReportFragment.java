/*
 * Shows one report tab of ReportActivity as a list of ReportObject rows with sticky headers, and
 * opens a row's detail screen when it is tapped. Filter choices and date ranges are kept on the
 * parent activity and shared by every tab. Each tab caches its unfiltered list after the first
 * fetch. Fetches go through HttpReqResp with this fragment as the callback, and processrequest
 * uses the request tag to tell default results from filtered ones. The filter screen returns
 * through onActivityResult, which updates the shared state and either refetches or restores the
 * cached list.
 */
package com.fennevex.mciadesk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.FilterReportActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.ReportActivity;
import com.fennevex.mciadesk.ReportDetailActivity;
import com.fennevex.mciadesk.adapter.ReportAdapter;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.RecyclerItemClickListener;
import com.fennevex.mciadesk.common.ReportDataSetListener;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.StaticData;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportFragment extends Fragment implements ResponseInterface {
    /**
     * Request code for the filter screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_FILTER = 112;
    public RecyclerView mRecyclerView;
    public ReportAdapter cardViewAdapter = null;
    StickyRecyclerHeadersDecoration headersDecor;
    private TextView noRecordsTextView;
    private TextView dateTextView;
    /**
     * Passed to Constants.ReportType.valueOf, so it must name an enum constant exactly;
     * reportStatusShort is the code sent as statusTRXN and compared with "RNW", "All", "NI", "INF"
     * and "PR".
     */
    private String reportStatus;
    private static final String SHORT_STATUS = "shortStatus";
    private String reportStatusShort;
    /**
     * Static, so every instance shares the last listener set by newInstance or onAttach; it
     * supplies the from/to dates shown in dateTextView and receives the defaults computed by
     * setDates.
     */
    private static ReportDataSetListener mReportDataSetListener;
    /**
     * The adapter is built on this list, so it is always cleared and refilled in place rather than
     * replaced; defaultDataList stays null until the first unfiltered fetch returns, and that null
     * is how the code decides whether a default fetch is still needed.
     */
    ArrayList<ReportObject> dataList = new ArrayList<>();
    ArrayList<ReportObject> defaultDataList, filteredList;

    /**
     * position indexes the adapter's own dataList, and the ReportObject found there is put in the
     * intent under "report" for ReportDetailActivity.
     */
    RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent i = new Intent(getActivity(), ReportDetailActivity.class);
            i.putExtra("report", cardViewAdapter.dataList.get(position));
            startActivity(i);
        }
    });

    /**
     * The statuses go into the arguments Bundle so that onCreate reads them back the same way for
     * a new fragment and for one restored by the system.
     */
    public static ReportFragment newInstance(String reportStatusTRXN, String shortStatus, ReportDataSetListener mListener) {


        mReportDataSetListener = mListener;
        ReportFragment reportFragment = new ReportFragment();

        Bundle args = new Bundle();
        args.putString("statusTRXN", reportStatusTRXN);
        args.putString(SHORT_STATUS, shortStatus);
        reportFragment.setArguments(args);

        return reportFragment;
    }

    /**
     * Casts without a check, so this fragment must be hosted by ReportActivity; it reads and
     * writes that activity's filter fields throughout.
     */
    private ReportActivity getParentActivity() {
        return (ReportActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment restored after recreation skips newInstance, so the listener is taken from
        // the activity it is attached to now.
        mReportDataSetListener = (ReportDataSetListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            reportStatus = getArguments().getString("statusTRXN");
            reportStatusShort = getArguments().getString(SHORT_STATUS);
        }
        // Only the tab that is already visible loads at creation; the other tabs load when
        // setUserVisibleHint(true) reaches them.
        if (getUserVisibleHint()) {
            loadData();
        }

        // Needed so that menu selections, including the filter item, are delivered to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report, container, false);

        findViews(rootView);
        setDateText();
        // The pager position picks the title: position 3 shows renewal done when the parent status
        // is "Y" and renewal due otherwise, positions 0–2 and 4 show their tab label, and any
        // other position leaves the title unchanged.
        final int position = getParentActivity().pager.getCurrentItem();
        if (position == 0 || position == 1 || position == 2) {
            getActivity().setTitle(getParentActivity().tabArray.get(position).getValue());
        } else if (position == 3) {
            getActivity().setTitle(getString("Y".equals(getParentActivity().status) ? R.string.renewal_done : R.string.renewal_due));

        } else if (position == 4) {
            getActivity().setTitle(getParentActivity().tabArray.get(position).getValue());

        }

        return rootView;
    }

    private void setDateText() {
        // The renewal tab hides the date line, while other tabs show "from To to" taken from the
        // listener; dateTextView is null until onCreateView has run, which is why both branches
        // check it.
        if ("RNW".equals(reportStatusShort)) {
            getActivity().setTitle(getString("Y".equals(getParentActivity().status) ? R.string.renewal_done : R.string.renewal_due));
            if (dateTextView != null) {
                dateTextView.setVisibility(View.GONE);
            }
        } else if (dateTextView != null) {
            dateTextView.setText(mReportDataSetListener.getFromDate() + " To " + mReportDataSetListener.getToDate());
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.filter:
                showFilterScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloading every time the tab becomes visible is what carries a filter applied on one tab
        // over to the others, through their load flags.
        if (isVisibleToUser) {
            loadData();
        }
    }

    private void findViews(View rootView) {
        noRecordsTextView = (TextView) rootView.findViewById(R.id.noRecordsTextView);
        dateTextView = (TextView) rootView.findViewById(R.id.dateTextView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A view recreated for a fragment that already has its rows gets the same adapter,
        // headers and row taps again.
        if (cardViewAdapter != null) {
            mRecyclerView.setAdapter(cardViewAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            mRecyclerView.addOnItemTouchListener(itemClickListener);
            resetAdapter();
        }
    }

    private void setTitle() {

        // Apart from the renewal tab, the title changes only when the parent has a fromDate;
        // otherwise the current title is kept.
        if ("RNW".equals(reportStatusShort)) {
            getActivity().setTitle(getString("Y".equals(getParentActivity().status) ? R.string.renewal_done : R.string.renewal_due));
        } else if ("All".equals(reportStatusShort)) {
            if (getParentActivity().fromDate != null)
                getActivity().setTitle("All");
        } else if ("NI".equals(reportStatusShort)) {
            if (getParentActivity().fromDate != null) {
                getActivity().setTitle(getString(R.string.rejected));
            }
        } else if (getParentActivity().fromDate != null) {
            getActivity().setTitle(getParentActivity().tabArray.get(getParentActivity().selectedTabPosition).getValue());
        }
    }

    /**
     * Takes one of three paths. With any filter active, it fetches filtered data only if this
     * tab's load flag is set, so one filter change costs each tab a single fetch. With no filter
     * and nothing cached, it computes default dates and fetches. Otherwise it shows the cached
     * default list again.
     */
    private void loadData() {
        try {
            // Any active filter loads filtered data; otherwise the cached default list is reused
            if (getParentActivity().selectedCompanies.size() > 0 || getParentActivity().selectedPlans.size() > 0 || getParentActivity().selectedTypes.size() > 0 ||
                    getParentActivity().selectedPolicyHolders.size() > 0 || getParentActivity().selectedPolicyNumbers.size() > 0 ||
                    (!"RNW".equals(reportStatusShort) && (!getParentActivity().fromDate.equals(getParentActivity().defaultFromDate) || !getParentActivity().toDate.equals(getParentActivity().defaultToDate))) ||
                    ("RNW".equals(reportStatusShort) && (!getParentActivity().clearRenewalFilter && (!getParentActivity().renewalFromDate.equals(getParentActivity().defaultRenewalFromDate) || !getParentActivity().renewalToDate.equals(getParentActivity().defaultRenewalToDate)))) ||
                    !getParentActivity().status.equals("N")) {

                // Picks the load flag for this tab's short status; an unrecognised status gives
                // false, so no filtered fetch happens.
                if ("RNW".equals(reportStatusShort) ? getParentActivity().loadRenewalFilter :
                        "All".equals(reportStatusShort) ? getParentActivity().loadAllFilter :
                                "NI".equals(reportStatusShort) ? getParentActivity().loadRejectedFilter :
                                        "INF".equals(reportStatusShort) ? getParentActivity().loadInforceFilter :
                                                "PR".equals(reportStatusShort) ? getParentActivity().loadProposedFilter : false) {
                    getFilteredData();
                }
            } else if (defaultDataList == null)
            {
                setDates();
                getReportData();
            } else {
                // The cached rows are copied into dataList and into the adapter's originalList, so
                // both match before the adapter is notified.
                dataList.clear();
                dataList.addAll(defaultDataList);
                if (cardViewAdapter != null) {
                    cardViewAdapter.originalList.clear();
                    cardViewAdapter.originalList.addAll(defaultDataList);
                }
                resetAdapter();
            }
        } catch (Exception e) {
            // If any check above throws, for example on a null date or selection list in the
            // parent, a default fetch starts only when nothing is cached; otherwise the rows on
            // screen stay as they are.
            if (defaultDataList == null)
            {
                setDates();
                getReportData();
            }
        }
        if ("RNW".equals(reportStatusShort)) {
            // clearRenewalFilter, set by clearing filters, makes one renewal load ignore
            // renewal-date differences; it is reset here so later loads compare the dates again.
            getParentActivity().clearRenewalFilter = false;
        }
        setDateText();


    }

    /**
     * Passes the current shared selections and dates so the filter screen opens with them; the
     * same extra keys are read back in onActivityResult.
     */
    private void showFilterScreen() {
        Intent intent = new Intent(getActivity(), FilterReportActivity.class);
        intent.putExtra("report", reportStatusShort);
        intent.putExtra("fromDate", getParentActivity().fromDate);
        intent.putExtra("toDate", getParentActivity().toDate);
        intent.putExtra("status", getParentActivity().status);
        intent.putExtra("planType", getParentActivity().selectedTypes);
        intent.putExtra("cCode", getParentActivity().selectedCompanies);
        intent.putExtra("planCode", getParentActivity().selectedPlans);
        intent.putExtra("policyHolder", getParentActivity().selectedPolicyHolders);
        intent.putExtra("policyNo", getParentActivity().selectedPolicyNumbers);
        intent.putExtra("periodIndex", getParentActivity().periodIndex);
        startActivityForResult(intent, REQUEST_FILTER);
    }

    private void setAdapter() {
        // Built only once per fragment; ReportType.valueOf throws if reportStatus is not the exact
        // name of a constant.
        cardViewAdapter = new ReportAdapter(getActivity(), dataList, Constants.ReportType.valueOf(reportStatus));
        mRecyclerView.setAdapter(cardViewAdapter);

        // Add the sticky headers decoration
        headersDecor = new StickyRecyclerHeadersDecoration(cardViewAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // notifyDataSetChanged only reaches this observer, so sticky headers are recomputed after
        // each refresh of the list.
        cardViewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // The empty-state text is shown exactly when the list has no rows, and the same rule is
        // applied in resetAdapter.
        if (dataList.size() > 0) {
            noRecordsTextView.setVisibility(View.GONE);
        } else {
            noRecordsTextView.setVisibility(View.VISIBLE);
        }

        mRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Calls cardViewAdapter directly, so callers use it only after processrequest has created the
     * adapter; a cached defaultDataList implies that has already happened.
     */
    private void resetAdapter() {

        cardViewAdapter.notifyDataSetChanged();
        if (dataList.size() > 0) {
            noRecordsTextView.setVisibility(View.GONE);
        } else {
            noRecordsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void getReportData() {
        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        Log.d("RespData", "getReportData: " + reportStatus);
        // Nothing is sent when reportStatus is null. The renewal type asks for getRenewalTRXNS
        // with the parent status, which defaults to "N", and other types ask for getRPTTRXNS with
        // the short status.
        if (reportStatus != null) {
            if (Constants.ReportType.Renewals == Constants.ReportType.valueOf(reportStatus)) {
                postParameters.add(new BasicNameValuePair("cmdAction", "getRenewalTRXNS"));
                if (getParentActivity().status == null)
                    getParentActivity().status = "N";
                postParameters.add(new BasicNameValuePair("status", getParentActivity().status));


            } else {
                postParameters.add(new BasicNameValuePair("cmdAction", "getRPTTRXNS"));
                postParameters.add(new BasicNameValuePair("statusTRXN", reportStatusShort));

            }

            // The renewal tab sends the renewal date range, and every other tab sends the general
            // range.
            postParameters.add(new BasicNameValuePair("fromDate", "RNW".equals(reportStatusShort) ? getParentActivity().renewalFromDate : getParentActivity().fromDate));
            postParameters.add(new BasicNameValuePair("toDate", "RNW".equals(reportStatusShort) ? getParentActivity().renewalToDate : getParentActivity().toDate));

            HttpReqResp performBackGroundTask = new HttpReqResp(this, getActivity(), Constants.REPORT_URL);
            performBackGroundTask.setParams(postParameters);
            // This tag makes processrequest store the result as the cached default list.
            performBackGroundTask.setRequestedfor("getRPTTRXNS");
            performBackGroundTask.execute();
        }
    }

    /**
     * Starts with the same action and status pairs as getReportData, then adds one pair per
     * selected value with the key repeated: two chosen companies give two separate "cCode" pairs.
     */
    private void getFilteredData() {
        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        if (Constants.ReportType.valueOf(reportStatus) == Constants.ReportType.Renewals) {

            postParameters.add(new BasicNameValuePair("cmdAction", "getRenewalTRXNS"));
            if (getParentActivity().status == null)
                getParentActivity().status = "N";
            postParameters.add(new BasicNameValuePair("status", getParentActivity().status));


        } else {
            postParameters.add(new BasicNameValuePair("cmdAction", "getRPTTRXNS"));
            postParameters.add(new BasicNameValuePair("statusTRXN", reportStatusShort));

        }
        if (getParentActivity().selectedTypes.size() > 0) {
            for (String type : getParentActivity().selectedTypes) {
                postParameters.add(new BasicNameValuePair("planType", type));
            }
        }
        if (getParentActivity().selectedCompanies.size() > 0) {
            for (String company : getParentActivity().selectedCompanies) {
                postParameters.add(new BasicNameValuePair("cCode", company));
            }
        }
        if (getParentActivity().selectedPlans.size() > 0) {
            for (String plan : getParentActivity().selectedPlans) {
                postParameters.add(new BasicNameValuePair("planCode", plan));
            }
        }
        if (getParentActivity().selectedPolicyHolders.size() > 0) {
            for (String policyHolder : getParentActivity().selectedPolicyHolders) {
                postParameters.add(new BasicNameValuePair("policyHolder", policyHolder));
            }
        }
        if (getParentActivity().selectedPolicyNumbers.size() > 0) {
            for (String policyNo : getParentActivity().selectedPolicyNumbers) {
                postParameters.add(new BasicNameValuePair("policyNo", policyNo));
            }
        }
        // Fills in default dates only when this tab's own from date is missing, before the range
        // is added to the request.
        if (("RNW".equals(reportStatusShort) && getParentActivity().renewalFromDate == null) || (!"RNW".equals(reportStatusShort) && getParentActivity().fromDate == null)) {
            setDates();
        }
        com.lorvelin.utilities.utils.Log.e("renewal ");
        postParameters.add(new BasicNameValuePair("fromDate", "RNW".equals(reportStatusShort) ? getParentActivity().renewalFromDate : getParentActivity().fromDate));
        postParameters.add(new BasicNameValuePair("toDate", "RNW".equals(reportStatusShort) ? getParentActivity().renewalToDate : getParentActivity().toDate));

        HttpReqResp performBackGroundTask = new HttpReqResp(this, getActivity(), Constants.REPORT_URL);
        performBackGroundTask.setParams(postParameters);
        // This distinct tag keeps filtered results out of defaultDataList.
        performBackGroundTask.setRequestedfor("getFilteredRPTTRXNS");
        performBackGroundTask.execute();
    }

    /**
     * Dates are counted from StaticData.systemDate when it is set and from the device clock
     * otherwise, formatted as dd/MM/yyyy, and written through the listener.
     */
    private void setDates() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        if (StaticData.systemDate != null) {
            calendar.setTime(StaticData.systemDate);
        }


        if (!"RNW".equals(reportStatusShort)) {
            // For base day D, the to date is D−1 and the from date is 30 days before that, D−31,
            // so the range ends the day before the base date.
            calendar.add(Calendar.DATE, -1);
            mReportDataSetListener.setToDates(dateFormat.format(calendar.getTime()));

            calendar.add(Calendar.DATE, -30);
            mReportDataSetListener.setFromDates(dateFormat.format(calendar.getTime()));
        } else {
            // Renewals look ahead instead: the range runs from D to D+30.
            mReportDataSetListener.setRenewalFromDate(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 30);
            mReportDataSetListener.setRenewalToDate(dateFormat.format(calendar.getTime()));
        }

    }

    /**
     * A failed request changes nothing, so the list keeps whatever it showed before.
     */
    @Override
    public void processFailure(int errorCode) {

    }

    @Override
    public void processrequest(String result, String requestfor)
            throws Exception {
        // dataList is emptied first, so a tag that matches neither branch leaves the list empty.
        dataList.clear();
        Gson gson = new Gson();
        if ("getRPTTRXNS".equals(requestfor)) {
            // Only the default fetch replaces the cache; filtered results go to filteredList, so
            // clearing filters can later restore the unfiltered rows without another request.
            defaultDataList = gson.fromJson(result, new TypeToken<List<ReportObject>>() {
            }.getType());

            dataList.addAll(defaultDataList);
        } else if ("getFilteredRPTTRXNS".equals(requestfor)) {
            filteredList = gson.fromJson(result, new TypeToken<List<ReportObject>>() {
            }.getType());

            dataList.addAll(filteredList);
        }


        // originalList is synced with the new rows before the adapter is created or notified.
        if (cardViewAdapter != null) {
            cardViewAdapter.originalList.clear();
            cardViewAdapter.originalList.addAll(dataList);
        }
        if (cardViewAdapter == null) {
            setAdapter();
        } else {
            resetAdapter();
        }

        // Clears this tab's load flag after either kind of fetch, so the next loadData does not
        // fetch the same filtered data again.
        setFilterVaribales();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, results without data and results for other request codes.
        if (REQUEST_FILTER == requestCode && resultCode == Activity.RESULT_OK && data != null) {

            // Close the search view
            if (getParentActivity().searchView != null) {
                getParentActivity().searchView.onActionViewCollapsed();
            }

            // Clearing filters empties every selection, sets the status back to "N" and the period
            // index to -1, and turns off every tab's load flag.
            if (data.hasExtra("clearFilters")) {
                getParentActivity().selectedCompanies = new ArrayList<>();
                getParentActivity().selectedPlans = new ArrayList<>();
                getParentActivity().selectedTypes = new ArrayList<>();
                getParentActivity().selectedPolicyHolders = new ArrayList<>();
                getParentActivity().selectedPolicyNumbers = new ArrayList<>();
                getParentActivity().selectedTypes = new ArrayList<>();
                getParentActivity().status = "N";
                getParentActivity().periodIndex = -1;
                setDates();
                // Both ranges go back to their defaults, since setDates resets only this tab's.
                getParentActivity().fromDate = getParentActivity().defaultFromDate;
                getParentActivity().toDate = getParentActivity().defaultToDate;
                getParentActivity().renewalFromDate = getParentActivity().defaultRenewalFromDate;
                getParentActivity().renewalToDate = getParentActivity().defaultRenewalToDate;
                getParentActivity().loadAllFilter = false;
                getParentActivity().loadInforceFilter = false;
                getParentActivity().loadProposedFilter = false;
                getParentActivity().loadRenewalFilter = false;
                getParentActivity().loadRejectedFilter = false;
                // Makes the renewal tab's next loadData skip the renewal-date comparison.
                getParentActivity().clearRenewalFilter = true;
                setTitle();
                setDateText();

                // Shows the cached default rows if they exist; otherwise it fetches them.
                if (defaultDataList == null) {
                    getReportData();

                } else {
                    dataList.clear();
                    dataList.addAll(defaultDataList);
                    if (cardViewAdapter != null) {
                        cardViewAdapter.originalList.clear();
                        cardViewAdapter.originalList.addAll(defaultDataList);
                    }
                    resetAdapter();
                }
            } else {

                getParentActivity().selectedCompanies = data.getStringArrayListExtra("cCode");
                getParentActivity().selectedPlans = data.getStringArrayListExtra("planCode");
                getParentActivity().selectedTypes = data.getStringArrayListExtra("planType");
                getParentActivity().selectedPolicyHolders = data.getStringArrayListExtra("policyHolder");
                getParentActivity().selectedPolicyNumbers = data.getStringArrayListExtra("policyNo");
                // A returned period index of -1, or none at all, keeps the previous one.
                if (data.getIntExtra("periodIndex", -1) != -1)
                    getParentActivity().periodIndex = data.getIntExtra("periodIndex", -1);

                String fromDate = data.getStringExtra("fromDate");
                String toDate = data.getStringExtra("toDate");
                String status = data.getStringExtra("status");

                if (getParentActivity().status == null) getParentActivity().status = "N";

                com.lorvelin.utilities.utils.Log.i(status + getParentActivity().status + reportStatusShort + fromDate + getParentActivity().defaultFromDate + toDate + getParentActivity().defaultToDate + getParentActivity().defaultRenewalFromDate + getParentActivity().defaultRenewalToDate);
                // A filtered fetch is needed if any selection is non-empty, the returned status
                // differs from the current one, or the returned range differs from this tab's
                // defaults. Renewal tabs compare against the renewal defaults and others against
                // the general defaults.
                if (getParentActivity().selectedCompanies.size() > 0 || getParentActivity().selectedPlans.size() > 0 || getParentActivity().selectedTypes.size() > 0 ||
                        getParentActivity().selectedPolicyHolders.size() > 0 || getParentActivity().selectedPolicyNumbers.size() > 0 ||
                        (status != null && !getParentActivity().status.equals(status)) ||
                        (!"RNW".equals(reportStatusShort) && (!fromDate.equals(getParentActivity().defaultFromDate) || !toDate.equals(getParentActivity().defaultToDate))) ||
                        ("RNW".equals(reportStatusShort) && (!fromDate.equals(getParentActivity().defaultRenewalFromDate) || !toDate.equals(getParentActivity().defaultRenewalToDate)))) {

                    // The new range is stored only in this tab's kind of range, renewal or
                    // general, and a null status leaves the current status in place.
                    if (status != null) {
                        getParentActivity().status = status;
                    }
                    if (!"RNW".equals(reportStatusShort)) {
                        getParentActivity().fromDate = fromDate;
                        getParentActivity().toDate = toDate;
                    } else {
                        getParentActivity().renewalFromDate = fromDate;
                        getParentActivity().renewalToDate = toDate;
                    }

                    // All five flags are set so that every tab fetches filtered data once the next
                    // time loadData runs for it; this tab fetches right away and then clears its
                    // own flag.
                    getParentActivity().loadAllFilter = true;
                    getParentActivity().loadInforceFilter = true;
                    getParentActivity().loadProposedFilter = true;
                    getParentActivity().loadRenewalFilter = true;
                    getParentActivity().loadRejectedFilter = true;
                    getParentActivity().clearRenewalFilter = false;
                    setTitle();
                    setDateText();
                    getFilteredData();
                    setFilterVaribales();
                } else {
                    // Nothing differs from the defaults, so the default dates are reapplied and
                    // the cached list is shown, or fetched if it was never loaded.
                    if (defaultDataList == null) {
                        setDates();
                        getReportData();

                    } else {
                        setDates();
                        dataList.clear();
                        dataList.addAll(defaultDataList);
                        if (cardViewAdapter != null) {
                            cardViewAdapter.originalList.clear();
                            cardViewAdapter.originalList.addAll(defaultDataList);
                        }
                        resetAdapter();
                    }
                }
                setTitle();
                setDateText();
            }
        }
    }

    /**
     * Clears only the current tab's load flag, so the other tabs still fetch when they next load;
     * a short status outside the five known codes clears nothing.
     */
    private void setFilterVaribales() {
        if ("RNW".equals(reportStatusShort)) {
            getParentActivity().loadRenewalFilter = false;
        } else if ("All".equals(reportStatusShort)) {
            getParentActivity().loadAllFilter = false;
        } else if ("NI".equals(reportStatusShort)) {
            getParentActivity().loadRejectedFilter = false;
        } else if ("INF".equals(reportStatusShort)) {
            getParentActivity().loadInforceFilter = false;
        } else if ("PR".equals(reportStatusShort)) {
            getParentActivity().loadProposedFilter = false;
        }
    }

}
