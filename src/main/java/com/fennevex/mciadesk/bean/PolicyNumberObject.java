package com.fennevex.mciadesk.bean;

/**
 * A policy number from the report filter list. List rows show the number with its holder.
 */
public class PolicyNumberObject {

    private String policyNo;
    private String policyHolder;

    public String getPolicyNo() {
        return policyNo;
    }

    @Override
    public String toString() {
        return policyNo + " - " + policyHolder;
    }
}
