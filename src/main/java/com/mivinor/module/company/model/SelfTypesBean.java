/*
 * Three independent level strings, with no check that a deeper level is set only when the one
 * above it is, so any level may be null. Serializable, so it can travel inside other serialized
 * beans.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

/**
 * A category path: first, second and third level course type ids.
 */
public class SelfTypesBean implements Serializable {

    private String selfType1;
    private String selfType2;
    private String selfType3;

    public String getSelfType1() {
        return selfType1;
    }

    public void setSelfType1(String selfType1) {
        this.selfType1 = selfType1;
    }

    public String getSelfType2() {
        return selfType2;
    }

    public void setSelfType2(String selfType2) {
        this.selfType2 = selfType2;
    }

    public String getSelfType3() {
        return selfType3;
    }

    public void setSelfType3(String selfType3) {
        this.selfType3 = selfType3;
    }
}
