package com.fennevex.mciadesk.bean;

/**
 * A plan from the filter lists. List rows show the plan name.
 */
public class PlanObject {

    private String planCode;
    private String planName;

    public String getPlanCode() {
        return planCode;
    }

    @Override
    public String toString() {
        return planName;
    }
}
