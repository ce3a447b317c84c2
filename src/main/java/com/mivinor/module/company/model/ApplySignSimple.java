/*
 * Holds only an applyId string, which stays null until set.
 */
package com.mivinor.module.company.model;

public class ApplySignSimple {

    private String applyId;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
