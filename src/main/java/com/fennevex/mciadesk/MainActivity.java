package com.fennevex.mciadesk;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fennevex.mciadesk.bean.LoginBean;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.StaticData;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.fennevex.mciadesk.fragment.DashboardFragment;
import com.fennevex.mciadesk.fragment.MenuFragment;
import com.fennevex.mciadesk.fragment.ReportMenuFragment;
import com.fennevex.mciadesk.fragment.other.AlertFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelin.utilities.utils.DateUtil;
import com.lorvelin.utilities.utils.Log;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Home screen after login: dashboard, reports, menu and alerts tabs. Opened with autoLoginStatus
 * true it first restores the server session; requests run one after another, so that answer
 * comes before the tabs' own requests.
 */
public class MainActivity extends AppCompatActivity implements ResponseInterface {

    private boolean autoLoginStatus;
    private DashboardFragment dashboardFragment;
    private AlertFragment alertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.title_activity_main));

        autoLoginStatus = getIntent().getBooleanExtra("autoLoginStatus", false);
        if (autoLoginStatus) {
            autoLogin();
        } else {
            // A fresh login: the tabs don't load by themselves, so they are asked once their views
            // exist.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                    if (f == dashboardFragment) {
                        dashboardFragment.getDashboardData();
                    } else if (f == alertFragment) {
                        alertFragment.getAlerts();
                    }
                }
            }, false);
        }

        dashboardFragment = DashboardFragment.newInstance(autoLoginStatus);
        alertFragment = AlertFragment.newInstance(autoLoginStatus);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setAllCaps(false);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        tabs.setViewPager(pager);

        String messageBlock = getIntent().getStringExtra("messageblock");
        if (messageBlock != null && !"NA".equals(messageBlock)) {
            Utils.showWebViewAlert(this, messageBlock, false);
        }
    }

    @Override
    public void onResume() {
        Constants.isNetworkConnected = false;
        super.onResume();
    }

    private void autoLogin() {
        try {
            ArrayList<NameValuePair> params = Utils.addCommonLoginParams(new ArrayList<NameValuePair>(), this);
            params.add(new BasicNameValuePair(Constants.ACTION, Constants.ACTION_AUTO_LOGIN));
            params.add(new BasicNameValuePair(Constants.SESSION_ID, SharedPrefsUtils.getStringPreference(this, "sessionId")));
            params.add(new BasicNameValuePair(Constants.BRCODE, SharedPrefsUtils.getStringPreference(this, "brCode")));
            HttpReqResp reqResp = new HttpReqResp(this, this, Constants.LOGIN_URL);
            reqResp.setParams(params);
            reqResp.setRequestedfor(Constants.ACTION_AUTO_LOGIN);
            reqResp.execute();
        } catch (Exception e) {
            Log.i("Error" + e.toString());
        }
    }

    @Override
    public void processrequest(String response, String requestedFor) throws Exception {
        if (Constants.ACTION_AUTO_LOGIN.equals(requestedFor)) {
            List<LoginBean> loginBeans = new Gson().fromJson(response, new TypeToken<List<LoginBean>>() {
            }.getType());
            LoginBean loginBean = loginBeans.get(0);
            if (Constants.SUCCESS.equals(loginBean.getStatus())) {
                SharedPrefsUtils.setStringPreference(this, "brCode", loginBean.getloginMsg());
                SharedPrefsUtils.setStringPreference(this, "sessionId", loginBean.getSessionId());
                SharedPrefsUtils.setStringPreference(this, "brcategory", loginBean.getBrCategory());
                SharedPrefsUtils.setStringPreference(this, "encbrcode", loginBean.getEncryptedBrCode());
                SharedPrefsUtils.setStringPreference(this, "validLicenceDate", loginBean.getValidLicenceDate());
                StaticData.systemDate = new DateUtil().getDate(loginBean.getSysDate(), "dd/MM/yyyy");
                SharedPrefsUtils.setStringPreference(this, "sysDate", loginBean.getSysDate());
            } else {
                SharedPrefsUtils.setBooleanPreference(this, "autoLoginStatus", false);
                SharedPrefsUtils.setStringPreference(this, "brCode", null);
                SharedPrefsUtils.setStringPreference(this, "sessionId", "");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void processFailure(int errorCode) {
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {getString(R.string.tab_dashboard), getString(R.string.tab_reports),
                getString(R.string.tab_menu), getString(R.string.tab_alerts)};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return dashboardFragment;
                case 1:
                    return new ReportMenuFragment();
                case 2:
                    return new MenuFragment();
                default:
                    return alertFragment;
            }
        }
    }
}
