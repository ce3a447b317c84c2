/*
 * XStream mapping for a video meeting invitation sent in a custom message, read from or written to
 * a <vedioMeet> element. None of its fields has an attribute annotation, so each one, including
 * subjcet with that spelling, is a child element named after its field; toString builds a one-line
 * text dump of all fields.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 视频会议邀请人员发送邀请时的cusmsg的实体类
 */
@XStreamAlias("vedioMeet")
public class VedioMeetMsg implements Serializable {
    private static final long serialVersionUID = 2071945460159664540L;

    private String meetingId;//会议id

    private String subjcet; //主题

    private String hostName; //创建者名称

    private String operatorJid;//操作者jid

    private String role;//参与人员角色

    private String otherName;//来电者

    private String resource;

    /**
     * An int, so it is 0 when never set and XStream writes it even then, while null String fields
     * are left out.
     */
    private int sum; //与会人数

    private String avatar; //头像


    public String getSubjcet() {
        return subjcet;
    }

    public void setSubjcet(String subjcet) {
        this.subjcet = subjcet;
    }

    public String getOperatorJid() {
        return operatorJid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setOperatorJid(String operatorJid) {
        this.operatorJid = operatorJid;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getSum() {
        return sum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    /**
     * Joins every field as name == value in a fixed order that starts with subjcet; for example,
     * subject Demo, meetingId m1 and sum 3 give "subjcet == Demo)(meetingId == m1)...(sum
     * ==3)(avatar == null", with unset strings printed as null by string concatenation.
     */
    @Override
    public String toString() {
        return "subjcet == " + subjcet + ")" +
                "(meetingId == " + meetingId + ")" +
                "(hostName == " + hostName + ")" +
                "(operatorJid == " + operatorJid + ")" +
                "(role == " + role + ")" +
                "(otherName == " + otherName + ")" +
                "(resource == " + resource + ")" +
                "(sum ==" + sum+")" +
                "(avatar == " + avatar;
    }
}
