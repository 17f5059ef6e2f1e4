/*
 * Shows a dashboard of insurance premiums for a chosen period as a pie chart and a sectioned list,
 * fed by one HTTP request. onCreateView calls findViews, which wires the views, fills the period
 * spinner, attaches an empty list and an info tooltip; it then requests data only when the
 * autoLoginStatus argument is true. Later spinner changes call getDashboardData again. The
 * response arrives in processrequest, which splits the Life and General arrays into rows and
 * subtotals, replaces insuranceArrayList and lifeSize, and rebuilds both the list adapter and the
 * chart from that shared state. Chart taps and detail screens index back into the same row list.
 */
package com.fennevex.mciadesk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.DashboardDetailActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.adapter.DashboardAdapter;
import com.fennevex.mciadesk.bean.InsuranceObject;
import com.fennevex.mciadesk.bean.KeyValue;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.FinNumberFormat;
import com.fennevex.mciadesk.common.MyLinearLayoutManager;
import com.fennevex.mciadesk.common.RecyclerItemClickListener;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.SimpleSectionedRecyclerViewAdapter;
import com.fennevex.mciadesk.common.StaticData;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.utils.Log;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.sephiroth.android.library.tooltip.BulletTextUtil;
import it.sephiroth.android.library.tooltip.Tooltip;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own network replies through ResponseInterface and pie slice taps through
 * OnChartValueSelectedListener.
 */
