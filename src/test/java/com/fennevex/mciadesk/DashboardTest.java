/*
 * Checks the dashboard after the user logs in and selects the "Last 30" period. One test reads the
 * sectioned rows and the pie chart's centre total, taps a slice to get its toast, and opens the
 * info popup. Another finds the DashboardFragment and passes JSON with one empty Life or General
 * array straight to processrequest. The rest open a row's detail list and use the filter screen to
 * narrow it by type and plan, order it by insurer, and then clear the filter.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.fennevex.mciadesk.fragment.DashboardFragment;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The dashboard, its detail list and the detail filter. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void lastThirtyDays() {
        app.loginAs("demo", "demo123");
        // Every count, lakhs figure and premium asserted below assumes this 30-day period.
        app.pick("periodSpinner", "Last 30");
    }

    @Test
    public void periodGivesSectionedRowsChartTotalSliceToastAndInfo() {
        // A section header reads "name | lakhs" and an item row reads "name | count | lakhs".
        // Life's 0.83 matches its one item, Traditional; General's 0.37 is Health 0.16 plus Motor
        // 0.21.
        assertEquals(Arrays.asList("Life Insurance | 0.83", "Traditional | 3 | 0.83",
                "General Insurance | 0.37", "Health | 1 | 0.16", "Motor | 1 | 0.21"), app.rowTexts("recyclerView"));

        PieChart chart = (PieChart) app.find("pieChart");
        assertEquals("Total\n\u20B9 1,19,900/-", chart.getCenterText().toString());
        // Slices run clockwise from three o'clock: 30 degrees in lies the first, Traditional.
        float r = Math.min(chart.getWidth(), chart.getHeight()) / 2f * 0.75f;
        // The tap is three quarters of the way from the centre to the edge, at 30 degrees. Since
        // cos 30° ≈ 0.87 and sin 30° = 0.5, it lands right of the centre and below it, because
        // screen y grows downward.
        AppDriver.tapAt(chart, chart.getWidth() / 2f + r * (float) Math.cos(Math.PI / 6), chart.getHeight() / 2f + r * (float) Math.sin(Math.PI / 6));
        assertEquals("Traditional\n\u20B9 83,000/-", ShadowToast.getTextOfLatestToast());

        app.click("infoButton");
        String tooltip = AppDriver.texts(AppDriver.popups().get(0));
        // The title stands on its own line, before the first numbered tip.
        assertTrue(tooltip, tooltip.startsWith("For the dashboard Figures are up to") && tooltip.contains("Premiums are shown in lakhs."));
    }

    /**
     * Builds one JSON row with its count fixed at 1 and its lakhs at 0.83, whatever premium it is
     * given. The General case below therefore shows a header of 0.83 while the chart centre shows
     * the Total row's 16,000 premium.
     */
    private static String row(String header, String premium) {
        return "{\"rowHeader\":\"" + header + "\",\"totalPremium\":\"" + premium + "\",\"countNop\":\"1\",\"converttoLakhs\":\"0.83\"}";
    }

    @Test
    public void emptyLifeOrGeneralArrayLeavesTheOtherSectionAndItsTotal() {
        DashboardFragment dashboard = null;
        // Scans the main activity's fragments for the dashboard; if there were more than one, the
        // last match would be kept.
        for (Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) dashboard = (DashboardFragment) f;
        }
        PieChart chart = (PieChart) app.find("pieChart");

        // The Total row does not appear as an item row. With General empty, no General header
        // appears, and the chart centre takes Life's Total premium of 83,000.
        dashboard.processrequest("[{\"Life\":[" + row("Traditional", "83000") + "," + row("Total", "83000") + "],\"General\":[]}]", "getDBdata");
        assertEquals(Arrays.asList("Life Insurance | 0.83", "Traditional | 1 | 0.83"), app.rowTexts("recyclerView"));
        assertEquals("Total\n\u20B9 83,000/-", chart.getCenterText().toString());

        // This is the mirror case: Life is empty, so only the General header and Health remain,
        // and the total becomes 16,000.
        dashboard.processrequest("[{\"Life\":[],\"General\":[" + row("Health", "16000") + "," + row("Total", "16000") + "]}]", "getDBdata");
        assertEquals(Arrays.asList("General Insurance | 0.83", "Health | 1 | 0.83"), app.rowTexts("recyclerView"));
        assertEquals("Total\n\u20B9 16,000/-", chart.getCenterText().toString());
    }

    @Test
    public void rowOpensItsTransactionsUnderRiskDateHeaders() {
        // The row is picked by its text, and this opens a detail activity titled with that text.
        app.pick("recyclerView", "Traditional");

        assertTrue(app.current() instanceof DashboardDetailActivity);
        assertEquals("Traditional", app.current().getTitle());
        List<String> rows = app.rowTexts("recyclerView");
        assertEquals(3, rows.size());
        // A detail row reads holder, plan code and policy number, then the net premium. Three rows
        // match the count of 3 that Traditional showed on the dashboard.
        assertEquals("Anil Kumar - SES - LP1005 | Net Pr. - \u20B9 38,200/-", rows.get(0));
        assertTrue(rows.get(2), rows.get(2).startsWith("Sunita Kumar - LMB - LP1002"));
    }

    @Test
    public void filterNarrowsByTypeAndPlanAndClearRestores() {
        app.pick("recyclerView", "Traditional");
        app.menu("filter");
        assertTrue(app.current() instanceof FilterDashboardActivity);
        // Before any type is chosen, the list shows two entries.
        assertEquals(2, app.rows("dataListView"));

        app.pick("dataListView", "Endowment");
        app.click("planLayout");
        // Plans were fetched again for the chosen type: the money-back plan is gone.
        assertEquals(2, app.rows("dataListView"));
        app.pick("dataListView", "Jeevan");
        // "Plan [1]" shows that exactly one plan is selected.
        assertEquals("Plan [1]", app.text("planCheckBox"));
        app.click("insurerRadioButton");
        app.click("applyButton");

        assertTrue(app.current() instanceof DashboardDetailActivity);
        // Ordered by insurer, so each row shows its risk date and the headers name the insurer.
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        // The risk date is worked out from today minus ten days and formatted as dd-MM-yyyy, so
        // the expected row moves with the clock.
        assertEquals(Arrays.asList("Anil Kumar - JPE - LP1001 | Net Pr. - \u20B9 23,800/- | Risk Date - "
                + new SimpleDateFormat("dd-MM-yyyy").format(tenDaysAgo.getTime())),
                app.rowTexts("recyclerView"));

        app.menu("filter");
        app.click("clearFiltersButton");
        // After the filters are cleared, going back shows the detail list with all three
        // Traditional rows again.
        app.back();
        assertEquals(3, app.rows("recyclerView"));
    }
}
