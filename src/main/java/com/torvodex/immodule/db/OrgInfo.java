/*
 * Holds one organization record as a plain serializable bean: thirty-four private fields, each
 * reached only through a matching getter and setter, plus three constructors. The no-argument
 * constructor leaves every int field at 0 and every reference at null. The one-argument form sets
 * only id, and the full form assigns all fields in declaration order. No method checks or converts
 * its input, so each setter stores exactly what it receives and each getter hands back that same
 * value or reference.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 机构信息
 */
public class OrgInfo implements Serializable {

    /**
     * Fixed version tag for Java serialization. Changing it makes previously serialized OrgInfo
     * bytes fail to deserialize with an InvalidClassException. Adding or removing fields while it
     * stays the same is treated as a compatible change by the default mechanism.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so null can mean no id has been set; the no-argument constructor leaves it
     * null.
     */
    private Long id;
    private String orgId;
    private String name;
    private String pyName;
    private String pyjcName;
    private String abbrName;
    /**
     * This field and the other int fields (such as scale, enableCall, enableConf, enableNotice,
     * agreeType and auth) can never be null. An unset value therefore reads back as 0 and cannot
     * be told apart from an explicit 0.
     */
    private int type;
    private String email;
    private String logo;
    private int scale;
    private String webAddress;
    private String description;
    private String contact;
    private String tel;
    private String address;
    private int review;
    private String nameTemplate;
    private int enableCall;
    private int enableConf;
    private int enableNotice;
    private String callOrgid;
    private String callOrgpwd;
    private String confOrgid;
    private String qrCode;
    private String keyCode;
    private int agreeType;
    private String vLegal;
    private String vName;
    private String vCode;
    private String vLicense;
    private int auth;
    private String reason;
    /**
     * Stored by reference: setCreateTime keeps the caller's Date object and getCreateTime returns
     * it, so changing that Date later also changes this record.
     */
    private java.util.Date createTime;
    private String industry;

    public OrgInfo() {
    }

    /**
     * Sets only id; every other field keeps its default, null for references and 0 for ints.
     */
    public OrgInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned strictly by position, in field order. Many neighbouring parameters
     * share the String or int type, so two swapped arguments still compile and silently land in
     * the wrong fields.
     */
    public OrgInfo(Long id, String orgId, String name, String pyName, String pyjcName, String abbrName, int type, String email, String logo, int scale, String webAddress, String description, String contact, String tel, String address, int review, String nameTemplate, int enableCall, int enableConf, int enableNotice, String callOrgid, String callOrgpwd, String confOrgid, String qrCode, String keyCode, int agreeType, String vLegal, String vName, String vCode, String vLicense, int auth, String reason, java.util.Date createTime, String industry) {
        this.id = id;
        this.orgId = orgId;
        this.name = name;
        this.pyName = pyName;
        this.pyjcName = pyjcName;
        this.abbrName = abbrName;
        this.type = type;
        this.email = email;
        this.logo = logo;
        this.scale = scale;
        this.webAddress = webAddress;
        this.description = description;
        this.contact = contact;
        this.tel = tel;
        this.address = address;
        this.review = review;
        this.nameTemplate = nameTemplate;
        this.enableCall = enableCall;
        this.enableConf = enableConf;
        this.enableNotice = enableNotice;
        this.callOrgid = callOrgid;
        this.callOrgpwd = callOrgpwd;
        this.confOrgid = confOrgid;
        this.qrCode = qrCode;
        this.keyCode = keyCode;
        this.agreeType = agreeType;
        this.vLegal = vLegal;
        this.vName = vName;
        this.vCode = vCode;
        this.vLicense = vLicense;
        this.auth = auth;
        this.reason = reason;
        this.createTime = createTime;
        this.industry = industry;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public String getPyjcName() {
        return pyjcName;
    }

    public void setPyjcName(String pyjcName) {
        this.pyjcName = pyjcName;
    }

    public String getAbbrName() {
        return abbrName;
    }

    public void setAbbrName(String abbrName) {
        this.abbrName = abbrName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public String getNameTemplate() {
        return nameTemplate;
    }

    public void setNameTemplate(String nameTemplate) {
        this.nameTemplate = nameTemplate;
    }

    public int getEnableCall() {
        return enableCall;
    }

    public void setEnableCall(int enableCall) {
        this.enableCall = enableCall;
    }

    public int getEnableConf() {
        return enableConf;
    }

    public void setEnableConf(int enableConf) {
        this.enableConf = enableConf;
    }

    public int getEnableNotice() {
        return enableNotice;
    }

    public void setEnableNotice(int enableNotice) {
        this.enableNotice = enableNotice;
    }

    public String getCallOrgid() {
        return callOrgid;
    }

    public void setCallOrgid(String callOrgid) {
        this.callOrgid = callOrgid;
    }

    public String getCallOrgpwd() {
        return callOrgpwd;
    }

    public void setCallOrgpwd(String callOrgpwd) {
        this.callOrgpwd = callOrgpwd;
    }

    public String getConfOrgid() {
        return confOrgid;
    }

    public void setConfOrgid(String confOrgid) {
        this.confOrgid = confOrgid;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public int getAgreeType() {
        return agreeType;
    }

    public void setAgreeType(int agreeType) {
        this.agreeType = agreeType;
    }

    /**
     * The field name is one lower-case letter followed by an upper-case one, so the accessors are
     * named getVLegal and setVLegal. JavaBeans introspection derives the property name VLegal from
     * them, not vLegal. The same holds for vName, vCode and vLicense, so tools that match property
     * names to field names may not pair these.
     */
    public String getVLegal() {
        return vLegal;
    }

    public void setVLegal(String vLegal) {
        this.vLegal = vLegal;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getVCode() {
        return vCode;
    }

    public void setVCode(String vCode) {
        this.vCode = vCode;
    }

    public String getVLicense() {
        return vLicense;
    }

    public void setVLicense(String vLicense) {
        this.vLicense = vLicense;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the very Date instance held in the field, not a copy.
     */
    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
