/*
 * Walks the client-history screens the way a user reaches them, through the shared driver. The
 * setup logs in, picks the Reports tab, opens Client History and chooses the Kumar Family group,
 * so every test starts on that screen with the group set. The tests then choose a policy holder
 * and read the single recycler view under each of the four tabs, or hand an empty accounts reply
 * straight to the activity's processrequest, or open a claim to check its fields and its save and
 * share menu items. JUnit creates a new instance for each test, so each test gets its own driver.
 */
package com.fennevex.mciadesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.fennevex.mciadesk.clienthistory.ClaimDetailsActivity;
import com.fennevex.mciadesk.clienthistory.ClientHistoryActivity;
import com.fennevex.mciadesk.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A client's policies, renewals and claims, and one claim's details. */
@RunWith(RobolectricTestRunner.class)
public class ClientHistoryTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void clientHistory() {
        app.loginAs("demo", "demo123");
        app.pick("tabs", "Reports");
        app.click("Client History");
        // Typing the prefix "kum" brings up the group suggestions; the pick that follows chooses
        // one of them by its text.
        app.type("txtGroupName", "kum");
        app.pick("txtGroupName", "Kumar Family");
    }

    @Test
    public void groupAndHolderFillTheFourTabs() {
        assertTrue(app.current() instanceof ClientHistoryActivity);
        assertEquals("Kumar Family", app.text("txtGroupName"));
        // The row counts below belong to Sunita Kumar: two live policies, one renewal and one
        // settled claim. The claim test picks Anil Kumar instead and finds GP2003.
        app.pick("accountsSpinner", "Sunita Kumar");

        // Live is the tab shown first, so its rows can be read before any tab is picked; only the
        // start of each row is pinned.
        List<String> live = app.rowTexts("cHistoryRecyclerView");
        assertEquals(2, live.size());
        assertTrue(live.get(0), live.get(0).startsWith("Money Back - LMB (Policy No. - LP1002) | SA of INR 3,00,000 /-"));
        app.pick("clientHistoryTabs", "Not Live");
        // All four tabs fill the same recycler view, so an empty Not Live tab leaves zero rows.
        assertEquals(0, app.rows("cHistoryRecyclerView"));
        app.pick("clientHistoryTabs", "Renewals");
        List<String> renewals = app.rowTexts("cHistoryRecyclerView");
        assertEquals(1, renewals.size());
        assertTrue(renewals.get(0), renewals.get(0).startsWith("Money Back - LMB (Policy No. - LP1002) | Premium \u20B9 9,000/-"));
        app.pick("clientHistoryTabs", "Claims");
        List<String> claims = app.rowTexts("cHistoryRecyclerView");
        assertEquals(1, claims.size());
        assertTrue(claims.get(0), claims.get(0).contains("Claim Amt. \u20B9 84,000/-") && claims.get(0).endsWith("Status: Settled"));
    }

    @Test
    public void groupWithoutAccountsLeavesOnlyThePlaceholder() throws Exception {
        ((ClientHistoryActivity) app.current()).processrequest("[]", Constants.ClientHistory.ACTION_GET_ACCOUNTS);
        app.waitIdle();

        Spinner holders = (Spinner) app.find("accountsSpinner");
        // A count of 1 means the holder list was emptied down to its placeholder, which is then
        // the selected item.
        assertEquals(1, holders.getAdapter().getCount());
        assertEquals("Select policy holder", holders.getSelectedItem());
    }

    @Test
    public void claimOpensItsDetailsAndTheSnapshotCanBeSavedAndShared() {
        app.pick("accountsSpinner", "Anil Kumar");
        app.pick("clientHistoryTabs", "Claims");
        // The claim row is picked by the policy number in its text, and this opens the detail
        // activity titled with that number.
        app.pick("cHistoryRecyclerView", "GP2003");

        assertTrue(app.current() instanceof ClaimDetailsActivity);
        assertEquals("Claim Detail (GP2003)", app.current().getTitle());
        assertEquals("Anil Kumar", app.text("policyHolderName"));
        assertEquals("INT-7802", app.text("intIdTextView"));
        assertEquals("\u20B9 46,000/-", app.text("claimAmtTextView"));
        assertEquals("Shield Motors Garage", app.text("providerTextView"));

        app.menu("action_name");
        app.click("Save Image");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Claim Detail.png"));
        app.menu("action_name");
        app.click("Share Image");
        // The last recorded external intent carries the actual share intent under EXTRA_INTENT,
        // the way a chooser wraps it.
        Intent share = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.fennevex.mciadesk.fileprovider/"));
    }
}
