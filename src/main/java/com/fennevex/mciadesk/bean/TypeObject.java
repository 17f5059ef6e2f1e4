package com.fennevex.mciadesk.bean;

/**
 * A plan type from the filter lists. List rows show the description.
 */
public class TypeObject {

    private String planType;
    private String planTypeDesc;

    public String getPlanType() {
        return planType;
    }

    @Override
    public String toString() {
        return planTypeDesc;
    }
}
