package com.alverio.company.feature.course.detail.websocket.model;

/**
 * The connected user's standing in the live room, received as "10" on connect: only a user of the
 * company (umUser) who is neither blacklisted nor forbidden may send.
 */
public class PersonInfo {
    private boolean umUser;
    private boolean blacklist;
    private boolean forbidden;

    public boolean isUmUser() {
        return umUser;
    }

    public void setUmUser(boolean umUser) {
        this.umUser = umUser;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public String toString() {
        return "PersonInfo{umUser=" + umUser + ", blacklist=" + blacklist + ", forbidden=" + forbidden + "}";
    }
}
