/*
 * Builds a get request whose atcount element carries the room JID, and keeps a count value that
 * this class only stores and returns. The three-argument constructor also addresses the packet to
 * account, marks it get and sets orgId as the sender, while the one-argument form sets only the
 * room.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * <pre>
 * @desc    atcount 请求
 *
 * <iq type='get'>
 <atcount>
 <roomjid>roomjid</roomjid>
 </atcount>
 </iq>
 * </pre>
 */

public class AtCountIQ extends BaseConferenceIq {

    public static final String ELEMENT_NAME = "atcount";
    private String roomJid;
    private int count;

    public AtCountIQ(String roomJid, String orgId, String account) {
        super(ELEMENT_NAME, null);
        this.roomJid = roomJid;
        setTo(account);
        setType(Type.get);
        setFrom(orgId);
    }

    public AtCountIQ(String roomJid) {
        super(ELEMENT_NAME, null);
        this.roomJid = roomJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xBuilder = new XmlStringBuilder();
        // An empty or null room JID leaves the element with no children.
        if (!TextUtils.isEmpty(roomJid)) {
            xBuilder.element("roomjid", roomJid);
        }
        return xBuilder.toString();
    }


}
