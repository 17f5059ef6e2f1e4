/*
 * Mutable holder of eight strings, each with a getter and a setter and no checks, so every field
 * is null until it is set. The fields have package access, so classes in the bean package can also
 * read and write them directly. The loginMsg accessors are spelled getloginMsg and setloginMsg,
 * with a lowercase letter after get and set.
 */
package com.fennevex.mciadesk.bean;

public class LoginBean {

	String message;
	String loginMsg;
	String sessionId;
	String status;
	String brCategory;
	String sysDate;
	String encryptedBrCode;
	String validLicenceDate;
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getloginMsg() {
		return loginMsg;
	}
	
	public void setloginMsg(String loginMsg) {
		this.loginMsg = loginMsg;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getBrCategory() {
		return brCategory;
	}

	public void setBrCategory(String brCategory) {
		this.brCategory = brCategory;
	}

	public String getEncryptedBrCode() {
		return encryptedBrCode;
	}

	public void setEncryptedBrCode(String encryptedBrCode) {
		this.encryptedBrCode = encryptedBrCode;
	}

	public String getValidLicenceDate() {
		return validLicenceDate;
	}

	public void setValidLicenceDate(String validLicenceDate) {
		this.validLicenceDate = validLicenceDate;
	}
}
