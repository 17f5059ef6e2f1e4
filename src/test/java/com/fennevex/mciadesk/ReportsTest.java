/*
 * Exercises the report screens reached from the Reports tab: each tab's list, search, the info
 * popup, the filter screen and a row's detail screen. The filter is applied by setting the date
 * buttons' text or picking insurers and plans, then pressing apply, and its effect is read from
 * the list rows, the title and the date text. Clearing filters from any tab must restore the
 * default list and range on the other tabs. One test binds ReportAdapter directly to check a row
 * does not keep another row's date.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennevex.mciadesk.adapter.ReportAdapter;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The report tabs, their filter and a transaction's details. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void reports() {
        // Every test starts logged in on the Reports tab.
        app.loginAs("demo", "demo123");
        app.pick("tabs", "Reports");
    }

    @Test
    public void proposedTabListsTheDefaultRangeAndSearchFiltersIt() {
        app.click("Proposed");

        assertTrue(app.current() instanceof ReportActivity);
        List<String> rows = app.rowTexts("recyclerView");
        assertEquals(3, rows.size());
        // Rows read "holder - tag | Application No. :number"; the default range holds three
        // proposals.
        assertEquals("Sunita Kumar - NFF | Application No. :A1014", rows.get(0));

        app.menu("search");
        // search_src_text is the search view's text field; each change filters the list, here down
        // to one row.
        app.type("search_src_text", "ravi");
        assertEquals(1, app.rows("recyclerView"));
        assertTrue(app.rowTexts("recyclerView").get(0).startsWith("Ravi Mehta"));

        app.menu("info");
        // The info menu opens one popup; back closes only the popup and leaves the report screen
        // open.
        assertEquals(1, AppDriver.popups().size());
        app.back();
        assertTrue(AppDriver.popups().isEmpty());
        assertTrue(app.current() instanceof ReportActivity);
    }

    @Test
    public void renewalsTabListsDuesNotRenewedAndTheStatusFilterSwitches() {
        app.click("Renewals");

        // The title follows the status filter: "Renewal Due" by default, "Renewal Done" once
        // renewed is chosen.
        assertEquals("Renewal Due", app.current().getTitle());
        assertEquals(3, app.rows("recyclerView"));
        app.menu("filter");
        app.click("statusLayout");
        app.click("renewedRadioButton");
        app.click("applyButton");

        assertEquals("Renewal Done", app.current().getTitle());
        List<String> rows = app.rowTexts("recyclerView");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("LP1003"));
    }

    @Test
    public void filterNarrowsTheTabOnScreenAndClearRestoresItsDefaultList() {
        app.click("Proposed");
        // Inforce lists five rows in its default range.
        app.pick("tabs", "Inforce");
        assertEquals(5, app.rows("recyclerView"));

        app.menu("filter");
        assertTrue(app.current() instanceof FilterReportActivity);
        app.click("insurerLayout");
        app.pick("dataListView", "Shield General");
        app.click("planLayout");
        app.pick("dataListView", "Shield Car Secure");
        app.click("applyButton");

        assertEquals("Inforce", app.current().getTitle());
        List<String> rows = app.rowTexts("recyclerView");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("GP2003"));

        app.menu("filter");
        app.click("clearFiltersButton");
        app.back();
        assertEquals(5, app.rows("recyclerView"));
        // Clearing empties the chosen insurers kept on ReportActivity.
        assertEquals(0, ((ReportActivity) app.current()).selectedCompanies.size());
    }

    @Test
    public void filterRefusesFromAfterToAndMoreThanAYear() {
        app.click("Inforce");
        app.menu("filter");
        Button from = (Button) app.find("fromDateButton"), to = (Button) app.find("toDateButton");

        // Setting the button text stands in for the date pickers; apply reads the dates from that
        // text.
        from.setText("10-12-2026");
        to.setText("01-12-2026");
        app.click("applyButton");
        assertTrue(AppDriver.dialogText().contains("From date must not be after to date"));
        app.click("OK");

        // 01-01-2025 to 02-01-2026 spans 366 days, one over the limit.
        from.setText("01-01-2025");
        to.setText("02-01-2026");
        app.click("applyButton");
        assertTrue(AppDriver.dialogText().contains("at most 365 days"));
        app.click("OK");
        assertTrue(app.current() instanceof FilterReportActivity);

        // 01-01-2025 to 01-01-2026 is exactly 365 days in a non-leap year and is accepted.
        to.setText("01-01-2026");
        app.click("applyButton");
        assertTrue(app.current() instanceof ReportActivity);
        assertEquals("01-01-2025 To 01-01-2026", app.text("dateTextView"));
    }

    @Test
    public void recreatedScreenReloadsItsTabAndSearchStillFilters() {
        app.click("Proposed");
        // Recreating the activity must reload the tab's list, and search must still work on the
        // new list.
        app.recreate();

        assertEquals(3, app.rows("recyclerView"));
        app.menu("search");
        app.type("search_src_text", "ravi");
        assertEquals(1, app.rows("recyclerView"));
    }

    @Test
    public void clearingFiltersOnAnotherTabRestoresTheDateRangeEverywhere() {
        app.click("Inforce");
        // Kept to check that clearing on another tab restores this exact default range.
        String defaultRange = app.text("dateTextView");
        app.menu("filter");
        ((Button) app.find("fromDateButton")).setText("01-01-2025");
        ((Button) app.find("toDateButton")).setText("01-01-2026");
        app.click("applyButton");
        // Only one Inforce row falls in the 2025 range.
        assertEquals(1, app.rows("recyclerView"));

        app.pick("tabs", "Renewals");
        app.menu("filter");
        // Clearing is done from Renewals, yet Inforce must show its default range and all five
        // rows again.
        app.click("clearFiltersButton");
        app.back();
        app.pick("tabs", "Inforce");
        assertEquals(defaultRange, app.text("dateTextView"));
        assertEquals(5, app.rows("recyclerView"));
    }

    @Test
    public void inforceRowWithoutRiskDateShowsNoOtherRowsDate() {
        ReportObject dated = new ReportObject(), undated = new ReportObject();
        dated.setRiskDate("01/12/2026");
        ReportAdapter adapter = new ReportAdapter(app.current(), Arrays.asList(dated, undated), Constants.ReportType.Inforce);
        // One view holder is bound to the dated row and then to the undated one, so a date left
        // over from the first bind would show.
        ReportAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app.current()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.dateTextView)).getText().toString());
    }

    @Test
    public void rowOpensItsDetailsWithDocumentLinks() {
        app.click("Inforce");
        app.pick("recyclerView", "LP1001");

        assertTrue(app.current() instanceof ReportDetailActivity);
        assertEquals("Anil Kumar", app.text("policyHolderTextView"));
        assertEquals("LP1001", app.text("policyNoTextView"));
        // The sum is shown with Indian digit grouping, as in "5,00,000".
        assertEquals("INR 5,00,000", app.text("sumInsuredTextView"));
        assertEquals("Inforce", app.text("column1ValueTextView"));
        assertEquals("Application", app.text("documentLabelText"));

        app.click("downloadText");
        Intent download = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The document link opens with a VIEW intent whose URL ends with the file's download
        // query.
        assertTrue(download.getDataString(), download.getDataString().endsWith("mobappciarpt.fin?cmdAction=getFileDownload&file=A1001.pdf"));
        app.click("emailText");
        // The email option shares that same link as the message text.
        assertTrue(app.external.get(app.external.size() - 1).getStringExtra(Intent.EXTRA_TEXT).endsWith("file=A1001.pdf"));
    }
}
