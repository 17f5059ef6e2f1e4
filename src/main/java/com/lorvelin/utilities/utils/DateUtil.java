package com.lorvelin.utilities.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions between SimpleDateFormat patterns.
 */
public class DateUtil {

    /**
     * Rewrites a date from one pattern to another, e.g. "05/03/2024" from "dd/MM/yyyy" to
     * "dd-MM-yyyy" gives "05-03-2024".
     */
    public String getString(String date, String fromPattern, String toPattern) throws ParseException {
        return getString(getDate(date, fromPattern), toPattern);
    }

    public String getString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public Date getDate(String date, String pattern) throws ParseException {
        if (date == null) {
            throw new ParseException("No date", 0);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }
}
