/*
 * Lists branch alerts, fetched from the dashboard service, in a vertical RecyclerView.
 * onCreateView binds the views with an empty adapter and calls getAlerts only when the
 * autoLoginStatus argument is true. getAlerts posts the getAlerts command together with the branch
 * code stored in shared preferences. HttpReqResp reports back through processrequest, which parses
 * the JSON array into AlertBean items and either shows a no-records message or installs a new
 * adapter over the parsed list.
 */
package com.fennevex.mciadesk.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.adapter.AlertAdapter;
import com.fennevex.mciadesk.bean.AlertBean;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlertFragment extends Fragment implements ResponseInterface {

    public ArrayList<NameValuePair> nameValuePairs;
    HttpReqResp reqResp;
    private RecyclerView recyclerView;
    private TextView noRecordsTextView;
    private TextView headerTxt;
    public AlertAdapter alertAdapter;
    private ArrayList<AlertBean> dataArray;

    /**
     * Stores autoLoginStatus in the arguments; onCreateView reads it through getArguments(), so
     * the fragment must be created with arguments holding that flag.
     */
    public static AlertFragment newInstance(boolean autoLoginStatus) {

        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoLoginStatus", autoLoginStatus);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Starts with an empty list so the adapter created in findViews has data to bind before any
     * response arrives.
     */
    public AlertFragment() {
        dataArray = new ArrayList<AlertBean>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container,
                false);

        findViews(view);


        // Alerts are fetched only when the caller asked for it; otherwise the list stays empty
        // until getAlerts is called from outside.
        if (getArguments().getBoolean("autoLoginStatus")) {
            getAlerts();
        }


        return view;
    }

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noRecordsTextView = (TextView) view
                .findViewById(R.id.noRecordsTextView);
        headerTxt = (TextView) view.findViewById(R.id.lblnotification);
        headerTxt.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        alertAdapter = new AlertAdapter(dataArray);
        recyclerView.setAdapter(alertAdapter);

        // Logs a view of the alerts screen for tracking each time the view is created.
        Utils.setScreenTracking(getActivity(), getActivity().getString(R.string.fb_alerts));
    }


    public void getAlerts() {
        // Reads the branch code saved under brCode and sends it as it is with the request.
        String brcode = SharedPrefsUtils.getStringPreference(getActivity(), "brCode");
        nameValuePairs = new ArrayList<>();


        nameValuePairs.add(new BasicNameValuePair("cmdAction", "getAlerts"));
        nameValuePairs.add(new BasicNameValuePair("brCode", brcode));

        reqResp = new HttpReqResp(this, getActivity(),
                Constants.DASHBOARD_URL);
        reqResp.setParams(nameValuePairs);
        // This tag is passed back to processrequest as requestedFor; only this one request type is
        // sent here, so processrequest does not check it.
        reqResp.setRequestedfor("getAlerts");
        reqResp.execute();
    }


    @Override
    public void processrequest(String output, String requestedFor) throws Exception {
        Log.i(output);
        dataArray = new Gson().fromJson(output, new TypeToken<List<AlertBean>>() {
        }.getType());

        // An empty JSON array hides the list and shows the no-records text in its place.
        if (dataArray.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noRecordsTextView.setVisibility(View.VISIBLE);
            noRecordsTextView.setText(R.string.noRecordsFound);
        } else {
            // A new adapter replaces the one from findViews because the parsed result is a new
            // list object, not the one given to the first adapter.
            alertAdapter = new AlertAdapter(dataArray);
            recyclerView.setAdapter(alertAdapter);
            alertAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processFailure(int errorCode) {

    }

}
