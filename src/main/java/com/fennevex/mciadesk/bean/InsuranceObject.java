/*
 * Serializable row of premium figures: a row header, a plan type group, a total premium and a
 * count, all passed as Strings to the constructor. A separate converttoLakhs value is filled only
 * by its setter.
 */
package com.fennevex.mciadesk.bean;

import java.io.Serializable;

public class InsuranceObject implements Serializable {

    private String rowHeader;
    private String planTypeGrp;
    private String totalPremium;
    private String countNop;
    /**
     * The constructor does not set this, so it stays null until setConverttoLakhs is called.
     */
    private String converttoLakhs;

    /**
     * Takes the four values in this order. totalPremium and countNop are text, so callers must
     * parse them before any arithmetic.
     */
    public InsuranceObject(String rowHeader, String planTypeGrp, String totalPremium, String countNop) {
        this.rowHeader = rowHeader;
        this.planTypeGrp = planTypeGrp;
        this.totalPremium = totalPremium;
        this.countNop = countNop;
    }

    public String getRowHeader() {
        return rowHeader;
    }

    public void setRowHeader(String rowHeader) {
        this.rowHeader = rowHeader;
    }

    public String getPlanTypeGrp() {
        return planTypeGrp;
    }

    public void setPlanTypeGrp(String planTypeGrp) {
        this.planTypeGrp = planTypeGrp;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getCountNop() {
        return countNop;
    }

    public void setCountNop(String countNop) {
        this.countNop = countNop;
    }

    public String getConverttoLakhs() {
        return converttoLakhs;
    }

    public void setConverttoLakhs(String converttoLakhs) {
        this.converttoLakhs = converttoLakhs;
    }
}
