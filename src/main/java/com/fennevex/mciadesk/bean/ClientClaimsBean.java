/*
 * Mutable holder for one claim as listed for a client: policy and plan identifiers, claim amount,
 * branch, holder, account name, status, dates and the claim id. All are stored as Strings, each
 * with a getter and a setter.
 */
package com.fennevex.mciadesk.bean;

public class ClientClaimsBean {

    /**
     * All twelve fields are text, so claimAmt and the dates need parsing by the caller. Fields
     * that were never set stay null.
     */
    private String policyNo, planTypeDesc, planAbb, claimAmt, brCode, policyHolder, AcName, trNo, lossDate, claimStatus, claimID, claimDate;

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

    public String getClaimAmt() {
        return claimAmt;
    }

    public void setClaimAmt(String claimAmt) {
        this.claimAmt = claimAmt;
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
     * Writes the capitalised field AcName directly; the parameter acName differs from it only in
     * case.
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

    public String getLossDate() {
        return lossDate;
    }

    public void setLossDate(String lossDate) {
        this.lossDate = lossDate;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getClaimID() {
        return claimID;
    }

    public void setClaimID(String claimID) {
        this.claimID = claimID;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }
}
