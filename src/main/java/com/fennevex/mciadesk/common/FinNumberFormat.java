/*
 * Shared number formatters with a fixed count of decimal places, no grouping separators and
 * half-up rounding, plus helpers for percentages and positive amounts. The four static formatters
 * are built once in the static block and use the default locale, so the decimal mark depends on
 * the device.
 */
package com.fennevex.mciadesk.common;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class FinNumberFormat {

    public static NumberFormat fraction0;
    public static NumberFormat fraction2;
    public static NumberFormat fraction3;
    public static NumberFormat fraction4;

    static {
        fraction0 = NumberFormat.getInstance();
        // Half-up rounding: 2.5 becomes "3" in fraction0, and 0.125 becomes "0.13" in fraction2.
        fraction0.setRoundingMode(RoundingMode.HALF_UP);
        fraction0.setGroupingUsed(false);
        fraction0.setMaximumFractionDigits(0);
        fraction0.setMinimumFractionDigits(0);

        fraction2 = NumberFormat.getInstance();
        fraction2.setRoundingMode(RoundingMode.HALF_UP);
        fraction2.setGroupingUsed(false);
        fraction2.setMaximumFractionDigits(2);
        fraction2.setMinimumFractionDigits(2);


        fraction3 = NumberFormat.getInstance();
        fraction3.setRoundingMode(RoundingMode.HALF_UP);
        fraction3.setGroupingUsed(false);
        fraction3.setMaximumFractionDigits(3);
        fraction3.setMinimumFractionDigits(3);


        fraction4 = NumberFormat.getInstance();
        fraction4.setRoundingMode(RoundingMode.HALF_UP);
        fraction4.setGroupingUsed(false);
        fraction4.setMaximumFractionDigits(4);
        fraction4.setMinimumFractionDigits(4);
    }

    private FinNumberFormat(){
    }

    /**
     * Percentages that round to zero show "NA". For example, 0.004 and -0.004 return "NA", while
     * 12.5 gives "12.50%". Zero is compared in the formatter's own locale.
     */
    public static String formatPercentage(double value){
        String percentage =  fraction2.format(value)+"%";
        if (fraction2.format(Math.abs(value)).equals(fraction2.format(0))){
            return "NA";
        }else {
            return percentage;
        }
    }

    /**
     * Builds a new formatter on each call because digits varies. Zero, negative values and NaN all
     * return "0" whatever digits is. For example, (3.14159, 2) gives "3.14" in a locale that uses
     * a dot, and (-5, 2) gives "0".
     */
    public static String formatNumber(double value, int digits){
        if (value > 0) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            nf.setMaximumFractionDigits(digits);
            nf.setMinimumFractionDigits(digits);
            return nf.format(value);
        }else {
            return "0";
        }
    }
}
