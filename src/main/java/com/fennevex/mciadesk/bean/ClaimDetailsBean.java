/*
 * Mutable holder for one insurance claim's details, with a getter and a setter for each field and
 * a toString that prints them all. Every value, amounts and dates included, is kept as a String
 * exactly as set, with no parsing or checks. Callers must convert or format values themselves.
 */
package com.fennevex.mciadesk.bean;

public class ClaimDetailsBean {

    /**
     * Amounts such as claimAmt, settledAmt, disallowedAmt and sumAssured are text, so sums or
     * comparisons need parsing by the caller. A field that was never set stays null.
     */
    private String claimID, settledAmt, diagnosis, policyHolder, claimantName, currency, disallowedAmt, settledDate, intimationDate, insRemarks, disallowedRsn, lossDate, policyNo, brCode, dischargeDate, admissionDate, rejReason, trNo, claimStatus, AcName, provider, claimIntID, rejRemarks,
            claimAmt, PlanName, planAbb, sumAssured, planTypeDesc;

    public String getClaimID() {
        return claimID;
    }

    /**
     * Setters accept any value, null included, and overwrite without validation. claimID and
     * claimIntID are separate fields, so setting one leaves the other unchanged.
     */
    public void setClaimID(String claimID) {
        this.claimID = claimID;
    }

    public String getSettledAmt() {
        return settledAmt;
    }

    public void setSettledAmt(String settledAmt) {
        this.settledAmt = settledAmt;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public String getClaimantName() {
        return claimantName;
    }

    public void setClaimantName(String claimantName) {
        this.claimantName = claimantName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDisallowedAmt() {
        return disallowedAmt;
    }

    public void setDisallowedAmt(String disallowedAmt) {
        this.disallowedAmt = disallowedAmt;
    }

    public String getSettledDate() {
        return settledDate;
    }

    public void setSettledDate(String settledDate) {
        this.settledDate = settledDate;
    }

    public String getIntimationDate() {
        return intimationDate;
    }

    public void setIntimationDate(String intimationDate) {
        this.intimationDate = intimationDate;
    }

    public String getInsRemarks() {
        return insRemarks;
    }

    public void setInsRemarks(String insRemarks) {
        this.insRemarks = insRemarks;
    }

    public String getDisallowedRsn() {
        return disallowedRsn;
    }

    public void setDisallowedRsn(String disallowedRsn) {
        this.disallowedRsn = disallowedRsn;
    }

    /**
     * Loss, intimation, admission, discharge and settlement dates are independent strings. Their
     * order is not compared anywhere here, so each is stored exactly as given.
     */
    public String getLossDate() {
        return lossDate;
    }

    public void setLossDate(String lossDate) {
        this.lossDate = lossDate;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getBrCode() {
        return brCode;
    }

    public void setBrCode(String brCode) {
        this.brCode = brCode;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    /**
     * rejReason, rejRemarks and disallowedRsn are three distinct fields. Each has its own setter,
     * and none is derived from another.
     */
    public String getRejReason() {
        return rejReason;
    }

    public void setRejReason(String rejReason) {
        this.rejReason = rejReason;
    }

    public String getTrNo() {
        return trNo;
    }

    public void setTrNo(String trNo) {
        this.trNo = trNo;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getAcName() {
        return AcName;
    }

    /**
     * The field is spelled AcName with a capital, so this assignment needs no this prefix; the
     * parameter acName differs only in case.
     */
    public void setAcName(String acName) {
        AcName = acName;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getClaimIntID() {
        return claimIntID;
    }

    public void setClaimIntID(String claimIntID) {
        this.claimIntID = claimIntID;
    }

    public String getRejRemarks() {
        return rejRemarks;
    }

    public void setRejRemarks(String rejRemarks) {
        this.rejRemarks = rejRemarks;
    }

    public String getClaimAmt() {
        return claimAmt;
    }

    public void setClaimAmt(String claimAmt) {
        this.claimAmt = claimAmt;
    }

    /**
     * The getter name and the field PlanName differ only in capitalisation. setPlanName below
     * writes that field the same way, without this.
     */
    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanAbb() {
        return planAbb;
    }

    public void setPlanAbb(String planAbb) {
        this.planAbb = planAbb;
    }

    public String getSumAssured() {
        return sumAssured;
    }

    public void setSumAssured(String sumAssured) {
        this.sumAssured = sumAssured;
    }

    public String getPlanTypeDesc() {
        return planTypeDesc;
    }

    public void setPlanTypeDesc(String planTypeDesc) {
        this.planTypeDesc = planTypeDesc;
    }

    @Override
    public String toString() {
        // Lists all 28 fields in declaration order under the label ClassPojo rather than the class
        // name. Unset fields print as null through string concatenation.
        return "ClassPojo [claimID = " + claimID + ", settledAmt = " + settledAmt + ", diagnosis = " + diagnosis + ", policyHolder = " + policyHolder + ", claimantName = " + claimantName + ", currency = " + currency + ", disallowedAmt = " + disallowedAmt + ", settledDate = " + settledDate +
                ", intimationDate = " + intimationDate + ", insRemarks = " + insRemarks + ", disallowedRsn = " + disallowedRsn + ", lossDate = " + lossDate + ", policyNo = " + policyNo + ", brCode = " + brCode + ", dischargeDate = " + dischargeDate + ", admissionDate = " + admissionDate + ", rejReason = " +
                rejReason + ", trNo = " + trNo + ", claimStatus = " + claimStatus + ", AcName = " + AcName + ", provider = " + provider + ", claimIntID = " + claimIntID + ", rejRemarks = " + rejRemarks + ", claimAmt = " + claimAmt + ", PlanName = " + PlanName + ", planAbb = " + planAbb + ", sumAssured = " + sumAssured + ", planTypeDesc = " + planTypeDesc + "]";
    }
}
