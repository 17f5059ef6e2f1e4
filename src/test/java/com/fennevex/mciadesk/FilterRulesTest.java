package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the filter screens rest on: lower levels follow the higher ones, and which list a tab shows. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void login() {
        app.loginAs("demo", "demo123");
    }

    @Test
    public void reportFilterPrunesPlansHoldersAndNumbersWithTheirInsurers() {
        app.pick("tabs", "Reports");
        app.click("Inforce");
        app.menu("filter");
        assertFalse(app.find("planCheckBox").isEnabled());

        app.click("insurerLayout");
        app.pick("dataListView", "Lakshmi Life");
        app.pick("dataListView", "Sunrise Life");
        app.click("planLayout");
        app.pick("dataListView", "Jeevan Plus Endowment");
        app.pick("dataListView", "Sunrise Endowment Saver");
        app.click("policyHolderLayout");
        app.pick("dataListView", "Anil Kumar");
        assertEquals("Plan [2]", app.text("planCheckBox"));
        assertEquals("Policy Holder [1]", app.text("policyHolderCheckBox"));

        // Without Lakshmi Life its plan is no longer offered, so it is dropped when plans reload.
        app.click("insurerLayout");
        app.pick("dataListView", "Lakshmi Life");
        app.click("planLayout");
        assertEquals(2, app.rows("dataListView"));
        assertEquals("Plan [1]", app.text("planCheckBox"));

        // With no insurer or type left, plans, holders and numbers are cleared and locked.
        app.click("insurerLayout");
        app.pick("dataListView", "Sunrise Life");
        assertFalse(app.find("planCheckBox").isEnabled());
        assertEquals("Plan", app.text("planCheckBox"));
        assertEquals("Policy Holder", app.text("policyHolderCheckBox"));
    }

    @Test
    public void dashboardFilterDropsPlansThatChosenTypesNoLongerOffer() {
        app.pick("periodSpinner", "Last 90");
        app.pick("recyclerView", "Traditional");
        app.menu("filter");
        app.click("planLayout");
        assertEquals(3, app.rows("dataListView"));
        app.pick("dataListView", "Jeevan Plus Endowment");
        app.pick("dataListView", "Lakshmi Money Back 20");
        app.click("insurerRadioButton");

        app.click("typeLayout");
        app.pick("dataListView", "Money Back");
        app.click("planLayout");
        assertEquals(1, app.rows("dataListView"));
        assertEquals("Plan [1]", app.text("planCheckBox"));
        // Fetching plans again keeps the ordering the user picked.
        assertTrue(((RadioButton) app.find("insurerRadioButton")).isChecked());
    }

    @Test
    public void otherTabsFetchTheFilterOnceShownAndClearingRestoresCachedDefaults() {
        app.pick("tabs", "Reports");
        app.click("Inforce");
        app.menu("filter");
        app.click("insurerLayout");
        app.pick("dataListView", "Shield General");
        app.click("applyButton");
        assertEquals(2, app.rows("recyclerView"));

        // The Proposed tab takes the same filter when shown: no Shield proposal in the range.
        app.pick("tabs", "Proposed");
        assertEquals(0, app.rows("recyclerView"));
        assertEquals("No records found", app.text("noRecordsTextView"));

        app.menu("filter");
        app.click("clearFiltersButton");
        app.back();
        assertEquals(3, app.rows("recyclerView"));
        app.pick("tabs", "Inforce");
        assertEquals(5, app.rows("recyclerView"));
        assertTrue(((ReportActivity) app.current()).selectedCompanies.isEmpty());
    }
}
