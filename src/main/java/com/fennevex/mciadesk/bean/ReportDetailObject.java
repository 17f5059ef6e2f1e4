package com.fennevex.mciadesk.bean;

/**
 * Flat holder for one report row. Every field, including dates and amounts, is a String stored
 * exactly as set. Nothing is parsed, trimmed or checked, and any field may be null. Unlike
 * ReportObject, this class does not implement Serializable, so it cannot go into an Intent or
 * Bundle as a Serializable extra.
 */
public class ReportDetailObject {
	private String planName;
	private String plcImg;
	private String riskDate;
	/**
	 * Premiums and sums assured are strings, so any numeric comparison, total or sort must parse
	 * them first. String order differs from numeric order: "900" sorts after "1000".
	 */
	private String grossPremium;
	private String freq;
	private String trNo;
	private String appImg;
	private String issueDate;
	private String lastGrossPremium;
	private String policyHolder;
	private String rnwImg;
	private String trxnstatus;
	private String sumAssured;
	private String riskExpDate;
	private String policyNo;
	private String loginDate;
	private String rnwSumAssured;
	private String planTypeDesc;
	private String trxnType;
	private String newPolicyno;
	private String rejReason;
	private String rejectDate;
	private String appNo;
	private String rnwstatus;
	private String currency;

	/**
	 * The reject fields and newPolicyno are plain values with no link to trxnstatus or rnwstatus.
	 * Setting one never updates another.
	 */
	public String getRejectDate() {
		return rejectDate;
	}

	public void setRejectDate(String rejectDate) {
		this.rejectDate = rejectDate;
	}

	public String getRejReason() {
		return rejReason;
	}

	public void setRejReason(String rejReason) {
		this.rejReason = rejReason;
	}

	public String getNewPolicyno() {
		return newPolicyno;
	}

	public void setNewPolicyno(String newPolicyno) {
		this.newPolicyno = newPolicyno;
	}

	/**
	 * @return the planName
	 */
	public String getPlanName() {
		return planName;
	}

	/**
	 * @param planName the planName to set
	 */
	public void setPlanName(String planName) {
		this.planName = planName;
	}

	/**
	 * @return the plcImg
	 */
	public String getPlcImg() {
		return plcImg;
	}

	/**
	 * @param plcImg the plcImg to set
	 */
	public void setPlcImg(String plcImg) {
		this.plcImg = plcImg;
	}

	/**
	 * @return the riskDate
	 */
	public String getRiskDate() {
		return riskDate;
	}

	/**
	 * @param riskDate the riskDate to set
	 */
	public void setRiskDate(String riskDate) {
		this.riskDate = riskDate;
	}

	/**
	 * @return the grossPremium
	 */
	public String getGrossPremium() {
		return grossPremium;
	}

	/**
	 * @param grossPremium the grossPremium to set
	 */
	public void setGrossPremium(String grossPremium) {
		this.grossPremium = grossPremium;
	}

	/**
	 * @return the freq
	 */
	public String getFreq() {
		return freq;
	}

	/**
	 * @param freq the freq to set
	 */
	public void setFreq(String freq) {
		this.freq = freq;
	}

	/**
	 * @return the trNo
	 */
	public String getTrNo() {
		return trNo;
	}

	/**
	 * @param trNo the trNo to set
	 */
	public void setTrNo(String trNo) {
		this.trNo = trNo;
	}

	/**
	 * @return the appImg
	 */
	public String getAppImg() {
		return appImg;
	}

