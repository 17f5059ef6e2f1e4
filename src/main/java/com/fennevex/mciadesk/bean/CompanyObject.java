/*
 * Holds a company's code, description and insurance type. toString returns only the description,
 * so any view that renders the object through toString shows that text, or null if it was never
 * set.
 */
package com.fennevex.mciadesk.bean;

public class CompanyObject {

    private String cCode;
    private String cDesc;
    private String insType;

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getCDesc() {
        return cDesc;
    }

    public void setCDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    @Override
    public String toString() {
        return cDesc;
    }

    public String getInsType() {
        return insType;
    }

    public void setInsType(String insType) {
        this.insType = insType;
    }
}
