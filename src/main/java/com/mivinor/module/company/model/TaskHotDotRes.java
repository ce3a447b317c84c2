/*
 * Holds one string flag, hasDot, stored and returned unchanged.
 */
package com.mivinor.module.company.model;

public class TaskHotDotRes {

    private String hasDot;

    public String getHasDot() {
        return hasDot;
    }

    public void setHasDot(String hasDot) {
        this.hasDot = hasDot;
    }
}
