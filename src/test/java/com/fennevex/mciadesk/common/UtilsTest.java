/*
 * Checks Utils' Indian digit grouping, rupee display and date reformatting against fixed inputs,
 * under Robolectric so Android classes used by Utils are available.
 */
package com.fennevex.mciadesk.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number and date formats that every list and detail screen shows. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void indianFormatGroupsByTwosAfterTheLastThreeAndTrimsFractionZeros() {
        // Grouping keeps the last three integer digits together and then splits by twos to the
        // left: 1234567 gives 567, then 34, then 12.
        assertEquals("12,34,567.89", Utils.toIndianFormat("1234567.89"));
        assertEquals("1,00,000", Utils.toIndianFormat("100000"));
        // Input that already has commas comes back grouped the same way, not doubled.
        assertEquals("1,234", Utils.toIndianFormat("1,234"));
        assertEquals("-12,34,567", Utils.toIndianFormat("-1234567"));
        assertEquals("12.5", Utils.toIndianFormat("12.50"));
        assertEquals("45", Utils.toIndianFormat("45"));
        assertEquals("0", Utils.toIndianFormat("0"));
        // Text that is not a number is returned as given.
        assertEquals("N/A", Utils.toIndianFormat("N/A"));
        assertEquals("-", Utils.toIndianFormat("-"));
    }

    @Test
    public void rupeeFormatAddsTheSignAndTheSuffixAboveThreeDigits() {
        // The "/-" suffix appears only above three integer digits: 83000 gets it, while 12.5 and 0
        // do not.
        assertEquals("\u20B9 12,34,567/-", Utils.toIndianRupeeFormat("1234567"));
        assertEquals("\u20B9 83,000/-", Utils.toIndianRupeeFormat("83000.00"));
        assertEquals("\u20B9 12.5", Utils.toIndianRupeeFormat("12.50"));
        assertEquals("\u20B9 0", Utils.toIndianRupeeFormat("0"));
        assertEquals("-", Utils.toIndianRupeeFormat("-"));
    }

    @Test
    public void dateConversionsSwapSeparatorsAndKeepUnparsableText() {
        // Slashes become dashes, and the reverse conversion leaves text that already has slashes
        // unchanged.
        assertEquals("05-03-2024", Utils.formatDate("05/03/2024"));
        assertEquals("-", Utils.formatDate("-"));
        assertEquals("05/03/2024", Utils.formatRevDate("05-03-2024"));
        assertEquals("05/03/2024", Utils.formatRevDate("05/03/2024"));
        // The second argument is the output pattern, so the same date can render with a month name
        // or a month number.
        assertEquals("Mar-2024", Utils.formatRenewDate("05/03/2024", "MMM-yyyy"));
        assertEquals("03-2024", Utils.formatRenewDate("05/03/2024", "MM-yyyy"));
    }
}
