/*
 * Serializable holder of a group's code, name and branch code; it has only getters, and the class
 * never assigns its fields itself.
 */
package com.fennevex.mciadesk.bean;

import java.io.Serializable;

public class GroupObject implements Serializable {

    private String grpCode;
    private String grpName;
    private String brCode;

    public String getBrCode() {
        return brCode;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public String getGrpName() {
        return grpName;
    }
}
