/*
 * Mutable holder for one policy as shown for a client: plan, sum assured, status, currency, policy
 * and account identifiers and the risk expiration date. Each is a String with a getter and a
 * setter.
 */
package com.fennevex.mciadesk.bean;

public class ClientPolicyBean {

    /**
     * Eleven text fields with no defaults. sumAssured is text kept apart from currency, so any
     * arithmetic needs parsing and the currency must be read separately.
     */
    private String planAbb, sumAssured, status, currency, planTypeDesc, policyNo, trNo, AcName, brCode, policyHolder, riskExpirationDate;

    public String getPlanTypeDesc() {
        return planTypeDesc;
    }

    public void setPlanTypeDesc(String planTypeDesc) {
        this.planTypeDesc = planTypeDesc;
    }

    public String getPlanAbb() {
        return planAbb;
    }

    public void setPlanAbb(String planAbb) {
        this.planAbb = planAbb;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getSumAssured() {
        return sumAssured;
    }

    public void setSumAssured(String sumAssured) {
        this.sumAssured = sumAssured;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBrCode() {
        return brCode;
    }

    public void setBrCode(String brCode) {
        this.brCode = brCode;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public String getAcName() {
        return AcName;
    }

    /**
     * Writes the capitalised field AcName; no this prefix is needed because the parameter name
     * differs in case.
     */
    public void setAcName(String acName) {
        AcName = acName;
    }

    public String getTrNo() {
        return trNo;
    }

    public void setTrNo(String trNo) {
        this.trNo = trNo;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRiskExpirationDate() {
        return riskExpirationDate;
    }

    public void setRiskExpirationDate(String riskExpirationDate) {
        this.riskExpirationDate = riskExpirationDate;
    }
}
