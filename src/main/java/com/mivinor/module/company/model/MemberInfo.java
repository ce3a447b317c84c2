/*
 * Holds one member's profile and department fields plus an optional Company, and derives the
 * current school from that Company when one is present. Both derived getters prefer the Company,
 * so setting it changes what they return without touching schoolId.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

/**
 * A member of one company. company is set on the client from the company list the member
 * was loaded for; the current school is that company's.
 */
public class MemberInfo implements Serializable {

    private String profileId;
    private String schoolId;
    private String name;
    private String headUrl;
    private String phoneNumber;
    private String email;
    private String position;
    private String jobNumber;
    private String deptId;
    private String deptName;
    /**
     * Null until set; while it is null, the member's own schoolId serves as the current school.
     */
    private Company company;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Example: with a company whose school id is A and a schoolId of B, this returns A; with
     * company null it returns B, or null if schoolId is also unset.
     */
    public String getCurrentSchoolId() {
        return company != null ? company.getSchoolId() : schoolId;
    }

    /**
     * Unlike the school id, this has no fallback field, so it is null whenever company is unset.
     */
    public String getCurrentSchoolName() {
        return company != null ? company.getName() : null;
    }
}
