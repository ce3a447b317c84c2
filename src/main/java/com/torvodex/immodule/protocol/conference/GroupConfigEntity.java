/*
 * Holds one group's settings as GroupConfigParser reads them: the jid, subject and avatar as
 * strings, plus three int options. The ints start at -1 and keep that value when the reply lacks
 * the matching tag, because the parser only calls a setter for tags it meets.
 */
package com.torvodex.immodule.protocol.conference;

import java.io.Serializable;

//群设置配置信息
public class GroupConfigEntity implements Serializable{

    private static final long serialVersionUID = 4927800507780419276L;

    private String groupJId;
    private String subject;
    private String avatar;
    /**
     * Stays -1 unless an invite tag was parsed; privacy and needaudit below follow the same rule.
     */
    private int invite = -1;
    private int privacy = -1;
    private int needaudit = -1;

    public String getGroupJId() {
        return groupJId;
    }

    public void setGroupJId(String groupJId) {
        this.groupJId = groupJId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getNeedaudit() {
        return needaudit;
    }

    public void setNeedaudit(int needaudit) {
        this.needaudit = needaudit;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
