/*
 * Pairs a policy holder's display name with its code.
 */
package com.fennevex.mciadesk.bean;

public class PolicyHolderObject {
	
	private String policyHolder;
	private String policyHolderCode;
	
	public String getPolicyHolder() {
		return policyHolder;
	}
	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}
	public String getPolicyHolderCode() {
		return policyHolderCode;
	}
	public void setPolicyHolderCode(String policyHolderCode) {
		this.policyHolderCode = policyHolderCode;
	}
	
	/**
	 * The text form is the name alone, without the code, and it is null while the name is unset.
	 */
	@Override
	public String toString() {
		return policyHolder;
	}
}
