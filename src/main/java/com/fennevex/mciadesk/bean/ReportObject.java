/*
 * Serializable row of report data with nineteen string fields, each with a getter and a setter,
 * stored as given with no parsing or checks. Dates, premiums and numbers stay strings, so any
 * formatting or arithmetic happens in the code that reads them. A field that was never set stays
 * null.
 */
package com.fennevex.mciadesk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the version id from the class structure, and
 * adding or removing fields or methods makes copies serialized earlier unreadable.
 */
public class ReportObject implements Serializable {
	private String netPremium;
	private String planAbb;
	private String status;
	private String grossPremium;
	private String trNo;
	private String lastGrossPremium;
	private String loginDate;
	private String policyHolder;
	/**
	 * polappNo and appNo are separate fields with their own accessors, so setting one does not
	 * fill the other.
	 */
	private String polappNo;
	private String appNo;
	private String policyNo;
	private String riskDate;
	private String dueDate;
	private String planTypeDesc;
	private String planType;
	private String rejReason;
	private String rejectDate;
	private String newPolicyno;
	private String insType;

	public String getInsType() {
		return insType;
	}

	public void setInsType(String insType) {
		this.insType = insType;
	}

	public String getNetPremium() {
		return netPremium;
	}

	public void setNetPremium(String netPremium) {
		this.netPremium = netPremium;
	}

	public String getPlanAbb() {
		return planAbb;
	}

	public void setPlanAbb(String planAbb) {
		this.planAbb = planAbb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGrossPremium() {
		return grossPremium;
	}

	public void setGrossPremium(String grossPremium) {
		this.grossPremium = grossPremium;
	}

	public String getTrNo() {
		return trNo;
	}

	public void setTrNo(String trNo) {
		this.trNo = trNo;
	}

	public String getPolappNo() {
		return polappNo;
	}

	public void setPolappNo(String polappNo) {
		this.polappNo = polappNo;
	}

	public String getLastGrossPremium() {
		return lastGrossPremium;
	}

	public void setLastGrossPremium(String lastGrossPremium) {
		this.lastGrossPremium = lastGrossPremium;
	}

	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public String getPolicyHolder() {
		return policyHolder;
	}

	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}
	
	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getRiskDate() {
		return riskDate;
	}

	public void setRiskDate(String riskDate) {
		this.riskDate = riskDate;
	}

	public String getRejReason() {
		return rejReason;
	}

	public void setRejReason(String rejReason) {
		this.rejReason = rejReason;
	}

	/**
	 * The text form is labelled ClassPojo and lists only the first nine fields; appNo, policyNo,
	 * the dates, plan types, rejection details and insType are left out.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [netPremium = "+netPremium+", planAbb = "+planAbb+", status = "+status+", grossPremium = "+grossPremium+", trNo = "+trNo+", polappNo = "+polappNo+", lastGrossPremium = "+lastGrossPremium+", loginDate = "+loginDate+", policyHolder = "+policyHolder+"]";
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getNewPolicyno() {
		return newPolicyno;
	}

	public void setNewPolicyno(String newPolicyno) {
		this.newPolicyno = newPolicyno;
	}

	public String getRejectDate() {
		return rejectDate;
	}

	public void setRejectDate(String rejectDate) {
		this.rejectDate = rejectDate;
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getPlanTypeDesc() {
		return planTypeDesc;
	}

	public void setPlanTypeDesc(String planTypeDesc) {
		this.planTypeDesc = planTypeDesc;
	}
}
