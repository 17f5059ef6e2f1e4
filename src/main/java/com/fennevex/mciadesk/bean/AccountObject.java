/*
 * Serializable holder of an account's code, group code and name; it has only getters, and the
 * class never assigns its fields itself.
 */
package com.fennevex.mciadesk.bean;

import java.io.Serializable;

public class AccountObject implements Serializable {

    private String acCode;
    private String grpCode;
    private String accName;

    public String getAcCode() {
        return acCode;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public String getAccName() {
        return accName;
    }
}