	/**
	 * @param appImg the appImg to set
	 */
	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}

	/**
	 * @return the issueDate
	 */
	public String getIssueDate() {
		return issueDate;
	}

	/**
	 * @param issueDate the issueDate to set
	 */
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	/**
	 * @return the lastGrossPremium
	 */
	public String getLastGrossPremium() {
		return lastGrossPremium;
	}

	/**
	 * @param lastGrossPremium the lastGrossPremium to set
	 */
	public void setLastGrossPremium(String lastGrossPremium) {
		this.lastGrossPremium = lastGrossPremium;
	}

	/**
	 * @return the policyHolder
	 */
	public String getPolicyHolder() {
		return policyHolder;
	}

	/**
	 * @param policyHolder the policyHolder to set
	 */
	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}

	/**
	 * @return the rnwImg
	 */
	public String getRnwImg() {
		return rnwImg;
	}

	/**
	 * @param rnwImg the rnwImg to set
	 */
	public void setRnwImg(String rnwImg) {
		this.rnwImg = rnwImg;
	}

	/**
	 * @return the trxnstatus
	 */
	public String getTrxnstatus() {
		return trxnstatus;
	}

	/**
	 * @param trxnstatus the trxnstatus to set
	 */
	public void setTrxnstatus(String trxnstatus) {
		this.trxnstatus = trxnstatus;
	}

	/**
	 * @return the sumAssured
	 */
	public String getSumAssured() {
		return sumAssured;
	}

	/**
	 * @param sumAssured the sumAssured to set
	 */
	public void setSumAssured(String sumAssured) {
		this.sumAssured = sumAssured;
	}

	/**
	 * @return the riskExpDate
	 */
	public String getRiskExpDate() {
		return riskExpDate;
	}

	/**
	 * @param riskExpDate the riskExpDate to set
	 */
	public void setRiskExpDate(String riskExpDate) {
		this.riskExpDate = riskExpDate;
	}

	/**
	 * @return the policyNo
	 */
	public String getPolicyNo() {
		return policyNo;
	}

	/**
	 * @param policyNo the policyNo to set
	 */
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	/**
	 * @return the loginDate
	 */
	public String getLoginDate() {
		return loginDate;
	}

	/**
	 * @param loginDate the loginDate to set
	 */
	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	/**
	 * @return the rnwSumAssured
	 */
	public String getRnwSumAssured() {
		return rnwSumAssured;
	}

	/**
	 * @param rnwSumAssured the rnwSumAssured to set
	 */
	public void setRnwSumAssured(String rnwSumAssured) {
		this.rnwSumAssured = rnwSumAssured;
	}

	/**
	 * @return the planTypeDesc
	 */
	public String getPlanTypeDesc() {
		return planTypeDesc;
	}

	/**
	 * @param planTypeDesc the planTypeDesc to set
	 */
	public void setPlanTypeDesc(String planTypeDesc) {
		this.planTypeDesc = planTypeDesc;
	}

	/**
	 * @return the trxnType
	 */
	public String getTrxnType() {
		return trxnType;
	}

	/**
	 * @param trxnType the trxnType to set
	 */
	public void setTrxnType(String trxnType) {
		this.trxnType = trxnType;
	}

	/**
	 * Prints nineteen of the twenty-five fields under the label "ClassPojo", not the class name.
	 * rejectDate, rejReason, newPolicyno, appNo, rnwstatus and currency do not appear, and unset
	 * fields print as "null".
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [planName = "+planName+", plcImg = "+plcImg+", riskDate = "+riskDate+", grossPremium = "+grossPremium+", freq = "+freq+", trNo = "+trNo+", appImg = "+appImg+", issueDate = "+issueDate+", lastGrossPremium = "+lastGrossPremium+", policyHolder = "+policyHolder+", rnwImg = "+rnwImg+", trxnstatus = "+trxnstatus+", sumAssured = "+sumAssured+", riskExpDate = "+riskExpDate+", policyNo = "+policyNo+", loginDate = "+loginDate+", rnwSumAssured = "+rnwSumAssured+", planTypeDesc = "+planTypeDesc+", trxnType = "+trxnType+"]";
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getRnwstatus() {
		return rnwstatus;
	}

	public void setRnwstatus(String rnwstatus) {
		this.rnwstatus = rnwstatus;
	}

	/**
	 * currency is free text. It is not checked against any list of codes.
	 */
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