public class DashboardFragment extends Fragment implements ResponseInterface, OnChartValueSelectedListener {
    private PieChart pieChart;
    /**
     * One empty label per pie slice, rebuilt in setData so slices show no text.
     */
    ArrayList<String> xVals;
    private Spinner periodSpinner;
    private RecyclerView mRecyclerView;
    private Button infoButton;
    /**
     * Life rows followed by General rows, without the subtotal objects; list positions, pie entry
     * indexes and detail lookups all use this order.
     */
    private ArrayList<InsuranceObject> insuranceArrayList = new ArrayList<InsuranceObject>();
    /**
     * Last element of the Life array, read for its converttoLakhs and totalPremium subtotal
     * fields; null when there is no Life data.
     */
    private JSONObject lifeInsuranceObject;
    private JSONObject generalInsuranceObject;
    /**
     * Length of the Life array including its subtotal, so life rows number lifeSize - 1; set to 1
     * when no life rows came back.
     */
    private int lifeSize =0 ;
    public ScrollView scrollView;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment DashboardFragment.
     */
    public static DashboardFragment newInstance(boolean autoLoginStatus) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView, so instances need to come from this factory for
        // getArguments() to be non-null.
        args.putBoolean("autoLoginStatus", autoLoginStatus);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View convertView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        findViews(convertView);
        // When false, no request is sent here and the screen stays empty until the spinner
        // selection changes.
        boolean autoLoginStatus = getArguments().getBoolean("autoLoginStatus");
        if (autoLoginStatus) {
            getDashboardData();
        }
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (scrollView!=null){
            // The listener stays registered, so the scroll view jumps to the top on every later
            // layout pass as well, and each resume adds another one.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                               ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.scrollTo(0,0); // move back to the top of the ScrollView
                }
            });
        }
    }
    private void findViews(View convertView) {
        pieChart = (PieChart) convertView.findViewById(R.id.pieChart);
        pieChart.setDrawSliceText(false);
        periodSpinner = (Spinner)convertView.findViewById(R.id.periodSpinner);
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
        infoButton = (Button) convertView.findViewById(R.id.infoButton);
        scrollView = (ScrollView)convertView.findViewById(R.id.scrollView);
        // The spinner is filled before any request can run, because getDashboardData reads its
        // selected KeyValue.
        setSpinnerAdapter();
        try {
            // At this point both subtotal objects are null, so the list starts with no sections
            // and the empty row list.
            setRecyclerAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        if(StaticData.systemDate !=null)
        {
            cal.setTime(StaticData.systemDate);
        }

        // The info text names the day before the server's system date, or before the device date
        // when StaticData.systemDate is null.
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String yesterday = formatter.format(cal.getTime());

        String s1 = String.format(getResources().getString(R.string.dashboard_info1),yesterday);
        CharSequence[] tips = new CharSequence[] { getResources().getString(R.string.for_dashboard),
                s1,
                getResources().getString(R.string.dashboard_info2),
                getResources().getString(R.string.dashboard_info3) };
        // The bullet text is built once per view creation, so the date in it is not refreshed by
        // later requests.
        final CharSequence bulletedList = BulletTextUtil.makeBulletList(15, tips[0].toString(), tips[1], tips[2], tips[3]);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tooltip is built on each click, anchored below the info button and closed
                // by a touch anywhere.
                Tooltip.TooltipView tooltipView = Tooltip.make(getActivity(),
                        new Tooltip.Builder(101)
                                .anchor(infoButton, Tooltip.Gravity.BOTTOM)
                                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                                .text(bulletedList)
                                .isBulletList(true)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build());
                tooltipView.show();
            }
        });

        Utils.setScreenTracking(getActivity(), getActivity().getString(R.string.fb_dashboard));
    }

    public void getDashboardData() {
        ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("cmdAction", "getDBdata"));
        // The key sent is one of Y, M, 90, 60 or 30, taken from the KeyValue pairs set up in
        // setSpinnerAdapter.
        urlParams.add(new BasicNameValuePair("period", (((KeyValue) periodSpinner.getSelectedItem()).getKey())));
        Log.e("params ", urlParams.toString());
        HttpReqResp requestResponseAsync = new HttpReqResp(this,getActivity(), Constants.DASHBOARD_URL);
        requestResponseAsync.setParams(urlParams);
        // This tag is what processrequest matches on to recognise the dashboard reply.
        requestResponseAsync.setRequestedfor("getDBdata");
        requestResponseAsync.execute();
    }

    private void setSpinnerAdapter() {

        Calendar calendar = Calendar.getInstance();
        if(StaticData.systemDate !=null)
        {
            calendar.setTime(StaticData.systemDate);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 3 means April.
        int month = calendar.get(Calendar.MONTH);

        SimpleDateFormat monthParse = new SimpleDateFormat("MMM");

        // The month label uses the calendar year before any adjustment below.
        String currentMon = monthParse.format(calendar.getTime())+"-"+year;
        // Turns year into the end year of an April-to-March year: a May date in year Y gives "YTD
        // (Y-Y+1)", while a February date in Y gives "YTD (Y-1-Y)".
        if(month>=3){
            year = year+1;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Calendar now = Calendar.getInstance();
        if(StaticData.systemDate !=null)
        {
            now.setTime(StaticData.systemDate);
        }
        // The same Calendar is moved back 30 days three times, so date30, date60 and date90 are
        // 30, 60 and 90 days before the system date.
        now.add(Calendar.DATE, -30);
        String date30 = formatter.format(now.getTime());

        now.add(Calendar.DATE, -30);
        String date60 = formatter.format(now.getTime());

        now.add(Calendar.DATE, -30);
        String date90 = formatter.format(now.getTime());

        calendar.add(Calendar.DATE, -1);
        String yesterday = formatter.format(calendar.getTime());

        // Keys and labels are paired by index; both arrays must keep the same length and order.
        String[] period={"Y","M","90","60","30"};
        String[] periodString ={
                " YTD"+" ("+(year-1)+ "-" + year+")",
                "MTD"+ " ("+ currentMon+")",
                "Last 90 Days (" + date90 + " - " + yesterday +")",
                "Last 60 Days (" + date60 + " - " + yesterday +")",
                "Last 30 Days (" + date30 + " - " + yesterday +")"};
        ArrayList<KeyValue> periodArrayList = new ArrayList<>();
        for (int i=0; i<period.length; i++)
        {
            KeyValue keyValue = new KeyValue(period[i], periodString[i]);
            periodArrayList.add(keyValue);
        }
        Log.e("ada"+periodArrayList.toString());
        Utils.setSpinnerAdapter(getActivity(), periodSpinner, periodArrayList);
        // The listener is attached in a posted runnable, after the adapter has been set, instead
        // of directly in this method.
        periodSpinner.post(new Runnable() {
            @Override
            public void run() {
                periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        getDashboardData();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    private void setRecyclerAdapter() throws JSONException {

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // A new adapter is built over the current insuranceArrayList, since processrequest
        // replaces that list rather than filling the old one.
        DashboardAdapter dashboardAdapter = new DashboardAdapter(getActivity(), DashboardFragment.this, insuranceArrayList);
        List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        if(lifeInsuranceObject!=null)
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(0,"Life Insurance",lifeInsuranceObject.getString("converttoLakhs")));
        if(generalInsuranceObject!=null)
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(lifeSize-1, "General Insurance",generalInsuranceObject.getString("converttoLakhs")));
        //Sections
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(),
                R.layout.section, R.id.section_text,R.id.subTotal, dashboardAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        //Apply the sectioned adapter to the RecyclerView
        mRecyclerView.setAdapter(mSectionedAdapter);
    }

    RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Log.i(" unn "+position+" "+lifeSize);
            // Positions count section headers; this skips position 0 and position lifeSize + 1,
            // then removes one header offset, and a second one once past lifeSize. With lifeSize
            // 3, position 1 gives row 0 and position 5 gives row 3.
            if(position!=0 && (position-1)!=lifeSize) {
                int pos = position- 1;
                if (pos >= lifeSize) pos = pos-1;
                showDetailScreen(pos, "R");
            }
        }
    });

    public void showDetailScreen(int pos, String sorter) {
        InsuranceObject ins = insuranceArrayList.get(pos);
        if (ins != null) {
            Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
            // A row counts as General when pos + 2 > lifeSize; with lifeSize 3, rows 0 and 1 are L
            // and row 2 is G, and with lifeSize 1 every row is G.
            intent.putExtra("insType", (pos+2>lifeSize?"G":"L"));
            intent.putExtra("insurance", ins);
            intent.putExtra("orderBy", sorter);
            // The detail screen gets the same period key that produced the data.
            intent.putExtra("period", (((KeyValue) periodSpinner.getSelectedItem()).getKey()));
            getActivity().startActivity(intent);
        }
    }

    private void prepareChart() throws JSONException {
        pieChart.setUsePercentValues(true);
        pieChart.setDrawSliceText(false);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // The center total is set only when a subtotal exists; otherwise the previous center text
        // stays.
        if(lifeInsuranceObject!=null || generalInsuranceObject!=null){
            Log.e("life"+lifeInsuranceObject+" "+generalInsuranceObject);
            // The center total adds the totalPremium of the Life and General subtotal objects and
            // shows it with no decimals. A missing subtotal counts as 0.
            String total = Utils.toIndianRupeeFormat("" + FinNumberFormat.formatNumber((lifeInsuranceObject == null ? 0 : Double.parseDouble(Utils.removeFormat(lifeInsuranceObject.getString("totalPremium"))))
                    + (generalInsuranceObject == null ? 0 : Double.parseDouble(Utils.removeFormat(generalInsuranceObject.getString("totalPremium")))),0));
            pieChart.setCenterText("Total\n"+total);
        }

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawMarkerViews(false);
        pieChart.setDrawSliceText(false);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(50);
        pieChart.setTransparentCircleRadius(58f);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(Utils.isTablet(getActivity()) ? 17f : 14f);

        pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.getLegend().setEnabled(false);   // Hide the legend

        pieChart.setOnChartValueSelectedListener(this);
        // setData runs after the listener is set, and the animation starts once the new data is in
        // place.
        setData();
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    private void setData() {
        int count = insuranceArrayList.size();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Each entry's x index is its position in insuranceArrayList, which lets
            // onValueSelected map a tapped slice back to its row; totalPremium must parse as a
            // float after removeFormat or this throws.
            yVals1.add(new Entry(Float
                    .parseFloat(Utils.removeFormat(insuranceArrayList.get(i).getTotalPremium())), i));
            xVals.add("");
        }
        Log.i(yVals1.toString());
        PieDataSet dataSet = new PieDataSet(yVals1, "-");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Colors come from a resource array and are set on the data set in the same order as the
        // slices.
        int colorArray[] = getActivity().getResources().getIntArray(R.array.colorArray);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : colorArray) colors.add(c);
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Percent values are formatted but drawn in a transparent color, so the slices show no
        // numbers.
        data.setValueTextColor(Color.TRANSPARENT);
        pieChart.setData(data);
        // Clears any highlight left from the previous data set.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    public void processrequest(String result, String requestedFor) {
        // Replies tagged with anything else are ignored.
        if("getDBdata".equals(requestedFor)){
            try {
                JSONArray jsonArray = new JSONArray();
                JSONArray responseArray = new JSONArray(result);
                // Reset so that an empty response adds no section and no center total, and an
                // empty array drops its own section. lifeSize 1 stands for no life rows.
                lifeInsuranceObject = null;
                generalInsuranceObject = null;
                lifeSize = 1;
                // An empty response array leaves the reset state, so the list and chart are
                // rebuilt with no rows.
                if(responseArray.length()>0) {
                    JSONArray jsonLife = (JSONArray) ((JSONObject) responseArray.get(0)).get("Life");
                    jsonArray = new JSONArray();
                    if(jsonLife.length()>0) {
                        // The last Life element is the subtotal; only the elements before it
                        // become rows.
                        lifeInsuranceObject = (JSONObject) jsonLife.get(jsonLife.length() - 1);
                        for (int i = 0; i < jsonLife.length() - 1; i++) {
                            jsonArray.put(jsonLife.getJSONObject(i));
                        }
                        // For a Life array of 3 elements, two rows are added and lifeSize becomes
                        // 3.
                        lifeSize = jsonLife.length();
                    }

                    JSONArray jsonGeneral = (JSONArray) ((JSONObject) responseArray.get(0)).get("General");
                    // The bound length - 1 skips the trailing General subtotal and runs zero times
                    // for an empty array.
                    for (int i=0; i<jsonGeneral.length()-1; i++){
                        jsonArray.put(jsonGeneral.getJSONObject(i));
                    }
                    // Without this guard an empty General array would make the index -1.
                    if(jsonGeneral.length() > 0) {
                        generalInsuranceObject = jsonGeneral.getJSONObject(jsonGeneral.length() - 1);
                    }
                }
                insuranceArrayList.clear();
                Gson gson = new Gson();
                Type collectionType = new TypeToken<List<InsuranceObject>>() {}.getType();
                // Gson maps the merged JSON rows into InsuranceObject instances, giving a new list
                // that replaces the cleared one.
                insuranceArrayList = gson.fromJson(jsonArray.toString(), collectionType);
                // Both views are rebuilt from the new list; a JSONException from a subtotal field
                // stops before the chart is drawn.
                setRecyclerAdapter();
                prepareChart();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void processFailure(int errorCode) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x index is the row position set in setData, so it selects the matching
        // InsuranceObject.
        InsuranceObject insuranceObject = insuranceArrayList.get(e.getXIndex());
        // The toast shows the row header and the premium rounded to no decimals in rupee format.
        Toast toast = Toast.makeText(getActivity(), insuranceObject.getRowHeader() +"\n"+Utils.toIndianRupeeFormat(FinNumberFormat.formatNumber( Double.parseDouble(Utils.removeFormat(insuranceObject.getTotalPremium())),0)), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }

    @Override
    public void onNothingSelected() {

    }
}
