/*
 * Lets the user pick a client group, then a policy holder within it, and shows that holder's
 * history across four tabs. On start it asks the server for the branch's groups. Picking a
 * suggested group asks for that group's accounts. Both replies arrive in processrequest and are
 * told apart by the requestedfor tag. Picking a spinner entry other than the placeholder stores
 * the account code in policyHolder and rebuilds the pager, whose tabs each get a
 * ClientHistoryFragment made with one server action name. Any edit to the group field resets the
 * spinner to its placeholder and hides the data area.
 */
package com.fennevex.mciadesk.clienthistory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.adapter.AutoCompleteAdapter;
import com.fennevex.mciadesk.bean.AccountObject;
import com.fennevex.mciadesk.bean.GroupObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.Constants.ClientHistory;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.fennevex.mciadesk.fragment.ClientHistoryFragment;
import com.lorvelin.utilities.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClientHistoryActivity extends AppCompatActivity implements ResponseInterface {
    /**
     * Replaced by a new instance each time setPagerAdapter runs.
     */
    private ClientHistoryPagerAdapter adapter;
    public ViewPager pager;
    PagerSlidingTabStrip tabs;
    private Spinner accountsSpinner;
    private LinearLayout dataLayout;
    /**
     * Account code of the chosen policy holder, set just before the pager is rebuilt.
     */
    public String policyHolder;

    /**
     * getItem overwrites this for each tab it creates, so it refers to the fragment created last,
     * not necessarily the visible one.
     */
    ClientHistoryFragment clientHistoryFragment;
    public int selectedTabPosition = 0;

    AutoCompleteTextView autoTextViewGroupName;
    AutoCompleteAdapter autoCompleteAdapter;
    ArrayAdapter<String> spinnerAdapter;

    /**
     * The parsed replies replace these list objects, so code must read the fields again rather
     * than keep the old references.
     */
    ArrayList<GroupObject> groupDataList = new ArrayList<>();
    ArrayList<AccountObject> accountDataList = new ArrayList<>();
    /**
     * Index 0 is the placeholder, so entry i matches accountDataList entry i - 1.
     */
    ArrayList<String> arrAccountNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clienthistory);
        Toolbar toolbar = findViewById(R.id.clientHistoryToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.action_clienthistory));

        // findViews must come first, because getGroupList's reply and setListener both use the
        // views it looks up.
        findViews();
        selectedTabPosition = 0;
        // The group request goes out before the listeners are attached; its reply fills the
        // autocomplete through processrequest.
        getGroupList();
        setListener();
    }

    private void findViews() {
        dataLayout = findViewById(R.id.dataLayout);
        autoTextViewGroupName = findViewById(R.id.txtGroupName);
        accountsSpinner = findViewById(R.id.accountsSpinner);

        // setDefaultSpinner uses dataLayout and accountsSpinner, so it must run after both lookups
        // above.
        setDefaultSpinner();

        pager = findViewById(R.id.clientHistoryPager);

        tabs = findViewById(R.id.clientHistoryTabs);
        tabs.setAllCaps(false);
    }

    private void setListener() {
        autoTextViewGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit, including the setText in the item click handler, so a
                // holder from one group is never left showing under another group's name.
                setDefaultSpinner();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        autoTextViewGroupName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setText runs onTextChanged first, which clears the accounts; only then are the
                // new group's accounts requested.
                autoTextViewGroupName.setText(autoCompleteAdapter.getGroupName(i));
                getAccounts(autoCompleteAdapter.getGroupCode(i));
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        accountsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder. With accounts A and B the spinner shows
                // placeholder, A, B; picking position 2 reads accountDataList[1], so B's code is
                // used.
                if (i == 0) {
                    dataLayout.setVisibility(View.INVISIBLE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    policyHolder = accountDataList.get(i - 1).getAcCode();
                    // Passing the current page keeps the user on the same tab, for example claims,
                    // when switching holder.
                    setPagerAdapter(pager.getCurrentItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Clears both account lists and leaves only the placeholder. It then installs a fresh adapter
     * and hides the data area until a real holder is chosen.
     */
    private void setDefaultSpinner(){
        accountDataList.clear();
        arrAccountNames.clear();

        arrAccountNames.add(0, getString(R.string.select_policy_holder));

        spinnerAdapter = new ArrayAdapter<>(ClientHistoryActivity.this, android.R.layout.simple_spinner_item, arrAccountNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountsSpinner.setAdapter(spinnerAdapter);
        dataLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes a new adapter and reattaches the tab strip to the pager, then moves to the given tab.
     */
    private void setPagerAdapter(int position) {
        adapter = new ClientHistoryPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // 4 dp turned into pixels for this screen; at a density of 2.0 this is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Must follow setAdapter, as the position refers to the new adapter's pages.
        pager.setCurrentItem(position);

        // With four tabs, a limit of 4 keeps every tab's fragment once it is created, so switching
        // tabs does not rebuild it.
        pager.setOffscreenPageLimit(4);
    }

    /**
     * Sends the get-groups action with the branch code read from shared preferences. The reply
     * comes back to processrequest under the same tag.
     */
    private void getGroupList() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(Constants.ACTION, ClientHistory.ACTION_GET_GROUPS));

        String brCode = SharedPrefsUtils.getStringPreference(this, Constants.BRCODE);
        nameValuePairs.add(new BasicNameValuePair(Constants.BRCODE, brCode));

        HttpReqResp httpReqResp = new HttpReqResp(ClientHistoryActivity.this,
                ClientHistoryActivity.this, Constants.POLICY_HISTORY_URL);
        httpReqResp.setParams(nameValuePairs);
        httpReqResp.setRequestedfor(ClientHistory.ACTION_GET_GROUPS);
        httpReqResp.execute();
    }

    /**
     * groupCode comes from the suggestion the user picked in the group field.
     */
    private void getAccounts(String groupCode) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(Constants.ACTION, ClientHistory.ACTION_GET_ACCOUNTS));
        nameValuePairs.add(new BasicNameValuePair(Constants.GROUP_CODE, groupCode));

        HttpReqResp httpReqResp = new HttpReqResp(ClientHistoryActivity.this,
                ClientHistoryActivity.this, Constants.POLICY_HISTORY_URL);
        httpReqResp.setParams(nameValuePairs);
        httpReqResp.setRequestedfor(ClientHistory.ACTION_GET_ACCOUNTS);
        httpReqResp.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void processrequest(String response, String requestedfor) throws Exception {
        Gson gson = new Gson();

        if (ClientHistory.ACTION_GET_GROUPS.equals(requestedfor)) {
            groupDataList.clear();

            Type groupListType = new TypeToken<List<GroupObject>>() {
            }.getType();
            groupDataList = gson.fromJson(response, groupListType);

            // An empty group list leaves any earlier autocomplete adapter in place.
            if (groupDataList.size() > 0) {
                autoCompleteAdapter = new AutoCompleteAdapter(ClientHistoryActivity.this, groupDataList);
                autoTextViewGroupName.setAdapter(autoCompleteAdapter);
            }
        } else if (ClientHistory.ACTION_GET_ACCOUNTS.equals(requestedfor)) {
            accountDataList.clear();
            arrAccountNames.clear();

            Type accountListType = new TypeToken<List<AccountObject>>() {
            }.getType();
            accountDataList = gson.fromJson(response, accountListType);

            // With no accounts, the spinner goes back to the placeholder alone.
            if (accountDataList.size() > 0) {
                // Putting the placeholder at 0 keeps spinner position i matched with
                // accountDataList[i - 1].
                arrAccountNames.add(0, getString(R.string.select_policy_holder));

                for (int i = 0; i < accountDataList.size(); i++) {
                    String acName = accountDataList.get(i).getAccName();
                    arrAccountNames.add(acName);
                }

                spinnerAdapter = new ArrayAdapter<>(ClientHistoryActivity.this, android.R.layout.simple_spinner_item, arrAccountNames);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                accountsSpinner.setAdapter(spinnerAdapter);

                // With exactly one account, position 1 (accountDataList[0]) is selected for the
                // user, so onItemSelected shows its data without a tap.
                if (accountDataList.size() == 1){
                    accountsSpinner.setSelection(1);
                }
            } else {
                setDefaultSpinner();
            }
        }
    }

    @Override
    public void processFailure(int errorCode) {

    }

    /**
     * Maps a tab position to its title and server action by index, so TITLES and ACTIONS must keep
     * the same order. getCount reads only TITLES, so ACTIONS needs at least as many entries.
     */
    private class ClientHistoryPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {
                getString(R.string.live_policies), getString(R.string.not_live),
                getString(R.string.renewals), getString(R.string.claims)};

        /**
         * The renewals tab uses the general renewal action from Constants, not one from
         * ClientHistory.
         */
        private final String[] ACTIONS = {
                ClientHistory.ACTION_GET_CLIENT_POLICIES, ClientHistory.ACTION_GET_NOT_LIVE_POLICIES,
                Constants.ACTION_GET_RENEWAL_DATA, ClientHistory.ACTION_GET_CLIENT_CLAIMS};

        ClientHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is built with its tab's action string, and it is also stored in the
            // activity field.
            clientHistoryFragment = ClientHistoryFragment.newInstance(ACTIONS[position]);
            return clientHistoryFragment;
        }
    }
}
