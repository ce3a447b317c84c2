/*
 * Serializable pair of a schoolId and a name, both plain strings that stay null until set.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

public class Company implements Serializable {

    private String schoolId;
    private String name;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
