/*
 * Shows one client-history list, chosen by the cmdAction argument given to newInstance: live
 * policies, not-live policies, claims or renewal transactions. onCreateView inflates the layout,
 * and checkAction posts the matching request through HttpReqResp with a requested-for tag.
 * HttpReqResp calls processrequest back, which routes by that tag to a parser. The parser reads
 * the JSON array with Gson, installs a new adapter, toggles the no-record text and attaches a
 * click listener that opens a detail screen. The host must be a ClientHistoryActivity, whose
 * policyHolder goes into every request.
 */
package com.fennevex.mciadesk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.ReportDetailActivity;
import com.fennevex.mciadesk.adapter.ClientClaimsAdapter;
import com.fennevex.mciadesk.adapter.ClientHistoryAdapter;
import com.fennevex.mciadesk.adapter.RenewalAdapter;
import com.fennevex.mciadesk.bean.ClientClaimsBean;
import com.fennevex.mciadesk.bean.ClientPolicyBean;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.clienthistory.ClaimDetailsActivity;
import com.fennevex.mciadesk.clienthistory.ClientHistoryActivity;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.RecyclerItemClickListener;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClientHistoryFragment extends Fragment implements ResponseInterface {

    public RecyclerView mRecyclerView;
    /**
     * One adapter per mode; each click listener reads its tapped row from the adapter its own mode
     * built.
     */
    public ClientHistoryAdapter clientPolicyAdapter;
    public ClientClaimsAdapter clientClaimsAdapter;
    public RenewalAdapter renewalAdapter;
    /**
     * Kept as a field so the data observer in parseRenewalData can invalidate its headers.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Set from the arguments; it picks the request and, for policies, the L or N type given to the
     * adapter.
     */
    private String actionName;
    private TextView noRecordTextView;
    Gson gson = new Gson();

    /**
     * Stores the action under "cmdAction" in the arguments, which onCreate and onCreateView both
     * read back.
     */
    public static ClientHistoryFragment newInstance(String actionName) {
        ClientHistoryFragment fragment = new ClientHistoryFragment();
        Bundle args = new Bundle();
        args.putString("cmdAction", actionName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws unless the host is a ClientHistoryActivity; the request builders need its
     * policyHolder.
     */
    private ClientHistoryActivity getParentActivity() {
        return (ClientHistoryActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            actionName = getArguments().getString("cmdAction");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        if (getArguments() != null) {
            actionName = getArguments().getString("cmdAction");
        }
        view = inflater.inflate(R.layout.fragment_clienthistory, container, false);
        findViews(view);
        checkAction(actionName);
        return view;
    }

    private void findViews(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.cHistoryRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noRecordTextView = (TextView) v.findViewById(R.id.noRecordTextView);
    }

    /**
     * A null action makes the switch throw, so the fragment must come from newInstance. An unknown
     * action sends nothing and leaves the list empty. Both policy actions send cmdAction
     * getClientPolicies and differ only in policyType, L or N.
     */
    private void checkAction(String actionName) {
        switch (actionName) {
            case "getClientPolicies":
                getClientPolicies("L");
                break;
            case "NotLive":
                getClientPolicies("N");
                break;
            case "getClientClaims":
                getClientClaims();
                break;
            case "getRenewalTRXNS":
                getRenewalData();
                break;

        }
    }

    /**
     * Posts to POLICY_HISTORY_URL with the saved branch code, policy type, policy holder and
     * Utils.getCurrentDate; the tag routes the reply to parseClientPolicy.
     */
    private void getClientPolicies(String policyType) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmdAction", "getClientPolicies"));
        String brCode = SharedPrefsUtils.getStringPreference(getParentActivity(), "brCode");
        params.add(new BasicNameValuePair("brCode", brCode));
        params.add(new BasicNameValuePair("policyType", policyType));
        params.add(new BasicNameValuePair("policyHolder", getParentActivity().policyHolder));
        params.add(new BasicNameValuePair("inDate", Utils.getCurrentDate()));
        HttpReqResp httpReqResp = new HttpReqResp(this, getActivity(), Constants.POLICY_HISTORY_URL);
        httpReqResp.setParams(params);
        httpReqResp.setRequestedfor("getClientPolicies");
        httpReqResp.execute();
    }

    /**
     * Same request shape as getClientPolicies without policyType; the tag routes the reply to
     * parseClientClaims.
     */
    private void getClientClaims() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmdAction", "getClientClaims"));
        String brCode = SharedPrefsUtils.getStringPreference(getParentActivity(), "brCode");
        params.add(new BasicNameValuePair("brCode", brCode));
        params.add(new BasicNameValuePair("policyHolder", getParentActivity().policyHolder));
        params.add(new BasicNameValuePair("inDate", Utils.getCurrentDate()));
        HttpReqResp httpReqResp = new HttpReqResp(this, getActivity(), Constants.POLICY_HISTORY_URL);
        httpReqResp.setParams(params);
        httpReqResp.setRequestedfor("getClientClaims");
        httpReqResp.execute();
    }

    /**
     * The parsed list is copied into an ArrayList because setAdapter takes that type.
     */
    private void parseClientPolicy(String response) {
        java.lang.reflect.Type listType = new TypeToken<List<ClientPolicyBean>>() {
        }.getType();
        ArrayList<ClientPolicyBean> clientPolicyList = new ArrayList<>();
        // A body that is not a JSON array throws, and HttpReqResp reports that as ERROR_EXCEPTION.
        List<ClientPolicyBean> policies = gson.fromJson(response, listType);
        clientPolicyList.addAll(policies);
        setAdapter(clientPolicyList);
    }

    private void parseClientClaims(String response) {
        java.lang.reflect.Type listType = new TypeToken<List<ClientClaimsBean>>() {
        }.getType();
        ArrayList<ClientClaimsBean> clientClaimsList = new ArrayList<>();
        List<ClientClaimsBean> clientClaims = gson.fromJson(response, listType);
        clientClaimsList.addAll(clientClaims);
        // A new adapter replaces any earlier one, and itemClickListener indexes into its dataList.
        clientClaimsAdapter = new ClientClaimsAdapter(getActivity(), clientClaimsList);
        mRecyclerView.setAdapter(clientClaimsAdapter);
        // The no-record text is visible only when the list is empty.
        if (clientClaimsList.size() > 0) {
            noRecordTextView.setVisibility(View.GONE);
        } else {
            noRecordTextView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Unlike the other requests, this one posts to REPORT_URL with status B and no branch code.
     * Its date range comes from Utils.getManualDate with offsets -30 and 90, and the reply goes to
     * parseRenewalData.
     */
    private void getRenewalData() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cmdAction", "getRenewalTRXNS"));
        params.add(new BasicNameValuePair("status", "B"));
        params.add(new BasicNameValuePair("policyHolder", getParentActivity().policyHolder));
        params.add(new BasicNameValuePair("fromDate", Utils.getManualDate(-30)));
        params.add(new BasicNameValuePair("toDate", Utils.getManualDate(90)));
        HttpReqResp httpReqResp = new HttpReqResp(this, getActivity(), Constants.REPORT_URL);
        httpReqResp.setParams(params);
        httpReqResp.setRequestedfor("getRenewalTRXNS");
        httpReqResp.execute();
    }

    private void parseRenewalData(String response) {
        java.lang.reflect.Type listType = new TypeToken<List<ReportObject>>() {
        }.getType();
        ArrayList<ReportObject> renewalList = new ArrayList<>();
        List<ReportObject> reports = gson.fromJson(response, listType);
        renewalList.addAll(reports);
        renewalAdapter = new RenewalAdapter(getActivity(), renewalList);
        mRecyclerView.setAdapter(renewalAdapter);
        // The sticky-header decoration caches header views. The observer clears that cache
        // whenever the adapter reports a full data change, so headers match the new rows.
        headersDecor = new StickyRecyclerHeadersDecoration(renewalAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        renewalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        if (renewalList.size() > 0) {
            noRecordTextView.setVisibility(View.GONE);
        } else {
            noRecordTextView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.addOnItemTouchListener(reportClickListener);
    }

    /**
     * Derives the adapter type the same way checkAction chose policyType: "NotLive" gives N, and
     * any other action gives L.
     */
    private void setAdapter(ArrayList<ClientPolicyBean> clientPolicyList) {
        String type;
        if (actionName.equals("NotLive")) {
            type = "N";
        } else {
            type = "L";
        }
        clientPolicyAdapter = new ClientHistoryAdapter(getActivity(), clientPolicyList, type);
        mRecyclerView.setAdapter(clientPolicyAdapter);
        if (clientPolicyList.size() > 0) {
            noRecordTextView.setVisibility(View.GONE);
        } else {
            noRecordTextView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.addOnItemTouchListener(policyClickListener);
    }

    /**
     * The position indexes the claims adapter's dataList; ClaimDetailsActivity receives that row's
     * claim ID.
     */
    RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(), ClaimDetailsActivity.class);
            intent.putExtra("claimID", clientClaimsAdapter.dataList.get(position).getClaimID());
            getActivity().startActivity(intent);
        }
    });

    /**
     * Passes the tapped renewal ReportObject whole under the "report" extra.
     */
    RecyclerItemClickListener reportClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
            intent.putExtra("report", renewalAdapter.mReportsList.get(position));
            startActivity(intent);
        }
    });

    /**
     * Policy rows carry no ReportObject, so one is built with only status and trNo.
     * ReportDetailActivity then receives the same "report" extra shape as for renewal rows.
     */
    RecyclerItemClickListener policyClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ClientPolicyBean policyBean = clientPolicyAdapter.dataList.get(position);
            ReportObject reportObject = new ReportObject();
            reportObject.setStatus(policyBean.getStatus());
            reportObject.setTrNo(policyBean.getTrNo());
            Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
            intent.putExtra("report", reportObject);
            startActivity(intent);
        }
    });


    /**
     * HttpReqResp.onPostExecute calls this with the tag set via setRequestedfor. Unknown tags are
     * ignored, and exceptions thrown while parsing propagate back to HttpReqResp.
     */
    @Override
    public void processrequest(String response, String requestedfor) throws Exception {
        switch (requestedfor) {
            case "getClientPolicies":
                parseClientPolicy(response);
                break;

            case "getClientClaims":
                parseClientClaims(response);
                break;

            case "getRenewalTRXNS":
                parseRenewalData(response);
                break;
        }
    }

    /**
     * Left empty: the user sees only the dialogs HttpReqResp shows, and the list and no-record
     * text keep their current state.
     */
    @Override
    public void processFailure(int errorCode) {

    }
}
