/*
 * Mutable holder for one dashboard detail row: company code and description, plan abbreviation,
 * risk date, net premium, policy number and holder. All are Strings with a getter and a setter
 * each, plus a toString that prints every field.
 */
package com.fennevex.mciadesk.bean;

public class DashboardDetailObject {

    /**
     * Net premium and risk date are kept as text, so any formatting or sums happen in the caller.
     */
    private String cCode, planNameAbb, riskDate, netPremium, policyNo, cDesc, policyHolder;

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getPlanNameAbb() {
        return planNameAbb;
    }

    public void setPlanNameAbb(String planNameAbb) {
        this.planNameAbb = planNameAbb;
    }

    public String getRiskDate() {
        return riskDate;
    }

    public void setRiskDate(String riskDate) {
        this.riskDate = riskDate;
    }

    public String getNetPremium() {
        return netPremium;
    }

    public void setNetPremium(String netPremium) {
        this.netPremium = netPremium;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getCDesc() {
        return cDesc;
    }

    public void setCDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    @Override
    public String toString() {
        // Prints all seven fields under the label ClassPojo; an unset field shows as null.
        return "ClassPojo [cCode = " + cCode + ", planNameAbb = " + planNameAbb +
                ", riskDate = " + riskDate + ", netPremium = " + netPremium +
                ", policyNo = " + policyNo + ", cDesc = " + cDesc + ", policyHolder = " + policyHolder + "]";
    }
}
