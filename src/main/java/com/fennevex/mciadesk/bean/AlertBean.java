/*
 * Plain holder for one alert row: due date, plan name, policy holder, policy number and a title
 * line, each with a getter and a setter. The fields have no access modifier, so classes in this
 * package can read and write them without going through the setters.
 */
package com.fennevex.mciadesk.bean;

public class AlertBean {

    String dueDate, planName, policyHolder, policyNo, titleRow;

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getTitleRow() {
        return titleRow;
    }

    public void setTitleRow(String titleRow) {
        this.titleRow = titleRow;
    }
}
