package com.fennevex.mciadesk.common;

/**
 * The report date range shared by the report tabs. Dates are passed in as dd/MM/yyyy.
 */
public interface ReportDataSetListener {

    void setToDates(String toDate);

    void setFromDates(String fromDate);

    void setRenewalToDate(String toDate);

    void setRenewalFromDate(String fromDate);

    String getFromDate();

    String getToDate();
}
