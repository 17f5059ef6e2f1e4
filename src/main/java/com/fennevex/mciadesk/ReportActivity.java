/*
 * Shows five report tabs (proposed, in force, rejected, renewals, all) in a ViewPager with a tab
 * strip, each page a ReportFragment built from one key and title pair in tabArray. The intent's
 * "type" extra picks the starting tab and title. The activity passes itself to each fragment as
 * the ReportDataSetListener, so date ranges set through that interface are stored here and read
 * back formatted. Search text from the action bar goes to the list filter of the selected tab's
 * fragment, found through fragmentMap, which the pager adapter fills as pages are created or
 * restored.
 */
package com.fennevex.mciadesk;

import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fennevex.mciadesk.bean.KeyValue;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ReportDataSetListener;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.fragment.ReportFragment;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ReportDataSetListener {

    public ViewPager pager;
    public SearchView searchView;
    public MenuItem menuSearch;
    /**
     * Each listener setter below writes the same date into the working field and its default twin,
     * so the two start out equal.
     */
    public String fromDate, defaultFromDate, toDate, defaultToDate;
    public String renewalFromDate, defaultRenewalFromDate, renewalToDate, defaultRenewalToDate;
    public int position;
    ReportFragment reportFragment;
    PagerSlidingTabStrip tabs;
    Tooltip.TooltipView toopTip;
    Tooltip infoTooltip;
    public ArrayList<KeyValue> tabArray = new ArrayList<>();
    public int selectedTabPosition = 0;
    public ArrayList<String> selectedPlans = new ArrayList<>();
    public ArrayList<String> selectedTypes = new ArrayList<>();
    public ArrayList<String> selectedCompanies = new ArrayList<>();
    public ArrayList<String> selectedPolicyHolders = new ArrayList<>();
    public ArrayList<String> selectedPolicyNumbers = new ArrayList<>();
    public String status = "N";
    public int periodIndex = -1;
    public boolean loadProposedFilter = false;
    public boolean loadInforceFilter = false;
    public boolean loadRejectedFilter = false;
    public boolean loadRenewalFilter = false;
    public boolean loadAllFilter = false;
    public boolean clearRenewalFilter = false;
    String[] valueArray = new String[0];
    private int mainColor;
    // Fragments by tab position, used to filter the current tab's list on search
    private Map<Integer, ReportFragment> fragmentMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mainColor = getIntent().getIntExtra("color", R.color.colorPrimary);
        // Used directly as an index into tabArray, so it must be 0 to 4 or tabArray.get throws.
        position = getIntent().getIntExtra("type", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the title and the adapter read tabArray; the adapter's page count is
        // tabArray.size().
        setArray();
        setTitle(tabArray.get(position).getValue());
        selectedTabPosition = position;
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setAllCaps(false);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), ReportActivity.this);

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);

        // The strip passes page events on to this listener.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index below 6; with five tabs, tab 4 takes entry 4 of the
                // array.
                mainColor = getResources().getIntArray(R.array.colorArray)[position % 6];
                // Selecting the renewals tab leaves the previous title in place; every other tab
                // sets its own title.
                if (tabArray.get(position).getKey().equals("RNW")) {
                } else {
                    setTitle(tabArray.get(position).getValue());
                }
                selectedTabPosition = position;
                // Updates the search hint for the new tab when the search field is present.
                setAppTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 4dp converted to pixels for the current screen, e.g. 12px at density 3.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setCurrentItem(position);
        // Up to five pages on each side stay alive, and with five tabs the farthest distance is 4,
        // so every created fragment stays attached and its fragmentMap entry stays current.
        pager.setOffscreenPageLimit(5);
    }

    @Override
    public void onResume() {
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    private void setAppTitle(int position) {
        // The SearchView's inner text field is looked up by id and may be null before the search
        // view is in the layout, so the hint change is skipped then. Tab 0 gets its own hint, tabs
        // 1 to 4 share one, and any other position leaves the hint unchanged.
        EditText searchEditText = (EditText) findViewById(R.id.search_src_text);
        if (searchEditText != null) {
            if (position == 0) {
                searchEditText.setHint(getString(R.string.search_report_app));
            } else if (position == 1) {
                searchEditText.setHint(getString(R.string.search_report));
            } else if (position == 2) {
                searchEditText.setHint(getString(R.string.search_report));
            } else if (position == 3) {
                searchEditText.setHint(getString(R.string.search_report));
            } else if (position == 4) {
                searchEditText.setHint(getString(R.string.search_report));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report, menu);
        menuSearch = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The SearchView is taken from the menu item's action view.
            searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
        // Opening search refreshes the hint so it matches the tab shown at that moment.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAppTitle(selectedTabPosition);
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.info:
                final View menuItemView = findViewById(R.id.info);
                // Builds a tooltip with id 101 below the info icon; any touch closes it and is
                // consumed, it appears after a 100ms delay and is at most 500 wide.
                Tooltip.Builder build = new Tooltip.Builder(101)
                        .anchor(menuItemView, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                        .activateDelay(100)
                        .text(getString(R.string.report_info))
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
                toopTip = Tooltip.make(ReportActivity.this, build.build());
                toopTip.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With a tooltip shown, back only hides it; a second back then leaves the screen.
        if (toopTip != null) {
            if (toopTip.isShown()) {
                toopTip.hide();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    private void setArray() {
        // List order sets tab positions, so the "type" extra and the pager positions index this
        // list; the "RNW" key is also checked in onPageSelected.
        tabArray.add(new KeyValue("PR", getString(R.string.proposed)));
        tabArray.add(new KeyValue("INF", getString(R.string.inforce)));
        tabArray.add(new KeyValue("NI", getString(R.string.rejected)));
        tabArray.add(new KeyValue("RNW", getString(R.string.renewals)));
        tabArray.add(new KeyValue("All", "All"));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, relying on the selected tab's fragment having been recorded
        // in fragmentMap when its page was instantiated.
        fragmentMap.get(selectedTabPosition).cardViewAdapter.getFilter().filter(newText);
        return true;
    }


    @Override
    public void setToDates(String toDate) {
        this.defaultToDate = toDate;
        this.toDate = toDate;
    }

    @Override
    public void setFromDates(String fromDate) {
        this.defaultFromDate = fromDate;
        this.fromDate = fromDate;
    }

    @Override
    public void setRenewalToDate(String toDate) {
        this.defaultRenewalToDate = toDate;
        this.renewalToDate = toDate;
    }

    @Override
    public void setRenewalFromDate(String fromDate) {
        this.defaultRenewalFromDate = fromDate;
        this.renewalFromDate = fromDate;
    }


    @Override
    public String getFromDate() {
        // Both getters return the working dates passed through Utils.formatDate; the renewal dates
        // have no getters in this activity.
        return Utils.formatDate(fromDate);
    }

    @Override
    public String getToDate() {
        return Utils.formatDate(toDate);
    }

    /**
     * An inner class, so it reads tabArray and writes the activity's fragmentMap and
     * reportFragment fields.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Handed to every fragment this adapter creates; in this activity it is always the
         * activity itself.
         */
        ReportDataSetListener reportDataSetListener;

        public MyPagerAdapter(FragmentManager fragmentManager, ReportDataSetListener reportDataSetListener) {
            super(fragmentManager);
            this.reportDataSetListener = reportDataSetListener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (tabArray.get(position).getValue());
        }


        @Override
        public int getCount() {
            return tabArray.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The reportFragment field ends up holding the most recently created page, which need
            // not be the selected one.
            reportFragment = ReportFragment.newInstance(tabArray.get(position).getValue(), tabArray.get(position).getKey(), reportDataSetListener);
            fragmentMap.put(position, reportFragment);
            return reportFragment;
        }

        /**
         * Fragments restored after the activity is recreated come back here without getItem, so
         * they are recorded too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            // The cast holds because getItem only ever creates ReportFragment pages.
            fragmentMap.put(position, (ReportFragment) fragment);
            return fragment;
        }

    }
}
